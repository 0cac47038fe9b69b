/*
 * Seeds word records of one kind at chosen day offsets, opens the review list for that kind
 * through its "tag" extra, and follows each screen it starts. A review mode is picked from the
 * latest dialog, and every next activity (flashcards, quiz, quick review, summary, next group) is
 * built from the intent the previous one started, so intents must be read in launch order. setUp
 * reloads test data and empties the static Constant.checklist so a selection from an earlier test
 * cannot carry over. It also gives every media source fixed info (300 ms, no prepare delay) so the
 * word audio the screens play can be prepared.
 */
package com.pelsato.enhance.gre3k.activity;

import static com.pelsato.enhance.gre3k.activity.WordBookSteps.idle;
import static com.pelsato.enhance.gre3k.activity.WordBookSteps.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.dorlerio.greapp.TestData;
import com.pelsato.enhance.gre3k.db.ReviewListDataBase;
import com.pelsato.enhance.gre3k.db.WordListDataBase;
import com.pelsato.enhance.gre3k.db.WordRecordDataBase;
import com.pelsato.enhance.gre3k.entity.WordListInfo;
import com.pelsato.enhance.gre3k.entity.WordRecordEntity;
import com.pelsato.enhance.gre3k.util.Constant;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** 复习：未掌握、收藏、近期三个列表按天分组；随机复习或选几天复习，抽认卡、做题巩固、极速刷词到小结和下一组 */
@RunWith(RobolectricTestRunner.class)
public class Detial_ReviewActivityTest {

	@Before
	public void setUp() throws Exception {
		TestData.install();
		Constant.checklist.clear();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
	}

