// Stand-in for the Weibo sign-in SDK: the token that an authorisation answers with.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
	private final String uid;
	private final String token;
	private final long expiresAt;

	private Oauth2AccessToken(String uid, String token, long expiresAt) {
		this.uid = uid;
		this.token = token;
		this.expiresAt = expiresAt;
	}

	/** Reads uid, access_token and expires_in (seconds); null when there is no bundle. */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		if (values == null) {
			return null;
		}
		long seconds;
		try {
			seconds = Long.parseLong(values.getString("expires_in", "0"));
		} catch (NumberFormatException e) {
			seconds = 0;
		}
		return new Oauth2AccessToken(values.getString("uid", ""), values.getString("access_token", ""),
				System.currentTimeMillis() + seconds * 1000L);
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresAt;
	}

	public String getUid() {
		return uid;
	}
}
