/*
 * Checks where each button on the library's own start page leads. The account button goes to login
 * until a user id is saved in the preferences, then to the account screen. Only the started
 * intents are read; no target activity is built.
 */
package com.branolia.loginregister.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 账户库自己的首页：注册、登录，账户（游客去登录） */
@RunWith(RobolectricTestRunner.class)
public class LibMainLRActivityTest {

	@Test
	public void buttonsOpenRegisterLoginAndAccount() {
		Activity main = Robolectric.buildActivity(LibMainLRActivity.class).setup().get();
		assertEquals(RegisterActivity.class.getName(), tap(main, R.id.register_bt));
		assertEquals(LoginActivity.class.getName(), tap(main, R.id.login_bt));
		assertEquals(LoginActivity.class.getName(), tap(main, R.id.account_bt));
		// Saving a userid of 42 makes the same button open the account screen instead of login.
		SharedPreferencesUtil.getInstance(main).putIntValue("userid", 42);
		assertEquals(AccountActivity.class.getName(), tap(main, R.id.account_bt));
	}

	private static String tap(Activity main, int id) {
		main.findViewById(id).performClick();
		// Reads the intent the click started and returns its target class name.
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}
}
