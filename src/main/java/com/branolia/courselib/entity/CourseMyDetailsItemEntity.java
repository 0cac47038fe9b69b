/*
 * Holds one day of a user's course timetable: date, title and the list of that day's lessons.
 * Unlike the course-level lists, itemList starts null until setItemList runs, so readers must
 * check it. Creation time, day, title and lessons can be read; id, time string, intro and course
 * id are only set.
 */
package com.branolia.courselib.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的课程的课程表：一天
 */
public class CourseMyDetailsItemEntity implements Serializable {
	private String id;
	private String createtime;
	private String day;// yyyyMMdd
	private String time_str;
	private String title;
	private String intro;
	private String course_id;
	private ArrayList<CourseMyDetailsItemClassItemEntity> itemList;// 当天的课

	public void setId(String id) {
		this.id = id;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public void setTime_str(String time_str) {
		this.time_str = time_str;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public ArrayList<CourseMyDetailsItemClassItemEntity> getItemList() {
		return itemList;
	}

	public void setItemList(ArrayList<CourseMyDetailsItemClassItemEntity> itemList) {
		this.itemList = itemList;
	}
}
