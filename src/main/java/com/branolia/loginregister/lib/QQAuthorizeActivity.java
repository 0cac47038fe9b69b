package com.branolia.loginregister.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * QQ登录：QQ授权，取得openid后登录；新用户去完善账户信息，老用户进入主界面
 */
public class QQAuthorizeActivity extends BaseActivity {

	/**
	 * 补充资料、绑定老账号等页面完成后用它关掉本页
	 */
	public static Activity qq_activity;

	static Tencent mTencent = null;

	private ImageButton back_button;
	private TextView textview_title;

	String siteFrom;
	String newUser;
	AlertProgressDialog progress = new AlertProgressDialog(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_qq_authorize);
		qq_activity = this;

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			siteFrom = bundle.getString("siteFrom");
		}

		back_button = (ImageButton) findViewById(R.id.back_button);
		textview_title = (TextView) findViewById(R.id.textview_title);
		textview_title.setText("QQ登录");
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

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
			JSONObject jsonResponse = (JSONObject) response;
			if (jsonResponse.length() == 0) {
				Log.i("ssss", "返回为空");
				return;
			}
			Log.i("ssss", "登录成功" + response.toString());
			initOpenidAndToken(jsonResponse);
			new QQLoginTask().execute("0", mTencent.getOpenId(), siteFrom);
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
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 用openid登录：passport_id、openid、site
	 */
	public class QQLoginTask extends AsyncTask<String, String, User> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.showProgress();
		}

		@Override
		protected User doInBackground(String... params) {
			UserBusiness login = new UserBusiness(QQAuthorizeActivity.this);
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
			UserBusiness login = new UserBusiness(QQAuthorizeActivity.this);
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
					Intent in = new Intent(QQAuthorizeActivity.this, SanFangBuChongNameActivity.class);
					in.putExtra("uid", result.getUserid());
					in.putExtra("passport_id", result.getPassport_id());
					in.putExtra("siteFrom", siteFrom);
					startActivity(in);
				} else {
					try {
						Utils.inputUseDateObject(QQAuthorizeActivity.this, result);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 跳转至主界面（同时关掉本页）
					ActivityJumpControl.getInstance(QQAuthorizeActivity.this).gotoMainLibActivity(result);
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
