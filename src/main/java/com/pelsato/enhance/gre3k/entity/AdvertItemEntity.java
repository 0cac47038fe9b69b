/*
 * Serializable holder of four strings, t, w, h and s, each initially empty.
 */
package com.pelsato.enhance.gre3k.entity;

import java.io.Serializable;

public class AdvertItemEntity implements Serializable{
	
	public String t = "";
	
	public String w = "";
	
	public String h = "";
	
	public String s = "";

}
