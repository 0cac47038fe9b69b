/*
 * Shows and edits the signed-in user's account settings: username, phone, email, Weibo/WeChat/QQ
 * bindings, avatar choice and sign-out. When online, onCreate fetches the user through
 * GetUserInfoTask; when offline, it fills the views from values cached in SharedPreferences.
 * GetUserInfoTask and unBindingTask replace mUser with whatever they return, and addbindingTask
 * replaces it on success; each of them also writes a returned user back into those preferences.
 * The row click handlers read mUser to choose between binding and unbinding. Binding runs from
 * provider auth to a listener to addbindingTask; unbinding runs from judgmentIsCanBind to
 * quitBindingDialog to unBindingTask.
 */
package com.branolia.loginregister.lib;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.activity.HomeMoreFragment;
import com.pelsato.enhance.gre3k.activity.MainActivity;
import com.pelsato.enhance.gre3k.jumpcontrol.ActivityJumpControl;
import com.pelsato.enhance.gre3k.util.BaseActivity;
import com.pelsato.enhance.gre3k.util.Configs;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;
import com.branolia.loginregister.lib.db.UseShareDataBase;
import com.branolia.loginregister.lib.entity.User;
import com.branolia.loginregister.lib.entity.UserKmfShareEntity;
import com.branolia.loginregister.lib.https.NetWorkHelper;
import com.branolia.loginregister.lib.json.UserBusiness;
import com.branolia.loginregister.lib.myview.AlertProgressDialog;
import com.branolia.loginregister.lib.utils.Utils;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 账号设置
 */
public class AccountActivity extends BaseActivity {
	private TextView textview_title;
	private ImageButton back_button;
	/**
	 * Opens the change-password screen; visible offline, and hidden after a server refresh when
	 * neither phone nor email is bound.
	 */
	private RelativeLayout rl_change_password;
	/**
	 * From the click handler: rl_4 handles Weibo, rl_5 WeChat, rl_6 QQ and rl_7 sign-out.
	 */
	private RelativeLayout rl_4;
	private RelativeLayout rl_5;
	private RelativeLayout rl_6;
	private RelativeLayout rl_7;
	private RelativeLayout rl_8;// 我的头像
	/**
	 * tv_1 shows the username; tv_4, tv_5 and tv_6 show the bind state for Weibo, WeChat and QQ.
	 */
	private TextView tv_1;
	private TextView tv_2;// 手机
	private TextView tv_3;// 邮箱
	private TextView tv_4;
	private TextView tv_5;
	private TextView tv_6;
	private TextView other;

	/**
	 * Shared by quitDialog and quitBindingDialog; each call replaces it, and the button listeners
	 * dismiss whichever dialog the field holds when they are clicked.
	 */
	Dialog dialog;
	Dialog headDialog;
	String qq_sina_url = "";
	/**
	 * Provider key passed as the third argument to addbindingTask: "qq" from the QQ listener and
	 * "sinaweibo" from the Weibo listener.
	 */
	String site = "";
	private SsoHandler mSsoHandler;

	/**
	 * 1 for phone and 2 for email; set just before opening BindPhoneOrEmailAct, and read later by
	 * mReceiver to pick which view to refresh.
	 */
	int bind_type;

	AuthInfo mAuthInfo;

	/**
	 * Static handle to the most recently created instance, assigned in onCreate.
	 */
	public static AccountActivity act;
	SharedPreferencesUtil su;

	/**
	 * Static so that the static initOpenidAndToken can store the QQ token and openid on it.
	 */
	static Tencent mTencent = null;
	/**
	 * Read by qq_login; when true and a session is valid, the session is logged out before a new
	 * login starts.
	 */
	private static boolean isServerSideLogin = false;
	private AuthListener mLoginListener = new AuthListener();

	/**
	 * Server copy of the user; null until a task returns one. The Weibo, WeChat and QQ row
	 * handlers read its third-party ids.
	 */
	User mUser = null;

