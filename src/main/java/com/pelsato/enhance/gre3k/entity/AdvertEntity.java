/*
 * Serializable advert record whose string fields start empty and whose item list starts as an
 * empty list, so none of them is null until something assigns null.
 */
package com.pelsato.enhance.gre3k.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class AdvertEntity implements Serializable{

	public String id = "";//广告ID
	
	public String link_method = "";//链接方式
	
	public String closable = "";//是否可关闭
	
	public String linkUrl = "";//链接地址
	
	public ArrayList<AdvertItemEntity> aieList = new ArrayList<AdvertItemEntity>();//内容
	
	public int resultSize = 0;
	
}
