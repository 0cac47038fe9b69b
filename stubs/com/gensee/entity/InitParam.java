// Stand-in for the Gensee live SDK: what names the live room to join and who joins it.
package com.gensee.entity;

import com.gensee.common.ServiceType;

public class InitParam {
	private String domain;
	private String number;
	private String nickName;
	private long userId;
	private ServiceType serviceType;

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/** Account, password and join password: the stand-in's rooms are open, so they are not kept. */
	public void setLoginAccount(String account) {
	}

	public void setLoginPwd(String pwd) {
	}

	public void setJoinPwd(String joinPwd) {
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setServiceType(ServiceType serviceType) {
		this.serviceType = serviceType;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getDomain() {
		return domain;
	}

	public String getNumber() {
		return number;
	}

	public String getNickName() {
		return nickName;
	}

	public long getUserId() {
		return userId;
	}

	public ServiceType getServiceType() {
		return serviceType;
	}
}
