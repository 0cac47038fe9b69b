/*
 * Covers LocourseMyActivity, reached from HomeMoreFragment through the rl_statistics row, against
 * an AppServer with TestData installed and user 5001 logged in. myCourses() waits until the
 * loading overlay is hidden, meaning the list has come. With no purchases the empty layout sends
 * the user back to the course tab by finishing both screens and broadcasting; after buying two
 * classes the list shows each by state and leads down to a class's schedule, one day's items, the
 * item's web page and the class service page. row() builds a fresh view for a list position.
 */
package com.branolia.courselib;

import static com.branolia.courselib.Courses.next;
import static com.branolia.courselib.Courses.open;
import static com.branolia.courselib.Courses.text;
import static com.branolia.courselib.gre.GRECoursePublicFragmentTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.branolia.courselib.json.UserBusiness;
import com.dorlerio.greapp.R;
import com.dorlerio.greapp.TestData;
import com.dorlerio.stub.AppServer;
import com.pelsato.enhance.gre3k.activity.HomeMoreFragment;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 我的课程（从“我的”页进）：已购班次按状态分组，班次的课程表、一天的内容和网页、班级服务；还没有时“去报名” */
@RunWith(RobolectricTestRunner.class)
public class LocourseMyActivityTest {
	private AppServer server;
	private HomeMoreFragment more;

	@Before
	public void setUp() throws Exception {
		TestData.install();
		server = AppServer.start(0);
		Courses.logIn(5001);
		// HomeMoreFragment is built with buildActivity, so it is an Activity here; it is kept so a
		// test can check that it finishes too.
		more = Robolectric.buildActivity(HomeMoreFragment.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private LocourseMyActivity myCourses() throws Exception {
		final LocourseMyActivity my = next(more, R.id.rl_statistics, LocourseMyActivity.class);
		// The loading overlay going GONE is taken as the list fetch having finished.
		await(() -> my.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
		return my;
	}

	/** 列表的第 i 行（0 是下拉刷新头） */
	private static View row(Activity a, int list, int i) {
		ListView l = (ListView) a.findViewById(list);
		// A null convertView makes the adapter inflate a new row, so this works whether or not the
		// row is on screen.
		return l.getAdapter().getView(i, null, l);
	}

	@Test
	public void noCourseYetGoesBackToTheCourseTab() throws Exception {
		LocourseMyActivity my = myCourses();
		// With nothing bought the empty layout shows, and its sign-up button closes both this
		// screen and the one it came from.
		assertEquals(View.VISIBLE, my.findViewById(R.id.no_list_layout).getVisibility());
		my.findViewById(R.id.lo_course_signup_bt).performClick();
		assertTrue(my.isFinishing() && more.isFinishing());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Only the last broadcast is checked; getIntExtra defaults to 0, so a missing record_type
		// fails the 3 comparison.
		assertEquals("go_intent", sent.get(sent.size() - 1).getAction());
		assertEquals(3, sent.get(sent.size() - 1).getIntExtra("record_type", 0));
	}

	@Test
	public void boughtClassesShowByStateWithScheduleDaysAndService() throws Exception {
		// The credit covers both purchases below; each must return status 1.
		server.credit(5001, 3000);
		UserBusiness shop = new UserBusiness(RuntimeEnvironment.getApplication());
		assertEquals(1, shop.consume("5001", "1983", "12345", "13800000000").getStatus());
		assertEquals(1, shop.consume("5001", "1772", "12345", "13800000000").getStatus());
		LocourseMyActivity my = myCourses();
		// Rows 1 and 2 are the two bought classes in the order the list gives them, one in
		// progress and one not yet started.
		assertEquals("课程进行中", text(row(my, R.id.lo_list_show, 1), R.id.course_status_tv));
		assertEquals("课程未开始", text(row(my, R.id.lo_list_show, 2), R.id.course_status_tv));

		row(my, R.id.lo_list_show, 1).performClick();
		final LoCourseMyDetailsActivity details = open(my, LoCourseMyDetailsActivity.class);
		// The schedule list existing means the details layout has been filled.
		await(() -> details.findViewById(R.id.lo_list_detail_2) != null);
		assertEquals("GRE All in One 填空班 当期班", text(details, R.id.lo_course_de_title));
		assertTrue(text(details, R.id.lo_course_de_time).matches("\\d\\d月\\d\\d日-\\d\\d月\\d\\d日"));
		// Row 1 is the first day, since row 0 is the refresh header.
		View day = row(details, R.id.lo_list_detail_2, 1);
		assertTrue(text(day, R.id.item_day).matches("\\d\\d月\\d\\d日"));
		assertEquals("逻辑关系", text(day, R.id.item_value));

		day.performClick();
		LoCourseMyDetailsItemActivity items = open(details, LoCourseMyDetailsItemActivity.class);
		assertEquals("【直播】", text(row(items, R.id.lo_list_my_detail, 1), R.id.item_type));
		row(items, R.id.lo_list_my_detail, 1).performClick();
		LoLoadURLWebActivity web = open(items, LoLoadURLWebActivity.class);
		// The web page gets the item's URL in its "url" extra.
		assertEquals("https://ke.courseportal.example/class/1772011", web.getIntent().getStringExtra("url"));

		// The second tab switches to the class service page, whose join row opens the class group
		// link.
		details.findViewById(R.id.learning_button2).performClick();
		assertEquals("班级QQ群群号:100177", text(details, R.id.lo_advisory_group_tv));
		details.findViewById(R.id.advisory_into_layout).performClick();
		assertEquals("http://qun.qq.example/177", shadowOf(details).getNextStartedActivity().getDataString());
	}
}
