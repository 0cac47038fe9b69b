/*
 * Carries one review record for a user, either a running total or a single day's row, with time
 * spent, word count, date and an upload flag, as a plain Serializable bean with only accessors.
 */
package com.pelsato.enhance.gre3k.entity;

import java.io.Serializable;

/**
 * 复习记录（GRELocal.sqlite 的 review 表）。
 */
public class ReviewListEntity implements Serializable {

	private int userid;

	/**
	 * Two codes share one String by position, so a valid value has at least two characters.
	 */
	private String type;//第一位是单词记录类型，第二位0为累计的一行 1为每天一行

	private long useTime;//毫秒

	private int wordCount;

	private String today;//yyyy-MM-dd

	private int status;//0待上传 1已上传

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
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
