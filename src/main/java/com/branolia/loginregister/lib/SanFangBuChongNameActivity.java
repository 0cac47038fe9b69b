/*
 * Asks a user who signed in through a third-party site to choose a nickname, or lets them bind an
 * existing account instead. The uid, passport_id and siteFrom extras come from the launching
 * intent. The next button checks the nickname and runs buchongTask with passport_id and the name,
 * while the bind link forwards uid and siteFrom to SanFangBindOldActivity. When the status is 1,
 * the returned user is saved through SharedPreferencesUtil, MainActivity opens and any
 * still-referenced login screens close; other statuses become error text in a centered dialog.
 */
package com.branolia.loginregister.lib;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.branolia.loginregister.lib.utils.Utils;

import java.util.ArrayList;

public class SanFangBuChongNameActivity extends BaseActivity implements View.OnClickListener{

	private Button button_next;
	private EditText edit_username;
	private TextView textview_title;
	private ImageButton back_button;
	private TextView tv_bund;
	
	/**
	 * These ids and siteFrom are read from the extras; each stays 0 or null when the intent
	 * carries no extras.
	 */
	int uid;
	int passport_id;
	String siteFrom;
	
	String username;
	
	private TextView tv_right;
	SharedPreferencesUtil su;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buchong_name);
		su=new SharedPreferencesUtil(SanFangBuChongNameActivity.this);
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			uid=bundle.getInt("uid");
			passport_id=bundle.getInt("passport_id");
			siteFrom=bundle.getString("siteFrom");
		}
		
		tv_right=(TextView)findViewById(R.id.tv_right);
		// The right-hand title-bar text is hidden on this screen.
		tv_right.setVisibility(View.GONE);
		
		back_button=(ImageButton)findViewById(R.id.back_button);
		button_next=(Button)findViewById(R.id.button_next);
		textview_title=(TextView)findViewById(R.id.textview_title);
		textview_title.setText("完善账户信息");
		edit_username=(EditText)findViewById(R.id.edit_username);
		tv_bund=(TextView)findViewById(R.id.tv_bund);
		back_button.setOnClickListener(this);
		tv_bund.setOnClickListener(this);
		button_next.setOnClickListener(this);
	}
	/**
	 * Kept as a field so the cancel listener can dismiss it. Each error replaces it with a new
	 * dialog.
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

	@Override
	public void onClick(View v) {
		// Dispatches on view id; all three listeners registered in onCreate lead here.
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.button_next:
			username=edit_username.getText().toString();
			// A space anywhere rejects the name before the length is checked. The length must then
			// be 2 to 16 UTF-16 units inclusive, so "ab" is sent, while "a" or a 17-character name
			// gets the length toast.
			if(username.contains(" ")){
				Toast.makeText(SanFangBuChongNameActivity.this, "昵称中不允许有空格字符", 1).show();
			}else{
				if(username.length()>=2&&username.length()<=16){
					// passport_id goes first as decimal text, then the nickname, the order in
					// which boundname receives them.
					new buchongTask().execute(new String[]{passport_id+"",username});
				}else{
					Toast.makeText(SanFangBuChongNameActivity.this, "昵称长度应为2-16", 1).show();
				}
			}
			break;
		case R.id.tv_bund:
			// Only uid and siteFrom are forwarded, the two extras the bind screen reads.
			Intent in=new Intent(SanFangBuChongNameActivity.this, SanFangBindOldActivity.class);
			in.putExtra("uid", uid);
			in.putExtra("siteFrom", siteFrom);
			startActivity(in);
			break;

		default:
			break;
		}
	}
	/**
	 * 绑定昵称
	 */
	public class buchongTask extends AsyncTask<String, String, User> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected User doInBackground(String... params) {
			UserBusiness login = new UserBusiness(SanFangBuChongNameActivity.this);
			User user = null;
			try {
				user = login.boundname(params[0], params[1]);
				if (user == null) {
					user = null;
				}
			} catch (Exception e) {
				// Any exception becomes null, which is reported with the generic failure dialog.
				user = null;
			}
			return user;
		}

		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			if (result != null) {
				
				// The status is checked for null before getStatus is called; success requires
				// status 1.
				if (result.getResultStatus()!=null&&result.getResultStatus().getStatus()==1) {
					Toast.makeText(SanFangBuChongNameActivity.this, "登录成功", 1).show();
					
					su.putIntValue("passport_id", result.getPassport_id());
					su.putIntValue("userid", result.getUserid());
					su.putStringValue("username", result.getUsername());
					// The password stored here comes from the returned user, not from any input on
					// this screen.
					su.putStringValue("password", result.getUserpassword());
					su.putStringValue("phone", result.getPhoneNumber());
					su.putStringValue("email", result.getEmail());
					su.putStringValue("qq_id", result.getQq_id());
					su.putStringValue("sina_id", result.getSina_id());
					su.putStringValue("weixin_id", result.getWeixin_id());
					
					// MainActivity starts before Utils.inputUseDateObject is called and before
					// this screen finishes.
					Intent in=new Intent(SanFangBuChongNameActivity.this, MainActivity.class);
					startActivity(in);
					
					Utils.inputUseDateObject(SanFangBuChongNameActivity.this, result);
					
					// Closes this screen, then the QQ, Sina and login screens whose static
					// references are set.
					finish();
					if(QQAuthorizeActivity.qq_activity!=null){
						QQAuthorizeActivity.qq_activity.finish();
					}
					if(SinaAuthorizeActivity.sina_activity!=null){
						SinaAuthorizeActivity.sina_activity.finish();
					}
					if(LoginActivity.login!=null){
						LoginActivity.login.finish();
					}
				} else if (result.getResultStatus()==null) {
					// 没有状态信息时无法读取错误列表
					listenerSetting_Dialog("注册失败");
				} else {
				
					ArrayList<Integer> errorList=result.getResultStatus().getErrorList();
					String errorMsg="";
					// Codes -1004, -1006 and -1025 add their text in order, while -1001 replaces
					// everything gathered so far. The first other code adds a system-error text
					// and ends the loop. For example, [-1006, -1025] shows the invalid-name text
					// followed by the not-a-temporary-third-party-user text.
					for(int i=0;i<errorList.size();i++){
						if(errorList.get(i)==-1001){
							errorMsg="用户名已经被注册~";
						}else if(errorList.get(i)==-1004){
							errorMsg=errorMsg+"参数错误~";
						}else if(errorList.get(i)==-1006){
							errorMsg=errorMsg+"用户名不合法~";
						}else if(errorList.get(i)==-1025){
							errorMsg=errorMsg+"不是第三方网站登录的临时用户";
						}else{
							errorMsg=errorMsg+"系统错误~";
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
}
