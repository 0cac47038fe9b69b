/*
 * Holds one course's details: name, price, teacher, timing, contact links, its class options and
 * its day-by-day timetable. The same type carries a course from several listings, so a given
 * course may have only some fields set. itemList and itemMyList start as empty lists while
 * valueList starts null, and each setter replaces the whole list. valueList, the buy and limit
 * counts, the weibo and weixin fields and access are set here but have no getter.
 */
package com.branolia.courselib.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 课程详情：childcourse、courseinfo 和 usercourse 的每门课程
 */
public class CourseDetailsEntity implements Serializable {
	private String id;
	private String name;
	/**
	 * A whole number in points; the chat page divides it by 10 with integer division for display,
	 * so 1995 shows as 199.
	 */
	private int price;
	private String teacher_name;
	/**
	 * Null until setValueList runs, and never read back through this class.
	 */
	private ArrayList<CourseDetailsValueEntity> valueList;// more
	/**
	 * Non-null unless setItemList is given null, so getItemList returns an empty list by default.
	 */
	private ArrayList<CourseDetailsItemEntity> itemList = new ArrayList<CourseDetailsItemEntity>();// 班次（childcourse 的 list）
	private int buyed_count;
	private int limit_count;
	private String banner;
	private String task_starttime;
	private String task_endtime;
	private String starttime;// usercourse 的 begintime
	private String endtime;// usercourse 的 endtime
	private String qq_group;
	private String qq_group_url;
	private String weibo_url;
	private String weixin_url;
	private String weixin_name;
	private String access;
	/**
	 * Starts empty, so the timetable fragment's adapter gets an empty list rather than null when
	 * no timetable is set.
	 */
	private ArrayList<CourseMyDetailsItemEntity> itemMyList = new ArrayList<CourseMyDetailsItemEntity>();// 课程表（courseinfo 的 classscheduleList）
	private int flag_curriculum;// 0进行中 1未开始 2已结束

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

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getTeacher_name() {
		return teacher_name;
	}

	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}

	public void setValueList(ArrayList<CourseDetailsValueEntity> valueList) {
		this.valueList = valueList;
	}

	public ArrayList<CourseDetailsItemEntity> getItemList() {
		return itemList;
	}

	public void setItemList(ArrayList<CourseDetailsItemEntity> itemList) {
		this.itemList = itemList;
	}

	public void setBuyed_count(int buyed_count) {
		this.buyed_count = buyed_count;
	}

	public void setLimit_count(int limit_count) {
		this.limit_count = limit_count;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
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

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getQq_group() {
		return qq_group;
	}

	public void setQq_group(String qq_group) {
		this.qq_group = qq_group;
	}

	public String getQq_group_url() {
		return qq_group_url;
	}

	public void setQq_group_url(String qq_group_url) {
		this.qq_group_url = qq_group_url;
	}

	public void setWeibo_url(String weibo_url) {
		this.weibo_url = weibo_url;
	}

	public void setWeixin_url(String weixin_url) {
		this.weixin_url = weixin_url;
	}

	public void setWeixin_name(String weixin_name) {
		this.weixin_name = weixin_name;
	}

	public void setAccess(String access) {
		this.access = access;
	}

	public ArrayList<CourseMyDetailsItemEntity> getItemMyList() {
		return itemMyList;
	}

	public void setItemMyList(ArrayList<CourseMyDetailsItemEntity> itemMyList) {
		this.itemMyList = itemMyList;
	}

	public int getFlag_curriculum() {
		return flag_curriculum;
	}

	public void setFlag_curriculum(int flag_curriculum) {
		this.flag_curriculum = flag_curriculum;
	}
}
