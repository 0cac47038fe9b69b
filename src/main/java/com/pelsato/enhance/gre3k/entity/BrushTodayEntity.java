/*
 * Plain field-per-column holder for one brushtoday row with getters and setters, Serializable so
 * it can travel in an Intent or Bundle extra.
 */
package com.pelsato.enhance.gre3k.entity;

import java.io.Serializable;

/**
 * 当天背单词（GRELocal.sqlite 的 brushtoday 表）。
 */
public class BrushTodayEntity implements Serializable {

	private int userid;

	private int type;//刷题模式 0-5

	/**
	 * Kept as a long because an int of milliseconds would overflow after about 24.8 days.
	 */
	private long useTime;//毫秒

	private int wordCount;

	/**
	 * Stored as text; the fixed-width yyyy-MM-dd form lets two days compare correctly as plain
	 * strings.
	 */
	private String today;//yyyy-MM-dd

	private int status;//0待上传 1已上传

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getUseTime() {
		return useTime;
	}

	public void setUseTime(long useTime) {
		this.useTime = useTime;
	}

	public int getWordCount() {
		return wordCount;
	}

	public void setWordCount(int wordCount) {
		this.wordCount = wordCount;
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