	/**
	 * Sets up the SDK handles and views, starts loading account data, then attaches listeners and
	 * registers the refresh receiver.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_main);
		act = this;

		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "all");
		// Bound to this activity; the Weibo row calls authorizeWeb on it, and the result arrives
		// in an AuthListener.
		mSsoHandler = new SsoHandler(AccountActivity.this, mAuthInfo);

		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		// SharedPreferences
		su = new SharedPreferencesUtil(AccountActivity.this);

		// 找到对象
		textview_title = (TextView) findViewById(R.id.textview_title);
		back_button = (ImageButton) findViewById(R.id.back_button);
		rl_change_password = (RelativeLayout) findViewById(R.id.rl_change_password);
		rl_4 = (RelativeLayout) findViewById(R.id.rl_4);
		rl_5 = (RelativeLayout) findViewById(R.id.rl_5);
		rl_6 = (RelativeLayout) findViewById(R.id.rl_6);
		rl_7 = (RelativeLayout) findViewById(R.id.rl_7);
		rl_8 = (RelativeLayout) findViewById(R.id.rl_8);

		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_3 = (TextView) findViewById(R.id.tv_3);
		tv_4 = (TextView) findViewById(R.id.tv_4);
		tv_5 = (TextView) findViewById(R.id.tv_5);
		tv_6 = (TextView) findViewById(R.id.tv_6);

		// 获取信息
		if (NetWorkHelper.isConnect(AccountActivity.this)) {
			// Only passport_id is filled in. The cached default is 0 when none is stored.
			// GetUserInfoTask URL-encodes it and fills every view from the reply.
			User user = new User();
			user.setPassport_id(su.getInt("passport_id", 0));
			new GetUserInfoTask().execute(user);
		} else {
			// Offline fallback: shows only what the last successful fetch or bind cached. mUser
			// stays null on this path.
			tv_1.setText(su.getString("username", ""));
			rl_change_password.setVisibility(View.VISIBLE);
			if (su.getString("phone", "").equals("")) {
				tv_2.setText("未绑定");
			} else {
				tv_2.setText(su.getString("phone", ""));
			}
			// An id counts as bound unless it is empty or the literal string "null"; a cached
			// "null" therefore shows "点击绑定" (tap to bind).
			if (!"".equals(su.getString("sina_id", ""))
					&& !su.getString("sina_id", "").equals("null")) {
				tv_4.setText("已绑定");
			} else {
				tv_4.setText("点击绑定");
			}

			if (!"".equals(su.getString("weixin_id", ""))
					&& !su.getString("weixin_id", "").equals("null")) {
				tv_5.setText("已绑定");
			} else {
				tv_5.setText("点击绑定");
			}

			if (!"".equals(su.getString("qq_id", ""))
					&& !su.getString("qq_id", "").equals("null")) {
				tv_6.setText("已绑定");
			} else {
				tv_6.setText("点击绑定");
			}

		}

		// 设置对象
		textview_title.setText("账号设置");
		back_button.setOnClickListener(clickListener);
		rl_change_password.setOnClickListener(clickListener);
		rl_4.setOnClickListener(clickListener);
		rl_5.setOnClickListener(clickListener);
		rl_6.setOnClickListener(clickListener);
		rl_7.setOnClickListener(clickListener);
		rl_8.setOnClickListener(clickListener);
		tv_2.setOnClickListener(clickListener);
		tv_3.setOnClickListener(clickListener);

		// Registered here and unregistered in onDestroy, so refreshes are received only while this
		// activity exists.
		IntentFilter intentFilter = new IntentFilter("fresh_bind");
		registerReceiver(mReceiver, intentFilter);
	}

	/**
	 * Runs on a "fresh_bind" broadcast and reloads the value from preferences. bind_type 1
	 * refreshes the phone text, and any other value refreshes the email text. If bind_type is
	 * still 0 because neither bind screen was opened, the email text is the one refreshed.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if (bind_type == 1) {
				tv_2.setText(su.getString("phone", ""));
			} else {
				tv_3.setText(su.getString("email", ""));
			}
		}
	};
	/**
	 * A single listener shared by all rows, matched by view identity. The checks are separate ifs,
	 * but each view matches at most one of them.
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// 返回
			if (v == back_button) {
				finish();
			}
			// 修改密码
			if (v == rl_change_password) {
				if (NetWorkHelper.isConnect(AccountActivity.this)) {
					Intent in = new Intent(AccountActivity.this,
							modifyPasswordActivity.class);
					startActivity(in);
				} else {
					Toast.makeText(AccountActivity.this, "请检查网络", Toast.LENGTH_SHORT)
							.show();
				}
			}
			// 新浪微博
			if (v == rl_4) {
				if (NetWorkHelper.isConnect(AccountActivity.this)) {
					// 判断是否足以解除绑定
					if ("".equals(mUser.getSina_id())
							|| mUser.getSina_id().equals("null")) {// 没绑定
						mSsoHandler.authorizeWeb(new AuthListener());
					} else {// 绑定了
						if (judgmentIsCanBind()) {
							// Turns the int into a string by concatenation; a missing cached
							// passport_id becomes "0".
							quitBindingDialog(
									su.getInt("passport_id", 0) + "",
									su.getString("sina_id", "") + "", "sinaweibo");// 解除绑定
						}
					}
				} else {
					Toast.makeText(AccountActivity.this, "请检查网络", Toast.LENGTH_SHORT)
							.show();
				}

			}
			// 微信
			if (v == rl_5) {
				if (NetWorkHelper.isConnect(AccountActivity.this)) {
					if ("".equals(mUser.getWeixin_id())
							|| mUser.getWeixin_id().equals("null")) {// 没绑定
						// Unlike the Weibo and QQ branches, this handler only sends the auth
						// request through AppStartActivity.api. Nothing in this class starts an
						// addbindingTask for WeChat.
						if (AppStartActivity.api.isWXAppInstalled()) {
							AppStartActivity.WX_FLAG = 0;
							SendAuth.Req req = new SendAuth.Req();
							req.scope = "snsapi_userinfo";
							req.state = "wechat_sdk_demo_test";
							AppStartActivity.api.sendReq(req);

						} else {
							Toast.makeText(AccountActivity.this,
									"请您先安装微信客户端!", Toast.LENGTH_SHORT).show();
						}
					} else {// 有绑定
						if (judgmentIsCanBind()) {
							quitBindingDialog(
									su.getInt("passport_id", 0) + "",
									su.getString("weixin_id", "") + "",
									"weixin");// 解除绑定
						}

					}
				} else {
					Toast.makeText(AccountActivity.this, "请检查网络", Toast.LENGTH_SHORT)
							.show();
				}
			}
			// 腾讯qq
			if (v == rl_6) {
				if (NetWorkHelper.isConnect(AccountActivity.this)) {
					if ("".equals(mUser.getQq_id())
							|| mUser.getQq_id().equals("null")) {// 没绑定
						// On success the QQ SDK calls loginListener, which starts addbindingTask
						// with site "qq".
						qq_login();
					} else {
						if (judgmentIsCanBind()) {
							quitBindingDialog(
									su.getInt("passport_id", 0) + "",
									su.getString("qq_id", "") + "", "qq");// 解除绑定
						}
					}
				} else {
					Toast.makeText(AccountActivity.this, "请检查网络", Toast.LENGTH_SHORT)
							.show();
				}
			}
			// 退出
			if (v == rl_7) {
				quitDialog();
			}
			// 我的头像
			if (v == rl_8) {
				headImageDialog();
			}

			// 绑定电话
			if (v == tv_2) {
				// Phone binding requires a network check; the email branch below performs none.
				if (NetWorkHelper.isConnect(AccountActivity.this)) {
					bind_type = 1;
					Intent in = new Intent(AccountActivity.this,
							BindPhoneOrEmailAct.class);
					in.putExtra("uid", su.getIntValue("userid"));
					in.putExtra("bind_type", bind_type);
					startActivity(in);
				} else {
					Toast.makeText(AccountActivity.this, "请检查网络", Toast.LENGTH_SHORT)
							.show();
				}
			}
			// 绑定邮箱
			if (v == tv_3) {
				// Compared with "未绑定" (not bound). GetUserInfoTask overwrites tv_3 only when an
				// email exists, so keeping that text means no email is bound. Once bound, the view
				// is disabled and later taps do nothing.
				if (tv_3.getText().equals("未绑定")) {
					bind_type = 2;
					Intent in = new Intent(AccountActivity.this,
							BindPhoneOrEmailAct.class);
					in.putExtra("uid", su.getIntValue("userid"));
					in.putExtra("bind_type", bind_type);
					startActivity(in);
				} else {
					tv_3.setEnabled(false);
				}
			}
		}
	};

	/**
	 * Adds to BaseUiListener's bind step: doComplete copies the access token, expiry and openid
	 * into mTencent.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			Log.d("ssss",
					"AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
			initOpenidAndToken(values);
		}
	};

	/**
	 * One progress dialog shared by all tasks. unBindingTask and GetUserInfoTask show it in
	 * onPreExecute; the QQ and Weibo listeners show it before running addbindingTask. Every
	 * onPostExecute dismisses it.
	 */
	AlertProgressDialog progress = new AlertProgressDialog(this);

