/*
 * Opens MainActivity on the home brush page after seeding pass records, review rows, word records
 * or shared preferences, then checks card texts and where each tap leads. Both tap helpers click,
 * run the main looper so posted handlers and dialog actions finish, and return the next started
 * intent. That intent is null when a click only shows a dialog; the three-argument form clicks
 * inside a dialog but reads intents from its owner. An AppServer is started before and stopped
 * after every test, and the advert test reads the slots it fills.
 */
package com.pelsato.enhance.gre3k.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branolia.loginregister.lib.GuideActivity;
import com.dorlerio.greapp.R;
import com.dorlerio.greapp.TestData;
import com.dorlerio.stub.AppServer;
import com.pelsato.enhance.gre3k.db.PassListDataBase;
import com.pelsato.enhance.gre3k.db.ReviewListDataBase;
import com.pelsato.enhance.gre3k.db.WordRecordDataBase;
import com.pelsato.enhance.gre3k.entity.PassListEntity;
import com.pelsato.enhance.gre3k.entity.ReviewListEntity;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 首页背词页：三个词书卡片、复习卡片、任务卡、标题栏和广告，每个点击去哪里 */
@RunWith(RobolectricTestRunner.class)
public class HomeBrushFragmentTest {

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

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 点一下，返回它打开的页面（没有打开就是 null） */
	private static Intent tap(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity removes what it returns, so each tap sees only the intents
		// started since the previous read.
		return shadowOf(a).getNextStartedActivity();
	}

	private static String day(int offset) {
		// Positive offsets give future days and negative ones past days; the long literal keeps
		// the millisecond product from overflowing int.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
	}

	/** 像背词页面那样记一遍：brushModel 0-5，isOver "0" 在背 / "1" 背完 */
	private static void pass(int brushModel, String isOver, int list, int unit, int days) {
		// The pass starts the given number of days before today and ends today, so pass(1, "1",
		// 31, 8, 20) is a finished round that began twenty days ago.
		PassListEntity p = new PassListEntity();
		p.setBrushModel(brushModel);
		p.setIsOver(isOver);
		p.setListNumber(list);
		p.setUnitNumber(unit);
		p.setBrushDayCount(days);
		p.setStartTime(day(-days) + " 08:00:00");
		p.setEndTime(day(0) + " 08:00:00");
		p.setToday(day(0));
		PassListDataBase.getInstance(RuntimeEnvironment.getApplication()).insertPassList(p);
	}

	private static void review(String type, int daysAgo, int words) {
		// Each row records how many words were reviewed on the day daysAgo before today; the home
		// cards read these rows for today's count and the last review date.
		ReviewListEntity r = new ReviewListEntity();
		r.setType(type);
		r.setToday(day(-daysAgo));
		r.setWordCount(words);
		ReviewListDataBase.getInstance(RuntimeEnvironment.getApplication()).insertReviewList(r);
	}

	@Test
	public void freshInstallShowsEveryCardNotStarted() throws Exception {
		// Nothing is seeded, so every card shows its not-started text and zero counts.
		MainActivity main = MainScreen.open().get();
		assertEquals("第 1 遍的第 1 天", text(main, R.id.tv_l3recite_count));
		assertEquals("点击开启", text(main, R.id.tv_b3recite_count));
		assertEquals("点击开启", text(main, R.id.tv_brushword_count));
		for (int id : new int[] { R.id.tv_l3recite_unit, R.id.tv_b3recite_unit, R.id.tv_brushword_unit }) {
			assertEquals("尚未开始", text(main, id));
		}
		for (int id : new int[] { R.id.tv_review1count, R.id.tv_review2count, R.id.tv_review3count }) {
			assertEquals("共 0 词", text(main, id));
		}
		for (int id : new int[] { R.id.tv_review1need, R.id.tv_review2need, R.id.tv_review3need }) {
			assertEquals("今日复习 0 词", text(main, id));
		}
		for (int id : new int[] { R.id.tv_review1_lastday, R.id.tv_review2_lastday, R.id.tv_review3_lastday }) {
			assertEquals("未复习", text(main, id));
		}
		assertEquals("快去新建任务卡片吧~", text(main, R.id.tv_freeselect_unit));
		// With no user id stored the download icon stays invisible; the sync test stores id 7 and
		// sees it.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.review_download).getVisibility());
	}

