/*
 * Drives LoCourseDetailsActivity under Robolectric against an AppServer that is started before and
 * stopped after each test. Every test opens the activity through open(), which passes the course
 * id in the "cid" extra, builds the activity to the resumed state and drains the main looper.
 * openOnDates also clicks the third tab, and classDates then polls until the dates layout holds
 * three rows. Login is only the passport_id integer in SharedPreferencesUtil, written by login(),
 * with 0 used for nobody signed in. The test that needs a failing fetch points the app at an
 * unreachable address through the greapp.server system property.
 */
package com.branolia.courselib;

import static com.branolia.courselib.gre.GRECourseMainFragmentTest.swipe;
import static com.branolia.courselib.gre.GRECoursePublicFragmentTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.branolia.courselib.entity.CourseDetailsEntity;
import com.branolia.courselib.json.UserBusiness;
import com.branolia.courselib.utils.SharedPreferencesUtil;
import com.branolia.loginregister.lib.https.HttpUtils_2;
import com.dorlerio.greapp.R;
import com.dorlerio.stub.AppServer;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A paid course's details from the server stand-in: its three pages, its class dates and signing up. */
@RunWith(RobolectricTestRunner.class)
public class LoCourseDetailsActivityTest {
	/**
	 * Replaced for every test, so each test talks to its own server instance.
	 */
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
	public void eachPaidCourseShowsIntroductionScheduleAndClassDates() throws Exception {
		// Each row is {cid, expected title, expected number of schedule entries}; for example cid
		// 177 expects 16 schedule rows.
		String[][] courses = { { "125", "GRE All in One 写作班", "6" }, { "177", "GRE All in One 填空班", "16" },
				{ "178", "GRE All in One 阅读班", "20" }, { "198", "GRE考满分机经班", "3" } };
		for (String[] course : courses) {
			// A new activity is built for every course, and nothing is torn down between loop
			// rounds.
			Activity details = open(course[0]);
			assertEquals(course[1], text(details, R.id.lo_course_de_title));
			// Only checks that the introduction on page 0 is not empty; its wording is not
			// compared.
			assertTrue(text(details, R.id.detail_MyTextView1).length() > 0);
			ViewPager pager = (ViewPager) details.findViewById(R.id.vPager);
			// A leftward swipe moves the pager from page 0 to 1, and the second tab button must
			// follow the pager by becoming selected.
			swipe(pager, true);
			assertEquals(1, pager.getCurrentItem());
			assertTrue(details.findViewById(R.id.learning_button2).isSelected());
			ListView schedule = (ListView) details.findViewById(R.id.lo_list_detail_2);
			// The adapter count includes header and footer views, so subtracting both leaves only
			// the data rows that are compared with course[2].
			assertEquals(Integer.parseInt(course[2]), schedule.getAdapter().getCount() - schedule.getHeaderViewsCount() - schedule.getFooterViewsCount());
			swipe(pager, true);
			assertEquals(2, pager.getCurrentItem());
			// By the time the pager reaches page 2, the third page has started its own fetch;
			// classDates waits for its rows, where child 0 is the title row and child 1 holds a
			// date range.
			ViewGroup dates = classDates(details);
			assertEquals("往期班", text(dates.getChildAt(0), R.id.coures_title_tv1));
			assertTrue(text(dates.getChildAt(1), R.id.coures_time_tv1).matches("\\d\\d月\\d\\d日-\\d\\d月\\d\\d日"));
		}
	}

