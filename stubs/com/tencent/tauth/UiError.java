// Stand-in for the QQ sign-in SDK: an error that an authorisation answers with.
package com.tencent.tauth;

public class UiError {
	public final String errorDetail;

	public UiError(String errorDetail) {
		this.errorDetail = errorDetail;
	}
}
