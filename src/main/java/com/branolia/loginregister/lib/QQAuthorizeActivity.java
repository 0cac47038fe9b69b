/*
 * The QQ login screen builds the Tencent client and starts authorization when created. A non-empty
 * reply stores the token and openid on the client and starts the login task with that openid. An
 * error or a cancel shows a toast and closes the screen.
 */
package com.branolia.loginregister.lib;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ登录：QQ授权，取得openid后登录；新用户去完善账户信息，老用户进入主界面
 */
public class QQAuthorizeActivity extends SanFangAuthorizeActivity {

	/**
	 * 补充资料、绑定老账号等页面完成后用它关掉本页
	 */
	public static Activity qq_activity;

	/**
	 * Static so that the static initOpenidAndToken can reach the client created in onCreate.
	 */
	static Tencent mTencent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		qq_activity = this;
		textview_title.setText("QQ登录");

		// QQ授权
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		mTencent.login(this, "all", loginListener);
	}

	/**
	 * qq授权回调
	 */
	IUiListener loginListener = new IUiListener() {
		@Override
		public void onComplete(Object response) {
			if (null == response) {
				Log.i("ssss", "返回为空");
				return;
			}
			// The reply is used as a JSONObject; an empty object is handled like a missing reply
			// and leaves the screen open.
			JSONObject jsonResponse = (JSONObject) response;
			if (jsonResponse.length() == 0) {
				Log.i("ssss", "返回为空");
				return;
			}
			Log.i("ssss", "登录成功" + response.toString());
			initOpenidAndToken(jsonResponse);
			new LoginTask().execute(mTencent.getOpenId());
		}

		@Override
		public void onError(UiError e) {
			Log.i("ssss", "onError: " + e.errorDetail);
			Toast.makeText(QQAuthorizeActivity.this, e.errorDetail, Toast.LENGTH_SHORT).show();
			finish();
		}

		@Override
		public void onCancel() {
			Toast.makeText(QQAuthorizeActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
			finish();
		}
	};

	public static void initOpenidAndToken(JSONObject jsonObject) {
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			// The token and openid are applied only when all three values are non-empty; a missing
			// key throws, is ignored, and leaves the client unchanged.
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}
}
