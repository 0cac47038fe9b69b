// Stand-in for the QQ sign-in SDK: login answers with the QQ identity that this stand-in holds.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	/** Seconds a session lasts. */
	private static final String EXPIRES_IN = "7776000";
	private static volatile String userOpenId = "qq-openid-10001";
	private final Handler main = new Handler(Looper.getMainLooper());
	private String openId;
	private String accessToken;
	private long expiresAt;

	/** The QQ user who signs in; null makes the user cancel. For tests. */
	public static void setStandInOpenId(String openId) {
		userOpenId = openId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
	}

	/** Answers on the main thread: the session is set before onComplete, or the user cancels. */
	public void login(Activity activity, String scope, final IUiListener listener) {
		final String id = userOpenId;
		main.post(new Runnable() {
			@Override
			public void run() {
				if (id == null) {
					listener.onCancel();
					return;
				}
				String token = "qq-token-" + id;
				setAccessToken(token, EXPIRES_IN);
				setOpenId(id);
				try {
					listener.onComplete(new JSONObject().put("openid", id)
							.put("access_token", token).put("expires_in", EXPIRES_IN));
				} catch (JSONException e) {
					listener.onError(new UiError(e.getMessage()));
				}
			}
		});
	}

	public void logout(Context context) {
		openId = null;
		accessToken = null;
		expiresAt = 0;
	}

	public String getOpenId() {
		return openId;
	}

	public void setAccessToken(String token, String expiresIn) {
		accessToken = token;
		expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}
}
