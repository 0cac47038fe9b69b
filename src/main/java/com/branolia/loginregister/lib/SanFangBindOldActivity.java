/*
 * Binds a third-party login, identified by the uid and siteFrom extras, to an existing account the
 * user types in, then signs in with that account. The sure button checks the input and runs
 * BindTask off the main thread. A successful bind yields only a user id, which is kept in userid
 * and passed through handler to GetUserInfoTask. That task fetches the full profile, saves it
 * through SharedPreferencesUtil, opens MainActivity and closes this screen and any other login
 * screens that are still referenced. Failures are shown as server error text in a centered dialog
 * built by listenerSetting_Dialog.
 */
package com.branolia.loginregister.lib;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.activity.MainActivity;
import com.pelsato.enhance.gre3k.util.BaseActivity;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;
import com.branolia.loginregister.lib.entity.User;
import com.branolia.loginregister.lib.json.UserBusiness;
import com.branolia.loginregister.lib.myview.AlertProgressDialog;
import com.branolia.loginregister.lib.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SanFangBindOldActivity extends BaseActivity{
	
	SharedPreferencesUtil su;
	/**
	 * Third-party user id from the launching intent. It stays 0 when there are no extras and is
	 * sent to BindTask as decimal text.
	 */
	int uid;
	/**
	 * Source site of the third-party login. It is null when there are no extras and is passed
	 * unchanged as the fourth bind parameter.
	 */
	String siteFrom;
	
	private ImageButton back_button;
	private Button button_sure;
	private TextView textview_title;
	private EditText edit_phonenum;
	private EditText edit_pw;
	
	/**
	 * User id returned by a successful bind. It is written in BindTask.onPostExecute and read by
	 * handler, so it must be set before message 0 is sent.
	 */
	private int userid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sanfang_bind_main);
		
		su=new SharedPreferencesUtil(SanFangBindOldActivity.this);
		
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			uid=bundle.getInt("uid");
			siteFrom=bundle.getString("siteFrom");
		}
		
		back_button=(ImageButton)findViewById(R.id.back_button);
		textview_title=(TextView)findViewById(R.id.textview_title);
		textview_title.setText("绑定老账号");
		edit_phonenum=(EditText)findViewById(R.id.edit_phonenum);
		edit_pw=(EditText)findViewById(R.id.edit_pw);
		button_sure=(Button)findViewById(R.id.button_sure);
		
		back_button.setOnClickListener(clickListener);
		button_sure.setOnClickListener(clickListener);
	}
	
	private View.OnClickListener clickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v==back_button){
				finish();
			}
			
			if(v==button_sure){
				String account = edit_phonenum.getText().toString();
				String pw = edit_pw.getText().toString();
				// The checks run in order: a space in either field is rejected first, then an
				// empty account, then a password for which Utils.isPw returns true. Only input
				// that passes all three starts BindTask, so account "abc" with password "a b" is
				// stopped by the first check.
				if (!(account.contains(" ") || pw.contains(" "))) {
					if (account.equals("")) {
						Toast.makeText(SanFangBindOldActivity.this, "账号不能为空", 1).show();
					} else {
						if (Utils.isPw(pw)) {
							Toast.makeText(SanFangBindOldActivity.this, "密码中不允许有中文字符", 1).show();
						}else{
							// The parameters are positional (account, password, uid as text,
							// siteFrom) and BindTask hands them to BindBusiness in that same
							// order.
							new BindTask().execute(new String[] { account, pw, uid+"",siteFrom});
						}
					}
				} else {
					Toast.makeText(SanFangBindOldActivity.this, "账号或密码中不能有中文字符", 1).show();
				}
			}
		}
	};
	
	/**
	 * 自定义加载进度条
	 */
	AlertProgressDialog progress=new AlertProgressDialog(SanFangBindOldActivity.this);
	
	/**
	 * Message 0 starts the profile fetch with a User that holds only the stored userid. Any other
	 * code is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				User mUser=new User();
				mUser.setUserid(userid);
				
				new GetUserInfoTask().execute(mUser);
				break;

			default:
				break;
			}
		}
	};
	/**
	 * 绑定账户
	 */
	public class BindTask extends AsyncTask<String, String, User> {
		@Override
		protected void onPreExecute() {
			// The progress indicator is shown before the network call and dismissed at the start
			// of onPostExecute, so it covers the whole bind request.
			progress.showProgress();
			super.onPreExecute();
		}

		@Override
		protected User doInBackground(String... params) {
			UserBusiness login = new UserBusiness(SanFangBindOldActivity.this);
			User user = null;
			// Any exception from BindBusiness becomes a null result, which onPostExecute reports
			// with the generic failure dialog.
			try {
				user = login.BindBusiness(params[0], params[1], params[2],params[3]);
				if (user == null) {
					user = null;
				}
			} catch (Exception e) {
				user = null;
			}
			return user;
		}

		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			progress.dismissProgress();
			if (result != null) {
				// Status 1 means the bind succeeded. Any other status is explained from the
				// server's error codes.
				if (result.getResultStatus().getStatus()==1) {
					// 绑定结果只有uid：取到用户资料后再登录
					userid = result.getUserid();
					handler.sendEmptyMessage(0);
				} else {
				
					ArrayList<Integer> errorList=result.getResultStatus().getErrorList();
					String errorMsg="";
					// Known codes add their text in list order, except -1001, which replaces
					// everything gathered so far. The first unknown code adds a bind-failure text
					// and ends the loop. For example, [-1016, -1008] gives the wrong-password text
					// followed by the length text, and [-1016, -9, -1008] gives wrong-password
					// plus bind-failure. An empty list leaves an empty message.
					for(int i=0;i<errorList.size();i++){
						if(errorList.get(i)==-1001){
							errorMsg="用户名已经被注册~";
						}else if(errorList.get(i)==-1015){
							errorMsg=errorMsg+"参数错误";
						}else if(errorList.get(i)==-1006){
							errorMsg=errorMsg+"用户名不合法~";
						}else if(errorList.get(i)==-1008){
							errorMsg=errorMsg+"密码长度应为6-16个字符~";
						}else if(errorList.get(i)==-1016){
							errorMsg=errorMsg+"密码错误~";
						}else if(errorList.get(i)==-1009){
							errorMsg=errorMsg+"邮箱名不合法~";
						}else if(errorList.get(i)==-1038){
							errorMsg=errorMsg+"昵称少于2个字符~";
						}else if(errorList.get(i)==-1037){
							errorMsg=errorMsg+"昵称大于16个字符~";
						}else if(errorList.get(i)==-1048){
							errorMsg=errorMsg+"昵称不能以数字开头~";
						}else{
							errorMsg=errorMsg+"绑定失败~";
							break;
						}
					}
					listenerSetting_Dialog(errorMsg);
				}
			} else {
				listenerSetting_Dialog("注册失败");
			}
		}
	}
	/**
	 * 登录成功，获取用户的信息
	 */
	public class GetUserInfoTask extends AsyncTask<User, String, User> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected User doInBackground(User... params) {
			User user = null;
			// Holds only the user id set by handler; the getUserInfo call replaces it with the
			// server's profile.
			User loginUser = params[0];
			UserBusiness login = new UserBusiness(SanFangBindOldActivity.this);
			try {
				// The id is sent as its decimal text, URL-encoded. An encoding exception is
				// swallowed and the task returns null.
				String userid = URLEncoder.encode(loginUser.getUserid() + "","utf-8");
				loginUser = login.getUserInfo(userid);
				if (loginUser != null) {
					user = loginUser;
				}
			} catch (UnsupportedEncodingException e) {
			}
			return user;
		}

		@Override
		protected void onPostExecute(User result) {
			if (result != null) {
				// The password typed on this screen is set on the fetched user before that user
				// goes to Utils.inputUseDateObject.
				result.setUserpassword(edit_pw.getText().toString());
				su.putIntValue("passport_id", result.getPassport_id());
				su.putIntValue("userid", result.getUserid());
				su.putStringValue("username", result.getUsername());
				su.putStringValue("phone", result.getPhoneNumber());
				su.putStringValue("email", result.getEmail());
				su.putStringValue("qq_id", result.getQq_id());
				su.putStringValue("sina_id", result.getSina_id());
				su.putStringValue("weixin_id", result.getWeixin_id());
				Utils.inputUseDateObject(SanFangBindOldActivity.this, result);

				Toast.makeText(SanFangBindOldActivity.this, "登录成功！", 1).show();
				
				Intent in = new Intent(SanFangBindOldActivity.this, MainActivity.class);
				startActivity(in);
				// This screen finishes first, then each other login screen whose static reference
				// is non-null, so going back from MainActivity does not land in the login flow.
				finish();
				if(BuChongActivity.buchong_activity!=null){
					BuChongActivity.buchong_activity.finish();
				}
				if(QQAuthorizeActivity.qq_activity!=null){
					QQAuthorizeActivity.qq_activity.finish();
				}
				if(SinaAuthorizeActivity.sina_activity!=null){
					SinaAuthorizeActivity.sina_activity.finish();
				}
				if(LoginActivity.login!=null){
					LoginActivity.login.finish();
				}
			} else {
				// A null profile leaves the preferences untouched and keeps the user on this
				// screen.
				Toast.makeText(SanFangBindOldActivity.this, "登录失败", 0).show();
			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Kept as a field so the cancel listener can dismiss it. Each call to listenerSetting_Dialog
	 * replaces it with a new dialog.
	 */
	Dialog toastDialog;
	private void listenerSetting_Dialog(String content) {
		View view = View.inflate(this, R.layout.error_dialog, null);
		TextView tv_error_content = (TextView) view.findViewById(R.id.tv_error_content);
		tv_error_content.setText(content);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		
		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 取消按钮
				toastDialog.dismiss();
			}
		});

		// The dialog has no title, uses the choose_dialog style, is centered, and closes through
		// the cancel text or a touch outside it.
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
