/*
 * Checks where the splash screen leads once the main looper has idled its two seconds. On a fresh
 * install AppStartActivity starts GuideActivity. When the shared account database holds a row
 * marked logged in, it starts MainActivity and copies that row's uid and name into
 * SharedPreferencesUtil. The guide-path tests first point FileUtils.SDPath at this test's external
 * storage. The last test shows that the delayed start waits while the splash is stopped and fires
 * only after it resumes.
 */
package com.branolia.loginregister.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.branolia.loginregister.lib.db.UseShareDataBase;
import com.branolia.loginregister.lib.entity.UserKmfShareEntity;
import com.branolia.loginregister.lib.utils.FileUtils;
import com.branolia.loginregister.lib.utils.SdcardUtil;
import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.activity.MainActivity;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** 启动: 新装走引导页, 存有登录的直接进主界面 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

	/** 启动页等满两秒后打开的页面 */
	private Intent afterSplash() {
		// Builds the splash to resumed, then lets two seconds of main-looper time pass so its
		// delayed start can fire; returns null if nothing was started.
		Activity splash = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void freshInstallGoesThroughTheGuideToTrial() {
		// SDPath 每个进程只定一次：前面的测试跑过启动页时它还指着那次的目录（那里已有共享账号库，就不拷贝了）
		FileUtils.SDPath = Environment.getExternalStorageDirectory() + "/";
		Intent guideIntent = afterSplash();
		assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
		// The flag is checked right after the splash hands over on a fresh install.
		assertTrue(SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).getBoolean("isAutoPlay", false));

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
		// Page index 2 is the third page, so iv_dot_3 must carry the selected drawable and
		// iv_dot_1 the unselected one.
		assertEquals(R.drawable.dot_ed, shadowOf(guide.findViewById(R.id.iv_dot_3).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.dot_un, shadowOf(guide.findViewById(R.id.iv_dot_1).getBackground()).getCreatedFromResId());

		// Each click is checked before the next, because getNextStartedActivity hands out each
		// started intent once and removes it.
		guide.findViewById(R.id.btn_login).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		guide.findViewById(R.id.btn_register).performClick();
		assertEquals(RegisterActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		guide.findViewById(R.id.tv_test_use).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// Trial mode opens the main screen with userid still 0, meaning nobody is logged in.
		assertEquals(0, SharedPreferencesUtil.getInstance(guide).getIntValue("userid"));
	}

	@Test
	public void storedLoginGoesStraightToTheMainScreen() throws Exception {
		// Puts the packaged shared database where the app looks for it, then stores a row with uid
		// 42 and isLogin "1" for the splash to find.
		SdcardUtil.copyBigDataToSD(RuntimeEnvironment.getApplication(), Environment.getExternalStorageDirectory()
				+ "/pelsato/kmf_use_share.sqlite", "kmf_use_share.sqlite");
		UserKmfShareEntity user = new UserKmfShareEntity();
		user.setUid(42);
		user.setPassportId(4200);
		user.setUseName("lin");
		user.setIsLogin("1");
		new UseShareDataBase(RuntimeEnvironment.getApplication()).insertData(user);

		assertEquals(MainActivity.class.getName(), afterSplash().getComponent().getClassName());
		// The splash copied uid 42 and name "lin" from the shared row into preferences.
		assertEquals(42, SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).getIntValue("userid"));
		assertEquals("lin", SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).getString("username", null));
	}

	@Test
	public void leavingTheSplashHoldsTheNextScreenUntilItComesBack() {
		FileUtils.SDPath = Environment.getExternalStorageDirectory() + "/";
		ActivityController<AppStartActivity> splash = Robolectric.buildActivity(AppStartActivity.class).setup();
		// Stops the splash before the two seconds pass.
		splash.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		// Nothing started while the splash was stopped, even though the full delay ran out.
		assertNull(shadowOf(splash.get()).getNextStartedActivity());

		// Bringing it back to the front and waiting two more seconds does start the guide.
		splash.restart().start().resume();
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		assertEquals(GuideActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
	}
}
