/*
 * Holds one class option of a course: name, alias, seats bought and the seat limit, time range,
 * whether the user owns it and whether the interface allows buying it. Every field has both a
 * getter and a setter, and the flags are strings, not booleans.
 */
package com.branolia.courselib.entity;

import java.io.Serializable;

/**
 * 课程班次
 */
public class CourseDetailsItemEntity implements Serializable {
	private String id;
	private String name;
	private String alias;
	private int buyed_count;
	private int limit_count;// 0为不限人数
	private String task_starttime;// begintime
	private String task_endtime;// endtime
	/**
	 * Kept as text, so callers compare it with "1" and not with a number.
	 */
	private String access;// "1"为已购买
	private String is_can_buy;// 界面设置："0"可以购买，"1"不能购买

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public int getBuyed_count() {
		return buyed_count;
	}

	public void setBuyed_count(int buyed_count) {
		this.buyed_count = buyed_count;
	}

	public int getLimit_count() {
		return limit_count;
	}

	public void setLimit_count(int limit_count) {
		this.limit_count = limit_count;
	}

	public String getTask_starttime() {
		return task_starttime;
	}

	public void setTask_starttime(String task_starttime) {
		this.task_starttime = task_starttime;
	}

	public String getTask_endtime() {
		return task_endtime;
	}

	public void setTask_endtime(String task_endtime) {
		this.task_endtime = task_endtime;
	}

	public String getAccess() {
		return access;
	}

	public void setAccess(String access) {
		this.access = access;
	}

	public String getIs_can_buy() {
		return is_can_buy;
	}

	public void setIs_can_buy(String is_can_buy) {
		this.is_can_buy = is_can_buy;
	}
}
