/*
 * Holds an order's trade id and the signed order string; only the signed string can be read back.
 */
package com.branolia.courselib.entity;

import java.io.Serializable;

/**
 * 支付宝订单（appinterface/formorder）
 */
public class CourseFormorderEntity implements Serializable {
	private String trade_order_id;
	private String signstr;// 已签名的订单信息，交给PayTask.pay

	public void setTrade_order_id(String trade_order_id) {
		this.trade_order_id = trade_order_id;
	}

	public String getSignstr() {
		return signstr;
	}

	public void setSignstr(String signstr) {
		this.signstr = signstr;
	}
}
