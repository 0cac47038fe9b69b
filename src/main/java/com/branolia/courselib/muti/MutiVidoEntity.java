/*
 * A Serializable bundle of the fields needed to join one live room, filled through setters; being
 * Serializable, it can travel in an Intent extra.
 */
package com.branolia.courselib.muti;

import java.io.Serializable;

/**
 * 公开课直播间（gensee）信息
 */
public class MutiVidoEntity implements Serializable {
	private String joinToken;
	private String number;
	private String service;
	private String domain;
	/**
	 * The port is kept as text, exactly as supplied; it is not parsed or range-checked.
	 */
	private String port;
	private String uid;
	private String name;

	public void setJoinToken(String joinToken) {
		this.joinToken = joinToken;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
