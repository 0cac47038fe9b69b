/*
 * Covers the word book detail screen for the small book, with text reading a TextView by id. The
 * first test starts a round and checks the intent it sends and the progress shown after returning.
 * It then switches to random and back to order, and gives the round up through the confirm dialog.
 * The second test seeds two finished rounds in PassListDataBase. It checks the round number on the
 * detail screen and the history screen that lists those rounds.
 */
package com.pelsato.enhance.gre3k.activity;

import static com.pelsato.enhance.gre3k.activity.WordBookSteps.idle;
import static com.pelsato.enhance.gre3k.activity.WordBookSteps.wordBook;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.dorlerio.greapp.TestData;
import com.pelsato.enhance.gre3k.db.PassListDataBase;
import com.pelsato.enhance.gre3k.entity.PassListEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** 词书详情：本遍的进度、开始 / 继续、顺序和乱序、放弃本遍、我的成就 */
@RunWith(RobolectricTestRunner.class)
public class Detial_3kActivityTest {

	@Before
	public void setUp() throws Exception {
		TestData.install();
	}

	private static String text(Detial_3kActivity book, int id) {
		return ((TextView) book.findViewById(id)).getText().toString();
	}

	@Test
	public void startARoundThenGiveItUp() {
		ActivityController<Detial_3kActivity> controller = Robolectric.buildActivity(Detial_3kActivity.class, wordBook(0, 0)).setup();
		Detial_3kActivity book = controller.get();
		assertEquals("背词-小三千", text(book, R.id.top_title));
		assertEquals("第 1 遍： 尚未开始", text(book, R.id.tv_detial));
		assertEquals("即将开始： List 1 Unit 1", text(book, R.id.brush_start_point));

		book.findViewById(R.id.start).performClick();
		Intent brush = shadowOf(book).getNextStartedActivity();
		assertEquals(BrushWordActivity.class.getName(), brush.getComponent().getClassName());
		// The round sent to BrushWordActivity starts at List 1 Unit 1.
		PassListEntity pass = (PassListEntity) brush.getSerializableExtra("PassListEntity");
		assertEquals(1, pass.getListNumber());
		assertEquals(1, pass.getUnitNumber());

		// Pause then resume makes the screen reload the round saved by pressing start, so it reads
		// day 1, offers to continue, and shows give-up.
		controller.pause().resume();
		assertEquals("继续背词", text(book, R.id.start));
		assertEquals("第 1 遍：第 1 天", text(book, R.id.tv_detial));
		assertEquals(View.VISIBLE, book.findViewById(R.id.tv_giveup).getVisibility());
		// Random shows group 1 as the start point and the label 开始背词. Choosing order again brings
		// back 继续背词.
		book.findViewById(R.id.tv_random).performClick();
		assertEquals("即将开始：第 1 组", text(book, R.id.brush_start_point));
		assertEquals("开始背词", text(book, R.id.start));
		book.findViewById(R.id.tv_order).performClick();
		assertEquals("继续背词", text(book, R.id.start));

		book.findViewById(R.id.tv_giveup).performClick();
		// After confirming, idle(100) runs before the screen is read. The round is then gone and
		// no unfinished model 0 round remains in storage.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		idle(100);
		assertEquals("第 1 遍： 尚未开始", text(book, R.id.tv_detial));
		assertEquals(View.GONE, book.findViewById(R.id.tv_giveup).getVisibility());
		assertTrue(PassListDataBase.getInstance(book).getPassListByNoOver(0).isEmpty());
	}

	@Test
	public void finishedRoundsAreCountedAndListedInTheHistory() {
		// One entity is inserted twice, changed between the inserts, giving two finished rounds:
		// model 0 over 20 days, then model 3 over 24 days.
		PassListEntity round = new PassListEntity();
		round.setBrushModel(0);
		round.setIsOver("1");
		round.setAllCount(3062);
		round.setBrushDayCount(20);
		round.setStartTime("2026-01-01 08:00:00");
		round.setEndTime("2026-01-21 08:00:00");
		round.setToday("2026-01-21");
		PassListDataBase.getInstance(RuntimeEnvironment.getApplication()).insertPassList(round);
		round.setBrushModel(3);
		round.setBrushDayCount(24);
		round.setStartTime("2026-02-01 08:00:00");
		round.setEndTime("2026-02-25 08:00:00");
		PassListDataBase.getInstance(RuntimeEnvironment.getApplication()).insertPassList(round);

		Detial_3kActivity book = Robolectric.buildActivity(Detial_3kActivity.class, wordBook(0, 0)).setup().get();
		// Two finished rounds make the next one the third.
		assertEquals("第 3 遍： 尚未开始", text(book, R.id.tv_detial));
		book.findViewById(R.id.image_history_top).performClick();
		BrushHistoryActivity history = Robolectric.buildActivity(BrushHistoryActivity.class,
				shadowOf(book).getNextStartedActivity()).setup().get();
		assertEquals("小三千第 2 遍完成", ((TextView) history.findViewById(R.id.last_passcount)).getText().toString());
		assertEquals("2026-02-01至2026-02-25", ((TextView) history.findViewById(R.id.last_time)).getText().toString());
		// 3062 / 24 = 127.58 and 127 is shown, so the average drops the fraction. Model 3 reads as
		// 乱序.
		assertEquals("乱序，实际背 24 天，平均每天背词  127 个", ((TextView) history.findViewById(R.id.last_count)).getText().toString());
		ListView earlier = history.findViewById(R.id.recite_count_list);
		// Only the earlier round is listed, while the latest is shown at the top. That model 0
		// round reads as 第1遍 and 顺序.
		assertEquals(1, earlier.getAdapter().getCount());
		View row = earlier.getAdapter().getView(0, null, earlier);
		assertEquals("第1遍", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
		assertEquals("顺序", ((TextView) row.findViewById(R.id.tv_tag)).getText().toString());
	}
}
