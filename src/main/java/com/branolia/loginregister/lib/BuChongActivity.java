/*
 * Collects the extra account details a user must supply after a QQ, Weibo or WeChat sign-in, then
 * verifies a phone number and registers the account. Step one checks nickname, password and phone
 * input and sends a code request via GetPhoneIDCodeTask; on success the step-two panel and the
 * 60-second resend countdown appear. Submitting the code runs CheckPhoneIDCodeTask, whose success
 * posts message 0 to the handler, which starts RegisterTask with the fields saved in step one.
 * Registration success stores the user, opens the main screen and finishes the other sign-in
 * screens, while every failure is reported through listenerSetting_Dialog.
 */
package com.branolia.loginregister.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;
import com.branolia.loginregister.lib.entity.User;
import com.branolia.loginregister.lib.json.UserBusiness;
import com.branolia.loginregister.lib.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 第三方登录补充资料
 * 
 */
public class BuChongActivity extends BaseActivity {
	private ImageButton back_button;
	private TextView textview_title, tv_littleTitle;
	private TextView tv_right;
	private EditText edit_phonenum, edit_username,edit_pw;
	private Button button_next, button_finish;
	private ImageView iv_show_pw;
	// 发送短信
	private LinearLayout ll_step_1,ll_step_2;
	private TextView tv_code_time;
	private EditText edit_code;
	private TextView tv_phoneNumber;
	
	/**
	 * Created once in onCreate and started each time a code request succeeds; calling start again
	 * restarts the countdown from 60 s.
	 */
	private TimeCount time;