	@Test
	public void courseArtByIdAndTheConsultButton() {
		// Course 44 checks that the art is picked by id: getCreatedFromResId only matches when the
		// background was set from that resource id.
		Activity listening = open("44");
		assertEquals(R.drawable.lo_course_toefl_bg, shadowOf(listening.findViewById(R.id.lo_course_iv).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.lo_teacher_1_bg, shadowOf(listening.findViewById(R.id.teacher_layout_rl).getBackground()).getCreatedFromResId());
		assertEquals(View.VISIBLE, listening.findViewById(R.id.right_button).getVisibility());
		assertEquals("咨询课程", text(listening, R.id.right_button));
		// The consult button must start LoCourseAdvisoryActivity and carry the same cid through.
		listening.findViewById(R.id.right_button).performClick();
		Intent consult = shadowOf(listening).getNextStartedActivity();
		assertEquals(LoCourseAdvisoryActivity.class.getName(), consult.getComponent().getClassName());
		assertEquals("44", consult.getStringExtra("cid"));
		// 没有打电话的权限：打开拨号盘，不直接拨
		Activity advisory = Robolectric.buildActivity(LoCourseAdvisoryActivity.class, consult).setup().get();
		// The other-contact row must start a dial intent carrying the tel: number, not a direct
		// call.
		advisory.findViewById(R.id.advisory_other_layout).performClick();
		Intent call = shadowOf(advisory).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:10000000000", call.getDataString());

		// A second id in the same activity class must give a different title and teacher
		// background, so the art is not fixed.
		Activity writing = open("43");
		assertEquals("TOELF All in One 写作班", text(writing, R.id.lo_course_de_title));
		assertEquals(R.drawable.lo_teacher_2_bg, shadowOf(writing.findViewById(R.id.teacher_layout_rl).getBackground()).getCreatedFromResId());
	}

	@Test
	public void classDatesShowBoughtAndFullClasses() throws Exception {
		// 一个用户买下机经班只收 1 人的小班（1983）
		HttpUtils_2.postByHttpClient(RuntimeEnvironment.getApplication(), "https://member.example/member/parsepassportid",
				new BasicNameValuePair("passport_id", "5001"), new BasicNameValuePair("openid", "qq-5001"), new BasicNameValuePair("site", "qq"));
		// Passport 5001 is first registered through the member endpoint above, then credited so
		// that consume can pay; status 1 means the purchase went through.
		server.credit(5001, 980);
		assertEquals(1, new UserBusiness(RuntimeEnvironment.getApplication()).consume("5001", "1983", "12345", "13800000000").getStatus());

		// As the buyer, the bought class (child 2) shows the purchased text, while child 1 hides
		// its status view altogether.
		login(5001);
		ViewGroup mine = classDates(openOnDates("198"));
		assertEquals(View.GONE, mine.getChildAt(1).findViewById(R.id.coures_statue_tv1).getVisibility());
		assertEquals("课程已购", text(mine.getChildAt(2), R.id.coures_statue_tv1));

		// With passport 0 the same one-place class reads as small and full, because the purchase
		// above took its place.
		login(0);
		ViewGroup others = classDates(openOnDates("198"));
		assertEquals("小班", text(others.getChildAt(2), R.id.coures_title_tv1));
		assertEquals("课程已满", text(others.getChildAt(2), R.id.coures_statue_tv1));
	}

	@Test
	public void signingUpNeedsALoginAndTheCourse() throws Exception {
		// Cast to the concrete class to read mCourseDetailsEntity; waiting for it keeps this click
		// away from the missing-course path tested below.
		final LoCourseDetailsActivity details = (LoCourseDetailsActivity) open("177");
		await(() -> details.mCourseDetailsEntity != null);
		// Without a login the click only shows a toast and starts no activity.
		details.findViewById(R.id.lo_course_sign_up_bt).performClick();
		assertEquals("请您先登录", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(details).getNextStartedActivity());

		// After login the same button opens the chat with the cid and the fetched entity
		// serialized into the intent.
		login(9091);
		details.findViewById(R.id.lo_course_sign_up_bt).performClick();
		Intent chat = shadowOf(details).getNextStartedActivity();
		assertEquals(LoIMSystemChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("177", chat.getStringExtra("cid"));
		assertEquals("GRE All in One 填空班", ((CourseDetailsEntity) chat.getSerializableExtra("mCourseDetailsEntity")).getName());
	}

	@Test
	public void withoutTheCourseSigningUpWaits() throws Exception {
		// 课程服务连不上：取课程信息失败
		System.setProperty("greapp.server", "http://127.0.0.1:1");
		try {
			login(9091);
			Activity details = open("177");
			// The fetch fails, so there is no state to await; about one second of sleeping and
			// idling lets the failure come back first.
			for (int i = 0; i < 10; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// Even when logged in, a missing course only gives the retry toast and starts nothing.
			details.findViewById(R.id.lo_course_sign_up_bt).performClick();
			assertEquals("正在获取课程信息,稍后重试.", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(details).getNextStartedActivity());
		} finally {
			// Cleared in finally so the unreachable address does not outlive this test when an
			// assertion fails.
			System.clearProperty("greapp.server");
		}
	}

	private static Activity open(String cid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoCourseDetailsActivity.class).putExtra("cid", cid);
		// setup() runs the activity through create, start, resume and visible; the idle then runs
		// what those steps posted.
		Activity details = Robolectric.buildActivity(LoCourseDetailsActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return details;
	}

	private static Activity openOnDates(String cid) {
		Activity details = open(cid);
		// Uses the third tab button rather than a swipe, then idles so the page change and its
		// posts are run.
		details.findViewById(R.id.learning_button3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return details;
	}

	/** The class dates page's rows, once its own fetch has come. */
	private static ViewGroup classDates(Activity details) throws Exception {
		final ViewGroup dates = (ViewGroup) details.findViewById(R.id.coures_time_layout);
		// await fails the test after about ten seconds if the third row never arrives.
		await(() -> dates.getChildCount() == 3);
		return dates;
	}

	private static void login(int passportId) {
		// commit() writes synchronously, so the next activity built reads the new passport_id.
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).edit().putInt("passport_id", passportId).commit();
	}

	private static String text(Object parent, int id) {
		// Activity and View both have findViewById but share no type, so both are accepted; any
		// other argument throws ClassCastException.
		View v = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
		return ((TextView) v).getText().toString();
	}
}