	/**
	 * Subtracts whole days of milliseconds from now and keeps only the yyyy-MM-dd part, so 1 gives
	 * yesterday's date; the long literal keeps daysAgo * 86400000 from overflowing int.
	 */
	private static String day(int daysAgo) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
	}

	/** 像背词时点“不认识”/收藏那样，给单词 from..to 记下 type 类（0 未掌握、1 收藏、2 近期）的记录，日期是 daysAgo 天前 */
	private static void records(int type, int from, int to, int daysAgo) {
		// Both ends are inclusive: records(0, 101, 112, 0) writes twelve rows.
		for (int id = from; id <= to; id++) {
			WordRecordEntity r = new WordRecordEntity();
			r.setType(type);
			r.setWordid(id);
			// The time part is fixed, so only daysAgo decides which day row of the list a word
			// falls into.
			r.setStartTime(day(daysAgo) + " 09:00:00");
			WordRecordDataBase.getInstance(RuntimeEnvironment.getApplication()).insertWordRecord(r);
		}
	}

	private static Detial_ReviewActivity reviewList(int tag) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Detial_ReviewActivity.class);
		intent.putExtra("tag", tag);
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// list is laid out when the helper returns.
		return Robolectric.buildActivity(Detial_ReviewActivity.class, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 等后台线程打开下一个页面 */
	private static Intent started(final Activity a) throws InterruptedException {
		final Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the first non-null one is kept
		// in next[0]; without that, a later check of the condition would pop nothing and the
		// intent would be lost.
		MainScreen.waitFor(() -> next[0] != null || (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/** 列表里日期一栏写着 label 的那一天 */
	private static View day(ListView list, String label) {
		// Only rows currently attached to the list are searched, so a day scrolled out of view is
		// reported as missing.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView time = list.getChildAt(i).findViewById(R.id.recite_listitem_time);
			if (time != null && label.equals(time.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no day " + label);
	}

	private static int days(ListView list) {
		// Counts day rows only: with ten days and the load-more footer, getCount() is 11 and the
		// result is 10.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** 选复习方式（MyButtonDialogView 的按钮），返回它打开的复习页面 */
	private static Intent mode(Activity list, int button) throws InterruptedException {
		// The mode choice is read from the most recently shown dialog, so this must run right
		// after the click that opens it; in these tests reviev_button1, 2 and 3 lead to the
		// flashcard, quiz and quick-review screens.
		Dialog modes = ShadowDialog.getLatestDialog();
		modes.findViewById(button).performClick();
		return started(list);
	}

	private static Set<Integer> ids(List<?> words) {
		// A set collapses repeats, so comparing its size with the list size shows whether a group
		// holds the same word twice.
		Set<Integer> ids = new HashSet<Integer>();
		for (Object w : words) {
			ids.add(((WordListInfo) w).getId());
		}
		return ids;
	}

	@Test
	public void theListShowsTenDaysLoadsMoreAndOpensAWordOfADay() {
		// Twelve days with two words each: day d gets ids 10d+1 and 10d+2, so yesterday holds ids
		// 11 and 12.
		for (int d = 0; d < 12; d++) {
			records(0, 10 * d + 1, 10 * d + 2, d);
		}
		Detial_ReviewActivity review = reviewList(0);
		assertEquals("复习-未掌握", text(review, R.id.top_title));
		// Nothing has been reviewed yet, so today's count is zero.
		assertEquals("0", text(review, R.id.today));
		ListView list = review.findViewById(R.id.recite_count_list);
		// Only ten of the twelve days load on the first page.
		assertEquals(10, days(list));

		// 点表尾“查看更多”，再来一页（这里剩两天）
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		// idle(100) gives the second page time to arrive; it adds the two oldest days, 10 + 2 =
		// 12.
		idle(100);
		assertEquals(12, days(list));

		View yesterday = day(list, "昨天");
		// Expanding a day shows that day's own word list inside the row.
		yesterday.findViewById(R.id.recite_listitem_ifvisibility).performClick();
		idle(100);
		ListView words = yesterday.findViewById(R.id.recite_listitem_wordlist);
		assertEquals(View.VISIBLE, words.getVisibility());
		assertEquals(2, words.getCount());
		// Position 1 is the second of that day's two words.
		words.performItemClick(words.getChildAt(1), 1, 1);
		Intent detail = shadowOf(review).getNextStartedActivity();
		assertEquals(WordDetialActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(3, detail.getIntExtra("type", -1));
		assertEquals(1, detail.getIntExtra("wordId", -1)); // 第二天这一组
		// Indexing the serialized "wordlist" with the "postion" extra must yield the word shown in
		// the tapped row, which proves the index and the list agree.
		WordListInfo word = (WordListInfo) ((List<?>) detail.getSerializableExtra("wordlist")).get(detail.getIntExtra("postion", -1));
		assertEquals(((TextView) words.getChildAt(1).findViewById(R.id.wordcontent)).getText().toString(), word.getContent());
	}

	@Test
	public void randomFlashcardsEndInTheSummaryAndCountOnTheHomeCard() throws Exception {
		// Twelve unknown words, all dated today.
		records(0, 101, 112, 0);
		ActivityController<MainActivity> main = MainScreen.open();
		main.get().findViewById(R.id.unknown_card).performClick();
		// The list is built from the intent the home card started, as the app would launch it.
		ActivityController<Detial_ReviewActivity> list = Robolectric.buildActivity(Detial_ReviewActivity.class,
				shadowOf(main.get()).getNextStartedActivity()).setup();
		list.get().findViewById(R.id.tv_random).performClick();
		ActivityController<ReviewRandomActivity> cards = Robolectric.buildActivity(ReviewRandomActivity.class,
				mode(list.get(), R.id.reviev_button1)).setup();
		ReviewRandomActivity card = cards.get();
		// Twelve words are reviewed in groups of ten, so the first card reads 1/10.
		assertEquals("1/10", text(card, R.id.top_title));
		for (int n = 0; n < 10; n++) {
			// The fifth card is the only one answered as not remembered, which gives 9 known and 1
			// unknown at the end.
			if (n == 4) {
				card.findViewById(R.id.tv_check).performClick(); // 不记得：看释义，回来点“下一个”
				assertEquals(WordDetialActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
				// Pause and resume play the return from the detail screen before "next" is tapped.
				cards.pause().resume();
				card.findViewById(R.id.rl_next).performClick();
			} else {
				card.findViewById(R.id.tv_continue).performClick();
			}
		}

		// After the tenth card the screen starts the summary.
		Intent end = shadowOf(card).getNextStartedActivity();
		ReviewSummaryActivity summary = Robolectric.buildActivity(ReviewSummaryActivity.class, end).setup().get();
		assertEquals("9", text(summary, R.id.isknow));
		assertEquals("1", text(summary, R.id.unknow));
		summary.findViewById(R.id.nextList).performClick();
		Intent next = shadowOf(summary).getNextStartedActivity();
		assertEquals(ReviewRandomActivity.class.getName(), next.getComponent().getClassName());
		// The next group again holds ten words.
		assertEquals(10, ((List<?>) next.getSerializableExtra("words_lists")).size());

		// Finishing the group wrote a review row of type "01" for today with ten words; the list
		// screen and the home card show that count after a resume.
		assertEquals(10, ReviewListDataBase.getInstance(summary).getTodayReviewListEntityList("01", today()).getWordCount());
		list.pause().resume();
		assertEquals("10", text(list.get(), R.id.today));
		main.pause().resume();
		assertEquals("今日复习 10 词", text(main.get(), R.id.tv_review2need));
		assertEquals("上次复习：今天", text(main.get(), R.id.tv_review2_lastday));
	}

	/** 每一题都点“不认识”再点“下一个”，记下问到的单词，返回题数 */
	private static int answerUnknown(UnitGongGUActivity gonggu, Set<Integer> asked) {
		// Pages are answered in pager order. The word text on each page is mapped back to its id
		// through the word table, the unknown option rl_practise_5 is tapped, and after idle(600)
		// the next button moves on. asked is shared across calls, so a test can check coverage
		// over several groups; after the last page the screen must be finishing.
		ViewPager pager = gonggu.findViewById(R.id.viewPager);
		int pages = pager.getAdapter().getCount();
		for (int n = 0; n < pages; n++) {
			View page = WordBookSteps.currentPage(pager, R.id.tv_next);
			String word = ((TextView) page.findViewById(R.id.tv_refresh_item_content)).getText().toString();
			asked.add(WordListDataBase.getInstance(gonggu).getOneWordInfoByContent(word).getId());
			page.findViewById(R.id.rl_practise_5).performClick();
			idle(600);
			page.findViewById(R.id.tv_next).performClick();
		}
		assertTrue(gonggu.isFinishing());
		return pages;
	}

	@Test
	public void theQuizOverChosenDaysGoesOnWithTheRestOfThoseDays() throws Exception {
		// The saved topic id comes back as the quiz's "unit" extra, checked below.
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putIntValue("reviewtopic_id", 1);
		// Twelve favorites today and four from three days ago; only today is selected below.
		records(1, 201, 212, 0);
		records(1, 301, 304, 3);
		Detial_ReviewActivity review = reviewList(1);
		// tv_check switches the list into selection mode before a day can be ticked.
		review.findViewById(R.id.tv_check).performClick();
		day((ListView) review.findViewById(R.id.recite_count_list), "今天").findViewById(R.id.recite_listitem_unselect).performClick();
		// The test waits until the confirm button shows today's 12 words before confirming.
		MainScreen.waitFor(() -> text(review, R.id.tv_conmit).equals("确定 (12)"));
		review.findViewById(R.id.tv_conmit).performClick();
		Intent quiz = mode(review, R.id.reviev_button2);
		assertEquals(1, quiz.getIntExtra("unit", -1));

		UnitGongGUActivity gonggu = Robolectric.buildActivity(UnitGongGUActivity.class, quiz).setup().get();
		Set<Integer> asked = new HashSet<Integer>();
		// First group: ten of today's twelve words, each marked unknown.
		assertEquals(10, answerUnknown(gonggu, asked));
		ReviewSummaryActivity summary = Robolectric.buildActivity(ReviewSummaryActivity.class,
				shadowOf(gonggu).getNextStartedActivity()).setup().get();
		assertEquals("10", text(summary, R.id.unknow));
		summary.findViewById(R.id.nextList).performClick();

		// 下一组是这一天剩下的两个词（不满五个，另补五个随机词），不是别的天
		Intent rest = shadowOf(summary).getNextStartedActivity();
		assertEquals(1, rest.getIntExtra("unit", -1));
		// The 2 words left from today plus 5 filler words make 7 pages.
		assertEquals(7, answerUnknown(Robolectric.buildActivity(UnitGongGUActivity.class, rest).setup().get(), asked));
		// Across both groups, every word of today was asked.
		for (int id = 201; id <= 212; id++) {
			assertTrue(id + "", asked.contains(id));
		}
	}

	@Test
	public void selectAllThenQuickReviewAHundredWordsAtATime() throws Exception {
		// 30 recent words today and 200 (ids 31 to 230) yesterday.
		records(2, 1, 30, 0);
		records(2, 31, 230, 1);
		Detial_ReviewActivity review = reviewList(2);
		review.findViewById(R.id.tv_check).performClick();
		day((ListView) review.findViewById(R.id.recite_count_list), "今天").findViewById(R.id.recite_listitem_unselect).performClick();
		MainScreen.waitFor(() -> text(review, R.id.tv_conmit).equals("确定 (30)"));
		review.findViewById(R.id.tv_checkall).performClick(); // 先勾了今天，再全选
		// Select-all after ticking today counts each word once: 30 + 200 = 230, not 260.
		MainScreen.waitFor(() -> text(review, R.id.tv_conmit).equals("确定 (230)"));
		review.findViewById(R.id.tv_conmit).performClick();
		Intent first = mode(review, R.id.reviev_button3);
		Set<Integer> firstIds = ids((List<?>) first.getSerializableExtra("words_lists"));
		// The quick review takes 100 of the 230 selected words, all distinct.
		assertEquals(100, firstIds.size());

		ActivityController<ReviewBrushQuickActivity> quick = Robolectric.buildActivity(ReviewBrushQuickActivity.class, first).setup();
		// The screen gets window focus, as it would on a device, before the clock is moved on.
		quick.windowFocusChanged(true);
		// After seven seconds of idle time the words have advanced to the fourth.
		idle(7000);
		TextView title = quick.get().findViewById(R.id.top_title);
		assertEquals("4/100", title.getText().toString());
		quick.get().findViewById(R.id.tv_click).performClick(); // 暂停，划回上一个词，再继续
		WordBookSteps.swipeRight(quick.get().findViewById(R.id.viewPager));
		// Swiping back one page while paused moves the counter from 4 to 3.
		assertEquals("3/100", title.getText().toString());
		quick.get().findViewById(R.id.tv_continue).performClick();
		// 250 seconds is enough for the rest of the hundred words to run out and the summary to
		// start.
		idle(250 * 1000);
		ReviewSummaryActivity summary = Robolectric.buildActivity(ReviewSummaryActivity.class,
				shadowOf(quick.get()).getNextStartedActivity()).setup().get();
		// No word was marked unknown, so all 100 count as known.
		assertEquals("100", text(summary, R.id.isknow));
		summary.findViewById(R.id.nextList).performClick();
		List<?> second = (List<?>) shadowOf(summary).getNextStartedActivity().getSerializableExtra("words_lists");
		Set<Integer> secondIds = ids(second);
		assertEquals(100, second.size());
		assertEquals(100, secondIds.size());
		// The second hundred shares no word with the first, so groups step through the selection
		// without repeats.
		secondIds.retainAll(firstIds);
		assertTrue(secondIds.isEmpty());
	}
}
