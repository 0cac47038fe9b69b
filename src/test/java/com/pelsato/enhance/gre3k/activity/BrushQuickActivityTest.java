/*
 * Exercises quick brushing end to end with Robolectric. Each test starts from the word book
 * screen, or from a list summary screen, and replays the intent that screen starts into
 * BrushQuickActivity. It then advances with WordBookSteps.idle so that words turn over without
 * input. The main test pauses on a word, opens its detail, resumes, and lets the list run out. It
 * then checks the List summary counts and the word book's today count and next start point. The
 * other tests cover random order, an empty word list, and a summary confirmed after midnight, and
 * they share brushToTheEnd to run a list out.
 */
package com.pelsato.enhance.gre3k.activity;

import static com.pelsato.enhance.gre3k.activity.WordBookSteps.currentPage;
import static com.pelsato.enhance.gre3k.activity.WordBookSteps.idle;
import static com.pelsato.enhance.gre3k.activity.WordBookSteps.today;
import static com.pelsato.enhance.gre3k.activity.WordBookSteps.wordBook;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.dorlerio.greapp.TestData;
import com.pelsato.enhance.gre3k.db.BrushTodayDataBase;
import com.pelsato.enhance.gre3k.db.PassListDataBase;
import com.pelsato.enhance.gre3k.db.WordListDataBase;
import com.pelsato.enhance.gre3k.entity.PassListEntity;
import com.pelsato.enhance.gre3k.entity.WordListInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** 极速刷词：一个 List 的单词按时翻过，点一下暂停，“不认识”看释义，继续，刷完进入小结和下一个 List */
@RunWith(RobolectricTestRunner.class)
public class BrushQuickActivityTest {

	@Before
	public void setUp() throws Exception {
		TestData.install();
	}

	/** 打开刷词页并让窗口拿到焦点（计时从这时开始），一直刷到最后一个单词 */
	private static BrushQuickActivity brushToTheEnd(Intent quick) {
		ActivityController<BrushQuickActivity> controller = Robolectric.buildActivity(BrushQuickActivity.class, quick).setup();
		controller.windowFocusChanged(true);
		// 250 * 1000 leaves room over a 100-word list at the pace seen in the main test, where
		// 2000 moves the title by one word: 100 × 2000 = 200000.
		idle(250 * 1000);
		// If the list has not run out by then, the screen is still open and the test stops here.
		assertTrue(controller.get().isFinishing());
		return controller.get();
	}

	@Test
	public void quickBrushOneListStoppingOnAWordThenGoOnToListTwo() {
		// Robolectric only records started intents, so the intent the start button fires is handed
		// to buildActivity to open the quick screen.
		ActivityController<Detial_3kActivity> book = Robolectric.buildActivity(Detial_3kActivity.class, wordBook(2, 0)).setup();
		book.get().findViewById(R.id.start).performClick();
		ActivityController<BrushQuickActivity> controller = Robolectric.buildActivity(BrushQuickActivity.class,
				shadowOf(book.get()).getNextStartedActivity()).setup();
		controller.windowFocusChanged(true);
		BrushQuickActivity quick = controller.get();
		TextView title = quick.findViewById(R.id.top_title);
		assertEquals("List 1   1/100", title.getText().toString());
		// After idle(2000) the title has moved by one word, from 1/100 to 2/100.
		idle(2000);
		assertEquals("List 1   2/100", title.getText().toString());

		// currentPage finds the pager page that holds rl_content. Tapping that page pauses the run
		// and shows the button bar and the voice row.
		View page = currentPage((ViewPager) quick.findViewById(R.id.viewPager), R.id.rl_content);
		page.findViewById(R.id.rl_content).performClick();
		assertEquals(View.VISIBLE, quick.findViewById(R.id.btu).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_voice).getVisibility());
		// Six more seconds pass with the title unchanged, so the pause holds the word.
		idle(6000);
		assertEquals("List 1   2/100", title.getText().toString());
		String word = ((TextView) page.findViewById(R.id.tv_fast_contentword)).getText().toString();
		quick.findViewById(R.id.tv_check).performClick();
		Intent detail = shadowOf(quick).getNextStartedActivity();
		assertEquals(WordDetialActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen gets the id of the paused word, looked up through its text.
		assertEquals(WordListDataBase.getInstance(quick).getOneWordInfoByContent(word).getId(), detail.getIntExtra("wordId", 0));
		quick.findViewById(R.id.tv_continue).performClick();
		// Continue hides the button bar again, so the long idle that follows can run the list to
		// its end.
		assertEquals(View.INVISIBLE, quick.findViewById(R.id.btu).getVisibility());
		idle(250 * 1000);

		Intent summary = shadowOf(quick).getNextStartedActivity();
		assertEquals(ListSummaryActivity.class.getName(), summary.getComponent().getClassName());
		ListSummaryActivity list = Robolectric.buildActivity(ListSummaryActivity.class, summary).setup().get();
		assertEquals("List 1 小结", ((TextView) list.findViewById(R.id.top_title)).getText().toString());
		// The one word opened for its meaning is counted as unknown, and the other 99 of the 100
		// are counted as known.
		assertEquals("1", ((TextView) list.findViewById(R.id.unknow)).getText().toString());
		assertEquals("99", ((TextView) list.findViewById(R.id.isknow)).getText().toString());
		// Pausing and resuming makes the book screen reread its data: 100 words today, and the
		// next start point moved to List 2 Unit 1.
		book.pause().resume();
		assertEquals("100", ((TextView) book.get().findViewById(R.id.today)).getText().toString());
		assertEquals("即将开始： List 2 Unit 1", ((TextView) book.get().findViewById(R.id.brush_start_point)).getText().toString());

		// Next List starts another quick run whose PassListEntity and first word both belong to
		// List 2.
		list.findViewById(R.id.tv_next).performClick();
		Intent listTwo = shadowOf(list).getNextStartedActivity();
		assertEquals(2, ((PassListEntity) listTwo.getSerializableExtra("PassListEntity")).getListNumber());
		assertEquals(2, ((WordListInfo) ((ArrayList<?>) listTwo.getSerializableExtra("words_lists")).get(0)).getList());
	}

