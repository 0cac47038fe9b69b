/*
 * Exercises the task-card screen over the databases TestData.install copies in before each test.
 * Cards go straight into OptionalDataBase through card, and save sets their progress and finished
 * flag. BrushOptionalActivity is then built and its two lists are read: optional_list1 for cards
 * in progress and optional_list2 for finished ones. The last test follows one card through
 * UnitSummaryActivity, the practice quiz and ListSummaryActivity with the WordBookSteps helpers,
 * checking the saved card after each step.
 */
package com.pelsato.enhance.gre3k.activity;

import static com.pelsato.enhance.gre3k.activity.WordBookSteps.brushToSummary;
import static com.pelsato.enhance.gre3k.activity.WordBookSteps.currentPage;
import static com.pelsato.enhance.gre3k.activity.WordBookSteps.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.dorlerio.greapp.TestData;
import com.pelsato.enhance.gre3k.db.OptionalDataBase;
import com.pelsato.enhance.gre3k.entity.OptionalEntity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** 任务卡：进行中的卡片和进度，开始（背词或极速刷词）、删除；已完成的十张一页，“查看更多”；背一张卡直到背完 */
@RunWith(RobolectricTestRunner.class)
public class BrushOptionalActivityTest {

	@Before
	public void setUp() throws Exception {
		TestData.install();
	}

	/** 像添加任务卡那样存一张卡（位置从 1 数起），返回存好的它 */
	private static OptionalEntity card(int model, int luanxu, int startList, int startUnit, int endList, int endUnit) {
		OptionalEntity one = new OptionalEntity();
		one.setModel(model);
		one.setLuanxu(luanxu);
		one.setStartList(startList);
		one.setStartUnit(startUnit);
		one.setEndList(endList);
		one.setEndUnit(endUnit);
		OptionalDataBase db = OptionalDataBase.getInstance(RuntimeEnvironment.getApplication());
		db.insertOptional(one);
		// Keeps the in-progress row with the highest id above the local copy's id, so it finds the
		// new card only while that card has the largest id and is not yet finished.
		for (OptionalEntity saved : db.getOptionalEntityListByIsOver(0)) {
			if (saved.getId() > one.getId()) {
				one = saved;
			}
		}
		return one;
	}

	private static void save(OptionalEntity card, int progress, int isOver) {
		card.setProgress(progress);
		card.setIsOver(isOver);
		// Writes through the same singleton database that the screen reads when it is built.
		OptionalDataBase.getInstance(RuntimeEnvironment.getApplication()).updateOptional(card);
	}

