/*
 * Weibo variant of the shared third-party sign-in screen: onCreate sets the title and starts web
 * authorization at once, and AuthListener either passes the Weibo uid to the inherited LoginTask
 * or shows a toast and closes the screen. Everything after the login call, including new-user
 * handling, runs in SanFangAuthorizeActivity.
 */
package com.branolia.loginregister.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 微博登录：微博授权，取得uid后登录；新用户去完善账户信息，老用户进入主界面
 */
public class SinaAuthorizeActivity extends SanFangAuthorizeActivity {

	/**
	 * 补充资料、绑定老账号等页面完成后用它关掉本页
	 */
	public static Activity sina_activity;

	AuthInfo mAuthInfo;
	private SsoHandler mSsoHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored in the static field so other screens can finish this one; each new instance
		// replaces the previous reference.
		sina_activity = this;
		textview_title.setText("微博登录");

		// 微博授权（网页授权，不用onActivityResult）
		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "all");
		mSsoHandler = new SsoHandler(SinaAuthorizeActivity.this, mAuthInfo);
		mSsoHandler.authorizeWeb(new AuthListener());
	}

	/**
	 * 微博授权回调
	 */
	private class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			Oauth2AccessToken accessToken = Oauth2AccessToken
					.parseAccessToken(values);
			// A token that did not parse or whose session is not valid counts as a failed
			// authorization and closes the screen.
			if (accessToken != null && accessToken.isSessionValid()) {
				Log.i("ssss", "sinaopenid:" + accessToken.getUid());
				// 微博uid当openid登录
				new LoginTask().execute(accessToken.getUid());
			} else {
				Toast.makeText(SinaAuthorizeActivity.this, "授权失败",
						Toast.LENGTH_SHORT).show();
				finish();
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(SinaAuthorizeActivity.this, e.getMessage(),
					Toast.LENGTH_SHORT).show();
			finish();
		}

		// 用户撤销了授权
		@Override
		public void onCancel() {
			Toast.makeText(SinaAuthorizeActivity.this, "授权失败",
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}
}
