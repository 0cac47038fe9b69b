/*
 * Launch screen that runs one-time setup and then hands off to either the main screen or the guide
 * screen. onCreate migrates an old word database once, prepares shared helpers, registers the
 * IWXAPI, restarts alarms if reminders are on and writes default preferences on the very first
 * launch. init then posts a GO_GUIDE message delayed by two seconds. onStop removes the pending
 * message and onRestart posts it again, so the hand-off fires only while this screen is in front;
 * goGuide picks the target from the stored login.
 */
package com.branolia.loginregister.lib;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.jumpcontrol.ActivityJumpControl;
import com.pelsato.enhance.gre3k.service.AlarmBiz;
import com.pelsato.enhance.gre3k.util.BaseActivity;
import com.pelsato.enhance.gre3k.util.Configs;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;
import com.branolia.loginregister.lib.db.UseShareDataBase;
import com.branolia.loginregister.lib.entity.MyShareEntity;
import com.branolia.loginregister.lib.entity.User;
import com.branolia.loginregister.lib.entity.UserKmfShareEntity;
import com.branolia.loginregister.lib.utils.FileUtils;
import com.branolia.loginregister.lib.utils.KMFUsePublicUtil;
import com.branolia.loginregister.lib.utils.SdcardUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;

/**
 * 主入口
 * */
public class AppStartActivity extends BaseActivity {

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String AppSecret = "YOUR_WECHAT_APP_SECRET";
	private final static int GO_GUIDE = 2001; // 指向引导页
	private static final long SPLASH_DELAY_MILLIS = 2000;

	/**
	 * Public and static, so it outlives this activity; regToWx replaces it on each onCreate.
	 */
	public static IWXAPI api;

	public static int WX_FLAG = 0;

	private void regToWx() {
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		api.registerApp(APP_ID);
	}

	private boolean isFirst;

	private boolean isFirst21;

	/**
	 * Called when the activity was first created
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.start_main);

		isFirst21 = SharedPreferencesUtil.getInstance(this).getBoolean(
				"isFirstOpen21", true); 
		// The flag is cleared after this block whatever happens inside it, so the copy is
		// attempted on one launch only and a failed copy is not retried.
		if(isFirst21){
			File oldDbFile = new File(Configs.GRE_LOCALDIR
					+ "/appData/GREWord.sqlite");
			if (oldDbFile.exists()) {
				File dbFile = FileUtils.createSDDir("pelsato/gre2.0/appData");
				// Copies only when the old database exists and the target folder could be created;
				// an IOException is printed and startup continues.
				if (dbFile.exists()) {
					// 拷贝数据库到sd卡上
					try {
						SdcardUtil.copyBigDataToSD(
								this,
								Environment.getExternalStorageDirectory()
										.getAbsolutePath()
										+ "/pelsato/gre2.0/appData"
										+ "/GREWord.sqlite", "GREWord.sqlite");
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
			
			SharedPreferencesUtil.getInstance(this).putBooleanValue(
					"isFirstOpen21", false);
		}
		KMFUsePublicUtil.getKMFUsePublic(this);

		regToWx();
		//创建字体
		MyShareEntity.createTypeface(this);
		
		// 提醒列表开启
		boolean everyIsChecked = SharedPreferencesUtil.getInstance(this)
				.getBoolean("everyIsChecked", false);
		// Reminder alarms are restarted at launch only when the everyIsChecked preference is on,
		// and it defaults to off.
		if (everyIsChecked) {
			new AlarmBiz(this).StartAlarm();
		}

		isFirst = SharedPreferencesUtil.getInstance(this).getBoolean(
				"isFirstOpen", true); // 默认为第一次开启
		// Defaults and the shortcut are written only while isFirstOpen is unset; the flag is then
		// stored as false, so later launches skip this block.
		if (isFirst) { // 第一次开启为true，后期需要为false

			addShotcut();
			
			SharedPreferencesUtil.getInstance(this).putBooleanValue("startb3",
					false);
			SharedPreferencesUtil.getInstance(this).putBooleanValue(
					"startbrush", false);
			
			SharedPreferencesUtil.getInstance(this).putBooleanValue(
					"isAutoPlay", true);
			SharedPreferencesUtil.getInstance(this).putBooleanValue(
					"isQuickAutoPlay", true);
			SharedPreferencesUtil.getInstance(this).putBooleanValue(
					"isQuickListRandom", false);// 是否乱序
			SharedPreferencesUtil.getInstance(this).putBooleanValue("isQuickShow",
					false);
			SharedPreferencesUtil.getInstance(this).putBooleanValue(
					"isFirstOpen", false);
			SharedPreferencesUtil.getInstance(this)
					.putStringValue("istoday", "");
		}

		// Posted last so the delay begins after all the setup above.
		init();
	}

	private void init() {
		mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Removing the message keeps the hand-off from firing while another screen is in front.
		mHandler.removeMessages(GO_GUIDE);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Removing first keeps at most one GO_GUIDE queued and restarts the full two-second delay
		// after each return.
		mHandler.removeMessages(GO_GUIDE);
		mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
	}

	// 桌面快捷方式
	private void addShotcut() {
		// Broadcasting an uninstall before the install removes any earlier shortcut with the same
		// name and target, and duplicate=false asks the launcher not to add a second copy.
		Intent intent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		Parcelable icon = Intent.ShortcutIconResource.fromContext(this,
				R.drawable.logo);
		Intent myIntent = new Intent(this, getClass());

		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "再要你命三千");
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
				myIntent.setAction(Intent.ACTION_MAIN));
		sendBroadcast(intent);

		Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

		Parcelable aicon = Intent.ShortcutIconResource.fromContext(this,
				R.drawable.logo);
		Intent amyIntent = new Intent(this, getClass());

		addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "再要你命三千");
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, aicon);
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
				amyIntent.setAction(Intent.ACTION_MAIN));
		addIntent.putExtra("duplicate", false);
		sendBroadcast(addIntent);

	}

	/**
	 * Built with the no-argument constructor during field initialization, so it is bound to the
	 * main thread's Looper and goGuide runs on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_GUIDE:
				goGuide();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Each branch calls finish, so pressing Back on the next screen does not return to the launch
	 * screen.
	 */
	private void goGuide() {
		UserKmfShareEntity use = null;
		// A failed lookup leaves use null and falls through to the guide, as does a database that
		// fails the user-version check.
		if (new UseShareDataBase(this).checkIsUserVersion()) {
			try {
				use = new UseShareDataBase(this).getUserKmfShareEntityLogin();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (use != null) {
				// Copies the stored login fields into a User for the main screen.
				User mUser = new User();
				mUser.setUserid(use.getUid());
				mUser.setPassport_id(use.getPassportId());
				mUser.setUsername(use.getUseName());
				mUser.setPhoneNumber(use.getUsePhoneabout1());
				mUser.setEmail(use.getUseEmailabout2());
				mUser.setUsrLogoUrl(use.getUseUrl());
				ActivityJumpControl.getInstance(AppStartActivity.this)
						.gotoMainLibActivity(mUser);
				finish();
			} else {
				ActivityJumpControl.getInstance(AppStartActivity.this)
				.gotoGuideActivity();
				finish();
			}
		} else {
			ActivityJumpControl.getInstance(AppStartActivity.this)
			.gotoGuideActivity();
			finish();
		}
		
	}
}
