/*
 * Shared base for the third-party sign-in screens. A subclass obtains an openid and starts
 * LoginTask, which calls loginResult on a background thread and hands the User to loggedIn. On
 * status 1, loggedIn records the newUser flag and chains GetUserInfoTask; its result sends a new
 * user ("1") to gotoNewUser and anyone else to LoginActivity.gotoMain, while any other outcome
 * ends in showError's dialog. The progress dialog opens in LoginTask.onPreExecute and is dismissed
 * either by loggedIn on failure or by GetUserInfoTask.onPostExecute, so the two tasks must run in
 * that order. siteFrom comes from the launching intent's extras and a subclass may overwrite it
 * after super.onCreate.
 */
package com.branolia.loginregister.lib;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.util.BaseActivity;
import com.branolia.loginregister.lib.entity.User;
import com.branolia.loginregister.lib.json.UserBusiness;
import com.branolia.loginregister.lib.myview.AlertProgressDialog;
import com.branolia.loginregister.lib.utils.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * QQ、微博、微信授权页共用：授权页面（标题、返回），取得openid后用它登录（parsepassportid），
 * 再取用户资料：新用户去完善账户信息，老用户存下资料进入主界面
 */
public abstract class SanFangAuthorizeActivity extends BaseActivity {

	private ImageButton back_button;
	protected TextView textview_title;

	/** 第三方网站："qq"、"sinaweibo"（gotoQQLogin、gotoSinaLogin带来）、"weixin" */
	protected String siteFrom;
	/**
	 * Carries the login response's new-user flag from loggedIn to GetUserInfoTask.onPostExecute;
	 * only the exact string "1" counts as a new user.
	 */
	String newUser;
	/**
	 * Shared by both tasks and by subclasses: shown before login and dismissed once the chain
	 * ends, on success or failure.
	 */
	protected AlertProgressDialog progress = new AlertProgressDialog(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_qq_authorize);

		Bundle bundle = getIntent().getExtras();
		// Without extras siteFrom stays null and is sent as the site argument unless a subclass
		// sets it.
		if (bundle != null) {
			siteFrom = bundle.getString("siteFrom");
		}

		back_button = (ImageButton) findViewById(R.id.back_button);
		textview_title = (TextView) findViewById(R.id.textview_title);
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 用openid登录：passport_id、openid、site（在后台线程调用）
	 */
	protected User loginResult(String openid) {
		UserBusiness login = new UserBusiness(this);
		try {
			// The first argument is always the literal "0"; any exception, from the network or
			// from parsing, becomes a null result, which loggedIn treats as a failed login.
			return login.getQQorSinaLoginResult("0", openid, siteFrom);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 用openid登录，然后loggedIn
	 */
	public class LoginTask extends AsyncTask<String, String, User> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.showProgress();
		}

		@Override
		protected User doInBackground(String... params) {
			return loginResult(params[0]);
		}

		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			loggedIn(result);
		}
	}

	/**
	 * 登录结果：成功则取用户资料（老用户存下资料，新用户要它的passport_id），否则出错提示
	 */
	protected void loggedIn(User result) {
		if (result != null && result.getResultStatus() != null
				&& result.getResultStatus().getStatus() == 1) {
			newUser = result.getNewUser();
			// The progress dialog stays up here; GetUserInfoTask dismisses it when the profile
			// request finishes.
			new GetUserInfoTask().execute(result);
		} else {
			progress.dismissProgress();
			showError(result);
		}
	}

	/**
	 * 获取用户信息
	 */
	public class GetUserInfoTask extends AsyncTask<User, String, User> {

		@Override
		protected User doInBackground(User... params) {
			UserBusiness login = new UserBusiness(SanFangAuthorizeActivity.this);
			try {
				// The numeric user id is turned into text and URL-encoded; for an id of 123 the
				// argument is simply "123".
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
				// newUser was set by loggedIn just before this task started, so it belongs to the
				// same login.
				if ("1".equals(newUser)) {
					gotoNewUser(result);
				} else {
					LoginActivity.gotoMain(SanFangAuthorizeActivity.this, result);
				}
			} else {
				showError(result);
			}
		}
	}

	/**
	 * 新用户：完善账户信息（昵称）或绑定老账号
	 */
	protected void gotoNewUser(User result) {
		Intent in = new Intent(this, SanFangBuChongNameActivity.class);
		in.putExtra("uid", result.getUserid());
		in.putExtra("passport_id", result.getPassport_id());
		in.putExtra("siteFrom", siteFrom);
		startActivity(in);
	}

	/**
	 * 出错提示：已知的错误码拼在一起，遇到未知的错误码加"系统错误~"后结束
	 */
	protected void showError(User result) {
		if (result == null || result.getResultStatus() == null) {
			Utils.listenerSetting_Dialog(this, "登录失败");
			return;
		}
		ArrayList<Integer> errorList = result.getResultStatus().getErrorList();
		String errorStr = "";
		// Example: codes [-1004, -1015] give "参数错误~用户不存在~", while [-1004, -1, -1015] give
		// "参数错误~系统错误~" because the first unknown code stops the loop.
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
		// An empty error list leaves the text empty, so the generic login failure message is shown
		// instead.
		if (errorStr.equals("")) {
			errorStr = "登录失败";
		}
		Utils.listenerSetting_Dialog(this, errorStr);
	}
}
