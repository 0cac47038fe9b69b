/*
 * Opens LoMutiVideoActivity, the live classroom, directly with the extras built in open(), without
 * starting an AppServer. The first test walks the three bottom sections in turn (course
 * information, chat, consult) through flag1_main_layout1 to 3, closing each with its own row, then
 * backs out of the class. The second toggles full screen twice and checks that height and
 * orientation return to where they were. open() lets one second of main-looper time pass so the
 * join has finished before any assertion.
 */
package com.branolia.courselib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.branolia.courselib.muti.MutiVidoEntity;
import com.dorlerio.greapp.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The live classroom through the Gensee stand-in, opened as the free course list opens it. */
@RunWith(RobolectricTestRunner.class)
public class LoMutiVideoActivityTest {

	@Test
	public void joinReadTheCourseChatConsultAndLeave() {
		Activity room = open();
		assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
		// The today line is built from the lo_course_title extra.
		assertEquals("今日直播:GRE填空：逻辑关系词", text(room, R.id.nutivideo_today_tv));

		// The first section expands layout_item1 with the course and teacher extras; item1_lay1
		// closes it and shows layout_main again.
		room.findViewById(R.id.flag1_main_layout1).performClick();
		assertEquals(View.VISIBLE, room.findViewById(R.id.layout_item1).getVisibility());
		assertEquals("从转折、因果和并列关系入手。", text(room, R.id.flag1_tv_value1));
		assertEquals("GRE填空主讲", text(room, R.id.flag1_tv_value2));
		room.findViewById(R.id.item1_lay1).performClick();
		assertEquals(View.VISIBLE, room.findViewById(R.id.layout_main).getVisibility());

		room.findViewById(R.id.flag1_main_layout2).performClick();
		((EditText) room.findViewById(R.id.chat_edittext)).setText("老师好");
		// A sent message must be the last chat row, under the name set on the entity, and the
		// input must be emptied.
		room.findViewById(R.id.chat_sendmsg).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView chat = (ListView) room.findViewById(R.id.chat_context_listview);
		View last = chat.getAdapter().getView(chat.getCount() - 1, null, chat);
		assertEquals("老师好", ((TextView) last.findViewById(R.id.chatcontexttextview)).getText().toString());
		assertEquals("游客", ((TextView) last.findViewById(R.id.chatnametext)).getText().toString());
		assertEquals("", text(room, R.id.chat_edittext));
		// Closes the chat section before opening the consult one.
		room.findViewById(R.id.item2_lay1).performClick();

		room.findViewById(R.id.flag1_main_layout3).performClick();
		// The two consult rows open ACTION_VIEW intents with the qq_consult and qq_group_url
		// extras as data.
		room.findViewById(R.id.advisory_suggest_layout).performClick();
		Intent consult = shadowOf(room).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, consult.getAction());
		assertEquals("http://wpa.qq.example/msgrd?v=3&uin=10001", consult.getDataString());
		room.findViewById(R.id.advisory_other_layout).performClick();
		assertEquals("http://qun.qq.example/301", shadowOf(room).getNextStartedActivity().getDataString());

		// Leaving posts its work, so the looper is idled before checking the toast and that the
		// activity is finishing.
		room.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已经退出直播（课堂）", ShadowToast.getTextOfLatestToast());
		assertTrue(room.isFinishing());
	}

	@Test
	public void fullScreenAndBack() {
		Activity room = open();
		View doc = room.findViewById(R.id.docLayout);
		// Kept so the second toggle can be checked against the original height.
		int small = doc.getLayoutParams().height;
		// The first click makes the document area fill its parent in landscape; the second puts
		// back the old height and portrait.
		room.findViewById(R.id.mutivideo_full_screen_bt).performClick();
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, doc.getLayoutParams().height);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.getRequestedOrientation());
		room.findViewById(R.id.mutivideo_full_screen_bt).performClick();
		assertEquals(small, doc.getLayoutParams().height);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, room.getRequestedOrientation());
	}

	/** The extras that ActivityJumpControl.gotoLoMutiVideoActivity puts, for course 301 of the server stand-in. */
	private static Activity open() {
		MutiVidoEntity mve = new MutiVidoEntity();
		mve.setDomain("live.courseportal.example");
		mve.setNumber("30100301");
		mve.setUid("0");
		mve.setName("游客");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoMutiVideoActivity.class)
				.putExtra("mve", mve).putExtra("lo_course_value1", "从转折、因果和并列关系入手。")
				.putExtra("lo_teacher_value2", "GRE填空主讲").putExtra("qq_consult", "http://wpa.qq.example/msgrd?v=3&uin=10001")
				.putExtra("qq_group_url", "http://qun.qq.example/301").putExtra("lo_course_title", "GRE填空：逻辑关系词")
				.putExtra("coursepublicID", "301");
		Activity room = Robolectric.buildActivity(LoMutiVideoActivity.class, intent).setup().get();
		// idleFor moves the looper clock a second ahead so delayed posts due within it also run,
		// which a plain idle() would leave waiting.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		return room;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
