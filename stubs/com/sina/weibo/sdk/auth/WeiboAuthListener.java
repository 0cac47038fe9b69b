// Stand-in for the Weibo sign-in SDK: how an authorisation answers.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
	/** The user agreed: uid, access_token and expires_in, read with Oauth2AccessToken.parseAccessToken. */
	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);

	void onCancel();
}
