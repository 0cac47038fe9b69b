/*
 * The login screen checks the account and password locally, then runs two background tasks in a
 * row: a login call that yields a user id, then a profile fetch for that id. The result goes to
 * gotoMain. Third-party logins start here and finish in other screens through the same static
 * gotoMain. The static login field lets other screens close this one; onDestroy clears it only
 * while it still points here, so a newer instance keeps its reference.
 */
package com.branolia.loginregister.lib;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.jumpcontrol.ActivityJumpControl;
import com.pelsato.enhance.gre3k.util.BaseActivity;
import com.branolia.loginregister.lib.db.UseShareDataBase;
import com.branolia.loginregister.lib.entity.User;
import com.branolia.loginregister.lib.entity.UserKmfShareEntity;
import com.branolia.loginregister.lib.json.UserBusiness;
import com.branolia.loginregister.lib.myview.AlertProgressDialog;
import com.branolia.loginregister.lib.utils.KMFUsePublicUtil;
import com.branolia.loginregister.lib.utils.Utils;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 登录：账号密码登录，注册、找回密码，QQ、微博、微信登录
 */
public class LoginActivity extends BaseActivity {

	/**
	 * 注册、找回密码、绑定、补充资料等页面完成后用它关掉登录页
	 */
	public static Activity login;

	private ImageButton back_button;
	private TextView textview_title;
	private TextView tv_right;// 注册
	private EditText edit_username;
	private EditText edit_password;
	private ImageView iv_cancle_1;
	private ImageView iv_cancle_2;
	private Button button_login;
	private TextView tv_findpw;
	private LinearLayout ll_qq;
	private LinearLayout ll_sina;
	private LinearLayout ll_weixin;

	/**
	 * Kept in fields because GetUserInfoTask later copies pw into the fetched profile.
	 */
	String account, pw;
	/**
	 * LoginTask shows this dialog; on success it stays up until GetUserInfoTask finishes.
	 */
	AlertProgressDialog progress = new AlertProgressDialog(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_login);
		// Set early so the other screens can close this one.
		login = this;

