/*
 * Handles the WeChat SDK's authorization reply. onCreate and onNewIntent pass the intent to
 * AppStartActivity.api, which calls back onResp, and a successful SendAuth response's code goes to
 * WXTask. WXTask posts the code with the app id and secret to TOKEN_URL, reads openid and unionid
 * from the JSON, then binds WeChat to the current account or runs the inherited loginResult,
 * depending on AppStartActivity.WX_FLAG. Bind results go to bindResult, which saves the returned
 * profile in SharedPreferencesUtil and reopens the account screen; login results follow the
 * inherited loggedIn chain, and new users go to BuChongActivity.
 */
package com.dorlerio.greapp.wxapi;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.pelsato.enhance.gre3k.jumpcontrol.ActivityJumpControl;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;
import com.branolia.loginregister.lib.AppStartActivity;
import com.branolia.loginregister.lib.BuChongActivity;
import com.branolia.loginregister.lib.SanFangAuthorizeActivity;
import com.branolia.loginregister.lib.entity.User;
import com.branolia.loginregister.lib.https.HttpUtils_2;
import com.branolia.loginregister.lib.json.UserBusiness;
import com.branolia.loginregister.lib.utils.Utils;
import com.tencent.mm.sdk.modelmsg.BaseReq;
import com.tencent.mm.sdk.modelmsg.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * 微信授权的回复：用code换openid，然后
 * AppStartActivity.WX_FLAG == 0（账号设置页发起）绑定到当前账号，否则用微信登录
 */
public class WXEntryActivity extends SanFangAuthorizeActivity implements IWXAPIEventHandler {

	// 用code换access_token和openid
	private static final String TOKEN_URL = "https://api.weixin.qq.example/sns/oauth2/access_token";

	/**
	 * Written by WXTask on its background thread and read later in the same task; unionid is an
	 * empty string when the reply has none.
	 */
	String openid, unionid;
	SharedPreferencesUtil su;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Overrides any siteFrom extra, so login, binding and the BuChongActivity extra all carry
		// "weixin".
		siteFrom = "weixin";
		su = SharedPreferencesUtil.getInstance(this);

		// WX_FLAG is read again inside WXTask, so it must not change while the reply is being
		// handled.
		if (AppStartActivity.WX_FLAG == 0) {
			textview_title.setText("绑定微信");
		} else {
			textview_title.setText("微信登录");
		}

		AppStartActivity.api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest delivery when this screen receives
		// another reply.
		setIntent(intent);
		AppStartActivity.api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Both checks are needed: only a SendAuth.Resp carries a code, and any non-OK errCode
		// closes the screen.
		if (resp.errCode == BaseResp.ERR_OK && resp instanceof SendAuth.Resp) {
			String code = ((SendAuth.Resp) resp).code;
			Log.i("ssss", "wxcode:" + code);
			new WXTask().execute(code);
		} else {
			// 用户取消或拒绝
			Toast.makeText(WXEntryActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * Minimal NameValuePair for HttpUtils_2, whose form builder reads only getName and getValue.
	 */
	private static NameValuePair pair(final String name, final String value) {
		return new NameValuePair() {

			@Override
			public String getValue() {
				return value;
			}

			@Override
			public String getName() {
				return name;
			}
		};
	}

	/**
	 * code换openid，再绑定或登录
	 */
	public class WXTask extends AsyncTask<String, String, User> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.showProgress();
		}

		@Override
		protected User doInBackground(String... params) {
			try {
				// The secret and code travel in the POST form body; a failure reply from
				// HttpUtils_2 has no "openid" key, so getString throws and the task returns null.
				String backString = HttpUtils_2.postByHttpClient(WXEntryActivity.this, TOKEN_URL,
						pair("appid", AppStartActivity.APP_ID), pair("secret", AppStartActivity.AppSecret),
						pair("code", params[0]), pair("grant_type", "authorization_code"));
				Log.i("ssss", "wx_token:" + backString);
				JSONObject json = new JSONObject(backString);
				openid = json.getString("openid");
				unionid = json.optString("unionid");
			} catch (Exception e) {
				// 换不到openid
				return null;
			}
			if (AppStartActivity.WX_FLAG == 0) {
				UserBusiness login = new UserBusiness(WXEntryActivity.this);
				// A missing "passport_id" preference is sent as "0".
				return login.getAddbindingTaskResult(su.getInt("passport_id", 0) + "", openid,
						"weixin", unionid);
			}
			return loginResult(openid);
		}

		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			// null means no openid was obtained; loginResult also returns null when its request
			// throws.
			if (result == null) {
				progress.dismissProgress();
				Utils.listenerSetting_Dialog(WXEntryActivity.this, "授权失败");
				return;
			}
			if (AppStartActivity.WX_FLAG == 0) {
				// The bind path shows its own messages, so the dialog closes here; the login path
				// leaves it open for loggedIn and GetUserInfoTask.
				progress.dismissProgress();
				bindResult(result);
			} else {
				loggedIn(result);
			}
		}
	}

	/**
	 * 绑定结果：成功存入SP，回到账号设置页（重新打开，显示已绑定）
	 */
	private void bindResult(User result) {
		if (result.getResultStatus() != null && result.getResultStatus().getStatus() == 1) {
			su.putIntValue("passport_id", result.getPassport_id());
			su.putIntValue("userid", result.getUserid());
			su.putStringValue("username", result.getUsername());
			su.putStringValue("password", result.getUserpassword());
			su.putStringValue("phone", result.getPhoneNumber());
			su.putStringValue("email", result.getEmail());
			su.putStringValue("qq_id", result.getQq_id());
			su.putStringValue("sina_id", result.getSina_id());
			su.putStringValue("weixin_id", result.getWeixin_id());
			// finish follows the jump so this screen leaves the back stack behind the reopened
			// account screen.
			ActivityJumpControl.getInstance(WXEntryActivity.this).gotoAccountActivity();
			finish();
		} else {
			String error_toast = "";
			// A missing status is treated as an empty error list, which leads to the generic bind
			// failure message.
			ArrayList<Integer> errorList = result.getResultStatus() == null ? new ArrayList<Integer>()
					: result.getResultStatus().getErrorList();
			// 只显示第一条错误
			if (errorList.size() > 0) {
				// Example: for [-1075, -1004] only the message for -1075 is shown.
				if (errorList.get(0) == -1004) {
					error_toast = "参数错误";
				} else if (errorList.get(0) == -1015) {
					error_toast = "用户不存在";
				} else if (errorList.get(0) == -1075) {
					error_toast = "该账号已经绑定第三方的别的账号";
				} else if (errorList.get(0) == -9999) {
					error_toast = "系统错误.";
				} else {
					error_toast = "绑定失败.";
				}
			} else {
				error_toast = "绑定失败.";
			}
			Utils.listenerSetting_Dialog(WXEntryActivity.this, error_toast);
		}
	}

	/**
	 * 新用户：补充资料（手机、昵称、密码）或绑定老账号
	 */
	@Override
	protected void gotoNewUser(User result) {
		// Unlike the base version this sends no passport_id and finishes this screen right after
		// starting the next one.
		Intent in = new Intent(WXEntryActivity.this, BuChongActivity.class);
		in.putExtra("uid", result.getUserid());
		in.putExtra("siteFrom", siteFrom);
		startActivity(in);
		finish();
	}
}