	@Test
	public void aBatchInRandomOrderCountsEachWordOnceInTodaysWords() {
		// The second wordBook argument is 1 here, where the main test passes 0.
		ActivityController<Detial_3kActivity> book = Robolectric.buildActivity(Detial_3kActivity.class, wordBook(2, 1)).setup();
		book.get().findViewById(R.id.start).performClick();
		brushToTheEnd(shadowOf(book.get()).getNextStartedActivity());

		book.pause().resume();
		assertEquals("100", ((TextView) book.get().findViewById(R.id.today)).getText().toString());
		// Type 5 with today() selects today's record. Its count must equal the 100-word list, so
		// each word is counted once.
		assertEquals(100, BrushTodayDataBase.getInstance(book.get()).getTodayBrushTodayEntityList(5, today()).getWordCount());
	}

	@Test
	public void anEmptyWordListClosesTheScreen() {
		ActivityController<Detial_3kActivity> book = Robolectric.buildActivity(Detial_3kActivity.class, wordBook(2, 0)).setup();
		book.get().findViewById(R.id.start).performClick();
		// Swapping words_lists for an empty list makes the screen close itself during setup.
		Intent quick = shadowOf(book.get()).getNextStartedActivity().putExtra("words_lists", new ArrayList<WordListInfo>());
		assertTrue(Robolectric.buildActivity(BrushQuickActivity.class, quick).setup().get().isFinishing());
	}

	@Test
	public void aListFinishedAfterMidnightStillMovesOnToTheNextList() {
		// 昨晚刷完 List 1 停在小结页，过了零点才点“下一个List”
		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 24L * 3600 * 1000));
		// An unfinished model 2 round already at List 2 Unit 1, with 100 words brushed on day 1,
		// all dated yesterday.
		PassListEntity pass = new PassListEntity();
		pass.setBrushModel(2);
		pass.setIsOver("0");
		pass.setListNumber(2);
		pass.setUnitNumber(1);
		pass.setAllCount(100);
		pass.setTodayBrushCount(100);
		pass.setBrushDayCount(1);
		pass.setStartTime(yesterday + " 23:00:00");
		pass.setEndTime(yesterday + " 23:50:00");
		pass.setToday(yesterday);
		PassListDataBase.getInstance(RuntimeEnvironment.getApplication()).insertPassList(pass);
		// Only the extras are set: type 1, tag 2, List 1 Unit 1 of 100 words, and empty unknown
		// and known lists.
		Intent summary = new Intent(RuntimeEnvironment.getApplication(), ListSummaryActivity.class);
		summary.putExtra("type", 1);
		summary.putExtra("tag", 2);
		summary.putExtra("list", 1);
		summary.putExtra("unit", 1);
		summary.putExtra("listcount", 100);
		summary.putExtra("unknowwords_lists", new ArrayList<WordListInfo>());
		summary.putExtra("knowwords_lists", new ArrayList<WordListInfo>());
		ListSummaryActivity list = Robolectric.buildActivity(ListSummaryActivity.class, summary).setup().get();
		list.findViewById(R.id.tv_next).performClick();

		brushToTheEnd(shadowOf(list).getNextStartedActivity());
		PassListEntity saved = PassListDataBase.getInstance(list).getPassListByNoOver(2).get(0);
		// Brushing List 2 to its end moves the round to List 3. Because the date changed, the day
		// count rises from 1 to 2 and today's count is 100 for this list rather than 200.
		assertEquals(3, saved.getListNumber());
		assertEquals(2, saved.getBrushDayCount());
		assertEquals(100, saved.getTodayBrushCount());
	}
}
