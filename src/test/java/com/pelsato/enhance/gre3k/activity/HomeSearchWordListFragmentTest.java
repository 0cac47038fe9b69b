/*
 * Opens MainActivity, switches to its second page and checks the word list there. It covers the
 * List/Unit and A-Z views, the pinned section header, the index bar preview, prefix search with
 * its empty state and cancel, and opening a word's detail. waitForList counts a list as ready once
 * its adapter object has changed or the empty view is visible, then runs the looper so rows are
 * laid out. Rows are read by screen position, so the checks assume the list starts scrolled to the
 * top.
 */
package com.pelsato.enhance.gre3k.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.dorlerio.greapp.TestData;
import com.dorlerio.stub.AppServer;
import com.pelsato.enhance.gre3k.db.WordListDataBase;
import com.pelsato.enhance.gre3k.db.WordRecordDataBase;
import com.pelsato.enhance.gre3k.entity.WordListInfo;
import com.pelsato.enhance.gre3k.myview.IPinnedHeader;
import com.pelsato.enhance.gre3k.myview.PinnedHeaderAdapter;
import com.pelsato.enhance.gre3k.myview.PinnedHeaderListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** 查词页：按 List/Unit 或字母列出全部单词，悬浮的分组标题、索引条和预览、收藏的星，前缀搜索和取消，点词看释义 */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchWordListFragmentTest {

	private AppServer server;
	private MainActivity main;
	private View page;
	private List<WordListInfo> book;

	@Before
	public void setUp() throws Exception {
		TestData.install();
		server = AppServer.start(0);
		// The whole word book in stored order; the unit list shows these words in the same order
		// under List and Unit headers.
		book = WordListDataBase.getInstance(RuntimeEnvironment.getApplication()).getAllWordListInfo();
		// 第二个词已收藏
		WordRecordDataBase.getInstance(RuntimeEnvironment.getApplication()).judgeDB(1, 2);
		main = MainScreen.open().get();
		// Tapping the second title switches the pager to the word-list page; the page view is
		// taken from the adapter's item 1.
		main.findViewById(R.id.rl_main_title2).performClick();
		frame();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager_main);
		page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void frame() {
		// Half a second of looper time lets layout and posted work finish before rows are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private PinnedHeaderListView list(int id) {
		return (PinnedHeaderListView) page.findViewById(id);
	}

	/** 屏幕上第 i 行的字 */
	private static String row(PinnedHeaderListView list, int i) {
		// i is a child index on screen, not an adapter position.
		return ((TextView) list.getChildAt(i).findViewById(R.id.row_title)).getText().toString();
	}

	/** 列表换了一个新的适配器（查出了结果），或者显示“没有找到” */
	private void waitForList(final PinnedHeaderListView list, final ListAdapter before) throws InterruptedException {
		final View empty = page.findViewById(R.id.empty_view);
		// Passing null as before, when the list had no adapter yet, makes any adapter count as the
		// new one.
		MainScreen.waitFor(() -> list.getAdapter() != before || empty.getVisibility() == View.VISIBLE);
		frame();
	}

	@Test
	public void everyWordByListAndUnitOrFromAToZ() throws Exception {
		PinnedHeaderListView unit = list(R.id.list_view_unit);
		assertEquals(View.VISIBLE, unit.getVisibility());
		// 31 个 List、308 个 Unit、每个词一行
		assertEquals(31 + 308 + book.size(), unit.getAdapter().getCount());
		assertEquals("List 1", row(unit, 0));
		assertEquals("Unit 1", row(unit, 1));
		assertEquals(book.get(0).getContent(), row(unit, 2));
		// Child 2 is the first word, which is not a favorite, so its star is hidden; child 3 is
		// the second word, marked favorite in setUp.
		assertEquals(View.INVISIBLE, unit.getChildAt(2).findViewById(R.id.iv_collect_r).getVisibility());
		assertEquals(View.VISIBLE, unit.getChildAt(3).findViewById(R.id.iv_collect_r).getVisibility());

		// Switching to A-Z builds the letter list, and the selected tab turns to the theme color.
		page.findViewById(R.id.tv_order_pin).performClick();
		PinnedHeaderListView pin = list(R.id.list_view_pin);
		waitForList(pin, null);
		assertEquals(View.GONE, unit.getVisibility());
		assertEquals(View.VISIBLE, pin.getVisibility());
		assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.home_theme),
				((TextView) page.findViewById(R.id.tv_order_pin)).getCurrentTextColor());
		assertEquals("A", row(pin, 0));
		ListAdapter words = pin.getAdapter();
		// Items follow case-insensitive order, except that a one-letter section header starts a
		// new letter: "B" may follow any word because its length is 1. Starting at 2 compares
		// items 1 and 2 first, so item 0, the "A" header, is never compared.
		for (int i = 2; i < words.getCount(); i++) {
			String a = (String) words.getItem(i - 1), b = (String) words.getItem(i);
			assertTrue(a + " / " + b, a.compareToIgnoreCase(b) <= 0 || b.length() == 1);
		}

		page.findViewById(R.id.tv_order_unit).performClick();
		// Going back to List/Unit sets a new adapter again, so the old one is passed as before.
		waitForList(unit, unit.getAdapter());
		assertEquals(View.VISIBLE, unit.getVisibility());
		assertEquals("List 1", row(unit, 0));
	}

	@Test
	public void pinnedHeaderShowsTheSectionOnTop() throws Exception {
		PinnedHeaderListView unit = list(R.id.list_view_unit);
		PinnedHeaderAdapter adapter = (PinnedHeaderAdapter) unit.getAdapter();
		TextView header = ReflectionHelpers.getField(unit, "mHeaderView");
		int list2 = indexOf(adapter, "List 2");
		// Five rows past the List 2 header puts a List 2 word at the top, so the pinned header
		// shows List 2.
		unit.setSelection(list2 + 5);
		frame();
		assertTrue((Boolean) ReflectionHelpers.getField(unit, "mHeaderVisibility"));
		assertEquals("List 2", header.getText().toString());
		// 顶上正好是分组标题行时不悬浮；分组的最后一行被下一个分组往上推
		assertEquals(IPinnedHeader.PINNED_HEADER_GONE, adapter.getPinnedHeaderState(list2));
		int list3 = indexOf(adapter, "List 3");
		// The row just before the List 3 header is the last one of List 2, and it is pushed up.
		assertEquals(IPinnedHeader.PINNED_HEADER_PUSHED_UP, adapter.getPinnedHeaderState(list3 - 1));
	}

	/**
	 * Returns the adapter position whose item equals the text, or -1 when none does.
	 */
	private static int indexOf(ListAdapter adapter, String item) {
		for (int i = 0; i < adapter.getCount(); i++) {
			if (item.equals(adapter.getItem(i))) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void indexBarJumpsToASectionAndPreviewsIt() throws Exception {
		PinnedHeaderListView unit = list(R.id.list_view_unit);
		ListAdapter adapter = unit.getAdapter();
		// 索引条在右边，从上到下 31 格；按在第 10 格（List 10）的中间
		float y = unit.getHeight() * 9.5f / 31;
		// 5 px in from the right edge lands on the index bar.
		float x = unit.getWidth() - 5;
		long t = SystemClock.uptimeMillis();
		unit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		frame();
		// 跳到 List 10 的标题行（不在触摸模式时跳到它下面第一个能点的行）
		int list10 = indexOf(adapter, "List 10");
		// The first visible row is the List 10 header or the row right after it.
		assertTrue(unit.getFirstVisiblePosition() - list10 <= 1 && unit.getFirstVisiblePosition() >= list10);
		TextView preview = ReflectionHelpers.getField(unit, "mPreviewTextView");
		assertEquals("List 10", preview.getText().toString());
		assertTrue((Boolean) ReflectionHelpers.getField(unit, "mPreviewVisibility"));
		// Lifting the finger hides the preview.
		unit.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		assertFalse((Boolean) ReflectionHelpers.getField(unit, "mPreviewVisibility"));
	}

	@Test
	public void searchAPrefixThenCancel() throws Exception {
		PinnedHeaderListView unit = list(R.id.list_view_unit);
		EditText box = (EditText) page.findViewById(R.id.et_search);
		box.performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.search).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.wordlist_search_edit_cancle).getVisibility());

		List<String> expected = new ArrayList<String>();
		// The expected words start with lower-case "un" while "Un" is typed, so for this book the
		// search must ignore case.
		for (WordListInfo w : book) {
			if (w.getContent().startsWith("un")) {
				expected.add(w.getContent());
			}
		}
		// 只列单词：“List n,Unit u”那些分组行不算匹配
		box.setText("Un");
		ListAdapter before = unit.getAdapter();
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitForList(unit, before);
		List<String> found = new ArrayList<String>();
		ListAdapter result = unit.getAdapter();
		// Only items containing a comma are kept, each cut to its text after the first comma, and
		// they must equal the expected words in book order.
		for (int i = 0; i < result.getCount(); i++) {
			String item = (String) result.getItem(i);
			if (item.contains(",")) {
				found.add(item.substring(item.indexOf(',') + 1));
			}
		}
		assertEquals(expected, found);
		// The index bar is hidden while search results are shown.
		assertFalse((Boolean) ReflectionHelpers.getField(unit, "mIndexBarVisibility"));

		box.setText("qqqz");
		// The search button runs the search too; no word starts with "qqqz", so the empty view
		// replaces the list.
		page.findViewById(R.id.search).performClick();
		MainScreen.waitFor(() -> page.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, unit.getVisibility());

		before = unit.getAdapter();
		// Cancel clears the box, hides the search button, and brings back the full list and the
		// index bar.
		page.findViewById(R.id.wordlist_search_edit_cancle).performClick();
		waitForList(unit, before);
		assertEquals("", box.getText().toString());
		assertEquals(View.GONE, page.findViewById(R.id.search).getVisibility());
		assertEquals(View.VISIBLE, unit.getVisibility());
		assertEquals(31 + 308 + book.size(), unit.getAdapter().getCount());
		assertTrue((Boolean) ReflectionHelpers.getField(unit, "mIndexBarVisibility"));
	}

	@Test
	public void leavingTheMainScreenBeforeItsListsAreBuiltIsQuiet() throws Exception {
		// A task waiting on the latch occupies the serial AsyncTask executor, so tasks the new
		// screen queues there cannot run until the latch is released.
		CountDownLatch hold = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				hold.await();
			} catch (InterruptedException e) {
			}
		});
		ActivityController<MainActivity> other = Robolectric.buildActivity(MainActivity.class).setup();
		final ViewPager pager = (ViewPager) other.get().findViewById(R.id.viewPager_main);
		MainScreen.waitFor(() -> pager.getAdapter() != null);
		frame();
		// The activity is destroyed first, then the latch is released so the queued work runs
		// after it is gone; the test passes if nothing throws.
		other.pause().stop().destroy();
		hold.countDown();
		MainScreen.settle();
	}

	@Test
	public void tappingAWordOpensItsDetail() throws Exception {
		PinnedHeaderListView unit = list(R.id.list_view_unit);
		assertNotNull(unit.getChildAt(4));
		// Child 4 is the third word (after List 1, Unit 1 and two words), so the detail opens for
		// book.get(2).
		unit.getChildAt(4).findViewById(R.id.row_title).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(WordDetialActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(book.get(2).getId(), detail.getIntExtra("wordId", -1));
		assertEquals(1, detail.getIntExtra("type", -1));
		assertEquals(1, detail.getIntExtra("tag", -1));
		// “Unit 1”那一行不打开
		unit.getChildAt(1).findViewById(R.id.row_title).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