	private static View row(ListView list, int position) {
		// A fixed 1080 by 4000 measure and layout makes the ListView create child views; a
		// position outside the laid-out rows gives null.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		// Child indexes count from the first visible row, so the position is shifted by it.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** 进行中那一栏里模式是 model 的那一行 */
	private static View rowOf(ListView list, String model) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = row(list, i);
			if (text(row, R.id.tv_model).equals(model)) {
				return row;
			}
		}
		// Fails naming the missing mode if no in-progress row shows it.
		throw new AssertionError(model);
	}

	@Test
	public void cardsInProgressStartAsTheirModeSaysAndOneIsDeleted() {
		// Three unfinished cards; only the mode-0 card starts at unit 2, which the 小三千 row shows
		// below.
		card(0, 0, 1, 2, 2, 1);
		save(card(2, 1, 3, 1, 5, 10), 100, 0);
		card(1, 0, 6, 1, 6, 1);
		BrushOptionalActivity cards = Robolectric.buildActivity(BrushOptionalActivity.class).setup().get();
		ListView list = cards.findViewById(R.id.optional_list1);
		assertEquals(3, list.getAdapter().getCount());
		// 极速刷词，乱序，List 3 Unit 1 ~ List 5 Unit 10，300 个词刷过 100 个
		View quick = rowOf(list, "极速刷词");
		assertEquals("乱序", text(quick, R.id.tv_luanxu));
		assertEquals("List 3 Unit 1 ~ List 5 Unit 10", text(quick, R.id.tv_Section));
		// 100 of the card's 300 words done shows as 33%.
		assertEquals("33%", text(quick, R.id.tv_progress));
		assertEquals("继续刷词", text(quick, R.id.bt_start));
		quick.findViewById(R.id.bt_start).performClick();
		Intent brush = shadowOf(cards).getNextStartedActivity();
		assertEquals(BrushQuickActivity.class.getName(), brush.getComponent().getClassName());
		// The quick brush gets a word list whose size matches the card's saved progress of 100.
		assertEquals(100, ((ArrayList<?>) brush.getSerializableExtra("words_lists")).size());

		View small = rowOf(list, "小三千");
		assertEquals("开始背词", text(small, R.id.bt_start));
		small.findViewById(R.id.bt_start).performClick();
		brush = shadowOf(cards).getNextStartedActivity();
		assertEquals(BrushWordActivity.class.getName(), brush.getComponent().getClassName());
		// A card that has not started begins at its start unit, 2.
		assertEquals(2, ((OptionalEntity) brush.getSerializableExtra("OptionalEntity")).getIndexUnit());

		// 已有三张进行中的卡，不能再建；删掉大三千那张就可以了
		cards.findViewById(R.id.brushsetting).performClick();
		// Three cards in progress block a new one.
		assertEquals("把进行中的任务解决掉一个再来新建吧~", ShadowToast.getTextOfLatestToast());
		rowOf(list, "大三千").findViewById(R.id.brushsetting).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.sign_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		// Lets the delete run and the list refresh before the count is read.
		idle(0);
		assertEquals(2, list.getAdapter().getCount());
		cards.findViewById(R.id.brushsetting).performClick();
		// With two in progress, the same button now opens the add-card screen.
		assertEquals(BrushOptionalAddActivity.class.getName(), shadowOf(cards).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void finishedCardsShowTenAtATimeAndLoadMore() {
		// Twelve cards, each running from List 1 Unit 1 to List i+1 Unit 1 and saved finished at
		// full count, so each shows 100%.
		for (int i = 0; i < 12; i++) {
			OptionalEntity done = card(0, 0, 1, 1, i + 1, 1);
			save(done, done.getCountAll(), 1);
		}
		BrushOptionalActivity cards = Robolectric.buildActivity(BrushOptionalActivity.class).setup().get();
		cards.findViewById(R.id.tv_2).performClick();
		ListView list = cards.findViewById(R.id.optional_list2);
		// 刷新头、10 张卡、“查看更多”
		assertEquals(12, list.getAdapter().getCount());
		// Row 0 is the refresh header, so row 1 is the newest finished card.
		String newest = text(row(list, 1), R.id.tv_Section);
		assertEquals("100%", text(row(list, 1), R.id.tv_progress));
		// Row 11 is the "more" row; loading adds the last two cards, so 12 + 2 = 14.
		row(list, 11).performClick();
		assertEquals(14, list.getAdapter().getCount());
		// Every card starts at "List 1 Unit 1", so the first 13 characters only prove row 12 is a
		// card row.
		assertEquals("List 1 Unit 1", text(row(list, 12), R.id.tv_Section).substring(0, 13));
		// 换到进行中再回来：又从最新的十张看起
		cards.findViewById(R.id.tv_1).performClick();
		cards.findViewById(R.id.tv_2).performClick();
		// Coming back to the finished tab shows 12 rows and the same newest card at row 1, not the
		// expanded list.
		assertEquals(12, list.getAdapter().getCount());
		assertEquals(newest, text(row(list, 1), R.id.tv_Section));
	}

	@Test
	public void brushingACardAdvancesItThroughTheSummariesUntilItsWordsAreDone() {
		// Every media source reports 300 ms with no preparation delay, so playback during brushing
		// can run to its end.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		// Two units, List 1 Unit 10 and List 2 Unit 1, so the card is done at 20 words.
		card(0, 0, 1, 10, 2, 1);
		BrushOptionalActivity cards = Robolectric.buildActivity(BrushOptionalActivity.class).setup().get();
		row((ListView) cards.findViewById(R.id.optional_list1), 0).findViewById(R.id.bt_start).performClick();
		// brushToSummary takes the brush intent the card started and yields the intent for the
		// unit summary.
		UnitSummaryActivity unit = Robolectric.buildActivity(UnitSummaryActivity.class,
				brushToSummary(shadowOf(cards).getNextStartedActivity())).setup().get();
		assertEquals("Unit 10 小结", text(unit.getWindow().getDecorView(), R.id.top_title));
		// 跳过练习：记下 10 个词，接着背 List 2 Unit 1
		unit.findViewById(R.id.brushsetting).performClick();
		// Confirming the skip saves the unit's 10 words and moves the card to List 2 Unit 1.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		idle(100);
		OptionalEntity saved = OptionalDataBase.getInstance(unit).getOptionalEntityListByIsOver(0).get(0);
		assertEquals(10, saved.getProgress());
		assertEquals(2, saved.getIndexList());
		assertEquals(1, saved.getIndexUnit());

		// 最后一个单元做巩固练习（都点“不认识”），练习小结里任务卡完成
		unit = Robolectric.buildActivity(UnitSummaryActivity.class, brushToSummary(shadowOf(unit).getNextStartedActivity())).setup().get();
		// The summary for the card's second and last unit opens from the intent the first summary
		// started.
		unit.findViewById(R.id.tv_practice).performClick();
		UnitGongGUActivity quiz = Robolectric.buildActivity(UnitGongGUActivity.class, shadowOf(unit).getNextStartedActivity()).setup().get();
		ViewPager pager = quiz.findViewById(R.id.viewPager);
		for (int n = 0; n < 10; n++) {
			View page = currentPage(pager, R.id.tv_next);
			page.findViewById(R.id.rl_practise_5).performClick();
			// Each answer and each page turn gets 600 ms of looper time before the next step.
			idle(600);
			page.findViewById(R.id.tv_next).performClick();
			idle(600);
		}
		Intent summary;
		do {
			// The quiz may start other screens first, so started intents are drained until the
			// list summary appears.
			summary = shadowOf(quiz).getNextStartedActivity();
		} while (!summary.getComponent().getClassName().equals(ListSummaryActivity.class.getName()));
		ListSummaryActivity list = Robolectric.buildActivity(ListSummaryActivity.class, summary).setup().get();
		assertEquals("Unit 1 练习小结", text(list.getWindow().getDecorView(), R.id.top_title));
		// All ten words were answered with the same option, and all ten are counted as unknown.
		assertEquals("10", text(list.getWindow().getDecorView(), R.id.unknow));
		saved = OptionalDataBase.getInstance(list).getOptionalEntityListByIsOver(1, 0).get(0);
		// Both units are counted: 10 + 10 = 20, and the card is now among the finished ones.
		assertEquals(20, saved.getProgress());
		assertEquals(0, OptionalDataBase.getInstance(list).getOptionalEntityListByIsOver(0).size());
		list.findViewById(R.id.tv_next).performClick();
		// With the card finished, the next button only shows this toast.
		assertEquals("恭喜任务完成，再去新建任务卡吧！", ShadowToast.getTextOfLatestToast());
	}
}
