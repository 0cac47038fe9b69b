/*
 * Covers QQ, Weibo and WeChat sign-in against a local AppServer. Each test opens LoginActivity
 * from a guide that the splash screen started. It taps a provider, opens the authorize screen that
 * follows and walks on to the nickname, profile or bind screen. At the end it checks the
 * MainActivity launch, the values in prefs() and the stored shared-account row. tearDown puts back
 * the QQ open id, Weibo uid and WeChat code that the Tencent, SsoHandler and WXAPIFactory classes
 * hand out, so a test that changes one does not carry it into the next. The Weibo test also shows
 * a bound account going straight in on its second sign-in.
 */
package com.branolia.loginregister.lib;

import static com.branolia.loginregister.lib.Accounts.await;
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

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorlerio.greapp.R;
import com.dorlerio.greapp.wxapi.WXEntryActivity;
import com.dorlerio.stub.AppServer;
import com.pelsato.enhance.gre3k.activity.MainActivity;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** QQ、微博登录的新用户起昵称或绑定老账号，微信登录的新用户补充资料或绑定老账号；老用户直接进主界面 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
	AppServer server;
	GuideActivity guide;

	@Before
	public void setUp() throws Exception {
		Accounts.install();
		server = AppServer.start(0);
		// 从启动页进来（它注册微信），引导页
		AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		// Two seconds of main-looper time lets the splash start the guide; the intent it started
		// is then opened as the guide.
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		guide = open(GuideActivity.class, shadowOf(start).getNextStartedActivity());
	}

	@After
	public void tearDown() {
		server.stop();
		// These are the values the tests expect when they have set nothing themselves; the first
		// test asserts "qq-openid-10001" as the saved qq_id.
		Tencent.setStandInOpenId("qq-openid-10001");
		SsoHandler.setStandInUid("1000010001");
		WXAPIFactory.setStandInCode("wx-code-10001");
	}

	private LoginActivity openLogin() throws Exception {
		tap(guide, R.id.btn_login);
		// Login is opened from the guide, so a finished sign-in can be checked to close it.
		return open(LoginActivity.class, next(guide));
	}

	@Test
	public void newQQUserChoosesANicknameAndIsLoggedIn() throws Exception {
		LoginActivity login = openLogin();
		tap(login, R.id.ll_qq);
		QQAuthorizeActivity qq = open(QQAuthorizeActivity.class, next(login));
		// The intent is kept because its uid and passport_id extras are later compared with what
		// ends up in prefs.
		Intent name = next(qq);
		SanFangBuChongNameActivity nick = open(SanFangBuChongNameActivity.class, name);
		type(nick, R.id.edit_username, "qqlin");
		tap(nick, R.id.button_next);
		assertEquals(MainActivity.class.getName(), next(nick).getComponent().getClassName());
		// Finishing sign-in closes both the QQ authorize screen and the login screen under it.
		assertTrue(qq.isFinishing() && login.isFinishing());
		assertEquals(name.getIntExtra("uid", 0), prefs().getIntValue("userid"));
		assertEquals(name.getIntExtra("passport_id", 0), prefs().getIntValue("passport_id"));
		assertTrue(prefs().getIntValue("passport_id") > 0);
		assertEquals("qqlin", prefs().getString("username", null));
		assertEquals("qq-openid-10001", prefs().getString("qq_id", null));
		assertEquals("qqlin", stored().getUseName());
	}

	@Test
	public void newWeiboUserBindsAnOldAccountThenGoesStraightIn() throws Exception {
		// registered returns the new account's uid, which the Weibo identity must end up bound to.
		int uid = registered(server, "13800000021", "lin", "secret1");
		LoginActivity login = openLogin();
		tap(login, R.id.ll_sina);
		SinaAuthorizeActivity sina = open(SinaAuthorizeActivity.class, next(login));
		SanFangBuChongNameActivity nick = open(SanFangBuChongNameActivity.class, next(sina));
		// tv_bund turns away from choosing a nickname towards binding an existing account.
		tap(nick, R.id.tv_bund);
		SanFangBindOldActivity bind = open(SanFangBindOldActivity.class, next(nick));
		type(bind, R.id.edit_phonenum, "13800000021");
		type(bind, R.id.edit_pw, "secret1");
		tap(bind, R.id.button_sure);
		assertEquals(MainActivity.class.getName(), next(bind).getComponent().getClassName());
		assertEquals(uid, prefs().getIntValue("userid"));
		assertTrue(prefs().getIntValue("passport_id") > 0);
		assertEquals("lin", prefs().getString("username", null));
		assertEquals("13800000021", prefs().getString("phone", null));
		// Binding by phone and password leaves no password in prefs.
		assertNull(prefs().getString("password", null));
		assertEquals("lin", stored().getUseName());
		assertEquals(prefs().getIntValue("passport_id"), stored().getPassportId());

		// 这个微博号再登录，直接进主界面
		prefs().putIntValue("userid", 0);
		// userid was zeroed just above, so the value read back below must come from this second
		// sign-in; login is opened straight from an intent, not through the guide.
		login = open(LoginActivity.class, new Intent(guide, LoginActivity.class));
		tap(login, R.id.ll_sina);
		sina = open(SinaAuthorizeActivity.class, next(login));
		// The server now knows this Weibo uid, so no nickname or bind screen comes between
		// authorizing and the main screen.
		assertEquals(MainActivity.class.getName(), next(sina).getComponent().getClassName());
		assertEquals(uid, prefs().getIntValue("userid"));
		assertEquals("lin", prefs().getString("username", null));
	}

	private BuChongActivity openWeChatProfile() throws Exception {
		LoginActivity login = openLogin();
		tap(login, R.id.ll_weixin);
		// The WeChat entry screen is started from the application, not from the login screen, so
		// its intent is read from the application's shadow.
		WXEntryActivity wx = open(WXEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		return open(BuChongActivity.class, next(wx));
	}

	@Test
	public void newWeChatUserCompletesTheProfileAndIsLoggedIn() throws Exception {
		final BuChongActivity buchong = openWeChatProfile();
		type(buchong, R.id.edit_phonenum, "13800000023");
		type(buchong, R.id.edit_username, "wxlin");
		type(buchong, R.id.edit_pw, "secret1");
		tap(buchong, R.id.button_next);
		// Tapping next asks for an SMS code, and step two shows only once the server has answered.
		await(() -> buchong.findViewById(R.id.ll_step_2).getVisibility() == View.VISIBLE);
		type(buchong, R.id.edit_code, "000000");
		assertEquals("手机验证码错误~", tapForError(buchong, R.id.button_finish));
		type(buchong, R.id.edit_code, server.smsCode("13800000023"));
		tap(buchong, R.id.button_finish);
		assertEquals(MainActivity.class.getName(), next(buchong).getComponent().getClassName());
		// The profile screen's intent already carries the uid the server gave this WeChat user,
		// and that uid is what gets logged in.
		assertTrue(buchong.getIntent().getIntExtra("uid", 0) > 0);
		assertEquals(buchong.getIntent().getIntExtra("uid", 0), prefs().getIntValue("userid"));
		assertEquals("wxlin", prefs().getString("username", null));
		assertEquals("13800000023", prefs().getString("phone", null));
		assertEquals("wxlin", stored().getUseName());
	}

	@Test
	public void newWeChatUserBindsAnOldAccount() throws Exception {
		int uid = registered(server, "13800000024", "lin", "secret1");
		BuChongActivity buchong = openWeChatProfile();
		tap(buchong, R.id.tv_right);
		BindOldActivity bind = open(BindOldActivity.class, next(buchong));
		type(bind, R.id.edit_phonenum, "13800000024");
		type(bind, R.id.edit_pw, "secret1");
		tap(bind, R.id.button_sure);
		assertEquals(MainActivity.class.getName(), next(bind).getComponent().getClassName());
		// Binding from the profile screen closes the profile screen too.
		assertTrue(buchong.isFinishing());
		assertEquals(uid, prefs().getIntValue("userid"));
		assertEquals("lin", prefs().getString("username", null));
		assertNull(prefs().getString("password", null));
		assertEquals(prefs().getIntValue("passport_id"), stored().getPassportId());
	}

	@Test
	public void cancelledAuthorisationTakenNicknameAndWrongPasswordAreRefused() throws Exception {
		registered(server, "13800000022", "lin", "secret1");
		LoginActivity login = openLogin();
		// With no open id the authorize screen shows the failure toast and closes itself.
		Tencent.setStandInOpenId(null);
		tap(login, R.id.ll_qq);
		QQAuthorizeActivity qq = open(QQAuthorizeActivity.class, next(login));
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
		assertTrue(qq.isFinishing());

		// A new open id makes the next QQ sign-in a new user, so it reaches the nickname screen.
		Tencent.setStandInOpenId("qq-openid-10002");
		tap(login, R.id.ll_qq);
		qq = open(QQAuthorizeActivity.class, next(login));
		SanFangBuChongNameActivity nick = open(SanFangBuChongNameActivity.class, next(qq));
		type(nick, R.id.edit_username, "l");
		tap(nick, R.id.button_next);
		assertEquals("昵称长度应为2-16", ShadowToast.getTextOfLatestToast());
		type(nick, R.id.edit_username, "lin");
		// "lin" passes the length rule, but it is the nickname registered above, so the server
		// refuses it.
		assertEquals("用户名已经被注册~", tapForError(nick, R.id.button_next));

		tap(nick, R.id.tv_bund);
		SanFangBindOldActivity bind = open(SanFangBindOldActivity.class, next(nick));
		// Binding with the nickname typed in the phone field and the wrong password is refused for
		// the password, and nobody is logged in.
		type(bind, R.id.edit_phonenum, "lin");
		type(bind, R.id.edit_pw, "secret2");
		assertEquals("密码错误~", tapForError(bind, R.id.button_sure));
		assertEquals(0, prefs().getIntValue("userid"));
	}
}
