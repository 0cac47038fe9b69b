/*
 * Runs phone-number registration in two steps. Step one validates the nickname, password,
 * agreement and an 11-character number, then requests a verification code; on success the layout
 * swaps to step two and a 60-second resend countdown starts. Step two sends the entered code for
 * checking, and a passing check posts a message to the handler, which starts the registration
 * request. Each network call runs in its own AsyncTask and reports back on the UI thread, where
 * status 1 means success and anything else becomes an error dialog.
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

public class RegisterActivity extends BaseActivity {

	/**
	 * Exposes the most recently created instance statically; it is set in onCreate and never
	 * cleared in this class.
	 */
	public static Activity register;
	private ImageButton back_button;
	private TextView textview_title;
	private LinearLayout ll_step_1;
	private LinearLayout ll_step_2;
	private EditText edit_phoneNumber;
	private EditText edit_nick;
	private EditText edit_pw;
	private Button button_sendCode;
	private	ImageView iv_agree;
	private LinearLayout ll_statement;
	
	//第2步控件
	private TextView tv_phoneNumber;
	private TextView tv_code_time;
	private EditText edit_code;
	private Button button_register;
	
	
	/**
	 * Agreement checkbox state: starts true, is flipped by each iv_agree click, and step one
	 * refuses to proceed while it is false.
	 */
	boolean agree_flag = true;
	
	/**
	 * These four are captured from the inputs when the send-code or register button is pressed;
	 * later resend and register requests use these values, not whatever the fields show
	 * afterwards.
	 */
	String phoneNumber;
	String pw;
	String nick;
	String code;
	
	/**
	 * Most recently built error dialog; each listenerSetting_Dialog call replaces it.
	 */
	Dialog toastDialog;
	
	/**
	 * Passed unchanged to getPhoneIDCode on every request; nothing in this class changes it.
	 */
	private int flag = 0;
	SharedPreferencesUtil su;
	
	/**
	 * Resend countdown, created in onCreate; onDestroy cancels it so ticks do not touch views
	 * after the screen is gone.
	 */
	private TimeCount time;

	@Override
	protected void onDestroy() {
		time.cancel();
		super.onDestroy();
	}
	
	/**
	 * Runs on the main thread. Message 0 is sent only after a successful code check and starts
	 * registration with the nickname, password and phone captured in step one; the other four
	 * arguments are fixed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
		    	// 验证码校验通过后提交注册
		    	new RegisterTask().execute(nick,"",pw,phoneNumber,"","","0");
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_register);  
		
		register = this;
		su = SharedPreferencesUtil.getInstance(this);
		
		back_button = (ImageButton)findViewById(R.id.back_button);
		textview_title = (TextView)findViewById(R.id.textview_title);
		textview_title.setText("注册");
		ll_step_1 = (LinearLayout)findViewById(R.id.ll_step_1);
		ll_step_2 = (LinearLayout)findViewById(R.id.ll_step_2);
		
		//第1步控件
		edit_phoneNumber = (EditText)findViewById(R.id.edit_phoneNumber);
		edit_nick = (EditText)findViewById(R.id.edit_nick);
		edit_pw = (EditText)findViewById(R.id.edit_pw);
		button_sendCode = (Button)findViewById(R.id.button_sendCode);
		iv_agree = (ImageView)findViewById(R.id.iv_agree);
		ll_statement = (LinearLayout)findViewById(R.id.ll_statement);
		
		//第2步控件
		tv_phoneNumber = (TextView)findViewById(R.id.tv_phoneNumber);
		tv_code_time = (TextView)findViewById(R.id.tv_code_time);
		edit_code = (EditText)findViewById(R.id.edit_code);
		button_register = (Button)findViewById(R.id.button_register);
		
		back_button.setOnClickListener(clickListener);
		button_sendCode.setOnClickListener(clickListener);
		button_register.setOnClickListener(clickListener);
		iv_agree.setOnClickListener(clickListener);
		ll_statement.setOnClickListener(clickListener);
		tv_code_time.setOnClickListener(clickListener);
		
		// 60 seconds in total with one tick per second; it is started only after a code request
		// succeeds.
		time = new TimeCount(60000, 1000);
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			
			// The checks below are independent ifs, so each click is compared against every view;
			// only the send-code branch returns early.
			if(v == ll_statement){
				Intent intent = new Intent(RegisterActivity.this,StatementActivity.class);
				startActivity(intent);
			}
			
			if(v == back_button){
				finish();
			}
			
			if(v == iv_agree){
				if(agree_flag){
					iv_agree.setBackgroundResource(R.drawable.icon_unagree);
					agree_flag = false;
				}else{
					iv_agree.setBackgroundResource(R.drawable.icon_agree);
					agree_flag = true;
				}
			}
			if(v == button_sendCode){
				phoneNumber = edit_phoneNumber.getText().toString();
				pw = edit_pw.getText().toString();
				nick = edit_nick.getText().toString();
				// Checks run in this order, and the first failure shows a toast and stops. For
				// example, nickname "a" with password "secret12" fails the 2-16 length check
				// before the password is looked at.
				if(!agree_flag){
					  Toast.makeText(RegisterActivity.this, "请先勾选示例应用的服务条款", Toast.LENGTH_LONG).show();
					  return;
				}
				if(nick.contains(" ") || pw.contains(" ")){
					  Toast.makeText(RegisterActivity.this, "昵称或者密码中不允许有空格字符", Toast.LENGTH_LONG).show();
					  return;
				}
				if(nick.length() < 2 || nick.length() > 16){
					  Toast.makeText(RegisterActivity.this, "昵称长度应为2-16", Toast.LENGTH_LONG).show();
					  return;
				}
				if(pw.length() < 6 || pw.length() > 16){
					  Toast.makeText(RegisterActivity.this, "密码长度应为6-16", Toast.LENGTH_LONG).show();
					  return;
				}
				if(Utils.isPw(pw)){
					 Toast.makeText(RegisterActivity.this, "密码中不允许有中文字符", Toast.LENGTH_LONG).show();
					 return;
				}
				// Only the length is checked here: exactly 11 characters, with no digit test.
				if(phoneNumber.length() == 11){
					//发送短信 验证是否存在
					   //获取手机验证码
					   new GetPhoneIDCodeTask().execute(phoneNumber);
				}else{
					  Toast.makeText(RegisterActivity.this.getApplication(), "请检查手机号", 0).show();
				}
			}
			// Resends for the phoneNumber captured in step one; the countdown keeps this view
			// unclickable until it finishes.
			if(v == tv_code_time){
				   //获取手机验证码
				   new GetPhoneIDCodeTask().execute(phoneNumber);
			}
			
			if(v == button_register){
				code = edit_code.getText().toString();
				// An empty code is refused locally; any other text goes to the server, which
				// decides whether it matches.
				if(code.equals("")){
					Toast.makeText(RegisterActivity.this, "请先输入验证码", Toast.LENGTH_LONG).show();
				}else{
					//发送验证码
					//手机验证是否正确
					new CheckPhoneIDCodeTask().execute(phoneNumber,code);
				}
			}
		}
      };


	/**
	 * Shows str in a centred custom dialog that closes on its cancel text or on a touch outside;
	 * each call builds a fresh dialog.
	 */
	private void listenerSetting_Dialog(String str) {
		View view = View.inflate(this, R.layout.error_dialog, null);
		TextView tv_error_content = (TextView) view.findViewById(R.id.tv_error_content);
		tv_error_content.setText(str);

		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (toastDialog != null)
					toastDialog.dismiss();
			}
		});
		toastDialog = new Dialog(this, R.style.choose_dialog);
		toastDialog.requestWindowFeature(1);
		toastDialog.setContentView(view);
		toastDialog.setCanceledOnTouchOutside(true);
		Window window = toastDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		getWindowManager().getDefaultDisplay();
		window.setAttributes(lp);
		if (toastDialog != null)
			toastDialog.show();
		return;
	}
	
	/**
	 * Params are passed by position to RegisterBusiness, in the order the handler supplies them.
	 */
	public class RegisterTask extends AsyncTask<String, String, User> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected User doInBackground(String... params) {
			UserBusiness login;
			login = new UserBusiness(RegisterActivity.this);
			User data = null;
			// Any exception from the request is swallowed and yields null, which onPostExecute
			// reports as a generic registration failure.
			try {
				data = login.RegisterBusiness(params[0], params[1], params[2], params[3], params[4], params[5], params[6]);
				if (data == null) {
					data = null;
				}
			} catch (Exception e) {
			}
			return data;
		}

		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			if (result != null && result.getResultStatus() == null) {// a reply without a status counts as none
				result = null;
			}

			if (result != null) {
				if (result.getResultStatus().getStatus() != 1) {
					//处理错误
					ArrayList<Integer> resultList = result.getResultStatus().getErrorList();
					String errorString = "";
					for (int i = 0; i < resultList.size(); i++) {
						if (resultList.get(i) == -1001) {
							errorString = "用户名已经被注册~";
						} else if (resultList.get(i) == -1005 || resultList.get(i) == -1010) {
							errorString = errorString + "邮箱已经被注册~";
						} else if (resultList.get(i) == -1006) {
							errorString = errorString + "用户名不合法~";
						} else if (resultList.get(i) == -1008) {
							errorString = errorString +"密码长度应为6-16个字符~";
						} else if (resultList.get(i) == -1009) {
							errorString = errorString + "邮箱名不合法~";
						} else if (resultList.get(i) == -1038) {
							errorString = errorString + "昵称少于2个字符~";
						} else if (resultList.get(i) == -1037) {
							errorString = errorString + "昵称大于16个字符~";
						} else if (resultList.get(i) == -1048) {
							errorString = errorString + "昵称不能以数字开头~";
						} else {
							errorString = errorString + "系统错误~";
							break;
						}
					}
					listenerSetting_Dialog(errorString);
				} else {
				// Stores the password and phone on the user, saves it locally and opens the main
				// screen with it. It then finishes the guide screen through its static reference,
				// which must already be set or the call throws a NullPointerException.
				Toast.makeText(RegisterActivity.this, "注册成功~", Toast.LENGTH_LONG).show();
				result.setUserpassword(pw);
				result.setPhoneNumber(phoneNumber);
				Utils.inputUseDateObject(RegisterActivity.this, result);
		    	ActivityJumpControl.getInstance(RegisterActivity.this).gotoMainLibActivity(result);
		    	GuideActivity.guide_act.finish();
				}
			} else {
				listenerSetting_Dialog("注册失败");
			}
		}
	}
	
	
	/**
	 * Requests a verification code for the phone number; both the send-code button and the resend
	 * text use it.
	 */
	public class GetPhoneIDCodeTask extends AsyncTask<String, String, User> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected User doInBackground(String... params) {
			String numberPhone = params[0];
			UserBusiness login = new UserBusiness(RegisterActivity.this);
			User data = null;
			try {
				// The number is URL-encoded before the request; only UnsupportedEncodingException
				// is caught here.
				String uid = URLEncoder.encode(numberPhone, "utf-8");
				data = login.getPhoneIDCode(uid,flag);
				if (data == null) {
					data = null;
				}
			} catch (UnsupportedEncodingException e) {
			}
			return data;
		}

		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			if (result != null && result.getResultStatus() == null) {// a reply without a status counts as none
				result = null;
			}
			// With no usable reply nothing is shown, and the screen stays on its current step.
			if (result != null) {
				if (result.getResultStatus().getStatus() != 1) {
					//处理错误
					ArrayList<Integer> resultList = result.getResultStatus().getErrorList();
					String errorString = "";
					// Either known code replaces the message; any other code appends a
					// system-error text and ends the loop.
					for (int i = 0; i < resultList.size(); i++) {
						if(resultList.get(i) == -1045){
							errorString = "手机已经被注册~";
						}else if(resultList.get(i) == -1015){
							errorString = "手机号码未被注册~";
						}else{
							errorString = errorString + "系统错误~";
							break;
						}
					}
					listenerSetting_Dialog(errorString);
				} else {
					// Success moves to step two; on a resend this runs again and restarts the
					// countdown from 60 seconds.
					ll_step_1.setVisibility(View.GONE);
					ll_step_2.setVisibility(View.VISIBLE);
					tv_phoneNumber.setText(phoneNumber);
					time.start(); 
				}
			}
		}

	}
	
	public class CheckPhoneIDCodeTask extends AsyncTask<String, String, User> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected User doInBackground(String... params) {
			String numberPhone = params[0];
			String idcode = params[1];
			UserBusiness login = new UserBusiness(RegisterActivity.this);
			User data = null;
			try {
				String uid = URLEncoder.encode(numberPhone, "utf-8");
				data = login.checkPhoneIDCode(uid, idcode);
				if (data == null) {
					data = null;
				}
			} catch (UnsupportedEncodingException e) {
			}
			return data;
		}

		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			if (result != null && result.getResultStatus() == null) {// a reply without a status counts as none
				result = null;
			}
			// Status 1 hands off to the handler, which starts RegisterTask; other statuses show an
			// error dialog, and a null reply shows nothing.
			if (result != null && result.getResultStatus().getStatus() == 1) {
				handler.sendEmptyMessage(0);
				} else if (result != null) {
					ArrayList<Integer> resultList = result.getResultStatus().getErrorList();
					String errorString = "";
					for (int i = 0; i < resultList.size(); i++) {
						// -1047 replaces the message; any other code appends a verification-failed
						// text and stops the loop.
						if(resultList.get(i) == -1047){
							errorString = "手机验证码错误~";
						}else{
							errorString = errorString + "验证失败~";
							break;
						}
					}
					listenerSetting_Dialog(errorString);
				}
		
		}
	}
	
	/**
	 * Drives the resend label: it stays unclickable with a seconds counter while running and
	 * becomes clickable again when done.
	 */
	class TimeCount extends CountDownTimer
    {
        public TimeCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish()
        {//计时完毕时触发
        	tv_code_time.setText("重新发送");
        	tv_code_time.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished)
        {//计时过程显示
        	tv_code_time.setClickable(false);
        	// Integer division drops the fraction, so 59,400 ms remaining shows 59.
        	tv_code_time.setText(millisUntilFinished / 1000 +"s后重新发送");
        }
    }
}
