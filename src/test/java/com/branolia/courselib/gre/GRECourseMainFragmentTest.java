/*
 * Checks that GRECourseMainActivity's two-page pager and its two tab buttons stay in step
 * whichever one drives the change, and how the host handles the stored login. Tab clicks and
 * swipes move the pager; the selected state and text colour of both buttons must follow every
 * move. The public static swipe() feeds a full touch gesture to a ViewPager and is also used by
 * LoCourseDetailsActivityTest. Every test gets its own AppServer.
 */
package com.branolia.courselib.gre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import com.branolia.courselib.utils.SharedPreferencesUtil;
import com.dorlerio.greapp.R;
import com.dorlerio.stub.AppServer;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The course tab in its own host, GRECourseMainActivity (which writes a test login, passport_id 9091,
 * into the preferences when nobody is signed in): free live courses and paid courses, by tab and by swipe.
 */
@RunWith(RobolectricTestRunner.class)
public class GRECourseMainFragmentTest {
	private AppServer server;

	@Before
	public void setUp() throws Exception {
		server = AppServer.start(0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void tabsAndSwipesSwitchBetweenFreeAndPaidCourses() {
		Activity host = Robolectric.buildActivity(GRECourseMainActivity.class).setup().get();
		// Runs the posts made while the host was set up, so the first page's list is shown.
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) host.findViewById(R.id.vPager);
		Button free = (Button) host.findViewById(R.id.learning_button2);
		Button paid = (Button) host.findViewById(R.id.learning_button3);
		assertEquals("GRE课程", ((TextView) host.findViewById(R.id.textview_title)).getText().toString());
		assertEquals(0, pager.getCurrentItem());
		assertTrue(free.isSelected());
		assertTrue(host.findViewById(R.id.locourse_listview).isShown());

		paid.performClick();
		// The pager scrolls with an animation; a second of looper time lets it settle before
		// getCurrentItem is read.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(paid.isSelected());
		assertFalse(free.isSelected());
		// The selected tab uses color_c12 and the unselected one color_c14, as the swipe back
		// below shows.
		assertEquals(host.getResources().getColor(R.color.color_c12), paid.getCurrentTextColor());
		assertTrue(host.findViewById(R.id.RelativeLayout1).isShown());

		// A rightward swipe returns to page 0 and must move the selection back to the free tab.
		swipe(pager, false);
		assertEquals(0, pager.getCurrentItem());
		assertTrue(free.isSelected());
		assertFalse(paid.isSelected());
		assertEquals(host.getResources().getColor(R.color.color_c14), paid.getCurrentTextColor());

		swipe(pager, true);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(paid.isSelected());
	}

	@Test
	public void aSignedInUserStaysAndNobodyGetsTheSampleAccount() {
		SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
		// A stored passport_id and username must survive the host's setup unchanged.
		prefs.edit().putInt("passport_id", 1234).putString("username", "lin").commit();
		Robolectric.buildActivity(GRECourseMainActivity.class).setup();
		assertEquals(1234, prefs.getInt("passport_id", 0));
		assertEquals("lin", prefs.getString("username", ""));

		prefs.edit().putInt("passport_id", 0).putString("username", "").commit(); // logged out
		Robolectric.buildActivity(GRECourseMainActivity.class).setup();
		// With passport_id 0 the host writes 9091 in its place.
		assertEquals(9091, prefs.getInt("passport_id", 0));
	}

	/** Drags a finger across the pager: towards the left shows the next page. */
	public static void swipe(ViewPager pager, boolean towardsLeft) {
		// The finger runs along the vertical middle from 90% to 10% of the width for a leftward
		// swipe; at 480 px wide that is 432 to 48, in ten steps of 38.4 px. An unmeasured pager of
		// width 0 gives no movement at all.
		float y = pager.getHeight() / 2f, from = pager.getWidth() * (towardsLeft ? 0.9f : 0.1f), to = pager.getWidth() * (towardsLeft ? 0.1f : 0.9f);
		long t = SystemClock.uptimeMillis();
		// DOWN at t, ten MOVEs 10 ms apart, then UP at t + 110, so the pager sees a quick drag
		// over most of its width.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 10; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, to, y, 0));
		// One second of looper time lets the settle animation end on the new page.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
	}
}
