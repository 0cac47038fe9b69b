/*
 * Opens GRECourseMainActivity, switches to the paid courses tab and checks that each course row
 * starts LoCourseDetailsActivity with its cid. It also follows the play button into
 * LoWebVedioActivity, which must load the intent's vedioUrl into its WebView.
 */
package com.branolia.courselib.gre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.branolia.courselib.LoCourseDetailsActivity;
import com.branolia.courselib.LoWebVedioActivity;
import com.dorlerio.greapp.R;
import com.dorlerio.stub.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Paid courses on the course tab, in its own host GRECourseMainActivity (which writes a test login,
 * passport_id 9091): each course row opens its details, the play button the introduction video page.
 */
@RunWith(RobolectricTestRunner.class)
public class GRECoursePayFragmentTest {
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
	public void rowsOpenTheirCourseAndThePlayButtonTheVideo() {
		Activity host = Robolectric.buildActivity(GRECourseMainActivity.class).setup().get();
		host.findViewById(R.id.learning_button3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// rows[i] and cids[i] are paired by index, so both arrays must keep the same order and
		// length.
		int[] rows = { R.id.RelativeLayout1, R.id.RelativeLayout2, R.id.RelativeLayout3, R.id.RelativeLayout5 };
		String[] cids = { "125", "177", "178", "198" };
		for (int i = 0; i < rows.length; i++) {
			host.findViewById(rows[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each round reads the
			// activity that its own click started.
			Intent details = shadowOf(host).getNextStartedActivity();
			assertEquals(LoCourseDetailsActivity.class.getName(), details.getComponent().getClassName());
			assertEquals(cids[i], details.getStringExtra("cid"));
		}

		host.findViewById(R.id.play_vedio_bt).performClick();
		Intent video = shadowOf(host).getNextStartedActivity();
		// The video page is built from the very intent the button started, so the URL it loads is
		// the one the course tab sent.
		Activity page = Robolectric.buildActivity(LoWebVedioActivity.class, video).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webView1);
		assertEquals(video.getStringExtra("vedioUrl"), shadowOf(web).getLastLoadedUrl());
		assertTrue(video.getStringExtra("vedioUrl").startsWith("http://p.bokecc.com/qrplay.bo?"));
	}
}
