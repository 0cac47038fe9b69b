/*
 * Holds one response's status code and the server error codes that callers inspect to pick their
 * messages.
 */
package com.branolia.loginregister.lib.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 接口返回状态：status 1为成功，其它为失败；errorList为服务器返回的错误码
 */
public class ResultStatus implements Serializable {
	private int status;
	/**
	 * Starts as an empty list, so getErrorList never returns null unless setErrorList is given
	 * null.
	 */
	private ArrayList<Integer> errorList = new ArrayList<Integer>();

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public ArrayList<Integer> getErrorList() {
		return errorList;
	}

	public void setErrorList(ArrayList<Integer> errorList) {
		this.errorList = errorList;
	}
}
