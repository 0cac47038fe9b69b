/*
 * Helpers shared by the account screen tests. They pump the Robolectric main looper while polling
 * for the results of background network tasks, click and fill views, read error dialogs, create a
 * server account through the app's own member calls, and read the saved login from the preferences
 * and the shared account database. Every method is static and keeps no state; each wait goes
 * through await, so its ten-second limit bounds every step.
 */
package com.branolia.loginregister.lib;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.branolia.loginregister.lib.db.UseShareDataBase;
import com.branolia.loginregister.lib.entity.UserKmfShareEntity;
import com.branolia.loginregister.lib.json.UserBusiness;
import com.branolia.loginregister.lib.utils.FileUtils;
import com.dorlerio.greapp.R;
import com.dorlerio.greapp.TestData;
import com.dorlerio.stub.AppServer;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 账号页面测试共用：等后台任务、点按、填写、出错框的文字、服务器上现成的账号、本机存下的登录 */
class Accounts {

	/**
	 * TestData.install()，再让启动页的 FileUtils.SDPath（每个进程只定一次）也指着这个测试的目录：
	 * 否则启动页以为共享账号库不在，在后台把空库拷过来盖住测试存下的登录
	 */
	static void install() throws Exception {
		TestData.install();
		FileUtils.SDPath = Environment.getExternalStorageDirectory() + "/";
	}

	/** 一边让主线程跑一边等，直到条件成立（后台任务联网回来），最多10秒 */
	static <T> T await(Callable<T> got) throws Exception {
		// 500 rounds with a 20 ms sleep give the ten-second limit.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T t = got.call();
			// Null and Boolean.FALSE both mean "not yet"; any other value, such as an Intent or a
			// Dialog, ends the wait and is returned.
			if (t != null && !Boolean.FALSE.equals(t)) {
				return t;
			}
			Thread.sleep(20);
		}
		// fail throws, so this return is never reached.
		fail("timed out");
		return null;
	}

	/** 这个页面接下来打开的页面 */
	static Intent next(final Activity activity) throws Exception {
		return await(new Callable<Intent>() {
			@Override
			public Intent call() {
				return shadowOf(activity).getNextStartedActivity();
			}
		});
	}

	/** 打开 intent 指向的页面（须是 type） */
	static <T extends Activity> T open(Class<T> type, Intent intent) {
		assertNotNull(intent);
		// Fails with both class names when the page that opened is not the expected one, instead
		// of building the wrong activity.
		if (!type.getName().equals(intent.getComponent().getClassName())) {
			fail("opened " + intent.getComponent().getClassName() + ", not " + type.getName());
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		// Runs whatever the click posted to the main thread before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 点按后等新的出错框（error_dialog）出现，返回它的文字 */
	static String tapForError(Activity a, int id) throws Exception {
		// Remembers the dialog shown before the tap, so an older error dialog is not taken for the
		// new one.
		final Dialog before = ShadowDialog.getLatestDialog();
		tap(a, id);
		Dialog d = await(new Callable<Dialog>() {
			@Override
			public Dialog call() {
				Dialog d = ShadowDialog.getLatestDialog();
				// Only a dialog that is new, showing and has the error text view counts; anything
				// else returns null and keeps await polling.
				return d != before && d != null && d.isShowing() && d.findViewById(R.id.tv_error_content) != null ? d : null;
			}
		});
		return ((TextView) d.findViewById(R.id.tv_error_content)).getText().toString();
	}

	static SharedPreferencesUtil prefs() {
		return SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
	}

	/** 本产品线在 use_share 里已登录的那一行（没有则 null） */
	static UserKmfShareEntity stored() {
		return new UseShareDataBase(RuntimeEnvironment.getApplication()).getUserKmfShareEntityLogin();
	}

	/** 服务器上先有一个用手机注册的账号（走 app 自己的会员接口），返回它的 uid */
	static int registered(AppServer server, String phone, String nick, String pw) throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		UserBusiness b = new UserBusiness(c);
		// Registration needs a verified phone: ask for a code, then submit the code the stub
		// recorded for that phone.
		b.getPhoneIDCode(phone, 0);
		b.checkPhoneIDCode(phone, server.smsCode(phone));
		// Returns the uid from the registration reply; the empty strings and "0" fill fields the
		// tests don't use.
		return b.RegisterBusiness(nick, "", pw, phone, "", "", "0").getUserid();
	}

	/** 在登录页用账号密码登录（登录后打开主界面） */
	static void logIn(String account, String pw) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edit_username, account);
		type(login, R.id.edit_password, pw);
		tap(login, R.id.button_login);
		// Waiting for the next page makes sure the login has finished and been saved before the
		// caller goes on.
		next(login);
	}
}
