/*
 * Holds one lesson within a day of the timetable: its kind code, name, address and several server
 * fields. Only type, name and url have getters; the rest are set and kept without being read
 * through this class.
 */
package com.branolia.courselib.entity;

import java.io.Serializable;

/**
 * 课程表中的一节课
 */
public class CourseMyDetailsItemClassItemEntity implements Serializable {
	private String id;
	private String createtime;
	/**
	 * Kept as a string code, so comparisons must use the text "0" to "7".
	 */
	private String type;// 0直播 1练习 2课件 3视频 4作业批改 5口语批改 6回放 7模考
	private String name;
	private String target_id;
	private String url;
	private String class_id;
	private String opentime;
	private String comment_1;
	private String comment_2;
	private String mark;

	public void setId(String id) {
		this.id = id;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTarget_id(String target_id) {
		this.target_id = target_id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public void setOpentime(String opentime) {
		this.opentime = opentime;
	}

	public void setComment_1(String comment_1) {
		this.comment_1 = comment_1;
	}

	public void setComment_2(String comment_2) {
		this.comment_2 = comment_2;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}
}
