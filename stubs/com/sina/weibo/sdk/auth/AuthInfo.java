// Stand-in for the Weibo sign-in SDK: the app's key, redirect page and scope, which the stand-in needs not.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
