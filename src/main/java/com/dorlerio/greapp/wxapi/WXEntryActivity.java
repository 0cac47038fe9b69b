package com.dorlerio.greapp.wxapi;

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
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;
import com.branolia.loginregister.lib.AppStartActivity;
import com.branolia.loginregister.lib.GuideActivity;
import com.branolia.loginregister.lib.LoginActivity;
import com.branolia.loginregister.lib.SanFangBuChongNameActivity;
import com.branolia.loginregister.lib.entity.User;
import com.branolia.loginregister.lib.https.HttpUtils_2;
import com.branolia.loginregister.lib.json.UserBusiness;
import com.branolia.loginregister.lib.myview.AlertProgressDialog;
import com.branolia.loginregister.lib.utils.Utils;
import com.tencent.mm.sdk.modelmsg.BaseReq;
import com.tencent.mm.sdk.modelmsg.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * 微信授权的回复：用code换openid，然后
 * AppStartActivity.WX_FLAG == 0（账号设置页发起）绑定到当前账号，否则用微信登录
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	// 用code换access_token和openid
	private static final String TOKEN_URL = "https://api.weixin.qq.example/sns/oauth2/access_token";

	private ImageButton back_button;
	private TextView textview_title;

	String openid, unionid;
	String newUser;
	SharedPreferencesUtil su;
	AlertProgressDialog progress = new AlertProgressDialog(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_qq_authorize);
		su = SharedPreferencesUtil.getInstance(this);

		back_button = (ImageButton) findViewById(R.id.back_button);
		textview_title = (TextView) findViewById(R.id.textview_title);
		if (AppStartActivity.WX_FLAG == 0) {
			textview_title.setText("绑定微信");
		} else {
			textview_title.setText("微信登录");
		}
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		AppStartActivity.api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		AppStartActivity.api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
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
			UserBusiness login = new UserBusiness(WXEntryActivity.this);
			if (AppStartActivity.WX_FLAG == 0) {
				return login.getAddbindingTaskResult(su.getInt("passport_id", 0) + "", openid,
						"weixin", unionid);
			}
			return login.getQQorSinaLoginResult("0", openid, "weixin");
		}

		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			if (result == null) {
				progress.dismissProgress();
				Utils.listenerSetting_Dialog(WXEntryActivity.this, "授权失败");
				return;
			}
			if (AppStartActivity.WX_FLAG == 0) {
				progress.dismissProgress();
				bindResult(result);
			} else if (result.getResultStatus() != null && result.getResultStatus().getStatus() == 1) {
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
			ActivityJumpControl.getInstance(WXEntryActivity.this).gotoAccountActivity();
			finish();
		} else {
			String error_toast = "";
			ArrayList<Integer> errorList = result.getResultStatus() == null ? new ArrayList<Integer>()
					: result.getResultStatus().getErrorList();
			// 只显示第一条错误
			if (errorList.size() > 0) {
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
	 * 获取用户信息
	 */
	public class GetUserInfoTask extends AsyncTask<User, String, User> {

		@Override
		protected User doInBackground(User... params) {
			UserBusiness login = new UserBusiness(WXEntryActivity.this);
			try {
				return login.getUserInfo(URLEncoder.encode(params[0].getUserid() + "", "utf-8"));
			} catch (Exception e) {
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
					Intent in = new Intent(WXEntryActivity.this, SanFangBuChongNameActivity.class);
					in.putExtra("uid", result.getUserid());
					in.putExtra("passport_id", result.getPassport_id());
					in.putExtra("siteFrom", "weixin");
					startActivity(in);
					finish();
				} else {
					try {
						Utils.inputUseDateObject(WXEntryActivity.this, result);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 跳转至主界面（同时关掉本页）
					ActivityJumpControl.getInstance(WXEntryActivity.this).gotoMainLibActivity(result);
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
