/*
 * Exercises LoIMSystemChatActivity, the sign-up chat for one course, against an AppServer started
 * for each test, with user 5001 logged in through Courses.logIn. Incoming messages are produced by
 * sending from a second IM client, "teacher", into the conversation that
 * UserBusiness.courseImConverID names for the course, and await polls the chat's ListView until
 * they arrive. Rows are checked by asking the adapter for freshly built views at given positions,
 * not by reading laid-out children. The first test also follows the sign-up and title-bar buttons
 * out of the chat.
 */
package com.branolia.courselib;

import static com.branolia.courselib.Courses.chat;
import static com.branolia.courselib.Courses.next;
import static com.branolia.courselib.Courses.text;
import static com.branolia.courselib.gre.GRECoursePublicFragmentTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avos.avoscloud.im.v2.messages.AVIMVideoMessage;
import com.branolia.courselib.json.UserBusiness;
import com.dorlerio.greapp.R;
import com.dorlerio.stub.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 报名咨询：课程信息、课程会话里的消息（IM 替身）、去购买、我的账户 */
@RunWith(RobolectricTestRunner.class)
public class LoIMSystemChatActivityTest {
	private AppServer server;

	@Before
	public void setUp() throws Exception {
		server = AppServer.start(0);
		Courses.logIn(5001);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void chatShowsTheCourseAndItsMessagesAndLeadsToBuying() throws Exception {
		LoIMSystemChatActivity chat = chat("178");
		assertEquals("GRE All in One 阅读班", text(chat, R.id.lo_course_de_title));
		// The price text holds the plain number with no currency sign.
		assertEquals("158", text(chat, R.id.lo_course_de_price));

		// 老师在这门课的会话里答疑，学生的页面收到
		final ListView list = (ListView) chat.findViewById(R.id.list);
		// The same id lookup the app uses, so the teacher's client and the student's page share
		// one conversation.
		String id = new UserBusiness(RuntimeEnvironment.getApplication()).courseImConverID("course", "178");
		AVIMTextMessage answer = new AVIMTextMessage();
		answer.setText("周末也有直播课。");
		AVIMClient.getInstance("teacher").getConversation(id).sendMessage(answer);
		// count > 0 is tested first because lastText reads position count - 1, which would be -1
		// on an empty list.
		await(() -> list.getCount() > 0 && "周末也有直播课。".equals(lastText(list)));

		((TextView) chat.findViewById(R.id.et_sendmessage)).setText("什么时候开课？");
		// The student's own message must show as the last row after one idle, and the input box
		// must be emptied.
		chat.findViewById(R.id.btn_send).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("什么时候开课？", lastText(list));
		assertEquals("", text(chat, R.id.et_sendmessage));

		// Sign-up in the chat leads to buying, with use_check_cid "0" and the course's cid.
		chat.findViewById(R.id.lo_course_sign_up_bt).performClick();
		Intent buy = shadowOf(chat).getNextStartedActivity();
		assertEquals(LoCourseAccountsBuyActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("0", buy.getStringExtra("use_check_cid"));
		assertEquals("178", buy.getStringExtra("cid"));
		// The title bar's right button is expected to lead to LoCourseAccountsActivity.
		next(chat, R.id.right_button, LoCourseAccountsActivity.class);
	}

	@Test
	public void pictureVoiceAndVideoMessagesShowAsRows() throws Exception {
		LoIMSystemChatActivity chat = chat("177");
		final ListView list = (ListView) chat.findViewById(R.id.list);
		AVIMConversation course = AVIMClient.getInstance("teacher")
				.getConversation(new UserBusiness(RuntimeEnvironment.getApplication()).courseImConverID("course", "177"));
		// Three messages are sent in order; their URLs point at a port that refuses connections,
		// so no media ever loads.
		course.sendMessage(new AVIMImageMessage("http://127.0.0.1:1/board.png"));
		course.sendMessage(new AVIMAudioMessage("http://127.0.0.1:1/answer.amr", 3.7));
		course.sendMessage(new AVIMVideoMessage("http://127.0.0.1:1/lesson.mp4"));
		// Waiting for the video as the last item means all three have arrived, so positions n - 3,
		// n - 2 and n - 1 are the picture, voice and video.
		await(() -> list.getCount() > 0 && list.getAdapter().getItem(list.getCount() - 1) instanceof AVIMVideoMessage);
		int n = list.getCount();
		View picture = list.getAdapter().getView(n - 3, null, list);
		View voice = list.getAdapter().getView(n - 2, null, list);
		// A 3.7 second clip shows as "3s", so the length is cut to whole seconds rather than
		// rounded.
		assertEquals("3s", ((TextView) voice.findViewById(R.id.tv_length)).getText().toString());
		voice.findViewById(R.id.iv_voice).performClick(); // the clip cannot be loaded: the icon comes to rest
		assertFalse(((ImageView) voice.findViewById(R.id.iv_voice)).getDrawable() instanceof AnimationDrawable);
		View video = list.getAdapter().getView(n - 1, null, list);
		assertFalse(((TextView) video.findViewById(R.id.timestamp)).getText().toString().isEmpty());
		video.performClick();
		Intent play = shadowOf(chat).getNextStartedActivity();
		assertEquals("video/*", play.getType());
		assertEquals("http://127.0.0.1:1/lesson.mp4", play.getDataString());
		// The picture opens a dialog whose dialog_web view is a WebView.
		picture.findViewById(R.id.iv_sendPicture).performClick();
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_web) instanceof WebView);
	}

	private static String lastText(ListView list) {
		// Reads tv_chatcontent, so it only fits text message rows; on a media row findViewById
		// gives null and this throws.
		return ((TextView) list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.tv_chatcontent)).getText().toString();
	}
}
