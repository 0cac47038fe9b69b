/*
 * Holds one named section of a course introduction; both values are only set here.
 */
package com.branolia.courselib.entity;

import java.io.Serializable;

/**
 * 课程介绍（more）
 */
public class CourseDetailsValueEntity implements Serializable {
	private String name;
	private String content;

	public void setName(String name) {
		this.name = name;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
