/*
 * Drives the account settings screen end to end against a stub AppServer: showing the profile,
 * changing the password, binding email and phone, binding and unbinding the three third-party
 * accounts, taking a new avatar and logging out. Before each test, setUp registers a phone account
 * on the server and logs in through the login screen, so every test starts signed in. openAccount
 * then relaunches from the splash screen and waits for the profile to load. Assertions check the
 * screens, the preferences and the shared account row together, because the app keeps the login in
 * both places.
 */
package com.branolia.loginregister.lib;

import static com.branolia.loginregister.lib.Accounts.await;
import static com.branolia.loginregister.lib.Accounts.logIn;
import static com.branolia.loginregister.lib.Accounts.next;
import static com.branolia.loginregister.lib.Accounts.open;
import static com.branolia.loginregister.lib.Accounts.prefs;
import static com.branolia.loginregister.lib.Accounts.registered;
import static com.branolia.loginregister.lib.Accounts.stored;
import static com.branolia.loginregister.lib.Accounts.tap;
import static com.branolia.loginregister.lib.Accounts.tapForError;
import static com.branolia.loginregister.lib.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.branolia.loginregister.lib.json.UserBusiness;
import com.dorlerio.greapp.R;
import com.dorlerio.greapp.wxapi.WXEntryActivity;
import com.dorlerio.stub.AppServer;
import com.pelsato.enhance.gre3k.activity.MainActivity;
import com.pelsato.enhance.gre3k.util.Configs;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 账号设置：显示账号，改密码，绑定手机、邮箱，绑定和解除 QQ、微博、微信，换头像，退出登录 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Stub server the app talks to; tearDown stops it, so each test starts with a fresh one.
	 */
	AppServer server;
	/**
	 * The uid the server returned at registration, compared later with the saved login.
	 */
	int uid;

	@Before
	public void setUp() throws Exception {
		// Points the test data and the account library at this test's storage before the server or
		// any activity touches it.
		Accounts.install();
		server = AppServer.start(0);
		uid = registered(server, "13800000041", "lin", "secret1");
		// logIn waits until the login page opens its next page, so the saved login is in place
		// before any test starts.
		logIn("lin", "secret1");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** 再次启动时已登录，直接进主界面；从那里打开账号设置，等资料取回 */
	private AccountActivity openAccount() throws Exception {
		// The splash screen must go straight to MainActivity, which shows that the login from
		// setUp survived a restart.
		assertEquals(MainActivity.class.getName(), start().getComponent().getClassName());
		final AccountActivity a = Robolectric.buildActivity(AccountActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class)).setup().get();
		// tv_1 fills in only after the background profile fetch returns, so empty text means the
		// profile is still loading.
		await(() -> text(a, R.id.tv_1).length() > 0);
		return a;
	}

	private Intent start() {
		Activity splash = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		// Advances the main looper two seconds so the splash screen's delayed launch fires.
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		return shadowOf(splash).getNextStartedActivity();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void confirm() {
		// Clicks the confirm button of the latest dialog, so callers must open a confirm dialog
		// first.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_quit).performClick();
	}

	@Test
	public void showsTheAccount() throws Exception {
		AccountActivity a = openAccount();
		assertEquals("lin", text(a, R.id.tv_1));
		assertEquals("13800000041", text(a, R.id.tv_2));
		// An unbound email reads "未绑定", while each unbound third-party row reads "点击绑定".
		assertEquals("未绑定", text(a, R.id.tv_3));
		assertEquals("点击绑定", text(a, R.id.tv_4));
		assertEquals("点击绑定", text(a, R.id.tv_5));
		assertEquals("点击绑定", text(a, R.id.tv_6));
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_change_password).getVisibility());
	}

	@Test
	public void changePasswordThenLogInWithTheNewOne() throws Exception {
		AccountActivity a = openAccount();
		tap(a, R.id.rl_change_password);
		modifyPasswordActivity m = open(modifyPasswordActivity.class, next(a));
		type(m, R.id.edit_pw_old, "secret1");
		type(m, R.id.edit_pw_new1, "secret2");
		type(m, R.id.edit_pw_new2, "secret2");
		tap(m, R.id.button_ok_send);
		LoginActivity login = open(LoginActivity.class, next(m));
		assertTrue(m.isFinishing());
		type(login, R.id.edit_username, "lin");
		type(login, R.id.edit_password, "secret2");
		tap(login, R.id.button_login);
		assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
		// Reaching MainActivity with the new password, and getting the same uid, shows the change
		// reached the server.
		assertEquals(uid, prefs().getIntValue("userid"));
	}

	@Test
	public void bindAnEmailAndAPhone() throws Exception {
		final AccountActivity a = openAccount();
		tap(a, R.id.tv_3);
		final BindPhoneOrEmailAct email = open(BindPhoneOrEmailAct.class, next(a));
		assertEquals("绑定邮箱", text(email, R.id.textview_title));
		type(email, R.id.edit_email, "lin@example.com");
		tap(email, R.id.button_email);
		// The email page closes once the server accepts; after that, both the preferences and the
		// shared row hold the address.
		await(email::isFinishing);
		assertEquals("lin@example.com", prefs().getString("email", null));
		assertEquals("lin@example.com", stored().getUseEmailabout2());
		// The account screen underneath is still open and refreshes tv_3 on its own.
		await(() -> text(a, R.id.tv_3).equals("lin@example.com"));

		tap(a, R.id.tv_2);
		final BindPhoneOrEmailAct phone = open(BindPhoneOrEmailAct.class, next(a));
		assertEquals("绑定手机", text(phone, R.id.textview_title));
		type(phone, R.id.edit_phoneNumber, "13800000042");
		tap(phone, R.id.button_phone);
		// The code step appears only after the server has sent the SMS; the code is then read back
		// from the stub.
		await(() -> phone.findViewById(R.id.ll_step_2).getVisibility() == View.VISIBLE);
		type(phone, R.id.edit_code, server.smsCode("13800000042"));
		tap(phone, R.id.button_bind);
		await(phone::isFinishing);
		assertEquals("13800000042", prefs().getString("phone", null));
		await(() -> text(a, R.id.tv_2).equals("13800000042"));
		assertEquals("13800000042", stored().getUsePhoneabout1());

		// A fresh account screen reloads from the server, so both bound values must last beyond
		// the first screen.
		AccountActivity again = openAccount();
		assertEquals("lin@example.com", text(again, R.id.tv_3));
		assertEquals("13800000042", text(again, R.id.tv_2));
	}

	@Test
	public void bindAndUnbindQQWeiboAndWeChat() throws Exception {
		final AccountActivity a = openAccount();
		tap(a, R.id.rl_6);
		// Tapping an unbound row binds it; the stub answers with a fixed openid, which is checked
		// in the preferences.
		await(() -> text(a, R.id.tv_6).equals("已绑定"));
		assertEquals("qq-openid-10001", prefs().getString("qq_id", null));
		// Tapping a bound row asks for confirmation instead; confirming unbinds it and empties the
		// stored id.
		tap(a, R.id.rl_6);
		assertEquals("取消对qq的绑定", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
		confirm();
		await(() -> text(a, R.id.tv_6).equals("点击绑定"));
		assertEquals("", prefs().getString("qq_id", null));

		tap(a, R.id.rl_4);
		await(() -> text(a, R.id.tv_4).equals("已绑定"));
		tap(a, R.id.rl_4);
		confirm();
		await(() -> text(a, R.id.tv_4).equals("点击绑定"));

		tap(a, R.id.rl_5);
		// The WeChat row opens WXEntryActivity, which in turn opens a new AccountActivity, so the
		// check continues on screen b.
		WXEntryActivity wx = open(WXEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		final AccountActivity b = open(AccountActivity.class, next(wx));
		await(() -> text(b, R.id.tv_5).equals("已绑定"));
		tap(b, R.id.rl_5);
		confirm();
		await(() -> text(b, R.id.tv_5).equals("点击绑定"));
		assertEquals("", prefs().getString("weixin_id", null));
	}

	@Test
	public void changeTheAvatarWithTheCamera() throws Exception {
		// The avatar is written under external storage, so storage is marked mounted before the
		// screen opens.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AccountActivity a = openAccount();
		tap(a, R.id.rl_8);
		Dialog head = ShadowDialog.getLatestDialog();
		head.findViewById(R.id.tv_head_camera).performClick();
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Returns an 8x8 bitmap as the camera's "data" extra, the way a thumbnail capture result
		// arrives.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		// Lets the activity handle the result and save the image before the file is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(new File(Configs.GRE_LOCALDIR + "/head/head.jpg").length() > 0);
	}

	@Test
	public void logOutGoesBackToTheGuideAndTheNextStartDoesNotLogIn() throws Exception {
		AccountActivity a = openAccount();
		tap(a, R.id.rl_7);
		confirm();
		assertEquals(GuideActivity.class.getName(), next(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
		// Logout resets the user id, the passport id and the username, and removes the logged-in
		// shared row.
		assertEquals(0, prefs().getIntValue("userid"));
		assertEquals(0, prefs().getIntValue("passport_id"));
		assertEquals("", prefs().getString("username", null));
		assertNull(stored());
		// A fresh start now lands on the guide, so nothing logs in on its own.
		assertEquals(GuideActivity.class.getName(), start().getComponent().getClassName());
	}

	@Test
	public void wrongOldPasswordBadEmailTakenPhoneAndTakenWeiboAreRefused() throws Exception {
		// A second account is bound to the same weibo id that rl_4 later tries to bind, so that
		// later bind is refused.
		registered(server, "13800000043", "other", "secret1");
		UserBusiness b = new UserBusiness(RuntimeEnvironment.getApplication());
		// Binds through UserBusiness directly, without the UI, using the other account's passport
		// id.
		b.getAddbindingTaskResult(b.getLoginResult("other", "secret1").getPassport_id() + "", "1000010001", "sinaweibo", "");
		AccountActivity a = openAccount();

		tap(a, R.id.rl_change_password);
		modifyPasswordActivity m = open(modifyPasswordActivity.class, next(a));
		type(m, R.id.edit_pw_new1, "secret2");
		type(m, R.id.edit_pw_new2, "secret2");
		tap(m, R.id.button_ok_send);
		// An empty old password is caught on the device with a toast, before any request is sent.
		assertEquals("旧密码不能为空", ShadowToast.getTextOfLatestToast());
		type(m, R.id.edit_pw_old, "secret9");
		// A wrong old password goes to the server and comes back as an error dialog.
		assertEquals("密码错误", tapForError(m, R.id.button_ok_send));

		tap(a, R.id.tv_3);
		BindPhoneOrEmailAct email = open(BindPhoneOrEmailAct.class, next(a));
		type(email, R.id.edit_email, "lin@");
		tap(email, R.id.button_email);
		assertEquals("邮箱格式不正确，请检查", ShadowToast.getTextOfLatestToast());

		tap(a, R.id.tv_2);
		BindPhoneOrEmailAct phone = open(BindPhoneOrEmailAct.class, next(a));
		type(phone, R.id.edit_phoneNumber, "13800000043");
		// The phone number belongs to the other account, so the server refuses to send a code.
		assertEquals("手机已经被注册~", tapForError(phone, R.id.button_phone));

		assertEquals("该账号已经绑定第三方的别的账号", tapForError(a, R.id.rl_4));
		// After the refusal, the row still shows as unbound.
		assertEquals("点击绑定", text(a, R.id.tv_4));
	}
}
