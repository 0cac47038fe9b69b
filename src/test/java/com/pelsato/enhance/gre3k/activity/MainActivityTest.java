/*
 * Drives MainActivity under Robolectric. Before each test the test data is installed and a stub
 * AppServer is started, and the server is stopped after each test. Most tests open the screen
 * through MainScreen.open, which waits for the pager adapter and for queued AsyncTasks. They then
 * assert on views, dialogs, toasts and shared preferences. The first-run test builds the activity
 * itself, because it must catch the unzip progress dialog while the background work is still
 * going. Two private helpers fake a finger swipe and delete a directory tree, and the back-button
 * test swaps the JVM security manager to catch the process exit.
 */
package com.pelsato.enhance.gre3k.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branolia.loginregister.lib.GuideActivity;
import com.dorlerio.greapp.R;
import com.dorlerio.greapp.TestData;
import com.dorlerio.stub.AppServer;
import com.pelsato.enhance.gre3k.db.DBManager;
import com.pelsato.enhance.gre3k.util.Configs;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;

import java.io.File;
import java.security.Permission;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 主页面：首次解压和复制数据、三页和页签、go_intent 广播、新手提示、游客登录提示、夜间遮罩、连按两次返回退出 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * A new stub server is created in setUp and stopped in tearDown, so no test shares one with
	 * another.
	 */
	private AppServer server;

	@Before
	public void setUp() throws Exception {
		TestData.install();
		server = AppServer.start(0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Returns the packed ARGB int for a color resource from the application's resources, in the
	 * same form getCurrentTextColor reports for a tab title.
	 */
	private static int color(int id) {
		return RuntimeEnvironment.getApplication().getResources().getColor(id);
	}

	/**
	 * Reads from the Robolectric shadow which drawable resource an ImageView was built from; the
	 * cast throws ClassCastException if the view is not an ImageView.
	 */
	private static int drawable(View image) {
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void firstRunUnzipsTheSoundsAndCopiesTheDatabases() throws Exception {
		// 新装后第一次打开：进程里还没有旧词库的连接（前面的测试在同一进程里关掉过它）
		ReflectionHelpers.setStaticField(DBManager.class, "instance", null);
		// Removing the sound directory and both SQLite files makes the launch look like a first
		// run, so the unzip and copy must happen again; deleteAll does not fail on a path that is
		// already missing.
		File voice = new File(Configs.GRE_LOCALDIR + "/appData/voice");
		deleteAll(voice);
		new File(Configs.GRE_LOCALDIR + "/GRELocal.sqlite").delete();
		new File(Configs.GRE_LOCALDIR + "/appData/GREWord.sqlite").delete();

		// setup() runs create, start and resume but does not wait for the background threads,
		// which is why the progress dialog can still be seen showing.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("正在解压音频文件"));

		final ViewPager pager = (ViewPager) controller.get().findViewById(R.id.viewPager_main);
		// The test uses the pager getting an adapter as the sign that the first-run work is over,
		// and then checks that the dialog has closed.
		MainScreen.waitFor(() -> pager.getAdapter() != null);
		assertFalse(dialog.isShowing());
		// Every unpacked sound must be present: the directory must hold exactly 3072 entries.
		assertEquals(3072, voice.listFiles().length);
		assertTrue(new File(Configs.GRE_LOCALDIR + "/GRELocal.sqlite").exists());
		assertTrue(new File(Configs.GRE_LOCALDIR + "/appData/GREWord.sqlite").exists());
		// The first run also writes "0" into the "0syncTime1" preference.
		assertEquals("0", SharedPreferencesUtil.getInstance(controller.get()).getString("0syncTime1", null));
	}

	@Test
	public void threeTabsSwitchByTapAndBySwipe() throws Exception {
		MainActivity main = MainScreen.open().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager_main);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		assertEquals(color(R.color.home_theme), ((TextView) main.findViewById(R.id.tv_main_title1)).getCurrentTextColor());
		assertEquals(R.drawable.homerecite_click, drawable(main.findViewById(R.id.im_main_title1)));

		main.findViewById(R.id.rl_main_title2).performClick();
		// Idling the main looper for a second lets the pager's scroll animation finish before the
		// position and colors are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, pager.getCurrentItem());
		assertEquals(color(R.color.home_theme), ((TextView) main.findViewById(R.id.tv_main_title2)).getCurrentTextColor());
		// Each tab change is checked both ways: the new tab takes the theme color and its click
		// icon, and the old tab goes back to the plain color and icon.
		assertEquals(color(R.color.home_main_tv), ((TextView) main.findViewById(R.id.tv_main_title1)).getCurrentTextColor());
		assertEquals(R.drawable.homesearch_click, drawable(main.findViewById(R.id.im_main_title2)));
		assertEquals(R.drawable.homerecite, drawable(main.findViewById(R.id.im_main_title1)));

		// A right-to-left drag moves from page 1 to page 2, so swipes must update the titles just
		// as taps do.
		swipeLeft(pager);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(color(R.color.home_theme), ((TextView) main.findViewById(R.id.tv_main_title3)).getCurrentTextColor());
		assertEquals(R.drawable.homereview_click, drawable(main.findViewById(R.id.im_main_title3)));
		assertEquals(color(R.color.home_main_tv), ((TextView) main.findViewById(R.id.tv_main_title2)).getCurrentTextColor());
	}

	@Test
	public void goIntentBroadcastSwitchesThePage() throws Exception {
		MainActivity main = MainScreen.open().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager_main);
		// Each pair is {record_type extra, expected page}; the pages follow page = record_type -
		// 1, for example 3 -> 2 and 1 -> 0.
		int[][] cases = { { 3, 2 }, { 2, 1 }, { 1, 0 } };
		for (int[] c : cases) {
			main.sendBroadcast(new Intent("go_intent").putExtra("record_type", c[0]));
			// The broadcast is delivered through the main looper, so the looper must be idled
			// before the page is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(c[1], pager.getCurrentItem());
		}
		// Starting from page 1 makes a wrong reaction visible: a broadcast without record_type
		// must leave the pager where it is, not at 0 or 2.
		pager.setCurrentItem(1);
		main.sendBroadcast(new Intent("go_intent"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void beginnerTipShowsUntilTapped() throws Exception {
		MainActivity main = MainScreen.open().get();
		View tip = main.findViewById(R.id.im_newperson1);
		assertEquals(View.VISIBLE, tip.getVisibility());
		tip.performClick();
		assertEquals(View.GONE, tip.getVisibility());

		// A second, new MainActivity also keeps the tip hidden, so the dismissal lasts beyond the
		// activity instance that was tapped.
		MainActivity again = MainScreen.open().get();
		assertEquals(View.GONE, again.findViewById(R.id.im_newperson1).getVisibility());
	}

	@Test
	public void guestIsAskedToLogInOnceADay() throws Exception {
		// The latest dialog after startup is remembered, so the login prompt can be told apart
		// from it by identity.
		ActivityController<MainActivity> controller = MainScreen.open();
		Dialog first = ShadowDialog.getLatestDialog();
		// A pause/resume cycle must produce a new dialog that is showing, with the prompt's title
		// and confirm texts.
		controller.pause().resume();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask != first && ask.isShowing());
		assertEquals(controller.get().getString(R.string.ask_dialog1), ((TextView) ask.findViewById(R.id.dialog_title1)).getText().toString());
		assertEquals(controller.get().getString(R.string.ask_dialog4), ((TextView) ask.findViewById(R.id.dialog_confirm)).getText().toString());
		// Cancelling closes the prompt and starts no activity.
		ask.findViewById(R.id.dialog_cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		assertNull(shadowOf(controller.get()).getNextStartedActivity());

		// 同一天不再问；换了一天再问，点“去登录”打开引导页并关掉主页面
		controller.pause().resume();
		assertSame(ask, ShadowDialog.getLatestDialog());
		// Moving the stored "istoday" value back to a past date makes the next resume count as a
		// new day, so the prompt is created again.
		SharedPreferencesUtil.getInstance(controller.get()).putStringValue("istoday", "2000-01-01");
		controller.pause().resume();
		Dialog again = ShadowDialog.getLatestDialog();
		assertTrue(again != ask && again.isShowing());
		again.findViewById(R.id.dialog_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(GuideActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void loggedInUserIsNotAsked() throws Exception {
		// userid 7 is written before the activity opens; with it set, a pause/resume creates no
		// new dialog.
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putIntValue("userid", 7);
		ActivityController<MainActivity> controller = MainScreen.open();
		Dialog before = ShadowDialog.getLatestDialog();
		controller.pause().resume();
		assertSame(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void nightMaskCoversEachNewMainScreen() throws Exception {
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putBooleanValue("is_night", true);
		ActivityController<MainActivity> first = MainScreen.open();
		// mNightView is a static field of MainActivity, so it is read from the class rather than
		// from an activity instance.
		View mask = MainActivity.mNightView;
		assertNotNull(mask);
		assertTrue(mask.isAttachedToWindow());
		assertEquals(View.VISIBLE, mask.getVisibility());

		// 退出登录再进来：新的主页面上也要有遮罩
		first.pause().stop().destroy();
		// After the first activity is destroyed, the static field must hold a view built for the
		// second one: its context is the new activity and it is attached to that window.
		ActivityController<MainActivity> second = MainScreen.open();
		assertTrue(MainActivity.mNightView.isAttachedToWindow());
		assertSame(second.get(), MainActivity.mNightView.getContext());
		assertEquals(View.VISIBLE, MainActivity.mNightView.getVisibility());

		// Turning the preference off takes effect on the next resume, when the mask turns GONE.
		SharedPreferencesUtil.getInstance(second.get()).putBooleanValue("is_night", false);
		second.pause().resume();
		assertEquals(View.GONE, MainActivity.mNightView.getVisibility());
	}

	@Test
	public void backTwiceExits() throws Exception {
		MainActivity main = MainScreen.open().get();
		// The first back press is consumed (onKeyDown returns true), shows a toast and keeps the
		// activity alive.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		// The second press must end the JVM with status 0; a temporary SecurityManager turns that
		// exit into a SecurityException, so the test run survives and the status can be checked.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Allowing every other permission check lets the rest of the code run as usual while
			// this manager is installed.
			@Override
			public void checkPermission(Permission perm) {
			}

			// Throwing here stops the exit before it happens and carries the status in the
			// message.
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		String exit = null;
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} catch (SecurityException e) {
			exit = e.getMessage();
		} finally {
			// The previous manager is restored in finally, whether or not an exception was thrown,
			// so later tests do not run under this one.
			System.setSecurityManager(before);
		}
		// exit stays null if no exit was attempted; "exit 0" means an exit was requested with
		// status 0.
		assertEquals("exit 0", exit);
	}

	/**
	 * Fakes a finger drag on the pager: one DOWN, ten MOVE events and one UP, then one second of
	 * idling so the page can settle.
	 */
	private static void swipeLeft(View pager) {
		long down = SystemClock.uptimeMillis();
		int y = pager.getHeight() / 2;
		// The drag starts 40 px in from the right edge and ends at x = 10; with a width of 480,
		// from = 440 and each MOVE steps back 430/10 = 43 px: 397, 354, … 10.
		int from = pager.getWidth() - 40;
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Timestamps grow by 10 ms per event, and the UP at down + 110 follows the last MOVE
			// at down + 100, so the pager sees a quick leftward drag.
			pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, from - i * (from - 10) / 10, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, 10, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Deletes depth first; listFiles returns null for a plain file or a missing path, which ends
	 * the recursion, and a failed delete is ignored.
	 */
	private static void deleteAll(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteAll(c);
			}
		}
		f.delete();
	}
}
