/*
 * Mutable field-per-column holder for one zixuan row, Serializable so it can be passed in an
 * Intent or Bundle extra. The start, end and index positions are each split into a list int and a
 * unit int, so a caller changing a position sets both fields of that pair. Apart from the two date
 * strings every field is an int that defaults to 0.
 */
package com.pelsato.enhance.gre3k.entity;

import java.io.Serializable;

/**
 * 自选计划（GRELocal.sqlite 的 zixuan 表）。
 */
public class OptionalEntity implements Serializable {

	private int id;

	private int userid;

	private int model;

	/**
	 * Only 0 means sequential order; 1 and every other nonzero value mean shuffled.
	 */
	private int luanxu;//0顺序 其他乱序

	private int isOver;//0未完成 1已完成

	private int startList;

	private int startUnit;

	private int endList;

	private int endUnit;

	/**
	 * startDate holds only a day while endDate also holds a time, so the two strings differ in
	 * length and do not compare directly as text.
	 */
	private String startDate;//yyyy-MM-dd

	private String endDate;//yyyy-MM-dd HH:mm:ss

	private int indexList;

	private int indexUnit;

	private int countAll;

	private int status;

	private int progress;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public int getModel() {
		return model;
	}

	public void setModel(int model) {
		this.model = model;
	}

	public int getLuanxu() {
		return luanxu;
	}

	public void setLuanxu(int luanxu) {
		this.luanxu = luanxu;
	}

	public int getIsOver() {
		return isOver;
	}

	public void setIsOver(int isOver) {
		this.isOver = isOver;
	}

	public int getStartList() {
		return startList;
	}

	public void setStartList(int startList) {
		this.startList = startList;
	}

	public int getStartUnit() {
		return startUnit;
	}

	public void setStartUnit(int startUnit) {
		this.startUnit = startUnit;
	}

	public int getEndList() {
		return endList;
	}

	public void setEndList(int endList) {
		this.endList = endList;
	}

	public int getEndUnit() {
		return endUnit;
	}

	public void setEndUnit(int endUnit) {
		this.endUnit = endUnit;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public int getIndexList() {
		return indexList;
	}

	public void setIndexList(int indexList) {
		this.indexList = indexList;
	}

	public int getIndexUnit() {
		return indexUnit;
	}

	public void setIndexUnit(int indexUnit) {
		this.indexUnit = indexUnit;
	}

	public int getCountAll() {
		return countAll;
	}

	public void setCountAll(int countAll) {
		this.countAll = countAll;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

}
