/*
 * Binds a phone number or an email to account uid, with the mode taken from bind_type in the
 * launching intent. For a phone, button_phone runs GetPhoneIDCodeTask to request a code; on
 * success step two appears and TimeCount starts a 60-second resend lock. button_bind then runs
 * CheckPhoneIDCodeTask, and its success posts message 0 to handler, which starts BindTask. For an
 * email, BindTask runs directly with no code step. The shared phoneNumber field is set on the
 * button_phone click and read by the later code check and resend.
 */
package com.branolia.loginregister.lib;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.util.BaseActivity;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;
import com.branolia.loginregister.lib.entity.User;
import com.branolia.loginregister.lib.json.UserBusiness;
import com.branolia.loginregister.lib.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class BindPhoneOrEmailAct extends BaseActivity {
	
	private ImageButton back_button;
	private TextView textview_title;
	private LinearLayout linear_phone;
	private LinearLayout linear_email;
	private LinearLayout ll_step_2;
	private EditText edit_phoneNumber;
	private Button button_phone;
	private EditText edit_email;
	private Button button_email;
	private TextView tv_phoneNumber;
	private EditText edit_code;
	private TextView tv_code_time;
	private Button button_bind;
	
	/**
	 * Set from edit_code on each bind click; an empty value stops the flow before any network
	 * call.
	 */
	String code;
	
	/**
	 * Created in onCreate; onDestroy cancels it without a null check, so it relies on onCreate
	 * having assigned it.
	 */
	private TimeCount time;

	@Override
	protected void onDestroy() {
		time.cancel();
		super.onDestroy();
	}
	
	int bind_type; //绑定类型。1：绑定手机号;2:绑定邮箱
	/**
	 * Bundle.getInt yields 0 when the key is missing, and both fields stay 0 when there are no
	 * extras at all.
	 */
	int uid;
	String phoneNumber;
	SharedPreferencesUtil su;
	
	/**
	 * Message 0 arrives only after a successful code check. The bind arguments are uid, email,
	 * phone and type, in that order; the phone comes from the current edit_phoneNumber text, not
	 * from the phoneNumber field, and is checked again for 11 characters.
	 */
	Handler handler = new Handler(){
		

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				if(edit_phoneNumber.getText().toString().length() == 11 ){
					BindTask bindTask = new BindTask();
					bindTask.execute(uid+"","",edit_phoneNumber.getText().toString(),bind_type+"");
				}
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add);
		su = SharedPreferencesUtil.getInstance(this);
		Bundle bundle = getIntent().getExtras();
		if(bundle !=null){
			bind_type = bundle.getInt("bind_type");
			uid = bundle.getInt("uid");
		}
		back_button = (ImageButton) findViewById(R.id.back_button);
		textview_title = (TextView) findViewById(R.id.textview_title);
		linear_phone = (LinearLayout) findViewById(R.id.linear_phone);
		linear_email = (LinearLayout) findViewById(R.id.linear_email);
		ll_step_2 = (LinearLayout) findViewById(R.id.ll_step_2);
		edit_phoneNumber = (EditText) findViewById(R.id.edit_phoneNumber);
		button_phone = (Button) findViewById(R.id.button_phone);
		edit_email = (EditText) findViewById(R.id.edit_email);
		button_email = (Button) findViewById(R.id.button_email);
		tv_phoneNumber = (TextView) findViewById(R.id.tv_phoneNumber);
		edit_code = (EditText) findViewById(R.id.edit_code);
		tv_code_time = (TextView) findViewById(R.id.tv_code_time);
		button_bind = (Button) findViewById(R.id.button_bind);
		// Any bind_type other than 1 or 2, such as the default 0, matches neither branch, so the
		// title and both layouts keep their layout-file state.
		if(bind_type == 1){
			textview_title.setText("绑定手机");
			linear_phone.setVisibility(View.VISIBLE);
			linear_email.setVisibility(View.GONE);
		}if(bind_type == 2){
			textview_title.setText("绑定邮箱");
			linear_phone.setVisibility(View.GONE);
			linear_email.setVisibility(View.VISIBLE);
		}
		button_phone.setOnClickListener(l);
		button_email.setOnClickListener(l);
		button_bind.setOnClickListener(l);
		tv_code_time.setOnClickListener(l);
		back_button.setOnClickListener(l);
		
		// 60000 ms total with 1000 ms ticks, so the label counts down about once per second before
		// onFinish.
		time = new TimeCount(60000, 1000);
	}

	private View.OnClickListener l = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v == back_button){
				finish();
			}
			if(v == button_phone){
				phoneNumber = edit_phoneNumber.getText().toString();
				// Only the length is checked, so any 11 characters pass, digits or not.
				if(phoneNumber.length()==11){
					GetPhoneIDCodeTask idCodeTask = new GetPhoneIDCodeTask();
					idCodeTask.execute(phoneNumber);
				}else{
					Toast.makeText(getApplication(), "请检查手机号", Toast.LENGTH_SHORT).show();
				}
			}if(v == button_email){
				// Whitespace-only text is not treated as empty here and goes on to Utils.isEmail.
				if(! "".equals(edit_email.getText().toString())){
					if(Utils.isEmail(edit_email.getText().toString())){
						BindTask bindTask = new BindTask();
						bindTask.execute(uid+"", edit_email.getText().toString(),"",bind_type+"");
					}else{
						Toast.makeText(BindPhoneOrEmailAct.this, "邮箱格式不正确，请检查", 1).show();
					}
				}else{
					if("".equals(edit_email.getText().toString().trim())){
						Toast.makeText(BindPhoneOrEmailAct.this, "邮箱不能为空！", 1).show();
					}
				}
			}if(v == button_bind){
				code = edit_code.getText().toString();
				if(code.equals("")){
					Toast.makeText(BindPhoneOrEmailAct.this, "请先输入验证码", 1).show();
					return;
				}
				CheckPhoneIDCodeTask checkPhoneIDCodeTask = new CheckPhoneIDCodeTask();
				checkPhoneIDCodeTask.execute(phoneNumber,code);
			}if(v == tv_code_time){
				// Resend reuses the number captured at the button_phone click rather than
				// rereading the field.
				GetPhoneIDCodeTask idCodeTask = new GetPhoneIDCodeTask();
				idCodeTask.execute(phoneNumber);
			}
		}
	};

	/**
	 * Sends the URL-encoded number to getPhoneIDCode with a second argument of 0. An encoding
	 * failure is swallowed, which leaves the result null.
	 */
	public class GetPhoneIDCodeTask extends AsyncTask<String, String, User> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	
		@Override
		protected User doInBackground(String... params) {
			User result = null;
			String numberPhone = params[0];
	        UserBusiness login = new UserBusiness(BindPhoneOrEmailAct.this);
	        try {
	        	String uid = URLEncoder.encode(numberPhone,"utf-8");
				result = login.getPhoneIDCode(uid,0);
				if (result == null) {
					result = null;
				}
			} catch (UnsupportedEncodingException e) {
				
			}
			return result;
		}
	
		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			if (result == null || result.getResultStatus() == null || result.getResultStatus().getStatus() != 1) {
				// A null result or a missing status gives an empty list, so the dialog shows an
				// empty message. Codes -1045 and -1015 each overwrite s. Any other code appends a
				// system-error text and stops the loop, so [-1045, -9] shows the phone-registered
				// text followed by the system-error text.
				ArrayList<Integer> list = result == null || result.getResultStatus() == null || result.getResultStatus().getErrorList() == null ? new ArrayList<Integer>() : result.getResultStatus().getErrorList();
				String s = "";
				for(int i=0;i<list.size();i++){
					if(list.get(i) == -1045){
						s = "手机已经被注册~";
					}else if(list.get(i) == -1015){
						s = "手机号码未被注册~";
					}else{
						s += "系统错误~";
						break;
					}
				}
				Utils.listenerSetting_Dialog(BindPhoneOrEmailAct.this, s);
			} else {
				// On success the phone entry is hidden, step two shows the number, and the
				// countdown starts.
				linear_phone.setVisibility(View.GONE);
				ll_step_2.setVisibility(View.VISIBLE);
				tv_phoneNumber.setText(phoneNumber);
				time.start();
			}
		}
	}
	
	/**
	 * Takes the phone number and the typed code, in that order.
	 */
	public class CheckPhoneIDCodeTask extends AsyncTask<String, String, User> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	
		@Override
		protected User doInBackground(String... params) {
			User result = null;
			String numberPhone = params[0];
			String idcode = params[1];
	        UserBusiness login = new UserBusiness(BindPhoneOrEmailAct.this);
	        try {
	        	String uid = URLEncoder.encode(numberPhone,"utf-8");
				result = login.checkPhoneIDCode(uid,idcode);
				if (result == null) {
					result = null;
				}
			} catch (UnsupportedEncodingException e) {
				
			}
			return result;
		}
	
		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			
			if (result == null || result.getResultStatus() == null || result.getResultStatus().getStatus() != 1) {
				ArrayList<Integer> list = result == null || result.getResultStatus() == null || result.getResultStatus().getErrorList() == null ? new ArrayList<Integer>() : result.getResultStatus().getErrorList();
				String s = "";
				for(int i=0;i<list.size();i++){
					// -1047 sets the wrong-code text, and any other code appends the failure text
					// and stops. For example, [-1047, 5] gives both texts joined, and [] gives an
					// empty dialog.
					if(list.get(i) == -1047){
						s = "手机验证码错误~";
					}else{
						s += "验证失败~";
						break;
					}
				}
				Utils.listenerSetting_Dialog(BindPhoneOrEmailAct.this, s);
			} else {
				// The bind is routed through handler, so BindTask is started from the main thread
				// after this post completes.
				handler.sendEmptyMessage(0);
			}
		}
		
	}
	
	/**
	 * Every parameter is a string: uid, email, phone, bind type. Any Exception from
	 * bindPhoneOrEmail is swallowed and becomes a null result.
	 */
	public class BindTask extends AsyncTask<String, String, User> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	
		@Override
		protected User doInBackground(String... params) {
			User result = null;
			UserBusiness login = new UserBusiness(BindPhoneOrEmailAct.this);
			try {
				result = login.bindPhoneOrEmail(params[0],params[1],params[2],params[3]);
				if (result == null) {
					result = null;
				}
			} catch (Exception e) {
				
			}
			return result;
		}
	
		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			if (result == null || result.getResultStatus() == null || result.getResultStatus().getStatus() != 1) {
				ArrayList<Integer> list = result == null || result.getResultStatus() == null || result.getResultStatus().getErrorList() == null ? new ArrayList<Integer>() : result.getResultStatus().getErrorList();
				String s = "";
				// The first code among -1001, -1045 and -1010 picks the message and ends the loop.
				// Other codes are skipped, so a list like [-7] shows an empty toast.
				for(int i=0;i<list.size();i++){
					if(list.get(i) == -1001){
						s = "用户名已经被注册~";
						break;
					}else if(list.get(i) == -1045){
						s = "手机已经被注册~";
						break;
					}else if(list.get(i) == -1010){
						s = s + "邮箱已经被注册~";
						break;
					}
				}
				Toast.makeText(getApplication(), s, 0).show();

			} else {
				Toast.makeText(getApplication(), "绑定成功！", 0).show();
				// finish only schedules the close, so the saving and broadcast below still run.
				finish();
				// Any bind_type other than 1 takes the email branch. Each branch fills the
				// returned User with the new value plus the other fields stored in su, saves it
				// through Utils.inputUseDateObject, and updates that single key in su.
				if(bind_type == 1){
					result.setPhoneNumber(edit_phoneNumber.getText().toString());
					result.setUserid(uid);
					result.setPassport_id(su.getInt("passport_id", 0));
					result.setUsername(su.getString("username", ""));
					result.setUserpassword(su.getString("password", ""));
					result.setEmail(su.getString("email", ""));
					result.setUsrLogoUrl(su.getString("photourl", ""));
					Utils.inputUseDateObject(BindPhoneOrEmailAct.this, result);
					su.edit().putString("phone", edit_phoneNumber.getText().toString()).commit();
				}else{
					result.setEmail(edit_email.getText().toString());
					result.setUserid(uid);
					result.setPassport_id(su.getInt("passport_id", 0));
					result.setUsername(su.getString("username", ""));
					result.setUserpassword(su.getString("password", ""));
					result.setPhoneNumber(su.getString("phone", ""));
					result.setUsrLogoUrl(su.getString("photourl", ""));
					Utils.inputUseDateObject(BindPhoneOrEmailAct.this, result);
					su.edit().putString("email", edit_email.getText().toString()).commit();
				}
				// Broadcasts the "fresh_bind" action so that registered receivers can reload the
				// bound data.
				Intent intent = new Intent("fresh_bind");
				sendBroadcast(intent);
			}
			
		}
		
		
	}
	
	/**
	 * Locks tv_code_time while counting and makes it clickable again as the resend control when
	 * the count finishes.
	 */
	class TimeCount extends CountDownTimer{

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tv_code_time.setText("重新发送");
			tv_code_time.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tv_code_time.setClickable(false);
			// Integer division drops the fraction; for example, 59500 ms left shows as 59.
			tv_code_time.setText(millisUntilFinished/1000+"s后重新发送");
		}
		
	}
}
