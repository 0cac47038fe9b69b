/*
 * Drives phone registration end to end against a local AppServer. Each test starts from a fresh
 * GuideActivity, taps register and fills step one (phone, nickname, password). It then asks for an
 * SMS code and, once step two shows, types the code the server recorded for that phone. A success
 * is checked by the MainActivity launch and by the ids, name and phone found in prefs() and in the
 * stored shared-account row. The refusal test checks the toasts from the screen's own checks
 * first, then the error texts the server sends back.
 */
package com.branolia.loginregister.lib;

import static com.branolia.loginregister.lib.Accounts.next;
import static com.branolia.loginregister.lib.Accounts.open;
import static com.branolia.loginregister.lib.Accounts.prefs;
import static com.branolia.loginregister.lib.Accounts.registered;
import static com.branolia.loginregister.lib.Accounts.stored;
import static com.branolia.loginregister.lib.Accounts.tap;
import static com.branolia.loginregister.lib.Accounts.tapForError;
import static com.branolia.loginregister.lib.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.dorlerio.stub.AppServer;
import com.pelsato.enhance.gre3k.activity.MainActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 注册：手机、昵称、密码和短信验证码，读用户声明，注册完进主界面并已登录 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	/**
	 * One server per test: started in setUp, stopped in tearDown, and asked through smsCode for
	 * the code it issued to a phone.
	 */
	AppServer server;
	/**
	 * The screen that opens registration; it must be the launcher so the test can see it finish
	 * once registration succeeds.
	 */
	GuideActivity guide;

	@Before
	public void setUp() throws Exception {
		// Runs before the server and the guide exist, so whatever it sets up is in place when the
		// guide is built.
		Accounts.install();
		server = AppServer.start(0);
		// setup() takes the guide through create, start and resume, so its buttons are live for
		// tap.
		guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Opens registration the way a user would, from the guide, so the guide stays the screen below
	 * it.
	 */
	private RegisterActivity openRegister() throws Exception {
		tap(guide, R.id.btn_register);
		return open(RegisterActivity.class, next(guide));
	}

	/**
	 * Types only the three step-one fields and never touches the terms toggle iv_agree, so that
	 * setting stays as the screen left it.
	 */
	private void fillStep1(RegisterActivity r, String phone, String nick, String pw) {
		type(r, R.id.edit_phoneNumber, phone);
		type(r, R.id.edit_nick, nick);
		type(r, R.id.edit_pw, pw);
	}

	@Test
	public void registerWithPhoneEndsOnTheMainScreenLoggedIn() throws Exception {
		final RegisterActivity r = openRegister();
		// Opening the statement leaves r in place, so filling the form afterwards still goes to
		// the same register screen.
		tap(r, R.id.ll_statement);
		StatementActivity statement = open(StatementActivity.class, shadowOf(r).getNextStartedActivity());
		assertTrue(((TextView) statement.findViewById(R.id.textView_about)).getText().toString().startsWith("用户使用声明"));

		fillStep1(r, "13800000001", "lin", "secret1");
		tap(r, R.id.button_sendCode);
		// Step two shows only after the server answers the code request, so the test waits for it
		// instead of checking at once.
		Accounts.await(() -> r.findViewById(R.id.ll_step_2).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, r.findViewById(R.id.ll_step_1).getVisibility());
		assertEquals("13800000001", ((TextView) r.findViewById(R.id.tv_phoneNumber)).getText().toString());

		// Uses the code the server generated for this exact phone, so the only thing that can fail
		// here is registration itself.
		type(r, R.id.edit_code, server.smsCode("13800000001"));
		tap(r, R.id.button_register);
		assertEquals(MainActivity.class.getName(), next(r).getComponent().getClassName());
		// A successful registration closes the guide as well as the register screen.
		assertTrue(guide.isFinishing());
		assertTrue(prefs().getIntValue("userid") > 0);
		assertTrue(prefs().getIntValue("passport_id") > 0);
		assertEquals("lin", prefs().getString("username", null));
		assertEquals("13800000001", prefs().getString("phone", null));
		assertEquals("lin", stored().getUseName());
		// The uid written to prefs and the uid in the shared store must be the same account.
		assertEquals(prefs().getIntValue("userid"), stored().getUid());
	}

	@Test
	public void registerWithoutTheSharedAccountFileStillEndsOnTheMainScreen() throws Exception {
		// Removes the shared account database from external storage before registering, to show
		// that registration does not depend on that file existing.
		new File(Environment.getExternalStorageDirectory(), "pelsato/kmf_use_share.sqlite").delete();
		final RegisterActivity r = openRegister();
		fillStep1(r, "13800000003", "lin", "secret1");
		tap(r, R.id.button_sendCode);
		Accounts.await(() -> r.findViewById(R.id.ll_step_2).getVisibility() == View.VISIBLE);
		type(r, R.id.edit_code, server.smsCode("13800000003"));
		tap(r, R.id.button_register);
		assertEquals(MainActivity.class.getName(), next(r).getComponent().getClassName());
		// Without the shared file, the user id must still reach prefs.
		assertTrue(prefs().getIntValue("userid") > 0);
	}

	@Test
	public void theScreenRefusesWhatItChecksAndShowsTheServersRefusals() throws Exception {
		// Pre-registers phone 13800000002 under nickname "taken". The test uses it once for the
		// phone-taken refusal and once for the nickname-taken refusal.
		registered(server, "13800000002", "taken", "secret1");
		RegisterActivity r = openRegister();

		// 自己的检查：不同意条款、昵称太短、密码太短，都不去要验证码
		tap(r, R.id.iv_agree);
		// The tap just before this turns agreement off, and this fill passes the length rules
		// (3-character nickname, 7-character password), so the terms check is the only one that
		// can refuse.
		fillStep1(r, "13800000003", "lin", "secret1");
		tap(r, R.id.button_sendCode);
		assertEquals("请先勾选示例应用的服务条款", ShadowToast.getTextOfLatestToast());
		// Turns agreement back on, so the next two refusals come from the length rules: "l" is 1
		// character against a minimum of 2, and "12345" is 5 against 6.
		tap(r, R.id.iv_agree);
		type(r, R.id.edit_nick, "l");
		tap(r, R.id.button_sendCode);
		assertEquals("昵称长度应为2-16", ShadowToast.getTextOfLatestToast());
		type(r, R.id.edit_nick, "lin");
		type(r, R.id.edit_pw, "12345");
		tap(r, R.id.button_sendCode);
		assertEquals("密码长度应为6-16", ShadowToast.getTextOfLatestToast());
		// None of the three local refusals reached the server, so no code exists for 13800000003.
		assertEquals(null, server.smsCode("13800000003"));

		// 手机已注册
		fillStep1(r, "13800000002", "lin", "secret1");
		// The phone is already on the server, so the refusal comes back from the code request,
		// before step two.
		assertEquals("手机已经被注册~", tapForError(r, R.id.button_sendCode));

		// 验证码错
		fillStep1(r, "13800000003", "taken", "secret1");
		tap(r, R.id.button_sendCode);
		Accounts.await(() -> r.findViewById(R.id.ll_step_2).getVisibility() == View.VISIBLE);
		// Picks a code sure to differ from the real one: "111111" if the server's code happens to
		// be "000000", otherwise "000000".
		type(r, R.id.edit_code, "000000".equals(server.smsCode("13800000003")) ? "111111" : "000000");
		assertEquals("手机验证码错误~", tapForError(r, R.id.button_register));

		// 昵称已被注册：验证码对了，注册时服务器拒绝
		type(r, R.id.edit_code, server.smsCode("13800000003"));
		// The code is now right and step one accepted "taken" when sending it, so this refusal
		// comes from the server at registration time.
		assertEquals("用户名已经被注册~", tapForError(r, R.id.button_register));
	}
}
