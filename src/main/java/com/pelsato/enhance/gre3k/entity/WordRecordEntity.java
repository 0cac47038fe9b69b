/*
 * Carries one word record: the user, the word, its record type, when it started, a success value
 * and its upload or deletion state, as a plain Serializable bean.
 */
package com.pelsato.enhance.gre3k.entity;

import java.io.Serializable;

/**
 * 单词记录（GRELocal.sqlite 的 wordRecord 表）。
 */
public class WordRecordEntity implements Serializable {

	private int userid;

	private int type;//0未掌握 1收藏 2最近背过

	private int wordid;

	/**
	 * This text format is fixed-width with the largest unit first, so comparing two values as
	 * strings orders them by time.
	 */
	private String startTime;//yyyy-MM-dd HH:mm:ss

	private int success;

	private int status;//0待上传 1已上传 2已删除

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

	public int getWordid() {
		return wordid;
	}

	public void setWordid(int wordid) {
		this.wordid = wordid;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public int getSuccess() {
		return success;
	}

	public void setSuccess(int success) {
		this.success = success;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
