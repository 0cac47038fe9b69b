/*
 * Checks how study records move between the local databases and the stub AppServer. Each test
 * starts with fresh test data, a stub server and a connected Wi-Fi network, then drives
 * Detial_3kActivity, BrushWordActivity, UnitSummaryActivity, Detial_ReviewActivity or MainActivity
 * through Robolectric. Login is faked by writing userid into shared preferences. After an upload
 * or merge, the tests read PassListDataBase, BrushTodayDataBase, WordRecordDataBase and
 * UpdateAllUidDataBase directly. Shared steps come from WordBookSteps, and MainScreen.settle waits
 * for queued AsyncTasks before the databases are checked.
 */
package com.pelsato.enhance.gre3k.activity;

import static com.pelsato.enhance.gre3k.activity.WordBookSteps.brushUnitToSummary;
import static com.pelsato.enhance.gre3k.activity.WordBookSteps.currentPage;
import static com.pelsato.enhance.gre3k.activity.WordBookSteps.idle;
import static com.pelsato.enhance.gre3k.activity.WordBookSteps.swipeLeft;
import static com.pelsato.enhance.gre3k.activity.WordBookSteps.wordBook;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.dorlerio.greapp.TestData;
import com.dorlerio.stub.AppServer;
import com.pelsato.enhance.gre3k.db.BrushTodayDataBase;
import com.pelsato.enhance.gre3k.db.PassListDataBase;
import com.pelsato.enhance.gre3k.db.UpdateAllUidDataBase;
import com.pelsato.enhance.gre3k.db.WordRecordDataBase;
import com.pelsato.enhance.gre3k.entity.PassListEntity;
import com.pelsato.enhance.gre3k.util.Configs;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;

import java.io.File;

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

/** 记录同步：登录用户学完上传，新装后下载回来；未登录时的记录，登录后合并到账号或丢掉 */
@RunWith(RobolectricTestRunner.class)
public class RecordSyncTest {

