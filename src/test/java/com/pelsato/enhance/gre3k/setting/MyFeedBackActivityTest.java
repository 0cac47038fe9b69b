/*
 * Tests feedback from end to end. A click on rl_feedback in HomeMoreFragment starts the feedback
 * screen, and sending text there clears the input. A second screen built from the same intent
 * lists the sent text as its one row, so the feedback outlives the first screen.
 */
package com.pelsato.enhance.gre3k.setting;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.dorlerio.greapp.TestData;
import com.pelsato.enhance.gre3k.activity.HomeMoreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** 问题反馈：从个人中心打开，写一条发出，再打开还在 */
@RunWith(RobolectricTestRunner.class)
public class MyFeedBackActivityTest {

	@Test
	public void feedbackSentIsListed() throws Exception {
		TestData.install();
		// HomeMoreFragment is built here as an activity.
		HomeMoreFragment more = Robolectric.buildActivity(HomeMoreFragment.class).setup().get();
		more.findViewById(R.id.rl_feedback).performClick();
		Intent open = Shadows.shadowOf(more).getNextStartedActivity();

		MyFeedBackActivity feedback = Robolectric.buildActivity(MyFeedBackActivity.class, open).setup().get();
		((EditText) feedback.findViewById(R.id.fb_send_content)).setText("例句的发音能再慢一点吗");
		feedback.findViewById(R.id.fb_send_btn).performClick();
		// The input being empty after the click shows that the send step ran.
		assertEquals("", ((EditText) feedback.findViewById(R.id.fb_send_content)).getText().toString());

		// The same intent builds a fresh screen, whose one row must be the text just sent.
		MyFeedBackActivity again = Robolectric.buildActivity(MyFeedBackActivity.class, open).setup().get();
		ListView list = (ListView) again.findViewById(R.id.fb_reply_list);
		assertEquals(1, list.getAdapter().getCount());
		TextView content = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.fb_reply_content);
		assertEquals("例句的发音能再慢一点吗", content.getText().toString());
	}
}
