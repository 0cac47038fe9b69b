/*
 * Lets a user change their password. onClick checks the old and the two new entries in a fixed
 * order, shows a toast for the first rule broken, and starts modifypasswordTask only when every
 * rule passes. The task shows the shared progress dialog and calls UserBusiness off the main
 * thread. Back on the main thread it either finishes this screen, closes the login and guide
 * screens and opens a fresh LoginActivity, or reports the server's error codes.
 */
package com.branolia.loginregister.lib;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.util.BaseActivity;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;
import com.branolia.loginregister.lib.entity.User;
import com.branolia.loginregister.lib.json.UserBusiness;
import com.branolia.loginregister.lib.myview.AlertProgressDialog;
import com.branolia.loginregister.lib.utils.Utils;

import java.util.ArrayList;

public class modifyPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	EditText edit_pw_new1, edit_pw_new2, edit_pw_old;
	Button button_ok_send;
	ImageButton back_button;
	SharedPreferencesUtil su;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_password);
		su = new SharedPreferencesUtil(this);
		initView();
	}

	/**
	 * Shared by the activity and its task: onPreExecute shows it, and onPostExecute dismisses it
	 * whatever the result.
	 */
	AlertProgressDialog progress = new AlertProgressDialog(this);

	private void initView() {
		TextView textview_title = (TextView) findViewById(R.id.textview_title);
		textview_title.setText("修改密码");
		edit_pw_new1 = (EditText) findViewById(R.id.edit_pw_new1);
		edit_pw_new2 = (EditText) findViewById(R.id.edit_pw_new2);
		edit_pw_old = (EditText) findViewById(R.id.edit_pw_old);
		button_ok_send = (Button) findViewById(R.id.button_ok_send);
		back_button = (ImageButton) findViewById(R.id.back_button);
		button_ok_send.setOnClickListener(this);
		back_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:// 返回
			finish();
			break;
		case R.id.button_ok_send:// 点击确认按钮
			// The three fields are read once per tap, and the else-if chain below stops at the
			// first broken rule, so each tap shows at most one toast. For example, new passwords
			// "12345" and "12345" pass the space checks and, when Utils.isPw returns false, stop
			// at the length rule because 5 is below 6.
			String modifyPasswdOld = edit_pw_old.getText().toString();
			String modifyPasswd1 = edit_pw_new1.getText().toString();
			String modifyPasswd2 = edit_pw_new2.getText().toString();

			if (!(modifyPasswdOld.length() >= 0)
					|| modifyPasswdOld.equals("")) {
				Toast.makeText(this, "旧密码不能为空", Toast.LENGTH_LONG).show();

			} else if ((modifyPasswdOld.contains(" "))
					|| (modifyPasswdOld.contains(" "))) {

				Toast.makeText(this, "密码不允许有空格字符", Toast.LENGTH_LONG).show();
			} else if ((modifyPasswd1.contains(" "))
					|| (modifyPasswd2.contains(" "))) {

				Toast.makeText(this, "密码不允许有空格字符", Toast.LENGTH_LONG).show();
			}



			else if (Utils.isPw(modifyPasswd1)) {
				Toast.makeText(this, "密码中不允许有中文字符", Toast.LENGTH_LONG).show();
			} else if (Utils.isPw(modifyPasswd2)) {
				Toast.makeText(this, "密码中不允许有中文字符", Toast.LENGTH_LONG).show();

			} else if (!(modifyPasswd1.length() >= 6)
					|| !(modifyPasswd2.length() >= 6)
					|| !(modifyPasswd1.length() <= 16)
					|| !(modifyPasswd2.length() <= 16)) {
				// 密码最小长度为6位
				Toast.makeText(getApplication(), "密码长度应为6-16个字符~",
						Toast.LENGTH_SHORT).show();
			}

			else if (!modifyPasswd1.equals("") && !modifyPasswd2.equals("")
					&& modifyPasswd1.equals(modifyPasswd2)) {
				// Reached only when both new entries match and are 6 to 16 characters long. The
				// user id is turned into a string and is 0 when none is stored. The argument order
				// (id, old, new) matches params[0], params[1] and params[2] in doInBackground.
				new modifypasswordTask().execute(su.getInt("userid", 0) + "",
						modifyPasswdOld, modifyPasswd1);
			} else if (!modifyPasswd1.equals("") && !modifyPasswd2.equals("")) {
				// 两次密码不同
				if (!modifyPasswd1.equals(modifyPasswd2)) {
					// Both entries are non-empty and of valid length here, so this branch can only
					// report a mismatch between them.
					Toast.makeText(getApplication(), "两次密码不一样~",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				// 密码为空
				Toast.makeText(getApplication(), "密码不能为空~", Toast.LENGTH_SHORT)
						.show();
			}

			break;
		default:
			break;
		}

	}

	public class modifypasswordTask extends AsyncTask<String, String, User> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.showProgress();
		}

		@Override
		protected User doInBackground(String... params) {
			UserBusiness login;
			User user = null;
			login = new UserBusiness(modifyPasswordActivity.this);
			// Any exception leaves user null, so onPostExecute dismisses the dialog and shows a
			// failure message.
			try {
				user = login.getModifypasswordResult(params[0],
						params[1], params[2]);
				if (user == null) {
					user = null;
				}
			} catch (Exception e) {
			}
			return user;
		}

		@Override
		protected void onPostExecute(User result) {
			progress.dismissProgress();
			if (result != null) {
				// Status 1 means success. Any other status goes to the else branch, where only
				// status 0 produces a dialog.
				if (result.getResultStatus().getStatus() == 1) { // 请求成功！
					Toast.makeText(modifyPasswordActivity.this, "修改密码成功",
							Toast.LENGTH_SHORT).show();
					finish();
					// The login and guide screens are closed through static fields, and an
					// exception from either call is caught and printed so the new LoginActivity
					// below still starts. A failure on the login call skips closing the guide
					// screen.
					try {
						LoginActivity.login.finish();// 关闭原来的登陆页面
						GuideActivity.guide_act.finish();
					} catch (Exception e) {

						e.printStackTrace();
					}

					Intent in = new Intent(modifyPasswordActivity.this,
							LoginActivity.class);
					startActivity(in);

				} else {// 请求失败
					String string = "";
					if (result != null
							&& result.getResultStatus().getStatus() == 0) {
						ArrayList<Integer> error = result.getResultStatus()
								.getErrorList();
						// The loop stops at the first recognised code, so only one message is
						// shown; for example, [-1016, -1020] yields only the -1016 message. Codes
						// not listed leave the string empty, and the dialog still opens with that
						// empty text.
						for (int i = 0; i < error.size(); i++) {
							if (error.get(i) == -1004) {
								string = "参数错误";
								break;
							} else if (error.get(i) == -1015) {
								string += "用户不存在";
								break;
							} else if (error.get(i) == -1016) {
								string += "密码错误";
								break;
							} else if (error.get(i) == -1020) {
								string += "更新数据库失败";
								break;
							}

							else if (error.get(i) == -9999) {
								string += "系统错误.";
								break;
							}

						}
						Utils.listenerSetting_Dialog(
								modifyPasswordActivity.this, string);
					}
				}
			} else {
				// A null result means the request threw an exception or returned nothing.
				Toast.makeText(modifyPasswordActivity.this, "修改密码失败",
						Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
	}
}
