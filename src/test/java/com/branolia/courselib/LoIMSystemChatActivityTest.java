package com.branolia.courselib;

import static com.branolia.courselib.Courses.chat;
import static com.branolia.courselib.Courses.next;
import static com.branolia.courselib.Courses.text;
import static com.branolia.courselib.gre.GRECoursePublicFragmentTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.branolia.courselib.json.UserBusiness;
import com.dorlerio.greapp.R;
import com.dorlerio.stub.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		assertEquals("158", text(chat, R.id.lo_course_de_price));

		// 老师在这门课的会话里答疑，学生的页面收到
		final ListView list = (ListView) chat.findViewById(R.id.list);
		String id = new UserBusiness(RuntimeEnvironment.getApplication()).courseImConverID("course", "178");
		AVIMTextMessage answer = new AVIMTextMessage();
		answer.setText("周末也有直播课。");
		AVIMClient.getInstance("teacher").getConversation(id).sendMessage(answer);
		await(() -> list.getCount() > 0 && "周末也有直播课。".equals(lastText(list)));

		((TextView) chat.findViewById(R.id.et_sendmessage)).setText("什么时候开课？");
		chat.findViewById(R.id.btn_send).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("什么时候开课？", lastText(list));
		assertEquals("", text(chat, R.id.et_sendmessage));

		chat.findViewById(R.id.lo_course_sign_up_bt).performClick();
		Intent buy = shadowOf(chat).getNextStartedActivity();
		assertEquals(LoCourseAccountsBuyActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("0", buy.getStringExtra("use_check_cid"));
		assertEquals("178", buy.getStringExtra("cid"));
		next(chat, R.id.right_button, LoCourseAccountsActivity.class);
	}

	private static String lastText(ListView list) {
		return ((TextView) list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.tv_chatcontent)).getText().toString();
	}
}
