/*
 * Holds one transaction record, with fields kept as the strings received. Subject, fee, creation
 * time and op are readable, while id, passport id, type, site and source are only set.
 */
package com.branolia.courselib.entity;

import java.io.Serializable;

/**
 * 一条交易记录
 */
public class CourseUsertraderecordEntity implements Serializable {
	private String id;
	private String passport_id;
	private String type;
	private String subject;
	private String manfen_fee;
	private String createtime;
	private String site;
	private String source;
	private String op;

	public void setId(String id) {
		this.id = id;
	}

	public void setPassport_id(String passport_id) {
		this.passport_id = passport_id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getManfen_fee() {
		return manfen_fee;
	}

	public void setManfen_fee(String manfen_fee) {
		this.manfen_fee = manfen_fee;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getOp() {
		return op;
	}

	public void setOp(String op) {
		this.op = op;
	}
}