	@Override
	protected void onDestroy() {
		// Stops the countdown so onFinish and onTick cannot touch the views of a destroyed screen.
		time.cancel();
		super.onDestroy();
	}
	/**
	 * phoneNumber, pw and username are captured when Next is pressed and reused later by resend,
	 * code check and RegisterTask, so editing the fields afterwards has no effect on what is sent.
	 */
	String phoneNumber, code;
	/**
	 * Holds this instance statically so code outside this class can reach the screen.
	 */
	public static Activity buchong_activity;
	String siteFrom, pw,username;
	int uid;
	SharedPreferencesUtil su;
	/**
	 * True while the password is masked; the eye icon click flips it.
	 */
	boolean show_pw_flag = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buchong);
		buchong_activity = this;
		su = SharedPreferencesUtil.getInstance(this);
		
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			uid = bundle.getInt("uid");
			siteFrom = bundle.getString("siteFrom");
			// Normalises "sina" to "sinaweibo" so the subtitle check below and the value passed to
			// BindOldActivity and RegisterTask use one spelling.
			if ("sina".equals(siteFrom)) {
				siteFrom = "sinaweibo";
			}
		}

		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);
		
		back_button = (ImageButton) findViewById(R.id.back_button);
		textview_title = (TextView) findViewById(R.id.textview_title);
		textview_title.setText("补充资料");
		tv_littleTitle = (TextView) findViewById(R.id.tv_littleTitle);
		
		// 第一步
		edit_phonenum = (EditText) findViewById(R.id.edit_phonenum);
		edit_username = (EditText) findViewById(R.id.edit_username);
		edit_pw = (EditText) findViewById(R.id.edit_pw);
		iv_show_pw = (ImageView) findViewById(R.id.iv_show_pw);
		button_next = (Button) findViewById(R.id.button_next);
		// 第二步
		ll_step_1 = (LinearLayout) findViewById(R.id.ll_step_1);
		ll_step_2 = (LinearLayout) findViewById(R.id.ll_step_2);
		button_finish = (Button) findViewById(R.id.button_finish);
		tv_code_time = (TextView) findViewById(R.id.tv_code_time);
		edit_code = (EditText) findViewById(R.id.edit_code);
		tv_phoneNumber = (TextView) findViewById(R.id.tv_phoneNumber);

		// Any other siteFrom value leaves the subtitle as the layout sets it.
		if (siteFrom.equals("qq")) {
			tv_littleTitle.setText("QQ登录成功，请完善账号信息");
		} else if (siteFrom.equals("sinaweibo")) {
			tv_littleTitle.setText("微博登录成功，请完善账号信息");
		} else if (siteFrom.equals("weixin")) {
			tv_littleTitle.setText("微信登录成功，请完善账号信息");
		}
		back_button.setOnClickListener(listener);
		button_next.setOnClickListener(listener);
		button_finish.setOnClickListener(listener);
		iv_show_pw.setOnClickListener(listener);
		// The right-hand text opens BindOldActivity with the same uid and siteFrom, letting the
		// user link an existing account instead.
		tv_right.setOnClickListener(listener);
		tv_code_time.setOnClickListener(listener);
		
		edit_pw.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		// 60000 ms total with 1000 ms ticks gives one visible update per second.
		time = new TimeCount(60000, 1000);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each branch compares the clicked view by identity, so one shared listener serves all
			// six views.
			if (v == back_button) {
				finish();
			}
			if (v == tv_right) {
				Intent in = new Intent(BuChongActivity.this, BindOldActivity.class);
				in.putExtra("uid", uid);
				in.putExtra("siteFrom", siteFrom);
				startActivity(in);
			}
			// 显示密码
			if (v == iv_show_pw) {
				// Masked state: switch to plain text and show the "visible" icon; the else branch
				// restores masking.
				if (show_pw_flag) {// 显示密码
					edit_pw.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					iv_show_pw.setBackgroundResource(R.drawable.icon_show_pw);
					show_pw_flag = false;
				} else {// 隐藏密码
					edit_pw.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					iv_show_pw.setBackgroundResource(R.drawable.icon_cancle_pw);
					show_pw_flag = true;
				}
			}
			// 下一步
			if (v == button_next) {
				phoneNumber = edit_phonenum.getText().toString();
				pw = edit_pw.getText().toString();
				username = edit_username.getText().toString();
				// 是否有空格
				if (username.contains(" ") || pw.contains(" ")) {
					Toast.makeText(BuChongActivity.this, "昵称或者密码中不允许有空格字符", Toast.LENGTH_LONG).show();
					return;
				}
				// 昵称长度
				if (username.length()<2 || username.length()>16) {
					Toast.makeText(BuChongActivity.this, "昵称长度应为2-16", Toast.LENGTH_LONG).show();
					return;
				}
				// 密码是否有中文字符
				if (Utils.isPw(pw)) {
					Toast.makeText(BuChongActivity.this, "密码中不允许有中文字符", Toast.LENGTH_LONG).show();
					return;
				}
				// Only the character count is checked, so exactly 11 characters of any kind pass
				// to the request.
				if (phoneNumber.length() == 11) {
					new GetPhoneIDCodeTask()
							.execute(new String[] { phoneNumber });
				} else {
					Toast.makeText(getApplication(), "请检查手机号", 0).show();
				}
			}
			// 完成
			if (v == button_finish) {
				code = edit_code.getText().toString();
				// An empty code is refused locally without contacting the server.
				if (code.equals("")) {
					Toast.makeText(BuChongActivity.this, "请先输入验证码", Toast.LENGTH_LONG)
							.show();
					return;
				} else {
					new CheckPhoneIDCodeTask().execute(new String[] {
							phoneNumber, code });
				}

			}
			// 重新发送
			if (v == tv_code_time) {
				// Resends to the number saved at the last Next press; the countdown keeps this
				// view unclickable until it ends.
				new GetPhoneIDCodeTask().execute(new String[] { phoneNumber });
			}
		}

	};

	/**
	 * 获取手机验证码
	 * 
	 */
	public class GetPhoneIDCodeTask extends AsyncTask<String, String, User> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected User doInBackground(String... params) {
			// The phone number is URL-encoded before use; an encoding failure yields null, which
			// onPostExecute reports as a system error.
			String numberPhone = params[0];
			UserBusiness login = new UserBusiness(BuChongActivity.this);
			User user = null;
			try {
				numberPhone = URLEncoder.encode(numberPhone, "utf-8");
				// 获取验证码
				user = login.getPhoneIDCode(numberPhone, 0);
				if (user == null) {
					return null;
				}
			} catch (UnsupportedEncodingException e1) {
				return null;
			}
			return user;
		}

		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			// Treating a status-less reply as null keeps the later getResultStatus() calls from
			// dereferencing null.
			if (result != null && result.getResultStatus() == null) {// a reply without a status counts as none
				result = null;
			}
			// 获取验证码出现异常
			if (result == null
					|| result.getResultStatus().getStatus() != 1) {
				String message = "";
				if (result == null) {
					message = "系统错误~";
				} else {
					ArrayList<Integer> errorList = result.getResultStatus()
							.getErrorList();
					// Known codes overwrite the message while an unknown code appends a generic
					// error and stops, e.g. [-1045, -9] gives "手机已经被注册~系统错误~".
					for (int i = 0; i < errorList.size(); i++) {
						if (errorList.get(i) == -1045) {
							message = "手机已经被注册~";
						}
						// 未注册
						else if (errorList.get(i) == -1015) {
							message = "手机号码未被注册~";
						} else {
							message = message + "系统错误~";
							break;
						}
					}
				}
				listenerSetting_Dialog(message);
			}
			// 获取验证码没异常
			else {
				// 获取验证码成功，隐藏step1显示step2
				ll_step_1.setVisibility(View.GONE);
				ll_step_2.setVisibility(View.VISIBLE);
				tv_phoneNumber.setText(phoneNumber);
				// 开始倒计时
				time.start();

			}
		}

	}
	
	/**
	 * 校验手机验证码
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
			UserBusiness login = new UserBusiness(BuChongActivity.this);
			User user = null;
			try {
				numberPhone = URLEncoder.encode(numberPhone, "utf-8");
				// 校验验证码
				user = login.checkPhoneIDCode(numberPhone, idcode);
				if (user == null) {
					return null;
				}
			} catch (UnsupportedEncodingException e1) {
				return null;
			}
			return user;
		}

		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			// Same normalisation as the code request: a missing status is handled as a failed
			// call.
			if (result != null && result.getResultStatus() == null) {// a reply without a status counts as none
				result = null;
			}
			if (result == null
					|| result.getResultStatus().getStatus() != 1) {
				String message = "";
				if (result == null) {
					message = "验证失败~";
				} else {
					ArrayList<Integer> errorList = result.getResultStatus()
							.getErrorList();
					// As above, -1047 replaces the message and any other code appends "验证失败~" and
					// ends the loop, e.g. [-1047] gives only "手机验证码错误~".
					for (int i = 0; i < errorList.size(); i++) {
						// 验证码错误
						if (errorList.get(i) == -1047) {
							message = "手机验证码错误~";
						} else {
							message = message + "验证失败~";
							break;
						}
					}
				}
				listenerSetting_Dialog(message);
			}
			// 验证通过，补充资料
			else {
				// Registration is not started here directly but via the handler's message 0.
				handler.sendEmptyMessage(0);
			}
		}

	}

	/**
	 * 完成注册（补充资料）
	 * 
	 */
	public class RegisterTask extends AsyncTask<String, String, User> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected User doInBackground(String... params) {
			UserBusiness login = new UserBusiness(BuChongActivity.this);
			User user = null;
			try {
				// 完成注册
				user = login.RegisterBusiness(params[0], params[1], params[2],
						params[3], params[4], params[5], params[6]);
				if (user == null) {
					return null;
				}
			} catch (Exception e) {
				return null;
			}
			return user;
		}

		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			if (result != null && result.getResultStatus() == null) {// a reply without a status counts as none
				result = null;
			}
			if (result == null) {
				listenerSetting_Dialog("注册失败");
				return;
			}
			
			// A status of 1 is the only success value; anything else falls into the error-list
			// branch.
			if (result.getResultStatus().getStatus() == 1) {
				Toast.makeText(BuChongActivity.this, "登录成功~", Toast.LENGTH_LONG)
						.show();
				// 保存用户信息
				Utils.inputUseDateObject(BuChongActivity.this, result);
				// 跳到MainLibActivity
				ActivityJumpControl.getInstance(BuChongActivity.this)
						.gotoMainLibActivity(result);
				// 3个页面finish
				if (QQAuthorizeActivity.qq_activity != null) {// qq
					QQAuthorizeActivity.qq_activity.finish();
				}
				if (SinaAuthorizeActivity.sina_activity != null) {// sina
					SinaAuthorizeActivity.sina_activity.finish();
				}
				if (LoginActivity.login != null) {
					LoginActivity.login.finish();
				}
			} else {
				ArrayList<Integer> errorList = result.getResultStatus()
						.getErrorList();
				String message = "";
				// -1001 overwrites whatever was collected, other known codes append, and an
				// unknown code appends "系统错误~" and stops; e.g. [-1005, -1008] gives
				// "邮箱已经被注册~密码长度应为6-16个字符~".
				for (int i = 0; i < errorList.size(); i++) {
					// 昵称被注册
					if (errorList.get(i) == -1001) {
						message = "用户名已经被注册~";
					}
					// 邮箱被注册
					else if (errorList.get(i) == -1005
							|| errorList.get(i) == -1010) {
						message = message + "邮箱已经被注册~";
					}
					// 用户名不合法
					else if (errorList.get(i) == -1006) {
						message = message + "用户名不合法~";
					}
					// 密码长度应为6-16个字符
					else if (errorList.get(i) == -1008) {
						message = message + "密码长度应为6-16个字符~";
					}
					// 邮箱名不合法
					else if (errorList.get(i) == -1009) {
						message = message + "邮箱名不合法~";
					}
					// 昵称少于2个字符
					else if (errorList.get(i) == -1038) {
						message = message + "昵称少于2个字符~";
					}
					// 昵称大于16个字符
					else if (errorList.get(i) == -1037) {
						message = message + "昵称大于16个字符~";
					}
					// 昵称不能以数字开头
					else if (errorList.get(i) == -1048) {
						message = message + "昵称不能以数字开头~";
					} else {
						message = message + "系统错误~";
						break;
					}
				}
				listenerSetting_Dialog(message);
			}

		}
	}
	
	/**
	 * Message 0, sent only after the code check succeeds, is the one trigger for RegisterTask;
	 * other values are ignored.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case 0:

				// 提交补充资料
				new RegisterTask().execute(new String[] { username, "", pw,
						phoneNumber, uid + "", siteFrom, "1" });
				break;

			default:
				break;
			}
		}
	};
	
	/* 倒计时函数 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// When the countdown ends the resend label becomes clickable again.
			tv_code_time.setText("重新发送");
			tv_code_time.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tv_code_time.setClickable(false);
			// Integer division drops the remainder, e.g. 45300 ms left shows "45s后重新发送".
			tv_code_time.setText(millisUntilFinished / 1000 + "s后重新发送");
		}
	}
	
	/**
	 * Holds the most recently built error dialog, so the dismiss handler always closes the latest
	 * one.
	 */
	Dialog toastDialog;

	/**
	 * Builds a fresh centred, title-less dialog each call from the error layout, puts content in
	 * its text view and shows it; tapping outside or the cancel text closes it.
	 */
	private void listenerSetting_Dialog(String content) {
		View layout = View.inflate(this, R.layout.error_dialog, null);
		TextView tv_error_content = (TextView) layout
				.findViewById(R.id.tv_error_content);
		tv_error_content.setText(content);
		TextView tv_cancle = (TextView) layout.findViewById(R.id.tv_cancle);

		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toastDialog.dismiss();
			}

		});

		toastDialog = new Dialog(this, R.style.choose_dialog);
		toastDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		toastDialog.setContentView(layout);
		toastDialog.setCanceledOnTouchOutside(true);
		Window window = toastDialog.getWindow();

		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		getWindowManager().getDefaultDisplay();
		window.setAttributes(lp);
		toastDialog.show();
	}
}
