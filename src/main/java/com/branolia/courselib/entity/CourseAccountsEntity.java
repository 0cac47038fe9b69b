/*
 * Holds a user's account figures, balance, charge remainder and scholarship remainders, all kept
 * as strings. Balance, charge remainder and scholarship remainder can be read back; passport_id
 * and scholarship_remain_manfenbi are only set.
 */
package com.branolia.courselib.entity;

import java.io.Serializable;

/**
 * 满分币账户（appinterface/useraccount）
 */
public class CourseAccountsEntity implements Serializable {
	private String passport_id;
	private String blance;// 余额（balance）
	private String charge_remain;
	private String scholarship_remain;
	private String scholarship_remain_manfenbi;

	public void setPassport_id(String passport_id) {
		this.passport_id = passport_id;
	}

	public String getBlance() {
		return blance;
	}

	public void setBlance(String blance) {
		this.blance = blance;
	}

	public String getCharge_remain() {
		return charge_remain;
	}

	public void setCharge_remain(String charge_remain) {
		this.charge_remain = charge_remain;
	}

	public String getScholarship_remain() {
		return scholarship_remain;
	}

	public void setScholarship_remain(String scholarship_remain) {
		this.scholarship_remain = scholarship_remain;
	}

	public void setScholarship_remain_manfenbi(String scholarship_remain_manfenbi) {
		this.scholarship_remain_manfenbi = scholarship_remain_manfenbi;
	}
}
