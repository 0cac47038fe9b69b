/*
 * Checks the word-by-word brushing screen opened from the word book. openFromWordBook builds the
 * book for a tag, presses start, and replays the started intent into BrushWordActivity. The first
 * test reads the current pager page and matches its word against WordListDataBase. It then
 * collects the word, swipes through the unit to the unit summary, and goes on to the practice
 * quiz. The second test checks that tag 1 adds example, synonym and antonym rows to a meaning.
 */
package com.pelsato.enhance.gre3k.activity;

import static com.pelsato.enhance.gre3k.activity.WordBookSteps.currentPage;
import static com.pelsato.enhance.gre3k.activity.WordBookSteps.swipeLeft;
import static com.pelsato.enhance.gre3k.activity.WordBookSteps.wordBook;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.dorlerio.greapp.TestData;
import com.pelsato.enhance.gre3k.db.WordListDataBase;
import com.pelsato.enhance.gre3k.db.WordRecordDataBase;
import com.pelsato.enhance.gre3k.entity.WordListInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** 背词：一页一个单词，小三千 / 大三千的释义，收藏，划到最后进入单元小结 */
@RunWith(RobolectricTestRunner.class)
public class BrushWordActivityTest {

	@Before
	public void setUp() throws Exception {
		TestData.install();
	}

	/**
	 * Returns the controller rather than the activity, so a test can destroy the screen later.
	 */
	private static ActivityController<BrushWordActivity> openFromWordBook(int tag) {
		Detial_3kActivity book = Robolectric.buildActivity(Detial_3kActivity.class, wordBook(tag, 0)).setup().get();
		book.findViewById(R.id.start).performClick();
		return Robolectric.buildActivity(BrushWordActivity.class, shadowOf(book).getNextStartedActivity()).setup();
	}

	@Test
	public void brushListOneUnitOneOfTheSmallBookToItsSummary() {
		ActivityController<BrushWordActivity> controller = openFromWordBook(0);
		BrushWordActivity brush = controller.get();
		brush.findViewById(R.id.im_newperson3).performClick();
		TextView title = brush.findViewById(R.id.top_title);
		// Unit 1 holds 10 words in the test data, so the title counts from 1/10.
		assertEquals("Unit 1   1/10", title.getText().toString());

		ViewPager pager = brush.findViewById(R.id.viewPager);
		// iv_collect_r is the view that marks a word page for currentPage.
		View page = currentPage(pager, R.id.iv_collect_r);
		String word = ((TextView) page.findViewById(R.id.tv_refresh_item_content)).getText().toString();
		WordListInfo info = WordListDataBase.getInstance(brush).getOneWordInfoByContent(word);
		assertEquals(1, info.getList());
		assertEquals(1, info.getUnit());
		ListView meanings = page.findViewById(R.id.list_refresh_item_simple);
		// Row 0 is built through the adapter, and its text must be the stored Chinese meaning of
		// the page's word.
		View meaning = meanings.getAdapter().getView(0, null, meanings);
		assertEquals(info.getChinese(), ((TextView) meaning.findViewById(R.id.item_tv)).getText().toString());
		// Tag 0 hides the big-book block.
		assertEquals(View.GONE, meaning.findViewById(R.id.ll_big3k).getVisibility());
		page.findViewById(R.id.iv_collect_r).performClick();
		// Collecting writes one record of type 1 for this word's id.
		assertEquals(1, WordRecordDataBase.getInstance(brush).getWordRecordEntity(1, info.getId()).size());

		swipeLeft(pager);
		assertEquals("Unit 1   2/10", title.getText().toString());
		// One swipe reached 2/10, and nine more pass the tenth word: ten swipes in all from word
		// 1. That finishes the screen and starts the unit summary.
		for (int i = 0; i < 9; i++) {
			swipeLeft(pager);
		}
		assertTrue(brush.isFinishing());
		Intent summary = shadowOf(brush).getNextStartedActivity();
		assertEquals(UnitSummaryActivity.class.getName(), summary.getComponent().getClassName());
		assertEquals(10, summary.getIntExtra("count", 0));
		controller.destroy();
		// After destroy there are 10 records of type 2, one for each word of the unit.
		assertEquals(10, WordRecordDataBase.getInstance(brush).getWordRecordCount(2));

		UnitSummaryActivity unit = Robolectric.buildActivity(UnitSummaryActivity.class, summary).setup().get();
		assertEquals("Unit 1 小结", ((TextView) unit.findViewById(R.id.top_title)).getText().toString());
		// The summary lists all 10 words of the unit.
		assertEquals(10, ((ListView) unit.findViewById(R.id.unit_scoop_list)).getAdapter().getCount());
		// Practice opens the quiz for the same List 1 Unit 1.
		unit.findViewById(R.id.tv_practice).performClick();
		Intent quiz = shadowOf(unit).getNextStartedActivity();
		assertEquals(UnitGongGUActivity.class.getName(), quiz.getComponent().getClassName());
		assertEquals(1, quiz.getIntExtra("list", 0));
		assertEquals(1, quiz.getIntExtra("unit", 0));
	}

	@Test
	public void theBigBookShowsExamplesSynonymsAndAntonyms() {
		BrushWordActivity brush = openFromWordBook(1).get();
		View page = currentPage((ViewPager) brush.findViewById(R.id.viewPager), R.id.iv_collect_r);
		ListView meanings = page.findViewById(R.id.list_refresh_item_simple);
		View meaning = meanings.getAdapter().getView(0, null, meanings);
		assertEquals(View.VISIBLE, meaning.findViewById(R.id.ll_big3k).getVisibility());
		assertEquals("【例】", ((TextView) meaning.findViewById(R.id.tv_example)).getText().toString());
		assertEquals("【近】", ((TextView) meaning.findViewById(R.id.tv_j)).getText().toString());
		assertEquals("【反】", ((TextView) meaning.findViewById(R.id.tv_f)).getText().toString());
		String word = ((TextView) page.findViewById(R.id.tv_refresh_item_content)).getText().toString();
		String complet = WordListDataBase.getInstance(brush).getOneWordInfoByContent(word).getComplet();
		// The first synonym shown must appear in the word's stored complet text.
		assertTrue(complet.contains(((TextView) meaning.findViewById(R.id.tv_j1)).getText().toString()));
	}
}
