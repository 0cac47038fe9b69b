// Stand-in for the QQ sign-in SDK: how an authorisation answers.
package com.tencent.tauth;

public interface IUiListener {
	/** The user agreed: a JSONObject with openid, access_token and expires_in. */
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
