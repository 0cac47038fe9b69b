// Stand-in for the Weibo sign-in SDK: web authorisation answers with the Weibo identity that this stand-in holds.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
	private static volatile String userUid = "1000010001";
	private final Handler main = new Handler(Looper.getMainLooper());

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	/** The Weibo user who signs in; null makes the user cancel. For tests. */
	public static void setStandInUid(String uid) {
		userUid = uid;
	}

	/** Answers on the main thread, as the web page would after the user's choice. */
	public void authorizeWeb(final WeiboAuthListener listener) {
		final String uid = userUid;
		main.post(new Runnable() {
			@Override
			public void run() {
				if (uid == null) {
					listener.onCancel();
					return;
				}
				Bundle values = new Bundle();
				values.putString("uid", uid);
				values.putString("access_token", "weibo-token-" + uid);
				values.putString("expires_in", "157679999");
				listener.onComplete(values);
			}
		});
	}
}