	@Test
	public void afterOneUnitTheCardShowsThePassAndTheNextUnit() throws Exception {
		// 小三千背完 List 1 Unit 1：第 1 遍、第 1 天，下一个 List 1 Unit 2；上次背的是小三千
		pass(0, "0", 1, 2, 1);
		// main_Label 0 marks the small word book as last used, so its label is the visible one.
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putIntValue("main_Label", 0);
		// 大三千已背完一遍，第二遍按乱序背到第 5 组
		pass(1, "1", 31, 8, 20);
		// One finished round of model 1, followed by model 4 in progress, shows as day 3 of round
		// 2, group 5.
		pass(4, "0", 0, 5, 3);
		MainActivity main = MainScreen.open().get();
		// Two seconds of looper time lets the progress views settle before their "last" fields are
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		assertEquals("第 1 遍的第 1 天", text(main, R.id.tv_l3recite_count));
		assertEquals("即将开始： List 1 Unit 2", text(main, R.id.tv_l3recite_unit));
		assertEquals(1f, (Float) ReflectionHelpers.getField(main.findViewById(R.id.size), "last"), 0f);
		assertEquals(View.VISIBLE, main.findViewById(R.id.image_label1).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.image_label2).getVisibility());

		assertEquals("第 2 遍的第 3 天", text(main, R.id.tv_b3recite_count));
		assertEquals("即将开始： 第 5 组", text(main, R.id.tv_b3recite_unit));
		assertEquals(4f, (Float) ReflectionHelpers.getField(main.findViewById(R.id.b3_size), "last"), 0f);
		// The big word book already has pass rows, so the tap opens it straight away on model 1,
		// with no unlock dialog.
		Intent b3 = tap(main, R.id.big3k_unlock);
		assertEquals(Detial_3kActivity.class.getName(), b3.getComponent().getClassName());
		assertEquals(1, b3.getIntExtra("tag", -1));
		assertEquals(1, b3.getIntExtra("modle", -1));
	}

	@Test
	public void wordBookCardsOpenTheirRoundsAfterTheUnlockDialogs() throws Exception {
		ActivityController<MainActivity> controller = MainScreen.open();
		MainActivity main = controller.get();
		// The small word book needs no unlock and opens with tag 0 and model 0.
		Intent l3 = tap(main, R.id.l3_card);
		assertEquals(Detial_3kActivity.class.getName(), l3.getComponent().getClassName());
		assertEquals(0, l3.getIntExtra("tag", -1));
		assertEquals(0, l3.getIntExtra("modle", -1));

		// 大三千：先提示；取消什么都不做，确定才开启
		assertNull(tap(main, R.id.big3k_unlock));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.dialog_title1_l3tob3), ((TextView) ask.findViewById(R.id.dialog_title1)).getText().toString());
		// Cancel starts nothing and leaves startb3 unset.
		assertNull(tap(main, R.id.dialog_cancel, ask));
		assertFalse(SharedPreferencesUtil.getInstance(main).getBooleanValue("startb3"));
		tap(main, R.id.big3k_unlock);
		// Confirm both saves startb3 and opens the big word book with tag 1.
		Intent b3 = tap(main, R.id.dialog_confirm, ShadowDialog.getLatestDialog());
		assertEquals(Detial_3kActivity.class.getName(), b3.getComponent().getClassName());
		assertEquals(1, b3.getIntExtra("tag", -1));
		assertTrue(SharedPreferencesUtil.getInstance(main).getBooleanValue("startb3"));

		assertNull(tap(main, R.id.brushword_unlock));
		Dialog ask2 = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.dialog_title1_b3tobw), ((TextView) ask2.findViewById(R.id.dialog_title1)).getText().toString());
		// The brush card unlocks the same way and opens with tag 2.
		Intent brush = tap(main, R.id.dialog_confirm, ask2);
		assertEquals(2, brush.getIntExtra("tag", -1));

		// 回到首页：两张卡片不再显示“点击开启”，再点直接打开
		controller.pause().resume();
		assertEquals("第 1 遍的第 1 天", text(main, R.id.tv_b3recite_count));
		// Now that startb3 is saved, the tap opens directly with no dialog.
		assertEquals(1, tap(main, R.id.big3k_unlock).getIntExtra("tag", -1));
	}

	@Test
	public void unlockIsNotAskedOnceThreePassesAreDone() throws Exception {
		// 小三千背完三遍，第四遍在背：开启大三千不再提示
		pass(0, "1", 31, 8, 20);
		pass(0, "1", 31, 8, 15);
		pass(0, "1", 31, 8, 10);
		pass(0, "0", 2, 1, 1);
		MainActivity main = MainScreen.open().get();
		assertEquals("第 4 遍的第 1 天", text(main, R.id.tv_l3recite_count));
		// Holding the latest dialog before the tap lets the test prove that no new dialog was
		// shown.
		Dialog before = ShadowDialog.getLatestDialog();
		Intent b3 = tap(main, R.id.big3k_unlock);
		assertSame(before, ShadowDialog.getLatestDialog());
		assertEquals(1, b3.getIntExtra("tag", -1));
	}

	@Test
	public void reviewCardsCountWordsAndShowTheLastReview() throws Exception {
		WordRecordDataBase words = WordRecordDataBase.getInstance(RuntimeEnvironment.getApplication());
		// Two words are recorded unknown through judgeUKDB, and one word each through judgeDB
		// types 1 and 2, giving counts 2, 1 and 1.
		words.judgeUKDB(false, 11);
		words.judgeUKDB(false, 12);
		words.judgeDB(1, 13);
		words.judgeDB(2, 14);
		// Only today's "01" row counts toward the 12 shown; the "00" row of 30 words does not
		// change that number.
		review("00", 0, 30);
		review("01", 0, 12);
		// Rows one and three days old give the "yesterday" and "3 days ago" last-review texts.
		review("10", 1, 5);
		review("20", 3, 7);
		MainActivity main = MainScreen.open().get();
		// 近期 = tv_review1*，未掌握 = tv_review2*，收藏 = tv_review3*
		assertEquals("共 2 词", text(main, R.id.tv_review2count));
		assertEquals("共 1 词", text(main, R.id.tv_review3count));
		assertEquals("共 1 词", text(main, R.id.tv_review1count));
		assertEquals("上次复习：今天", text(main, R.id.tv_review2_lastday));
		assertEquals("今日复习 12 词", text(main, R.id.tv_review2need));
		assertEquals("上次复习：昨天", text(main, R.id.tv_review3_lastday));
		assertEquals("上次复习：3 天前", text(main, R.id.tv_review1_lastday));
	}

	@Test
	public void reviewAndTaskCardsOpenTheirLists() throws Exception {
		MainActivity main = MainScreen.open().get();
		// Each review card opens the same list screen with tag 0, 1 or 2, the values the list test
		// seeds for unknown, favorite and recent.
		int[][] cards = { { R.id.unknown_card, 0 }, { R.id.collec_card, 1 }, { R.id.recent_card, 2 } };
		for (int[] card : cards) {
			Intent review = tap(main, card[0]);
			assertEquals(Detial_ReviewActivity.class.getName(), review.getComponent().getClassName());
			assertEquals(card[1], review.getIntExtra("tag", -1));
		}
		assertEquals(BrushOptionalActivity.class.getName(), tap(main, R.id.rl_freeselect).getComponent().getClassName());
	}

	@Test
	public void headerButtonsOpenTheirScreens() throws Exception {
		MainActivity main = MainScreen.open().get();
		// The more page is an activity here and opens through an intent like the others.
		assertEquals(HomeMoreFragment.class.getName(), tap(main, R.id.ll_mygre).getComponent().getClassName());
		assertEquals(ChartsActivity.class.getName(), tap(main, R.id.im_charts).getComponent().getClassName());
		Intent modes = tap(main, R.id.brush_introduction);
		assertEquals(BrushModelIntroductionActivity.class.getName(), modes.getComponent().getClassName());
		// The two introduction buttons differ by tag: 0 for brush modes, 1 for review.
		assertEquals(0, modes.getIntExtra("tag", -1));
		assertEquals(1, tap(main, R.id.review_introduction).getIntExtra("tag", -1));

		// 游客签到：先请他登录，去登录就打开引导页，关掉主页面
		assertNull(tap(main, R.id.im_sign));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.ask_dialog2), ((TextView) ask.findViewById(R.id.dialog_title2)).getText().toString());
		assertEquals(GuideActivity.class.getName(), tap(main, R.id.dialog_confirm, ask).getComponent().getClassName());
		// Going to login also finishes the main screen.
		assertTrue(main.isFinishing());
	}

	@Test
	public void loggedInUserSignsInOnTheWebPage() throws Exception {
		// With a user id stored there is no login prompt; the tap opens the web page directly.
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putIntValue("userid", 7);
		MainActivity main = MainScreen.open().get();
		assertEquals(LoadWebViewActivity.class.getName(), tap(main, R.id.im_sign).getComponent().getClassName());
	}

	@Test
	public void advertFromTheServerFillsTheSlotAndOpensItsPage() throws Exception {
		MainActivity main = MainScreen.open().get();
		// Both advert slots are shown, with the titles and text served for them.
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_advert1).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_advert2).getVisibility());
		assertEquals("GRE免费公开课", text(main, R.id.tv_layout_advert1_title));
		assertEquals("每天直播", text(main, R.id.tv_layout_advert2_title));
		assertEquals("名师讲解填空、阅读与写作", text(main, R.id.tv_layout_advert2_value));
		// Tapping the second slot opens the advert web screen with its link in "linkUrl".
		Intent ad = tap(main, R.id.layout_advert2);
		assertEquals(LoadWebViewAdActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals("https://www.courseportal.example/gre/public", ad.getStringExtra("linkUrl"));
	}

	private static void network(Activity a, int type) {
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Activity.CONNECTIVITY_SERVICE);
		// A negative type means no active network; any other value gives a connected network of
		// that type.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** 同步时出了“正在同步复习数据”的进度框，等它关掉 */
	private static void synced(Dialog progress) throws InterruptedException {
		// Checks the progress dialog's message, then waits until the sync dismisses it.
		assertEquals("正在同步复习数据，请稍后...", shadowOf((ProgressDialog) progress).getMessage().toString());
		MainScreen.waitFor(() -> !progress.isShowing());
	}

	@Test
	public void reviewDownloadSyncsTheLoggedInUsersRecords() throws Exception {
		SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
		prefs.putIntValue("userid", 7);
		ActivityController<MainActivity> controller = MainScreen.open();
		MainActivity main = controller.get();
		ImageView download = (ImageView) main.findViewById(R.id.review_download);
		assertEquals(View.VISIBLE, download.getVisibility());
		// Before any sync the icon is the downloading image; after a sync it switches to
		// image_download.
		assertEquals(R.drawable.image_downloading, shadowOf(download.getDrawable()).getCreatedFromResId());

		network(main, -1);
		// With no active network the tap only shows a toast.
		download.performClick();
		assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());

		// 手机网络、没开“非 WiFi 也同步”：先问
		network(main, ConnectivityManager.TYPE_MOBILE);
		prefs.putBooleanValue("3GAutoIsChecked", false);
		download.performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("现在没有连接WiFi，确认要下载复习数据吗？", ((TextView) ask.findViewById(R.id.dialog_title1)).getText().toString());
		ask.findViewById(R.id.dialog_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		synced(ShadowDialog.getLatestDialog());
		// The default is true, so a false value here was written by the finished sync.
		assertFalse(prefs.getBoolean("7syncTime1Record", true));
		assertEquals(R.drawable.image_download, shadowOf(download.getDrawable()).getCreatedFromResId());

		// WiFi：直接同步
		network(main, ConnectivityManager.TYPE_WIFI);
		download.performClick();
		// On WiFi no question is asked and the progress dialog appears at once.
		synced(ShadowDialog.getLatestDialog());

		// 同步还没做完就离开了主页面
		prefs.putBooleanValue("7syncTime1Record", true);
		download.performClick();
		controller.pause().stop().destroy();
		MainScreen.settle();
		assertFalse(prefs.getBoolean("7syncTime1Record", true));
	}

	@Test
	public void brushTabComesBackAfterTheSystemKilledTheApp() throws Exception {
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putIntValue("userid", 7);
		ActivityController<MainActivity> before = MainScreen.open();
		Bundle saved = new Bundle();
		// The state is saved before the activity is torn down, as the system does before killing
		// the process.
		before.saveInstanceState(saved).pause().stop().destroy();

		// 系统杀掉了进程（静态的东西都没了），回来时用保存的状态重建主页面和它的几页
		ReflectionHelpers.setStaticField(SharedPreferencesUtil.class, "mInstance", null);
		// setup(saved) recreates the activity from the saved bundle; the cards and the download
		// icon must still fill in.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
		MainScreen.settle();
		assertEquals("尚未开始", text(main, R.id.tv_l3recite_unit));
		assertEquals(View.VISIBLE, main.findViewById(R.id.review_download).getVisibility());
	}

	private static Intent tap(Activity owner, int id, Dialog dialog) {
		// Intents started from the dialog are recorded on the owning activity, so the result is
		// read from there.
		dialog.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(owner).getNextStartedActivity();
	}
}