	/**
	 * params are passport id, third-party open id and site key; the fourth server argument is
	 * always an empty string. Any exception becomes a null result, and a null result produces no
	 * UI change beyond closing the progress dialog.
	 */
	public class addbindingTask extends
			AsyncTask<String, String, User> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected User doInBackground(String... params) {
			UserBusiness login = new UserBusiness(AccountActivity.this);
			try {
				User result = login.getAddbindingTaskResult(
						params[0], params[1], params[2], "");
				return result;
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(User result) {

			progress.dismissProgress();
			// 绑定成功
			if (result != null) {
				// Status 1 means success: mUser and the cache are replaced and the bind and phone
				// rows are redrawn. tv_1 and tv_3 are not touched here.
				if (result.getResultStatus().getStatus() == 1) {
					mUser = result;// 点按时按它判断是否已绑定
					// 存储到SP
					su.putIntValue("passport_id", result.getPassport_id());
					su.putIntValue("userid", result.getUserid());
					su.putStringValue("username", result.getUsername());
					su.putStringValue("password", result.getUserpassword());
					su.putStringValue("phone", result.getPhoneNumber());
					su.putStringValue("email", result.getEmail());
					su.putStringValue("qq_id", result.getQq_id());
					su.putStringValue("sina_id", result.getSina_id());
					su.putStringValue("weixin_id", result.getWeixin_id());

					if ("".equals(result.getSina_id())
							|| result.getSina_id().equals("null")) {// 没绑定
						tv_4.setText("点击绑定");
					} else {
						tv_4.setText("已绑定");
					}
					if ("".equals(result.getWeixin_id())
							|| result.getWeixin_id().equals("null")) {// 没绑定
						tv_5.setText("点击绑定");
					} else {
						tv_5.setText("已绑定");
					}
					if ("".equals(result.getQq_id())
							|| result.getQq_id().equals("null")) {// 没绑定
						tv_6.setText("点击绑定");
					} else {
						tv_6.setText("已绑定");
					}
					if (result.getPhoneNumber().equals("")
							|| result.getPhoneNumber().equals("null")) {
						tv_2.setText("点击绑定");
						tv_2.setTextColor(getResources().getColor(
								R.color.color_c12));
					} else {
						tv_2.setTextColor(getResources().getColor(
								R.color.color_c15));
						tv_2.setText(result.getPhoneNumber() + "");
					}

					// 关闭首页过渡， 登陆欢迎页
					if (GuideActivity.guide_act != null) {
						GuideActivity.guide_act.finish();
					}
					if (LoginActivity.login != null) {
						LoginActivity.login.finish();
					}
				} else if (result != null
						&& result.getResultStatus().getStatus() == 0) {
					// Only the first error is examined, because this is an if and not a loop. For
					// example, an errorList of [-1075, -1004] shows the message mapped from -1075
					// and ignores -1004. With an empty list the dialog opens with an empty
					// message.
					String error_toast = "";
					ArrayList<Integer> errorList = result.getResultStatus()
							.getErrorList();
					// 只显示第一条错误
					int i = 0;
					if (i < errorList.size()) {
						if (errorList.get(i) == -1004) {
							error_toast = "参数错误";
						} else if (errorList.get(i) == -1015) {
							error_toast += "用户不存在";
						} else if (errorList.get(i) == -1075) {
							error_toast += "该账号已经绑定第三方的别的账号";
						} else if (errorList.get(i) == -9999) {
							error_toast += "系统错误.";
						} else {
							error_toast += "登录失败.";
						}
					}
					listenerSetting_Dialog(error_toast);
				}

			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Takes the same three string params as addbindingTask: passport id, open id and site. Unlike
	 * addbindingTask, it shows the progress dialog itself.
	 */
	public class unBindingTask extends
			AsyncTask<String, String, User> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.showProgress();
		}

		@Override
		protected User doInBackground(String... params) {
			UserBusiness login = new UserBusiness(AccountActivity.this);
			try {
				User result = login.unBindingTask(params[0],
						params[1], params[2]);
				return result;
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(User result) {
			// Assigned before the null check, so a failed request leaves mUser null.
			mUser = result;
			progress.dismissProgress();
			if (result != null) {
				// 存储到SP
				su.putIntValue("passport_id", result.getPassport_id());
				su.putIntValue("userid", result.getUserid());
				su.putStringValue("username", result.getUsername());
				su.putStringValue("password", result.getUserpassword());
				su.putStringValue("phone", result.getPhoneNumber());
				su.putStringValue("email", result.getEmail());
				su.putStringValue("qq_id", result.getQq_id());

				su.putStringValue("sina_id", result.getSina_id());
				su.putStringValue("weixin_id", result.getWeixin_id());

				// In this task, unbound means empty or Java null; an id equal to the string "null"
				// shows as bound here.
				if ("".equals(result.getSina_id())
						|| result.getSina_id() == null) {// 没绑定
					tv_4.setText("点击绑定");
				} else {
					tv_4.setText("已绑定");
				}

				if ("".equals(result.getWeixin_id())
						|| result.getWeixin_id() == null) {// 没绑定
					tv_5.setText("点击绑定");
				} else {
					tv_5.setText("已绑定");
				}
				if ("".equals(result.getQq_id())
						|| result.getQq_id() == null) {// 没绑定
					tv_6.setText("点击绑定");
				} else {
					tv_6.setText("已绑定");
				}
				tv_1.setText(su.getString("username", ""));

				// 手机
				if (result.getPhoneNumber().equals("")
						|| result.getPhoneNumber().equals("null")) {
					tv_2.setText("点击绑定");
					tv_2.setTextColor(getResources().getColor(
							R.color.color_c12));
				} else {
					tv_2.setTextColor(getResources().getColor(
							R.color.color_c15));
					tv_2.setText(result.getPhoneNumber() + "");
				}

				// 手机和邮箱都没有时隐藏修改密码
				if ((result.getPhoneNumber().equals("")
						|| result.getPhoneNumber().equals("null"))
						&& (result.getEmail().equals("")
								|| result.getEmail().equals("null"))) {
					rl_change_password.setVisibility(View.GONE);
				} else {
					rl_change_password.setVisibility(View.VISIBLE);
				}
				// 关闭首页过渡， 登陆欢迎页
				if (GuideActivity.guide_act != null) {
					GuideActivity.guide_act.finish();
				}
				if (LoginActivity.login != null) {
					LoginActivity.login.finish();
				}
			} else {
				Toast.makeText(AccountActivity.this, "获取信息失败",
						Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * The incoming User carries only passport_id. The result is null when encoding fails or when
	 * the server call yields no user.
	 */
	public class GetUserInfoTask extends
			AsyncTask<User, String, User> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.showProgress();
		}

		@Override
		protected User doInBackground(User... params) {
			User retUser = null;
			User user = params[0];
			UserBusiness login = new UserBusiness(AccountActivity.this);
			try {
				// UTF-8 URL encoding of the number's text; for example passport 123 becomes "123"
				// unchanged.
				String passport_id = URLEncoder.encode(
						user.getPassport_id() + "", "utf-8");
				user = login.getUserInfoByPasspordId(passport_id);
				if (user != null) {
					retUser = user;
				}
			} catch (UnsupportedEncodingException e) {
			}
			return retUser;
		}

		@Override
		protected void onPostExecute(User result) {
			progress.dismissProgress();
			mUser = result;
			if (result != null) {
				// 存储到SP
				su.putIntValue("passport_id", result.getPassport_id());
				su.putIntValue("userid", result.getUserid());
				su.putStringValue("username", result.getUsername());
				su.putStringValue("password", result.getUserpassword());
				su.putStringValue("phone", result.getPhoneNumber());
				su.putStringValue("email", result.getEmail());
				su.putStringValue("qq_id", result.getQq_id());
				su.putStringValue("sina_id", result.getSina_id());
				su.putStringValue("weixin_id", result.getWeixin_id());

				Utils.inputUseDateObject(AccountActivity.this, result);
				if (result.getSina_id() == null || "".equals(result.getSina_id())) {// 没绑定
					tv_4.setText("点击绑定");
				} else {
					tv_4.setText("已绑定");
				}

				if (result.getWeixin_id() == null
						|| "".equals(result.getWeixin_id())) {// 没绑定
					tv_5.setText("点击绑定");
				} else {
					tv_5.setText("已绑定");
				}
				if (result.getQq_id() == null || "".equals(result.getQq_id())) {// 没绑定
					tv_6.setText("点击绑定");
				} else {
					tv_6.setText("已绑定");
				}

				tv_1.setText(su.getString("username", ""));

				// 手机
				if (result.getPhoneNumber().equals("")
						|| result.getPhoneNumber().equals("null")) {
					tv_2.setText("点击绑定");
					tv_2.setTextColor(getResources().getColor(
							R.color.color_c12));
				} else {
					tv_2.setTextColor(getResources().getColor(
							R.color.color_c15));
					tv_2.setText(result.getPhoneNumber() + "");
				}
				// 邮箱：绑定了就显示（没绑定时是"未绑定"，点它去绑定）
				if (!result.getEmail().equals("") && !result.getEmail().equals("null")) {
					tv_3.setText(result.getEmail());
				}

				// 手机和邮箱都没有时隐藏修改密码
				if ((result.getPhoneNumber().equals("")
						|| result.getPhoneNumber().equals("null"))
						&& (result.getEmail().equals("")
								|| result.getEmail().equals("null"))) {
					rl_change_password.setVisibility(View.GONE);
				} else {
					rl_change_password.setVisibility(View.VISIBLE);
				}

				// 关闭首页过渡， 登陆欢迎页
				if (GuideActivity.guide_act != null) {
					GuideActivity.guide_act.finish();
				}
				if (LoginActivity.login != null) {
					LoginActivity.login.finish();
				}
			} else {
				Toast.makeText(AccountActivity.this, "获取信息失败",
						Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * qq登录成功回调
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			if (null == response) {
				Log.i("ssss", "返回为空");
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				Log.i("ssss", "返回为空");
				return;
			}
			Log.i("ssss", "登录成功" + response.toString());
			progress.showProgress();
			site = "qq";
			Log.i("ssss", "mTencent.getOpenId()" + mTencent.getOpenId());
			new addbindingTask().execute(
					mUser.getPassport_id() + "", mTencent.getOpenId(), site);
			doComplete((JSONObject) response);
		}

		/**
		 * Empty hook, run after the bind task has started; loginListener overrides it.
		 */
		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			Log.i("ssss", "onError: " + e.errorDetail);
		}

		@Override
		public void onCancel() {
			Log.i("ssss", "onCancel: ");
		}

	}

	/**
	 * qq第三方登录
	 */
	public void qq_login() {
		// With no valid session a login starts. With a valid session and the server-side flag set,
		// it logs out and logs in again. With a valid session and the flag clear, it only logs
		// out, so that tap ends the session without starting a bind.
		if (!mTencent.isSessionValid()) {
			mTencent.login(this, "all", loginListener);
			AccountActivity.isServerSideLogin = false;
			Log.d("ssss", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
		} else {
			if (AccountActivity.isServerSideLogin) { // Server-Side 模式的登陆, 先退出，再进行SSO登陆
				mTencent.logout(this);
				mTencent.login(this, "all", loginListener);
				AccountActivity.isServerSideLogin = false;
				Log.d("ssss", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
				return;
			}
			mTencent.logout(this);
		}
	}

	/**
	 * Reads access_token, expires_in and openid. A missing key throws inside the try and is
	 * swallowed, so mTencent stays unchanged. Values are stored only when all three are non-empty.
	 */
	public static void initOpenidAndToken(JSONObject jsonObject) {
		String token = null;
		String expires = null;
		String openId = null;
		try {
			token = jsonObject.getString("access_token");
			expires = jsonObject.getString("expires_in");
			openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Handles the Weibo web authorization result. Only a parsed token with a valid session leads
	 * to binding, using the Weibo uid as the open id. Cancellation shows "授权失败" (authorization
	 * failed).
	 */
	private class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			Oauth2AccessToken accessToken = Oauth2AccessToken
					.parseAccessToken(values);
			if (accessToken != null && accessToken.isSessionValid()) {
				progress.showProgress();
				Log.i("ssss", "sinaopenid:" + accessToken.getUid());
				site = "sinaweibo";
				new addbindingTask().execute(
						mUser.getPassport_id() + "", accessToken.getUid(),
						site);
			}

		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(AccountActivity.this, e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}

		// 用户撤销了授权
		@Override
		public void onCancel() {
			Toast.makeText(AccountActivity.this, "授权失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reads only cached preferences. It is true when phone or email is non-empty; otherwise it is
	 * true when at least two of qq_id, sina_id and weixin_id are non-empty. Example: phone and
	 * email empty with only qq_id set gives false, so the unbind dialog never opens. Adding
	 * weixin_id makes it true. A cached "null" string counts as non-empty here.
	 */
	public boolean judgmentIsCanBind() { // 是否可以解除绑定
		if (!"".equals(su.getString("phone", ""))
				|| !"".equals(su.getString("email", ""))) {
			return true;
		} else if ( // 手机或者邮箱都没有的情况下，qq,微信,新浪任意绑定两个
		("".equals(su.getString("email", "")) && "".equals(su.getString(
				"phone", "")))
				&& ((!"".equals(su.getString("qq_id", ""))
						&& (!"".equals(su.getString("sina_id", "")) || !"".equals(su
								.getString("weixin_id", "")))) || // qq+ 微信或者新浪
						(!"".equals(su.getString("sina_id", ""))
								&& (!"".equals(su.getString("qq_id", "")) || !"".equals(su
										.getString("weixin_id", ""))))
						|| (!"".equals(su.getString("weixin_id", "")) && (!"".equals(su
								.getString("sina_id", "")) || !"".equals(su
								.getString("qq_id", "")))))) {
			return true;
		}
		return false;

	}

	// 退出登录
	private void quitDialog() {
		// Confirm dialog for sign-out. Confirming finishes the main screen and
		// HomeMoreFragment.act if alive, marks the local share database not logged in, and resets
		// every cached account key to 0 or "". It then finishes this screen and jumps to the
		// guide.
		View contentView = View.inflate(this, R.layout.quit_dialog, null);
		TextView tv_quit = (TextView) contentView.findViewById(R.id.tv_quit);
		TextView tv_cancle = (TextView) contentView
				.findViewById(R.id.tv_cancle);
		tv_quit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// 退出登录
				if (MainActivity.mainAct != null) {
					MainActivity.mainAct.finish();
				}
				if (HomeMoreFragment.act != null) {
					HomeMoreFragment.act.finish();
				}
				// 标记为未登录
				UserKmfShareEntity ukse = new UserKmfShareEntity();
				// "0" is the not-logged-in value written to the shared user record.
				ukse.setIsLogin("0");
				new UseShareDataBase(AccountActivity.this)
						.UpdateUserInfoData(ukse);
				// 清除SP
				su.putIntValue("passport_id", 0);
				su.putIntValue("userid", 0);
				su.putStringValue("username", "");
				su.putStringValue("password", "");
				su.putStringValue("email", "");
				su.putStringValue("phone", "");
				su.putStringValue("qq_id", "");
				su.putStringValue("sina_id", "");
				su.putStringValue("weixin_id", "");

				finish();
				ActivityJumpControl.getInstance(AccountActivity.this)
						.gotoGuideActivity();
			}
		});
		tv_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});
		// Built after the listeners are attached. The listeners read the dialog field only when
		// clicked, so they see this instance.
		dialog = new Dialog(this, R.style.choose_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(true);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		@SuppressWarnings("unused")
		Display display = getWindowManager().getDefaultDisplay();
		window.setAttributes(lp);
		dialog.show();
	}

	// 解除绑定对话框
	private void quitBindingDialog(final String passport_id,
			final String open_id, final String site) {
		View contentView = View.inflate(this, R.layout.quit_dialog, null);
		TextView tv_content = (TextView) contentView
				.findViewById(R.id.tv_content);
		tv_content.setTextColor(getResources().getColor(R.color.color_c1));
		if ("qq".equals(site)) {
			tv_content.setText("取消对qq的绑定");
		} else if ("sinaweibo".equals(site)) {
			tv_content.setText("取消对新浪微博的绑定");
		} else if ("weixin".equals(site)) {
			tv_content.setText("取消对微信的绑定");
		}
		TextView tv_quit = (TextView) contentView.findViewById(R.id.tv_quit);
		TextView tv_cancle = (TextView) contentView
				.findViewById(R.id.tv_cancle);
		tv_quit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The task shows and later dismisses the shared progress dialog itself; this
				// dialog only closes.
				new unBindingTask().execute(passport_id, open_id, site);

				dialog.dismiss();
			}
		});
		tv_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});
		dialog = new Dialog(this, R.style.choose_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(true);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		@SuppressWarnings("unused")
		Display display = getWindowManager().getDefaultDisplay();
		window.setAttributes(lp);
		dialog.show();
	}

	// 选择我的头像dialog
	private void headImageDialog() {
		View contentView = View.inflate(this, R.layout.head_dialog, null);
		TextView tv_head_camera = (TextView) contentView
				.findViewById(R.id.tv_head_camera);
		TextView tv_head_photo = (TextView) contentView
				.findViewById(R.id.tv_head_photo);
		tv_head_camera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 调用系统自带的照相功能，启动系统的照相Activity
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 启动一个带返回值的Activity
				startActivityForResult(intent, 1);
				headDialog.dismiss();

			}

		});
		tv_head_photo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, 2);
				headDialog.dismiss();
			}
		});
		headDialog = new Dialog(this, R.style.choose_dialog);
		headDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		headDialog.setContentView(contentView);
		headDialog.setCanceledOnTouchOutside(true);
		Window window = headDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		@SuppressWarnings("unused")
		Display display = getWindowManager().getDefaultDisplay();
		window.setAttributes(lp);
		headDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 拍照加工图片
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			String sdStatus = Environment.getExternalStorageState();
			if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
				return;
			}
			Bundle bundle = data.getExtras();
			Bitmap bitmap = (Bitmap) bundle.get("data");// 获取相机返回的数据，并转换为Bitmap图片格式，这是缩略图

			FileOutputStream fout = null;
			// mkdirs creates the head folder before the stream opens. The fixed name head.jpg is
			// overwritten on every capture, at JPEG quality 100.
			File file = new File(Configs.GRE_LOCALDIR + "/head/");
			file.mkdirs();
			String filename = Configs.GRE_LOCALDIR + "/head/"
					+ "head.jpg";
			try {
				fout = new FileOutputStream(filename);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				// flush and close run in finally whenever the stream was opened, even if compress
				// fails.
				if (fout != null) {
					try {
						fout.flush();
						fout.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// 从相册选择图片
		if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
			// Gallery result: looks up the MediaStore DATA column for the chosen URI, reading only
			// the first row.
			Uri selectedImage = data.getData();
			String[] filePathColumns = { MediaStore.Images.Media.DATA };
			Cursor c = getContentResolver().query(selectedImage,
					filePathColumns, null, null, null);
			c.moveToFirst();
			int columnIndex = c.getColumnIndex(filePathColumns[0]);
			c.getString(columnIndex);
			c.close();
		}
	}

	// 错误对话框
	Dialog toastDialog;

	/**
	 * Shows a centred error dialog with the given text; addbindingTask uses it for status-0
	 * replies. Each call replaces toastDialog.
	 */
	private void listenerSetting_Dialog(String value) {
		View contentView = View.inflate(this, R.layout.error_dialog, null);

		TextView tv_error_content = (TextView) contentView
				.findViewById(R.id.tv_error_content);
		tv_error_content.setText(value);
		TextView tv_cancle = (TextView) contentView
				.findViewById(R.id.tv_cancle);
		tv_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toastDialog.dismiss();

			}
		});
		toastDialog = new Dialog(this, R.style.choose_dialog);
		toastDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		toastDialog.setContentView(contentView);
		toastDialog.setCanceledOnTouchOutside(true);

		Window window = toastDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		@SuppressWarnings("unused")
		Display display = getWindowManager().getDefaultDisplay();
		window.setAttributes(lp);
		toastDialog.show();
	}

	@Override
	protected void onDestroy() {
		// The null check plus reset means the receiver is unregistered at most once, even if this
		// runs twice.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		super.onDestroy();
	}

}
