/*
 * Holds the start and end of one replay window of a public class, both as strings of seconds.
 */
package com.branolia.courselib.entity;

import java.io.Serializable;

/**
 * 公开课回放时间
 */
public class CoursePulicReplyTime implements Serializable {
	private String rstime;// replay_stime（秒）
	private String retime;// replay_etime（秒）

	public String getRstime() {
		return rstime;
	}

	public void setRstime(String rstime) {
		this.rstime = rstime;
	}

	public String getRetime() {
		return retime;
	}

	public void setRetime(String retime) {
		this.retime = retime;
	}
}
