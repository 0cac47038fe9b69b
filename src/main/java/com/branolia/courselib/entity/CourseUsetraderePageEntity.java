/*
 * Holds one page of transaction records with the total count and the page number. total_page is
 * only set, and useCourseList starts empty and is replaced whole by its setter.
 */
package com.branolia.courselib.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 交易记录的一页（appinterface/usertraderecord）
 */
public class CourseUsetraderePageEntity implements Serializable {
	private int total;
	private int total_page;
	/**
	 * Page number as received; nothing here checks it against total_page.
	 */
	private int page;
	private ArrayList<CourseUsertraderecordEntity> useCourseList = new ArrayList<CourseUsertraderecordEntity>();

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setTotal_page(int total_page) {
		this.total_page = total_page;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public ArrayList<CourseUsertraderecordEntity> getUseCourseList() {
		return useCourseList;
	}

	public void setUseCourseList(ArrayList<CourseUsertraderecordEntity> useCourseList) {
		this.useCourseList = useCourseList;
	}
}
