/*
 * Covers password recovery from the login page: the three-step phone flow (number, SMS code, new
 * password), the link to the website, and the error each step gives. setUp registers a phone
 * account on a stub server and reaches the login page through the guide screen. The SMS code is
 * always read back from the stub. A new password is proved by logging in with it.
 */
package com.branolia.loginregister.lib;

import static com.branolia.loginregister.lib.Accounts.await;
import static com.branolia.loginregister.lib.Accounts.next;
import static com.branolia.loginregister.lib.Accounts.open;
import static com.branolia.loginregister.lib.Accounts.prefs;
import static com.branolia.loginregister.lib.Accounts.registered;
import static com.branolia.loginregister.lib.Accounts.tap;
import static com.branolia.loginregister.lib.Accounts.tapForError;
import static com.branolia.loginregister.lib.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorlerio.greapp.R;
import com.dorlerio.stub.AppServer;
import com.pelsato.enhance.gre3k.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 找回密码：用手机短信验证码设新密码，或到网站找回 */
@RunWith(RobolectricTestRunner.class)
public class FindPwTest {
	AppServer server;
	/**
	 * The login page opened in setUp; tests start recovery from it and later check that it was
	 * closed.
	 */
	LoginActivity login;
	int uid;

	@Before
	public void setUp() throws Exception {
		Accounts.install();
		server = AppServer.start(0);
		uid = registered(server, "13800000031", "lin", "secret1");
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		tap(guide, R.id.btn_login);
		login = open(LoginActivity.class, next(guide));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Walks the first two steps; after each tap it waits for the next step's layout, because each
	 * step waits on a server reply.
	 */
	private FindPwActivity toStep3() throws Exception {
		tap(login, R.id.tv_findpw);
		final FindPwActivity f = open(FindPwActivity.class, next(login));
		type(f, R.id.edit_phoneNumber, "13800000031");
		tap(f, R.id.button_next);
		await(() -> f.findViewById(R.id.ll_step_2).getVisibility() == View.VISIBLE);
		type(f, R.id.edit_code, server.smsCode("13800000031"));
		tap(f, R.id.button_next_2);
		await(() -> f.findViewById(R.id.ll_step_3).getVisibility() == View.VISIBLE);
		return f;
	}

	@Test
	public void findPasswordByPhoneThenLogInWithTheNewOne() throws Exception {
		FindPwActivity f = toStep3();
		// The password holds +, @ and %, so the later login shows these characters came through
		// the request intact.
		type(f, R.id.edit_new_pw, "new+pw@1%");
		type(f, R.id.edit_pw_again, "new+pw@1%");
		tap(f, R.id.button_modify_pw);
		LoginActivity again = open(LoginActivity.class, next(f));
		// Success closes both the recovery page and the old login page, and opens a fresh login
		// page.
		assertTrue(f.isFinishing() && login.isFinishing());

		type(again, R.id.edit_username, "13800000031");
		type(again, R.id.edit_password, "new+pw@1%");
		tap(again, R.id.button_login);
		assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
		// Logging in by phone with the new password gives the same uid as registration.
		assertEquals(uid, prefs().getIntValue("userid"));
	}

	@Test
	public void findPasswordTheOtherWayOpensTheWebsite() throws Exception {
		tap(login, R.id.tv_findpw);
		FindPwActivity f = open(FindPwActivity.class, next(login));
		tap(f, R.id.tv_other_findpw);
		FindPwOtherActivity other = open(FindPwOtherActivity.class, next(f));
		tap(other, R.id.tv);
		Intent web = next(other);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// The other way only opens the recovery web page with ACTION_VIEW.
		assertEquals(Uri.parse("http://passport.example/account/seekpassword"), web.getData());
	}

	@Test
	public void unknownPhoneWrongCodeAndUnequalPasswordsAreRefused() throws Exception {
		tap(login, R.id.tv_findpw);
		final FindPwActivity f = open(FindPwActivity.class, next(login));
		type(f, R.id.edit_phoneNumber, "13800000039");
		// At step one, the server refuses a number that has no account.
		assertEquals("手机号码未被注册~", tapForError(f, R.id.button_next));

		type(f, R.id.edit_phoneNumber, "13800000031");
		tap(f, R.id.button_next);
		await(() -> f.findViewById(R.id.ll_step_2).getVisibility() == View.VISIBLE);
		// Picks a code sure to differ from the real one: "111111" if the real code is "000000",
		// otherwise "000000".
		type(f, R.id.edit_code, "000000".equals(server.smsCode("13800000031")) ? "111111" : "000000");
		assertEquals("手机验证码错误~", tapForError(f, R.id.button_next_2));

		type(f, R.id.edit_code, server.smsCode("13800000031"));
		tap(f, R.id.button_next_2);
		await(() -> f.findViewById(R.id.ll_step_3).getVisibility() == View.VISIBLE);
		type(f, R.id.edit_new_pw, "secret2");
		type(f, R.id.edit_pw_again, "secret3");
		tap(f, R.id.button_modify_pw);
		// Unequal passwords are caught on the device with a toast, and no page opens.
		assertEquals("两次密码不一样~", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(f).getNextStartedActivity());
	}
}
