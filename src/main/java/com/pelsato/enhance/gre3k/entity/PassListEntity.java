/*
 * Carries one row of a user's word-drilling plan. It holds the drilling mode, the list and unit
 * reached, word and day counts, time spent today and in total, a completion state and an upload
 * flag. It is a plain Serializable bean with no logic: it is filled through setters, read through
 * getters, and can be written whole by Java serialization.
 */
package com.pelsato.enhance.gre3k.entity;

import java.io.Serializable;

/**
 * 刷词计划（GRELocal.sqlite 的 passlist 表），时间都是毫秒。
 */
public class PassListEntity implements Serializable {

	private int userid;

	private int brushModel;//刷题模式 0-5，加3为乱序

	/**
	 * Completion state is kept as text, so it is compared as the strings "0", "1" or "2", not as
	 * an int.
	 */
	private String isOver;//0未完成 1已完成 2已删除

	private int allCount;

	private long todayUseTime;//今天用时

	private int todayBrushCount;

	private int brushDayCount;

	private String startTime;

	private String endTime;

	private int listNumber;

	private int unitNumber;

	/**
	 * Total milliseconds need a long: an int would overflow after 2^31 ms, which is about 24.8
	 * days of accumulated use.
	 */
	private long allUseTime;//总用时

	/**
	 * Until a setter runs this is null, and the unset int and long fields read as 0.
	 */
	private String today;//yyyy-MM-dd

	private int status;//0待上传 1已上传

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public int getBrushModel() {
		return brushModel;
	}

	public void setBrushModel(int brushModel) {
		this.brushModel = brushModel;
	}

	public String getIsOver() {
		return isOver;
	}

	public void setIsOver(String isOver) {
		this.isOver = isOver;
	}

	public int getAllCount() {
		return allCount;
	}

	public void setAllCount(int allCount) {
		this.allCount = allCount;
	}

	public long getTodayUseTime() {
		return todayUseTime;
	}

	public void setTodayUseTime(long todayUseTime) {
		this.todayUseTime = todayUseTime;
	}

	public int getTodayBrushCount() {
		return todayBrushCount;
	}

	public void setTodayBrushCount(int todayBrushCount) {
		this.todayBrushCount = todayBrushCount;
	}

	public int getBrushDayCount() {
		return brushDayCount;
	}

	public void setBrushDayCount(int brushDayCount) {
		this.brushDayCount = brushDayCount;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getListNumber() {
		return listNumber;
	}

	public void setListNumber(int listNumber) {
		this.listNumber = listNumber;
	}

	public int getUnitNumber() {
		return unitNumber;
	}

	public void setUnitNumber(int unitNumber) {
		this.unitNumber = unitNumber;
	}

	public long getAllUseTime() {
		return allUseTime;
	}

	public void setAllUseTime(long allUseTime) {
		this.allUseTime = allUseTime;
	}

	public String getToday() {
		return today;
	}

	public void setToday(String today) {
		this.today = today;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
