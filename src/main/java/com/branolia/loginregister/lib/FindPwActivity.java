/*
 * Walks a user through resetting a password by phone in three panels shown one at a time: phone
 * number, verification code, new password. One click listener checks the visible panel's input
 * locally and starts an AsyncTask that calls UserBusiness in the background. That task's
 * onPostExecute either reveals the next panel or turns the returned error codes into dialog text.
 * The number typed in the first step is kept in a field and reused for the resend, the code check
 * and the password change. A 60-second countdown, started after each successful code request,
 * locks the resend label until it ends.
 */
package com.branolia.loginregister.lib;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.util.BaseActivity;
import com.branolia.loginregister.lib.entity.User;
import com.branolia.loginregister.lib.json.UserBusiness;
import com.branolia.loginregister.lib.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class FindPwActivity extends BaseActivity {
	private ImageButton back_button;
	private TextView textview_title;
	
	private EditText edit_phoneNumber;
	private Button button_next;
	private TextView tv_other_findpw;
	
	private LinearLayout ll_step_1;
	private LinearLayout ll_step_2;
	private LinearLayout ll_step_3;
	
	private TextView tv_phoneNumber;
	private EditText edit_code;
	private TextView tv_code_time;
	private Button button_next_2;
	
	private EditText edit_new_pw;
	private EditText edit_pw_again;
	private Button button_modify_pw;
	
	String phoneNumber = "";
	String code = "";
	
	/**
	 * Stays 1 everywhere in this class; it is passed unchanged to getPhoneIDCode on the first send
	 * and on every resend.
	 */
	private int flag = 1;// 发送验证码时用到的flag
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpw_main);
		
		
		back_button = (ImageButton) findViewById(R.id.back_button);
		textview_title = (TextView) findViewById(R.id.textview_title);

		edit_phoneNumber = (EditText) findViewById(R.id.edit_phoneNumber);
		button_next = (Button) findViewById(R.id.button_next);
		tv_other_findpw = (TextView) findViewById(R.id.tv_other_findpw);

		ll_step_1 = (LinearLayout) findViewById(R.id.ll_step_1);
		ll_step_2 = (LinearLayout) findViewById(R.id.ll_step_2);
		ll_step_3 = (LinearLayout) findViewById(R.id.ll_step_3);
		tv_phoneNumber = (TextView) findViewById(R.id.tv_phoneNumber);
		edit_code = (EditText) findViewById(R.id.edit_code);
		tv_code_time = (TextView) findViewById(R.id.tv_code_time);
		button_next_2 = (Button) findViewById(R.id.button_next_2);

		edit_new_pw = (EditText) findViewById(R.id.edit_new_pw);
		edit_pw_again = (EditText) findViewById(R.id.edit_pw_again);
		button_modify_pw = (Button) findViewById(R.id.button_modify_pw);

		
		
		textview_title.setText("找回密码");
		back_button.setOnClickListener(l);
		button_next.setOnClickListener(l);
		tv_other_findpw.setOnClickListener(l);
		tv_code_time.setOnClickListener(l);
		button_next_2.setOnClickListener(l);
		button_modify_pw.setOnClickListener(l);
		
		
		// Created once here and reused: each successful code request calls start on it, and
		// onDestroy cancels it.
		time = new TimeCount(60000, 1000);
	}
	
	/**
	 * One listener serves all six clickable views and tells them apart by identity; the if blocks
	 * are independent, but since the views are distinct at most one can match a click.
	 */
	private View.OnClickListener l = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == back_button) {
				FindPwActivity.this.finish();
			}
			
			// 下一步
			if (v == button_next) {
				phoneNumber = edit_phoneNumber.getText().toString();
				// Only the length is checked, so any 11 characters pass here; shorter or longer
				// input only raises a toast and no request is made.
				if (phoneNumber.length() == 11) {
					new GetPhoneIDCodeTask().execute(phoneNumber);
				} else {
					Toast toast = Toast.makeText(getApplication(), "请检查手机号", 0);
					toast.show();
				}
			}

			// 其他方式找回密码
			if (v == tv_other_findpw) {
				Intent in = new Intent(FindPwActivity.this, FindPwOtherActivity.class);
				startActivity(in);
			}
			
			// 重新发送验证码
			if (v == tv_code_time) {
				// Resends to the number saved when the first step was submitted, not to whatever
				// the first-step field holds now.
				new GetPhoneIDCodeTask().execute(phoneNumber);
			}
			
			// 第二步，下一步
			if (v == button_next_2) {
				code = edit_code.getText().toString();
				// An empty code stops here without a request; any non-empty text is left for the
				// server to judge.
				if (code.equals("")) {
					Toast.makeText(FindPwActivity.this,"请先输入验证码", Toast.LENGTH_LONG).show();
					return;
				}
				new CheckPhoneIDCodeTask().execute(phoneNumber,code);
			}
			
			// 最后一步，修改密码
			if (v == button_modify_pw) {
				// Checks run in this order, and the first failure shows its toast and returns:
				// spaces, then a true result from Utils.isPw for either entry, then length, then
				// whether the two entries match. For example, "abc 123" fails on the space before
				// its length is looked at.
				modifyPasswd1 = edit_new_pw.getText().toString();
				modifyPasswd2 = edit_pw_again.getText().toString();
				
				// 不允许有空格
				if (modifyPasswd1.contains(" ") || modifyPasswd2.contains(" ")) {
					Toast.makeText(FindPwActivity.this,"密码不允许有空格字符", Toast.LENGTH_LONG).show();
					return;
				}
				
				if (Utils.isPw(modifyPasswd1)) {
					Toast.makeText(FindPwActivity.this,"密码中不允许有中文字符", Toast.LENGTH_LONG).show();
					return;
				}
				if (Utils.isPw(modifyPasswd2)) {
					Toast.makeText(FindPwActivity.this,"密码中不允许有中文字符", Toast.LENGTH_LONG).show();
					return;
				}
				// Both entries must be 6 to 16 characters long; a 5- or 17-character password is
				// refused before any request.
				if (modifyPasswd1.length() < 6 || modifyPasswd2.length() < 6
						|| modifyPasswd1.length() > 16
						|| modifyPasswd2.length() > 16) {
					Toast.makeText(getApplication(), "密码长度应为6-16个字符~",
							Toast.LENGTH_SHORT).show();
					return;
				} else if ("".equals(modifyPasswd1) || "".equals(modifyPasswd2)) {
					Toast.makeText(getApplication(), "密码不能为空~", Toast.LENGTH_SHORT)
							.show();
					return;
				} else if (modifyPasswd1.equals(modifyPasswd2)) {
					// Both copies are sent, although they are already known to be equal at this
					// point.
					new ModifyPhoneTask().execute(phoneNumber, modifyPasswd1,modifyPasswd2);
				} else {
					Toast.makeText(getApplication(), "两次密码不一样~", Toast.LENGTH_SHORT)
							.show();
					return;
				}

			}
		}
	};
	String modifyPasswd1;
	String modifyPasswd2;
	
	/**
	 * Counts down the resend lock: while it ticks, the label is not clickable and shows the
	 * seconds left, and when it finishes the label becomes clickable again.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {
			tv_code_time.setText("重新发送");
			tv_code_time.setClickable(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			tv_code_time.setClickable(false);
			// Integer division of the remaining milliseconds, so 59500 ms left shows as 59.
			tv_code_time.setText(millisUntilFinished /1000 + "s后重新发送");
		}
	}
	
	private TimeCount time;

	@Override
	protected void onDestroy() {
		// Stops further ticks so the timer does not keep updating the label after the activity is
		// gone.
		time.cancel();
		super.onDestroy();
	}

	/**
	 * Sends the saved phone number and the typed code for checking; status 1 swaps the code panel
	 * for the new-password panel.
	 */
	public class CheckPhoneIDCodeTask extends AsyncTask<String, String, User> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected User doInBackground(String... params) {

			String numberPhone = params[0];
			String idcode = params[1];

			// 切换到后台线程
			UserBusiness login = new UserBusiness(FindPwActivity.this);

			User user = null;
			try {
				// Only the phone number is URL-encoded; the code is passed as typed.
				String uid = URLEncoder.encode(numberPhone, "utf-8");
				user = login.checkPhoneIDCode(uid, idcode);
				if (user != null) {
				} else {
					user = null;
				}
			} catch (UnsupportedEncodingException e) {
				// utf-8 始终受支持
			}
			return user;
		}

		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			if (result != null && result.getResultStatus() == null) {// a reply without a status counts as none
				result = null;
			}

			if (result != null
					&& result.getResultStatus().getStatus() == 1) {
				ll_step_2.setVisibility(View.GONE);
				ll_step_3.setVisibility(View.VISIBLE);
			} else {
				ArrayList<Integer> errorList = result != null
						? result.getResultStatus().getErrorList()
						: new ArrayList<Integer>();
				String str = "";
				// Each code other than -1047 appends the generic failure text and ends the loop,
				// while -1047 replaces the text with the wrong-code message. So [-1047] gives just
				// that message, [-1047, -3] gives it followed by the generic text, and an empty
				// list, as after a null reply, leaves the dialog text empty.
				for (int i = 0; i < errorList.size(); i++) {
					if (errorList.get(i).intValue() != -1047) {
						str += "验证失败~";
						break;
					}
					str = "手机验证码错误~"; // 手机验证码输入错误
				}
				listenerSetting_Dialog(str);
			}

		}
	}

	/**
	 * Asks the server to send a code to the given number; on status 1 it swaps the number panel
	 * for the code panel, shows the number and starts the resend countdown.
	 */
	public class GetPhoneIDCodeTask extends AsyncTask<String, String, User> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected User doInBackground(String... params) {

			String numberPhone = params[0];

			// 切换到后台线程
			UserBusiness login = new UserBusiness(FindPwActivity.this);

			User user = null;
			try {
				String uid = URLEncoder.encode(numberPhone, "utf-8");
				user = login.getPhoneIDCode(uid,flag);
				if (user != null) {
				} else {
					user = null;
				}
			} catch (UnsupportedEncodingException e) {
				// utf-8 始终受支持
			}
			return user;
		}

		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			if (result != null && result.getResultStatus() == null) {// a reply without a status counts as none
				result = null;
			}

			if (result != null
					&& result.getResultStatus().getStatus() == 1) {
				ll_step_1.setVisibility(View.GONE);
				ll_step_2.setVisibility(View.VISIBLE);
				tv_phoneNumber.setText(phoneNumber);
				// Started only after success, so a failed request leaves the resend label as it
				// was.
				time.start();

			} else {
				ArrayList<Integer> errorList = result != null
						? result.getResultStatus().getErrorList()
						: new ArrayList<Integer>();
				String str = "";
				// -1045 and -1015 each replace the text with their own message, and any other code
				// appends the system-error text and ends the loop. For example, [-1015, -7] yields
				// the unregistered-number message followed by the system-error text.
				for (int i = 0; i < errorList.size(); i++) {
					if (errorList.get(i).intValue() == -1045) {
						str = "手机已经被注册~";
					} else if (errorList.get(i).intValue() == -1015) { // 手机号码未被注册
						str = "手机号码未被注册~";
					} else {
						str += "系统错误~";
						break;
					}
				}
				listenerSetting_Dialog(str);

			}
		}
	}
	
	/**
	 * Sends the saved phone number and both password entries; success finishes this screen and
	 * leads to a fresh login screen.
	 */
	public class ModifyPhoneTask extends AsyncTask<String, String, User> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected User doInBackground(String... params) {

			// 切换到后台线程
			UserBusiness login = new UserBusiness(FindPwActivity.this);
			User user = null;
			try {
				// Only the phone number is URL-encoded; the passwords go as typed (HttpUtils_2 encodes the form).
				String phoneNumber = URLEncoder.encode(params[0], "utf-8"); // 手机号码
				String pw1 = params[1]; // 密码1
				String pw2 = params[2]; // 密码2
				
				user = login.requestMobilePassword(phoneNumber,pw1,pw2);
				if (user != null) {
				} else {
					user = null;
				}
			} catch (UnsupportedEncodingException e) {
				// utf-8 始终受支持
			}
			return user;
		}

		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);

			if (result != null
					&& result.getResultStatus().getStatus() == 1) {// 修改密码成功

				// After the success toast, this screen, any open login screen and the guide screen
				// are all finished before a new LoginActivity starts, so the user lands on login
				// with none of them below it.
				Toast.makeText(FindPwActivity.this, "密码修改成功,请您重新登录~", Toast.LENGTH_LONG).show();
				FindPwActivity.this.finish();
				// Precondition: GuideActivity.guide_act must already be set, since it is finished
				// through this static reference before a fresh login screen opens.
				if (LoginActivity.login != null) {
					LoginActivity.login.finish();
				}
				GuideActivity.guide_act.finish();
				Intent in = new Intent(FindPwActivity.this, LoginActivity.class);
				startActivity(in);
			} else { // 修改密码失败

				ArrayList<Integer> errorList = result != null
						? result.getResultStatus().getErrorList()
						: new ArrayList<Integer>();
				String str = "";
				// -1001 replaces the text, while -1005 or -1010, -1006, -1008 and -1009 each
				// append their message, so [-1008, -1009] shows both messages in that order. Any
				// other code appends the system-error text and stops the loop. Because -1001
				// overwrites, [-1008, -1001] shows only the -1001 message.
				for (int i = 0; i < errorList.size(); i++) {

					if (errorList.get(i).intValue() == -1001) { // 用户名已经被注册
						str = "用户名已经被注册~";
					} else if (errorList.get(i).intValue() == -1005
							|| errorList.get(i).intValue() == -1010) { // 邮箱已经被注册
						str += "邮箱已经被注册~";
					} else if (errorList.get(i).intValue() == -1006) { // 用户名不合法
						str += "用户名不合法~";
					} else if (errorList.get(i).intValue() == -1008) { // 密码不合格
						str += "密码不合格~";
					} else if (errorList.get(i).intValue() == -1009) { // 邮箱名不合法
						str += "邮箱名不合法~";
					} else { // 系统错误
						str += "系统错误~";
						break;
					}
				}
				listenerSetting_Dialog(str);
			}
		}
	}
	

	Dialog toastDialog;
	/**
	 * Builds a new dialog on every call and stores it in toastDialog, so any dialog's cancel label
	 * dismisses the most recently created one; each dialog can also be closed by touching outside
	 * it.
	 */
	private void listenerSetting_Dialog(String str) {
		View view = View.inflate(this, R.layout.error_dialog, null);
		TextView tv_error_content = (TextView) view
				.findViewById(R.id.tv_error_content);
		tv_error_content.setText(str);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toastDialog.dismiss();
			}
		});
		
		// requestWindowFeature has to run before setContentView on the dialog, which is why the
		// title is removed first.
		toastDialog = new Dialog(this, R.style.choose_dialog);
		toastDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		toastDialog.setContentView(view);
		toastDialog.setCanceledOnTouchOutside(true);

		Window window = toastDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();

		window.setGravity(Gravity.CENTER);
		getWindowManager().getDefaultDisplay();
		window.setAttributes(lp);

		toastDialog.show();
	}

	
}
