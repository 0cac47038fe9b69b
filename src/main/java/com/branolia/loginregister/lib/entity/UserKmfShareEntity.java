/*
 * Mirrors one use_share row, which UseShareDataBase fills from a cursor and writes back column by
 * column.
 */
package com.branolia.loginregister.lib.entity;

import java.io.Serializable;

/**
 * use_share表中的用户实体
 */
public class UserKmfShareEntity implements Serializable {

	private int uid;// 主键
	private int passportId;// passportId
	private String useName;// 用户名
	private String productLine; 
	/**
	 * Kept as a string; getUserKmfShareEntityLogin matches it against the text 1.
	 */
	private String isLogin;//用户是否是登录的，0是没有，1是有
	/**
	 * Used as the ascending sort key in getUserKmfShareEntityByIslogin.
	 */
	private String priority;//排序标识
	private String useUrl;//用户头像
	private String usePhoneabout1;//手机号
	private String useEmailabout2;//邮箱
	
	/**
	 * Copies MyShareEntity.productLine and priority at construction, so a new entity defaults to
	 * gre-sanqian and 6. Later changes to those statics don't reach existing entities, and rows
	 * read from the database overwrite both.
	 */
	public UserKmfShareEntity(){
		productLine = MyShareEntity.productLine;
		priority = MyShareEntity.priority;
	}
	
	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getPassportId() {
		return passportId;
	}

	public void setPassportId(int passportId) {
		this.passportId = passportId;
	}

	public String getUseName() {
		return useName;
	}

	public void setUseName(String useName) {
		this.useName = useName;
	}

	public String getProductLine() {
		return productLine;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public void setProductLine(String productLine) {
		this.productLine = productLine;
	}

	public String getIsLogin() {
		return isLogin;
	}

	public void setIsLogin(String isLogin) {
		this.isLogin = isLogin;
	}

	public String getUseUrl() {
		return useUrl;
	}

	public void setUseUrl(String useUrl) {
		this.useUrl = useUrl;
	}

	public String getUsePhoneabout1() {
		return usePhoneabout1;
	}

	public void setUsePhoneabout1(String usePhoneabout1) {
		this.usePhoneabout1 = usePhoneabout1;
	}

	public String getUseEmailabout2() {
		return useEmailabout2;
	}

	public void setUseEmailabout2(String useEmailabout2) {
		this.useEmailabout2 = useEmailabout2;
	}
	
}
