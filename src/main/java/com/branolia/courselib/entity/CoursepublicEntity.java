/*
 * Holds the public class listing: today's count as a string and the classes, which start as an
 * empty list until replaced.
 */
package com.branolia.courselib.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 公开课列表（appinterface/publiccourse）
 */
public class CoursepublicEntity implements Serializable {
	private String today_data;// 今日课程数，"0"为今日没有课程
	private ArrayList<CoursepublicitemEntity> itemList = new ArrayList<CoursepublicitemEntity>();// 今日课程在前，之后是以后的课程

	public String getToday_data() {
		return today_data;
	}

	public void setToday_data(String today_data) {
		this.today_data = today_data;
	}

	public ArrayList<CoursepublicitemEntity> getItemList() {
		return itemList;
	}

	public void setItemList(ArrayList<CoursepublicitemEntity> itemList) {
		this.itemList = itemList;
	}
}
