/*
 * Holds a user's course listing: counts of not-started, in-class and ended courses as strings, and
 * the courses themselves. useCourseList has a getter but no setter, so it is filled by adding to
 * the list that getter returns.
 */
package com.branolia.courselib.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的课程（appinterface/usercourse）
 */
public class CourseUseDetailsEntity implements Serializable {
	private String nostarted_num;
	private String inclass_num;
	private String ended_num;
	private ArrayList<CourseDetailsEntity> useCourseList = new ArrayList<CourseDetailsEntity>();// 按进行中、未开始、已结束的顺序

	public String getNostarted_num() {
		return nostarted_num;
	}

	public void setNostarted_num(String nostarted_num) {
		this.nostarted_num = nostarted_num;
	}

	public String getInclass_num() {
		return inclass_num;
	}

	public void setInclass_num(String inclass_num) {
		this.inclass_num = inclass_num;
	}

	public String getEnded_num() {
		return ended_num;
	}

	public void setEnded_num(String ended_num) {
		this.ended_num = ended_num;
	}

	public ArrayList<CourseDetailsEntity> getUseCourseList() {
		return useCourseList;
	}
}
