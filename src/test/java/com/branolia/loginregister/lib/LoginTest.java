/*
 * Tests logging in from the guide screen against a stub server. A successful login saves to both
 * the preferences and the shared account database and opens the main screen. Wrong input gives a
 * server error dialog or a local toast. An account already logged in under another product line on
 * the device is offered in a dialog and taken with one tap. setUp registers one phone account
 * before each test.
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

import android.app.Dialog;

import com.branolia.loginregister.lib.db.UseShareDataBase;
import com.branolia.loginregister.lib.entity.UserKmfShareEntity;
import com.dorlerio.greapp.R;
import com.dorlerio.stub.AppServer;
import com.pelsato.enhance.gre3k.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 登录：账号密码登录；本机已有登录的账号时提示直接使用 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	AppServer server;
	/**
	 * The guide screen the login page opens from; a successful login must also finish it.
	 */
	GuideActivity guide;
	int uid;

	@Before
	public void setUp() throws Exception {
		Accounts.install();
		server = AppServer.start(0);
		uid = registered(server, "13800000011", "lin", "secret1");
		guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private LoginActivity openLogin() throws Exception {
		tap(guide, R.id.btn_login);
		return open(LoginActivity.class, next(guide));
	}

	@Test
	public void logInWithPhoneAndPasswordEndsOnTheMainScreen() throws Exception {
		LoginActivity login = openLogin();
		type(login, R.id.edit_username, "13800000011");
		type(login, R.id.edit_password, "secret1");
		tap(login, R.id.button_login);
		assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
		assertTrue(guide.isFinishing());
		assertEquals(uid, prefs().getIntValue("userid"));
		// The passport id comes from the server, so the test only checks that it is positive.
		assertTrue(prefs().getIntValue("passport_id") > 0);
		assertEquals("lin", prefs().getString("username", null));
		assertEquals("lin", stored().getUseName());
		assertEquals(uid, stored().getUid());
	}

	@Test
	public void wrongPasswordUnknownAccountAndEmptyAccountAreRefused() throws Exception {
		LoginActivity login = openLogin();
		type(login, R.id.edit_username, "lin");
		type(login, R.id.edit_password, "secret2");
		// Server-side refusals arrive as error dialogs; tapForError waits for each new one.
		assertEquals("密码错误~", tapForError(login, R.id.button_login));
		type(login, R.id.edit_username, "nobody");
		assertEquals("用户不存在~", tapForError(login, R.id.button_login));
		type(login, R.id.edit_username, "");
		tap(login, R.id.button_login);
		// An empty account is refused on the device with a toast, and nothing is saved.
		assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(0, prefs().getIntValue("userid"));
	}

	@Test
	public void anAccountLoggedInOnTheDeviceIsOfferedAndTakenWithOneTap() throws Exception {
		// A logged-in row for the "toefl" product line with the same uid stands for a login made
		// under another product line.
		UserKmfShareEntity other = new UserKmfShareEntity();
		other.setProductLine("toefl");
		other.setUid(uid);
		other.setPassportId(200001);
		other.setUseName("lin");
		other.setIsLogin("1");
		new UseShareDataBase(RuntimeEnvironment.getApplication()).insertData(other);

		LoginActivity login = openLogin();
		// Opening the login page finds that row and shows the offer dialog at once.
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer.isShowing());
		offer.findViewById(R.id.btn_ok).performClick();
		assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
		assertEquals(uid, prefs().getIntValue("userid"));
		assertEquals("lin", prefs().getString("username", null));
		// Taking the offer also writes a logged-in row for this product line, with the same uid.
		assertEquals(uid, stored().getUid());
	}
}
