/*
 * Shared steps for the word-book activity tests. They build the intent that opens a book, drive a
 * ViewPager with synthetic swipes, find the page on screen and advance the main looper's clock.
 * brushUnitToSummary chains the others: it opens Detial_3kActivity and clicks start. It then
 * builds the BrushWordActivity that was launched and swipes left until that activity finishes or
 * 20 swipes pass. Each swipe ends with a one-second idle so the pager settles before the next
 * gesture or check.
 */
package com.pelsato.enhance.gre3k.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.dorlerio.greapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 词书各页面的测试共用的几步：打开词书、用手指翻页、找到正在显示的那一页、让时间过去 */
class WordBookSteps {

	static void idle(long millis) {
		// Advances the main looper's clock by millis and runs the tasks that fall due in that
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
	}

	/** 首页卡片打开词书的 Intent（ActivityJumpControl.gotoDetial_3kActivity）：0 小三千、1 大三千、2 极速刷词；modle 1 乱序 */
	static Intent wordBook(int tag, int modle) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Detial_3kActivity.class);
		intent.putExtra("tag", tag);
		intent.putExtra("modle", modle);
		return intent;
	}

	/** 手指从右往左划过翻页区 */
	static void swipeLeft(View pager) {
		// All events share one down time t and are spaced 10 ms apart, so the pager sees them as
		// one continuous gesture.
		long t = SystemClock.uptimeMillis();
		int w = pager.getWidth(), y = pager.getHeight() / 2;
		// The finger goes down at 80% of the width and makes ten moves of 6% each, ending at 20%.
		// For a width of 1000 that is 800, 740 and so on down to 200, with the up event at 200
		// after 110 ms.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.8f, y, 0));
		for (int i = 1; i <= 10; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * 0.8f - i * w * 0.06f, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, w * 0.2f, y, 0));
		// The second of idle lets the page scroll settle before the next swipe or read.
		idle(1000);
	}

	/** 手指从左往右划，回到上一页 */
	static void swipeRight(View pager) {
		long t = SystemClock.uptimeMillis();
		int w = pager.getWidth(), y = pager.getHeight() / 2;
		// Mirror of swipeLeft: the finger goes down at 20% of the width and moves right to 80%.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.2f, y, 0));
		for (int i = 1; i <= 10; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * 0.2f + i * w * 0.06f, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, w * 0.8f, y, 0));
		idle(1000);
	}

	/** 正在显示的那一页：页面里 viewId 那个 View 的 tag 是页码（页面就是这样记下自己是第几页的） */
	static View currentPage(ViewPager pager, int viewId) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// The tag must be an Integer equal to the current item. If the viewId view is missing
			// from a page, the call here throws NullPointerException.
			if (Integer.valueOf(pager.getCurrentItem()).equals(page.findViewById(viewId).getTag())) {
				return page;
			}
		}
		// Reached when no child page carries the current item, which fails the calling test.
		throw new AssertionError("no page " + pager.getCurrentItem());
	}

	/** 从词书详情开始背（或继续背）一个单元并一页页划到底，返回划过最后一页后打开的单元小结 */
	static Intent brushUnitToSummary(int tag) {
		Detial_3kActivity book = Robolectric.buildActivity(Detial_3kActivity.class, wordBook(tag, 0)).setup().get();
		// The start click makes the book launch the brushing screen, and the shadow hands back
		// that launched intent.
		book.findViewById(R.id.start).performClick();
		return brushToSummary(shadowOf(book).getNextStartedActivity());
	}

	/** 打开背词页（词书或任务卡的）一页页划到底，返回划过最后一页后打开的单元小结 */
	static Intent brushToSummary(Intent start) {
		BrushWordActivity brush = Robolectric.buildActivity(BrushWordActivity.class, start).setup().get();
		ViewPager pager = brush.findViewById(R.id.viewPager);
		// The cap of 20 swipes ends the loop even if the brushing screen never finishes. Otherwise
		// the loop stops as soon as the screen finishes after its last page.
		for (int i = 0; i < 20 && !brush.isFinishing(); i++) {
			swipeLeft(pager);
		}
		// Returns the intent the brushing screen started last, or null if it started none.
		return shadowOf(brush).getNextStartedActivity();
	}

	static String today() {
		// Same yyyy-MM-dd form as the date strings the app stores and compares.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
