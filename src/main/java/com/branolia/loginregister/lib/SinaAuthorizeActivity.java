package com.branolia.loginregister.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.jumpcontrol.ActivityJumpControl;
import com.pelsato.enhance.gre3k.util.BaseActivity;
import com.branolia.loginregister.lib.entity.User;
import com.branolia.loginregister.lib.json.UserBusiness;
import com.branolia.loginregister.lib.myview.AlertProgressDialog;
import com.branolia.loginregister.lib.utils.Utils;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 微博登录：微博授权，取得uid后登录；新用户去完善账户信息，老用户进入主界面
 */
public class SinaAuthorizeActivity extends BaseActivity {

	/**
	 * 补充资料、绑定老账号等页面完成后用它关掉本页
	 */
	public static Activity sina_activity;

	AuthInfo mAuthInfo;
	private SsoHandler mSsoHandler;

	private ImageButton back_button;
	private TextView textview_title;

	String siteFrom;
	String newUser;
	AlertProgressDialog progress = new AlertProgressDialog(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_qq_authorize);
		sina_activity = this;

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			siteFrom = bundle.getString("siteFrom");
		}

		back_button = (ImageButton) findViewById(R.id.back_button);
		textview_title = (TextView) findViewById(R.id.textview_title);
		textview_title.setText("微博登录");
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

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
			if (accessToken != null && accessToken.isSessionValid()) {
				Log.i("ssss", "sinaopenid:" + accessToken.getUid());
				new SinaLoginTask().execute("0", accessToken.getUid(), siteFrom);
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

	/**
	 * 用微博uid登录：passport_id、openid(微博uid)、site
	 */
	public class SinaLoginTask extends AsyncTask<String, String, User> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.showProgress();
		}

		@Override
		protected User doInBackground(String... params) {
			UserBusiness login = new UserBusiness(SinaAuthorizeActivity.this);
			try {
				return login.getQQorSinaLoginResult(params[0], params[1], params[2]);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			if (result != null && result.getResultStatus() != null
					&& result.getResultStatus().getStatus() == 1) {
				// 取用户资料：老用户存下资料，新用户要它的passport_id
				newUser = result.getNewUser();
				new GetUserInfoTask().execute(result);
			} else {
				progress.dismissProgress();
				showError(result);
			}
		}
	}

	/**
	 * 获取用户信息
	 */
	public class GetUserInfoTask extends AsyncTask<User, String, User> {

		@Override
		protected User doInBackground(User... params) {
			UserBusiness login = new UserBusiness(SinaAuthorizeActivity.this);
			try {
				return login.getUserInfo(URLEncoder.encode(params[0].getUserid() + "", "utf-8"));
			} catch (UnsupportedEncodingException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			progress.dismissProgress();
			if (result != null && result.getResultStatus() != null
					&& result.getResultStatus().getStatus() == 1) {
				if ("1".equals(newUser)) {
					// 新用户：完善账户信息（昵称）或绑定老账号
					Intent in = new Intent(SinaAuthorizeActivity.this, SanFangBuChongNameActivity.class);
					in.putExtra("uid", result.getUserid());
					in.putExtra("passport_id", result.getPassport_id());
					in.putExtra("siteFrom", siteFrom);
					startActivity(in);
				} else {
					try {
						Utils.inputUseDateObject(SinaAuthorizeActivity.this, result);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 跳转至主界面（同时关掉本页）
					ActivityJumpControl.getInstance(SinaAuthorizeActivity.this).gotoMainLibActivity(result);
					if (LoginActivity.login != null) {
						LoginActivity.login.finish();
					}
					if (GuideActivity.guide_act != null) {
						GuideActivity.guide_act.finish();
					}
				}
			} else {
				showError(result);
			}
		}
	}

	/**
	 * 出错提示：已知的错误码拼在一起，遇到未知的错误码加"系统错误~"后结束
	 */
	private void showError(User result) {
		if (result == null || result.getResultStatus() == null) {
			Utils.listenerSetting_Dialog(this, "登录失败");
			return;
		}
		ArrayList<Integer> errorList = result.getResultStatus().getErrorList();
		String errorStr = "";
		for (int i = 0; i < errorList.size(); i++) {
			if (errorList.get(i) == -1004) {
				errorStr += "参数错误~";
			} else if (errorList.get(i) == -1015) {
				errorStr += "用户不存在~";
			} else {
				errorStr += "系统错误~";
				break;
			}
		}
		if (errorStr.equals("")) {
			errorStr = "登录失败";
		}
		Utils.listenerSetting_Dialog(this, errorStr);
	}
}
