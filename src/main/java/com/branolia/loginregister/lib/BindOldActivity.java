/*
 * Binds a third-party login, identified by the uid and siteFrom extras, to an existing account the
 * user types in, then logs that account in. A click on the confirm button checks the input and
 * starts BindTask, which calls UserBusiness.BindBusiness off the main thread. On status 1 the
 * returned user id is kept in the userid field and handler message 0 starts GetUserInfoTask. That
 * task fetches the profile, saves it, opens the main screen and finishes the other login screens.
 * Any failure is shown in a dialog or toast.
 */
package com.branolia.loginregister.lib;

import android.app.Dialog;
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
import com.pelsato.enhance.gre3k.jumpcontrol.ActivityJumpControl;
import com.pelsato.enhance.gre3k.util.BaseActivity;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;
import com.branolia.loginregister.lib.entity.User;
import com.branolia.loginregister.lib.json.UserBusiness;
import com.branolia.loginregister.lib.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class BindOldActivity extends BaseActivity {
	
	private ImageButton back_button;
	private TextView textview_title;
	private EditText edit_phonenum;
	private EditText edit_pw;
	private Button button_sure;
	/**
	 * Sent to the bind call as its third argument, turned into a string with uid+"", and stays 0
	 * when no extras arrive.
	 */
	int uid;
	private int userid;
	/**
	 * Sent as the fourth bind argument; "sina" is renamed to "sinaweibo" in onCreate, and the
	 * field stays null without extras.
	 */
	String siteFrom;
	SharedPreferencesUtil su;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_main);
		su=SharedPreferencesUtil.getInstance(this);
		Bundle bundle  = getIntent().getExtras();
		// Without extras the bind request still goes out, with uid 0 and siteFrom null.
		if (bundle!=null) {
			 uid = bundle.getInt("uid");
			 siteFrom = bundle.getString("siteFrom");
			 if ("sina".equals(siteFrom)) {
				 siteFrom = "sinaweibo";
			}
		}
		back_button = (ImageButton) findViewById(R.id.back_button);
		textview_title = (TextView) findViewById(R.id.textview_title);
		textview_title.setText("绑定老账号");
		edit_phonenum = (EditText) findViewById(R.id.edit_phonenum);
		edit_pw = (EditText) findViewById(R.id.edit_pw);
		button_sure = (Button) findViewById(R.id.button_sure);
		
		back_button.setOnClickListener(l);
		button_sure.setOnClickListener(l);
	}
	private View.OnClickListener l = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Both buttons share one listener and are told apart by identity; finish() does not
			// return, so the second check still runs.
			if(v==back_button){
				finish();
			}
			if(v==button_sure){
				String account = edit_phonenum.getText().toString();
				String pw  = edit_pw.getText().toString();
				// The checks run in order: a space in either field, then an empty account, then
				// Utils.isPw rejecting the password; only input that passes all three is sent.
				if (account.contains(" ")||pw.contains(" ")) {
					Toast.makeText(BindOldActivity.this, "账号或密码中不能有中文字符", Toast.LENGTH_LONG).show();
				}else{
					if (account.equals("")) {
						Toast.makeText(BindOldActivity.this, "账号不能为空", Toast.LENGTH_LONG).show();
					}else if (Utils.isPw(pw)) {
						Toast.makeText(BindOldActivity.this, "密码中不允许有中文字符", Toast.LENGTH_LONG).show();
					}else {
						BindTask task = new BindTask();
						// The order of these arguments fixes params[0] to params[3] in
						// doInBackground: account, password, uid, siteFrom.
						task.execute(account,pw,uid+"",siteFrom);
					}
				}
			}
		}
		
	};
	public class BindTask extends AsyncTask<String, String, User> {

		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected User doInBackground(String... params) {
			UserBusiness login = new UserBusiness(BindOldActivity.this);
			User user = null;

			try {
				// Any exception is swallowed, so the task returns null and onPostExecute shows the
				// generic failure dialog.
				user = login.BindBusiness(params[0], params[1], params[2],params[3]);// 绑定
				if (user == null) {
					return null;
				}

			} catch (Exception e) {

			}

			return user;
		}

		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			if (result != null) {
				if (null != result.getResultStatus() && result.getResultStatus().getStatus() == 1) {
					// Kept in a field because the handler reads it when building the user for
					// GetUserInfoTask.
					userid = result.getUserid();
					handler.sendEmptyMessage(0);
				} else {
					ArrayList<Integer> errorList = null;
					// When the server sends no error list, a one-item list holding -9999 is built.
					// It matches no known code, so the loop ends with the generic system-error
					// text. The list is also stored on the status when a status exists.
					if (result.getResultStatus() == null || result.getResultStatus().getErrorList() == null) {
						errorList = new ArrayList<Integer>();
						errorList.add(-9999);
						if (result.getResultStatus() != null) {
							result.getResultStatus().setErrorList(errorList);
						}
					} else {
						errorList = result.getResultStatus().getErrorList();
					}
					String errorStr = "";
					// Each known code appends its message, but -1001 replaces the text built so
					// far. An unknown code appends the generic message and stops the loop. For
					// example, [-1015, -1016] gives "用户不存在密码错误".
					for (int i = 0; i < errorList.size(); i++) {
						if (errorList.get(i)==-1001) {
							errorStr = "用户名已经被注册~";
						}else if (errorList.get(i)==-1005||errorList.get(i)==-1010) {
							errorStr+="邮箱已经被注册~";
						}else if (errorList.get(i)==-1006) {
							errorStr+="用户名不合法~";
						}else if (errorList.get(i)==-1008) {
							errorStr+="密码长度应为6-16个字符~";
						}else if (errorList.get(i)==-1009) {
							errorStr+="邮箱名不合法~";
						}else if (errorList.get(i)==-1038) {
							errorStr+="昵称少于2个字符~";
						}else if (errorList.get(i)==-1037) {
							errorStr+="昵称大于16个字符~";
						}else if (errorList.get(i)==-1048) {
							errorStr+="昵称不能以数字开头~";
						}else if (errorList.get(i)==-1075) {
							errorStr+="该账号已经绑定第三方的别的账号";
						}else if (errorList.get(i)==-1015) {
							errorStr+="用户不存在";
						}else if (errorList.get(i)==-1016) {
							errorStr+="密码错误";
						}else {
							errorStr+="系统错误~";
							break;
						}
					}
					listenerSetting_Dialog(errorStr);
				}

			} else {
				// Reached when BindBusiness returned null or threw.
				listenerSetting_Dialog("注册失败");
			}
		}
	}

	/**
	 * 获取用户信息
	 */
	public class GetUserInfoTask extends AsyncTask<User, String, User> {
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected User doInBackground(User... params) {
			User loginUser = params[0];
			User user = null;
			UserBusiness login = new UserBusiness(BindOldActivity.this);
			try {
				// Only the user id of the passed user is used; it is URL-encoded as UTF-8 before
				// the request.
				loginUser = login.getUserInfo(URLEncoder.encode(loginUser.getUserid()
						+ "", "utf-8"));
				if (loginUser != null) {
					return loginUser;
				}
			} catch (UnsupportedEncodingException e) {

			}
			return user;
		}

		@Override
		protected void onPostExecute(User result) {
			if (result != null) {			
	        	try {
					// A failed save is only logged; navigation to the main screen still happens.
					Utils.inputUseDateObject(BindOldActivity.this,result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 跳转至主界面	
				ActivityJumpControl.getInstance(BindOldActivity.this).gotoMainLibActivity(result);
				// Each login-flow screen reachable through a static field is finished if set, so
				// the user is not left on those screens after logging in.
				if (null!=BuChongActivity.buchong_activity) {
					BuChongActivity.buchong_activity.finish();
				}
				if (null!=QQAuthorizeActivity.qq_activity) {
					QQAuthorizeActivity.qq_activity.finish();
				}
				if (null!=SinaAuthorizeActivity.sina_activity) {
					SinaAuthorizeActivity.sina_activity.finish();
				}
				if (null!=LoginActivity.login) {
					LoginActivity.login.finish();
				}
			} else {
				Toast.makeText(BindOldActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
			}

			super.onPostExecute(result);
		}
	}

	
	/**
	 * 出错提示
	 */
	Dialog toastDialog;

	/**
	 * Builds a new dialog on each call and keeps it in toastDialog, so the cancel text dismisses
	 * the most recent one.
	 */
	private void listenerSetting_Dialog(String info) {
		View v = View.inflate(BindOldActivity.this, R.layout.error_dialog,
				null);
		TextView tv_error_content = (TextView) v
				.findViewById(R.id.tv_error_content);
		tv_error_content.setText(info);
		TextView tv_cancle = (TextView) v.findViewById(R.id.tv_cancle);
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toastDialog.dismiss();
			}
		});
		toastDialog = new Dialog(BindOldActivity.this, R.style.choose_dialog);
		toastDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		toastDialog.setContentView(v);
		toastDialog.setCanceledOnTouchOutside(true);
		Window win = toastDialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		win.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		getWindowManager().getDefaultDisplay();
		win.setAttributes(lp);
		toastDialog.show();
	}
	//绑定成功后，获取用户信息
		Handler handler = new Handler(){
			// Message 0 is sent only by BindTask after a bind with status 1; other codes are
			// ignored.
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					 // Only the user id is set, since GetUserInfoTask reads nothing else from it.
					 User  user = new User();
					 user.setUserid(userid);
					GetUserInfoTask task = new GetUserInfoTask();
					task.execute(user);
					break;

				default:
					break;
				}		
			 }
		};
}