		back_button = (ImageButton) findViewById(R.id.back_button);
		textview_title = (TextView) findViewById(R.id.textview_title);
		textview_title.setText("登录");
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);
		edit_username = (EditText) findViewById(R.id.edit_username);
		edit_password = (EditText) findViewById(R.id.edit_password);
		iv_cancle_1 = (ImageView) findViewById(R.id.iv_cancle_1);
		iv_cancle_2 = (ImageView) findViewById(R.id.iv_cancle_2);
		button_login = (Button) findViewById(R.id.button_login);
		tv_findpw = (TextView) findViewById(R.id.tv_findpw);
		ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
		ll_sina = (LinearLayout) findViewById(R.id.ll_sina);
		ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);

		back_button.setOnClickListener(listener);
		tv_right.setOnClickListener(listener);
		iv_cancle_1.setOnClickListener(listener);
		iv_cancle_2.setOnClickListener(listener);
		button_login.setOnClickListener(listener);
		tv_findpw.setOnClickListener(listener);
		ll_qq.setOnClickListener(listener);
		ll_sina.setOnClickListener(listener);
		ll_weixin.setOnClickListener(listener);

		// 本机已登录的账号（按优先级第一个），提示直接使用；读库出错时当作没有
		try {
			ArrayList<UserKmfShareEntity> uList = new UseShareDataBase(this)
					.getUserKmfShareEntityByIslogin("1");
			if (uList.size() > 0) {
				KMFUsePublicUtil.ShowKMFUseDialog(this, uList.get(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		if (login == this) {
			login = null;
		}
		super.onDestroy();
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Separate ifs rather than else-if; the views are distinct, so at most one branch runs
			// per click.
			if (v == back_button) {
				finish();
			}
			// 注册
			if (v == tv_right) {
				ActivityJumpControl.getInstance(LoginActivity.this).gotoRegisterActivity();
			}
			// 清空账号、密码
			if (v == iv_cancle_1) {
				edit_username.setText("");
			}
			if (v == iv_cancle_2) {
				edit_password.setText("");
			}
			// 忘记密码
			if (v == tv_findpw) {
				ActivityJumpControl.getInstance(LoginActivity.this).gotoFindPwActivity();
			}
			// QQ登录
			if (v == ll_qq) {
				ActivityJumpControl.getInstance(LoginActivity.this).gotoQQLogin();
			}
			// 微博登录
			if (v == ll_sina) {
				ActivityJumpControl.getInstance(LoginActivity.this).gotoSinaLogin();
			}
			// 微信登录：回复由 wxapi.WXEntryActivity 接收，WX_FLAG 非0 表示登录
			if (v == ll_weixin) {
				if (AppStartActivity.api.isWXAppInstalled()) {
					// Set before sending, so the flag is already in place when the reply arrives
					// in the other activity.
					AppStartActivity.WX_FLAG = 1;
					SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "wechat_sdk_demo_test";
					AppStartActivity.api.sendReq(req);
				} else {
					Toast.makeText(LoginActivity.this, "请您先安装微信客户端!",
							Toast.LENGTH_SHORT).show();
				}
			}
			// 登录
			if (v == button_login) {
				account = edit_username.getText().toString();
				pw = edit_password.getText().toString();
				// Checks run in order and stop at the first failure: spaces in either field, then
				// an empty account, then Utils.isPw on the password.
				if (account.contains(" ") || pw.contains(" ")) {
					Toast.makeText(LoginActivity.this, "账号或密码中不允许有空格字符", Toast.LENGTH_LONG).show();
				} else if (account.equals("")) {
					Toast.makeText(LoginActivity.this, "账号不能为空", Toast.LENGTH_LONG).show();
				} else if (Utils.isPw(pw)) {
					Toast.makeText(LoginActivity.this, "密码中不允许有中文字符", Toast.LENGTH_LONG).show();
				} else {
					new LoginTask().execute(account, pw);
				}
			}
		}
	};

	/**
	 * 登录：账号、密码
	 */
	public class LoginTask extends AsyncTask<String, String, User> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.showProgress();
		}

		@Override
		protected User doInBackground(String... params) {
			UserBusiness login = new UserBusiness(LoginActivity.this);
			User user = null;
			try {
				// Any exception leaves user null, which onPostExecute reports as a plain login
				// failure.
				user = login.getLoginResult(params[0], params[1]);
			} catch (Exception e) {
			}
			return user;
		}

		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			// Success needs a non-null result, a non-null status and status 1.
			if (result != null && result.getResultStatus() != null
					&& result.getResultStatus().getStatus() == 1) {
				// 登录成功，取用户资料（登录接口的用户名是输入的账号）
				User user = new User();
				user.setUserid(result.getUserid());
				new GetUserInfoTask().execute(user);
			} else {
				progress.dismissProgress();
				if (result == null || result.getResultStatus() == null) {
					Utils.listenerSetting_Dialog(LoginActivity.this, "登录失败");
					return;
				}
				ArrayList<Integer> errorList = result.getResultStatus().getErrorList();
				String errorStr = "";
				// 已知的错误码拼在一起，遇到未知的错误码加"系统错误~"后结束
				for (int i = 0; i < errorList.size(); i++) {
					if (errorList.get(i) == -1004) {
						errorStr += "参数错误~";
					} else if (errorList.get(i) == -1015) {
						errorStr += "用户不存在~";
					} else if (errorList.get(i) == -1016) {
						errorStr += "密码错误~";
					} else {
						errorStr += "系统错误~";
						break;
					}
				}
				// An empty error list leaves errorStr empty, so the generic message is shown.
				if (errorStr.equals("")) {
					errorStr = "登录失败";
				}
				Utils.listenerSetting_Dialog(LoginActivity.this, errorStr);
			}
		}
	}

	/**
	 * 获取用户信息
	 */
	public class GetUserInfoTask extends AsyncTask<User, String, User> {

		@Override
		protected User doInBackground(User... params) {
			UserBusiness login = new UserBusiness(LoginActivity.this);
			try {
				// The id is turned into text and URL-encoded; UTF-8 is always available in Java,
				// so the catch, which would give null, is required only by the signature.
				return login.getUserInfo(URLEncoder.encode(params[0].getUserid() + "", "utf-8"));
			} catch (UnsupportedEncodingException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			// Dismissed here in both outcomes, closing the dialog LoginTask opened.
			progress.dismissProgress();
			if (result != null && result.getResultStatus() != null
					&& result.getResultStatus().getStatus() == 1) {
				// 密码是本页输入的
				result.setUserpassword(pw);
				// The profile, now including the password, is saved and then opens the main
				// screen.
				gotoMain(LoginActivity.this, result);
			} else {
				Utils.listenerSetting_Dialog(LoginActivity.this, "登录失败");
			}
		}
	}

	/**
	 * 登录完成（账号密码或QQ、微博、微信）：存下用户资料，跳转至主界面（同时关掉activity），关掉登录页、引导页
	 */
	public static void gotoMain(Activity activity, User result) {
		try {
			// A failed save is only printed; navigation to the main screen still happens.
			Utils.inputUseDateObject(activity, result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ActivityJumpControl.getInstance(activity).gotoMainLibActivity(result);
		// Either static reference may be null when that screen is not open; each screen is
		// finished only if its reference is set.
		if (login != null) {
			login.finish();
		}
		if (GuideActivity.guide_act != null) {
			GuideActivity.guide_act.finish();
		}
	}
}