	/**
	 * The application context, shared by the shadowed ConnectivityManager and the preference and
	 * database singletons.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private AppServer server;

	@Before
	public void setUp() throws Exception {
		TestData.install();
		server = AppServer.start(0);
		// The default is connected Wi-Fi; one test switches to mobile data.
		network(ConnectivityManager.TYPE_WIFI);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Replaces the active network with a connected one of the given ConnectivityManager type.
	 */
	private void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED));
	}

	private SharedPreferencesUtil prefs() {
		return SharedPreferencesUtil.getInstance(app);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 单元小结里跳过练习，接着背下一个单元 */
	private static void skipPractice(Intent summary) {
		UnitSummaryActivity unit = Robolectric.buildActivity(UnitSummaryActivity.class, summary).setup().get();
		// brushsetting opens a dialog, and its confirm button skips the practice; the test reaches
		// that button through the latest dialog.
		unit.findViewById(R.id.brushsetting).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		idle(100);
	}

	/** 打开小三千词书并回答是否留下未登录时的记录，返回词书 */
	private static Detial_3kActivity openBookAnswering(int button) {
		Detial_3kActivity book = Robolectric.buildActivity(Detial_3kActivity.class, wordBook(0, 0)).setup().get();
		// The prompt appears during setup; callers pass R.id.dialog_confirm to keep the guest
		// records.
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("发现未登录时的背词记录", ((TextView) ask.findViewById(R.id.dialog_title1)).getText().toString());
		ask.findViewById(button).performClick();
		idle(100);
		return book;
	}

	@Test
	public void studyGoesUpAndComesBackOnAFreshInstall() throws Exception {
		// userid 7 makes this a logged-in run.
		prefs().putIntValue("userid", 7);
		ActivityController<Detial_3kActivity> book = Robolectric.buildActivity(Detial_3kActivity.class, wordBook(0, 0)).setup();
		book.get().findViewById(R.id.start).performClick();
		BrushWordActivity brush = Robolectric.buildActivity(BrushWordActivity.class,
				shadowOf(book.get()).getNextStartedActivity()).setup().get();
		ViewPager pager = brush.findViewById(R.id.viewPager);
		// Stars the word on the card being shown, so there is a word record to send up and later
		// bring back.
		currentPage(pager, R.id.iv_collect_r).findViewById(R.id.iv_collect_r).performClick();
		// Swipes until the brush screen finishes at the end of the unit; the limit of 20 keeps a
		// stuck pager from looping forever.
		for (int i = 0; i < 20 && !brush.isFinishing(); i++) {
			swipeLeft(pager);
		}
		skipPractice(shadowOf(brush).getNextStartedActivity());
		book.pause().stop().destroy(); // 退出词书时上传
		// Once the queued tasks are done, all three upload queues must be empty.
		MainScreen.settle();
		assertTrue(PassListDataBase.getInstance(app).getUploadPassList().isEmpty());
		assertTrue(BrushTodayDataBase.getInstance(app).getUpBrushTodayEntityList().isEmpty());
		assertTrue(WordRecordDataBase.getInstance(app).getUpWordRecordEntity(1).isEmpty());
		// Keeps the starred word's id so it can be looked up after the reinstall.
		int star = WordRecordDataBase.getInstance(app).getWordRecordEntity(1, 0).get(0).getWordid();

		// 清除应用数据，同一账号再登录：启动时下载进度，复习的下载按钮取回收藏
		new File(Configs.GRE_LOCALDIR + "/GRELocal.sqlite").delete();
		// clear() also drops userid, so it is written again to log in as the same account.
		prefs().edit().clear().commit();
		prefs().putIntValue("userid", 7);
		MainActivity main = MainScreen.open().get();
		// Unit 2 shows on the main screen and in the book even though the local database was
		// deleted, so the progress came back from the server.
		assertEquals("即将开始： List 1 Unit 2", text(main, R.id.tv_l3recite_unit));
		Detial_3kActivity again = Robolectric.buildActivity(Detial_3kActivity.class, wordBook(0, 0)).setup().get();
		assertEquals("即将开始： List 1 Unit 2", text(again, R.id.brush_start_point));
		assertEquals("第 1 遍：第 1 天", text(again, R.id.tv_detial));
		// The review download shows a progress dialog; once it closes, the starred record for that
		// word must be back.
		main.findViewById(R.id.review_download).performClick();
		final Dialog progress = ShadowDialog.getLatestDialog();
		MainScreen.waitFor(() -> !progress.isShowing());
		assertEquals(1, WordRecordDataBase.getInstance(app).getWordRecordEntity(1, star).size());
	}

	@Test
	public void onMobileDataStudyGoesUpOnlyWhenTheSettingAllows() throws Exception {
		prefs().putIntValue("userid", 7);
		// On mobile data with the setting off, leaving the book keeps the started pass queued;
		// after the setting is turned on, opening and leaving the book again sends it.
		network(ConnectivityManager.TYPE_MOBILE);
		prefs().putBooleanValue("3GAutoIsChecked", false);
		ActivityController<Detial_3kActivity> book = Robolectric.buildActivity(Detial_3kActivity.class, wordBook(0, 0)).setup();
		book.get().findViewById(R.id.start).performClick();
		book.pause().stop().destroy();
		MainScreen.settle();
		assertEquals(1, PassListDataBase.getInstance(app).getUploadPassList().size());

		prefs().putBooleanValue("3GAutoIsChecked", true);
		Robolectric.buildActivity(Detial_3kActivity.class, wordBook(0, 0)).setup().pause().stop().destroy();
		MainScreen.settle();
		assertTrue(PassListDataBase.getInstance(app).getUploadPassList().isEmpty());
	}

	@Test
	public void keptGuestRecordsGoToTheAccountThatLogsIn() throws Exception {
		// Before any userid is written, a guest finishes Unit 1; after logging in as 7 and keeping
		// the records, the book continues at Unit 2.
		skipPractice(brushUnitToSummary(0));
		prefs().putIntValue("userid", 7);
		assertEquals("即将开始： List 1 Unit 2", text(openBookAnswering(R.id.dialog_confirm), R.id.brush_start_point));
		assertEquals(0, UpdateAllUidDataBase.getInstance(app).getList());

		// 又以游客背了两个单元；账号 8 自己背到 List 1 Unit 2，合并后是更远的游客进度
		prefs().putIntValue("userid", 0);
		skipPractice(brushUnitToSummary(0));
		skipPractice(brushUnitToSummary(0));
		prefs().putIntValue("userid", 8);
		// Account 8's own pass is inserted directly; isOver "0" makes it unfinished, unlike the
		// "1" used in the next test.
		PassListEntity own = new PassListEntity();
		own.setUserid(8);
		own.setIsOver("0");
		own.setListNumber(1);
		own.setUnitNumber(2);
		own.setStartTime("2026-01-01 08:00:00");
		own.setEndTime("2026-01-02 08:00:00");
		own.setToday("2026-01-02");
		PassListDataBase.getInstance(app).insertPassList(own);
		assertEquals("即将开始： List 1 Unit 3", text(openBookAnswering(R.id.dialog_confirm), R.id.brush_start_point));
		// After the merge, getPassListByNoOver(0) returns a single row.
		assertEquals(1, PassListDataBase.getInstance(app).getPassListByNoOver(0).size());
	}

	@Test
	public void aGuestPassInProgressJoinsAnAccountWhoseLastPassIsFinished() throws Exception {
		skipPractice(brushUnitToSummary(0));
		prefs().putIntValue("userid", 8);
		// Account 8 has only a finished pass at List 31 Unit 8, yet after keeping the guest
		// records the book resumes at the guest's List 1 Unit 2.
		PassListEntity finished = new PassListEntity();
		finished.setUserid(8);
		finished.setIsOver("1");
		finished.setListNumber(31);
		finished.setUnitNumber(8);
		finished.setStartTime("2026-01-01 08:00:00");
		finished.setEndTime("2026-01-02 08:00:00");
		finished.setToday("2026-01-02");
		PassListDataBase.getInstance(app).insertPassList(finished);
		assertEquals("即将开始： List 1 Unit 2", text(openBookAnswering(R.id.dialog_confirm), R.id.brush_start_point));
		assertEquals(1, PassListDataBase.getInstance(app).getPassListByNoOver(0).size());
	}

	@Test
	public void refusedGuestRecordsAreDropped() throws Exception {
		// As a guest, starting the book and calling judgeDB(1, 5) leave data that the asserts
		// after the refusal check again.
		Robolectric.buildActivity(Detial_3kActivity.class, wordBook(0, 0)).setup().get().findViewById(R.id.start).performClick();
		WordRecordDataBase.getInstance(app).judgeDB(1, 5);
		prefs().putIntValue("userid", 7);
		// The same prompt comes up on the review screen for tag 1, and cancelling it refuses the
		// merge.
		Intent starred = new Intent(app, Detial_ReviewActivity.class).putExtra("tag", 1);
		Robolectric.buildActivity(Detial_ReviewActivity.class, starred).setup();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
		idle(100);
		// After the refusal, every guest table checked here is empty.
		assertEquals(0, UpdateAllUidDataBase.getInstance(app).getList());
		assertTrue(UpdateAllUidDataBase.getInstance(app).getUserwordRecordListby0().isEmpty());
		assertTrue(PassListDataBase.getInstance(app).getPassListByNoOver(0).isEmpty());
		assertTrue(WordRecordDataBase.getInstance(app).getWordRecordEntity(1, 5).isEmpty());
	}
}
