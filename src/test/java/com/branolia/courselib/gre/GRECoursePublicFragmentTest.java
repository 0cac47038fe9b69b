/*
 * Covers the free live course list on GRECourseMainActivity: row contents, the header that shows
 * either a class in progress or a countdown, and what entering a class does. NATIVE graphics mode
 * gives real bitmaps, so center() can read the pixel of a teacher photo. Most tests use an
 * AppServer; headerCountsDownToTheNextClass instead serves one fixed JSON reply from a JDK
 * HttpServer so that class times are relative to now. openCourseTab waits for the list, row()
 * finds laid-out rows by title, and the public static await() is shared with the other test
 * classes.
 */
package com.branolia.courselib.gre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.branolia.courselib.LoMutiVideoActivity;
import com.branolia.courselib.adapter.Lo_course_publicAdapter;
import com.branolia.courselib.entity.CoursepublicitemEntity;
import com.branolia.courselib.muti.MutiVidoEntity;
import com.dorlerio.greapp.R;
import com.dorlerio.stub.AppServer;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Free live courses from the server stand-in, on the course tab in its own host GRECourseMainActivity
 * (which writes a test login, passport_id 9091): the list, the header, entering a class. The screen is
 * tall so that every row is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2400dp")
public class GRECoursePublicFragmentTest {

	@Test
	public void listShowsTodaysAndNextCoursesWithTeacherPhotosAndOnAir() throws Exception {
		AppServer server = AppServer.start(0);
		try {
			Activity host = openCourseTab();
			View live = row(host, "GRE填空：逻辑关系词");
			// The date label is "MM月dd日", two spaces, then the weekday; the second time label ends
			// in one space.
			assertTrue(text(live, R.id.lo_public_time_tv).matches("\\d\\d月\\d\\d日  星期[一二三四五六日]"));
			assertTrue(text(live, R.id.lo_course_de_time).matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d"));
			assertTrue(text(live, R.id.lo_course_de_time3).matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d "));
			assertEquals("主讲老师:吴老师", text(live, R.id.lo_course_teacher_tv));
			assertEquals("进入直播", text(live, R.id.frag1_in_tv));
			// A class whose live time has passed but which has a replay shows the replay text on
			// the same button.
			assertEquals("进入重播", text(row(host, "GRE词汇：高频词根"), R.id.frag1_in_tv));
			View tomorrow = row(host, "GRE写作：Issue 立论");
			// A class for tomorrow keeps its enter button's space but hides it, and shows the
			// morning label.
			assertEquals(View.INVISIBLE, tomorrow.findViewById(R.id.frag1_in_bt).getVisibility());
			assertEquals("上午", text(tomorrow, R.id.lo_public_time_tv1));
			// 老师照片经 Universal Image Loader 从服务器取来：吴老师的是棕色圆
			final ImageView photo = (ImageView) live.findViewById(R.id.lo_public_date_iv1);
			// center() returns 0 until the loader has set a BitmapDrawable, so this polls until
			// the photo has arrived.
			await(() -> center(photo.getDrawable()) == 0xFF8D6E63);
			// 有课在直播：头部是“正在上课”，不是倒计时
			assertEquals(View.VISIBLE, host.findViewById(R.id.lo_course_public_time_lay2).getVisibility());
			// The countdown layout is hidden whenever the in-class layout is shown.
			assertEquals(View.GONE, host.findViewById(R.id.lo_course_public_time_lay1).getVisibility());
		} finally {
			server.stop();
		}
	}

	@Test
	public void enteringALiveOrReplayingClassOpensTheClassroomOtherwiseTheDialog() throws Exception {
		AppServer server = AppServer.start(0);
		try {
			Activity host = openCourseTab();
			// Entering the live class starts LoMutiVideoActivity with the title and the entity
			// holding the room number.
			row(host, "GRE填空：逻辑关系词").findViewById(R.id.frag1_in_bt).performClick();
			Intent live = shadowOf(host).getNextStartedActivity();
			assertEquals(LoMutiVideoActivity.class.getName(), live.getComponent().getClassName());
			assertEquals("GRE填空：逻辑关系词", live.getStringExtra("lo_course_title"));
			assertEquals("30100301", ((MutiVidoEntity) live.getSerializableExtra("mve")).getNumber());

			row(host, "GRE词汇：高频词根").findViewById(R.id.frag1_in_bt).performClick();
			assertEquals("GRE词汇：高频词根", shadowOf(host).getNextStartedActivity().getStringExtra("lo_course_title"));

			// A class that is neither live nor replaying starts nothing and shows a dialog, which
			// tv_cancle closes.
			row(host, "GRE阅读：长难句拆解").findViewById(R.id.frag1_in_bt).performClick();
			assertNull(shadowOf(host).getNextStartedActivity());
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			dialog.findViewById(R.id.tv_cancle).performClick();
			assertFalse(dialog.isShowing());
		} finally {
			server.stop();
		}
	}

	@Test
	public void headerCountsDownToTheNextClass() throws Exception {
		// 今天只有一节课，2 小时 59 秒后开始：没有课在上，头部倒计时
		long start = System.currentTimeMillis() / 1000 + 2 * 3600 + 59;
		// One class today and an empty next list, with only the fields the list reads.
		String reply = "{\"status\":1,\"result\":{\"today_data\":\"1\",\"today\":[{\"id\":\"1\",\"title\":\"GRE填空\",\"content\":\"\","
				+ "\"stime\":\"" + start + "\",\"etime\":\"" + (start + 3600) + "\",\"replay\":[{\"replay_stime\":\"" + (start + 7200)
				+ "\",\"replay_etime\":\"" + (start + 10800) + "\"}],\"liveurl\":\"\",\"qq_consult\":\"\","
				+ "\"teacher\":{\"name\":\"吴老师\",\"infos\":\"\",\"pic\":\"\",\"qq_group_url\":\"\"},"
				+ "\"gensee\":{\"joinToken\":\"\",\"number\":\"1\",\"service\":\"\",\"domain\":\"d\",\"port\":\"\",\"uid\":\"0\",\"name\":\"n\"}}],\"next\":[]}}";
		// Port 0 lets the system pick a free port on loopback; the real one is read back below.
		HttpServer portal = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Every request gets the same body, with its byte length sent as the content length.
		portal.createContext("/", ex -> {
			byte[] body = reply.getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		portal.start();
		System.setProperty("greapp.server", "http://127.0.0.1:" + portal.getAddress().getPort());
		try {
			Activity host = openCourseTab();
			assertEquals(View.VISIBLE, host.findViewById(R.id.lo_course_public_time_lay1).getVisibility());
			assertEquals(View.GONE, host.findViewById(R.id.lo_course_public_time_lay2).getVisibility());
			// 2 h 0 min 59 s shows as 2 hours and 0 minutes; the seconds are read, not asserted,
			// because real time has passed since start was taken.
			assertEquals("2", text(host.getWindow().getDecorView(), R.id.lo_course_public_shi_tv));
			assertEquals("0", text(host.getWindow().getDecorView(), R.id.lo_course_public_fen_tv));
			int seconds = Integer.parseInt(text(host.getWindow().getDecorView(), R.id.lo_course_public_miao_tv));
			// Three seconds of looper time must lower the shown seconds by exactly 3; starting
			// near 59, they stay within the minute.
			for (int tick = 0; tick < 3; tick++) {
				shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
			}
			assertEquals(seconds - 3, Integer.parseInt(text(host.getWindow().getDecorView(), R.id.lo_course_public_miao_tv)));
		} finally {
			// stop(0) closes at once; the property is cleared so later tests use the default
			// server again.
			portal.stop(0);
			System.clearProperty("greapp.server");
		}
	}

	@Test
	public void classesFromNoonAreAfternoonClasses() {
		ArrayList<CoursepublicitemEntity> list = new ArrayList<CoursepublicitemEntity>();
		// Tomorrow at 11:30 and 12:30, so the two rows fall either side of noon.
		list.add(course(11, 30));
		list.add(course(12, 30));
		Lo_course_publicAdapter adapter = new Lo_course_publicAdapter(RuntimeEnvironment.getApplication(), list);
		assertEquals("上午", text(adapter.getView(0, null, null), R.id.lo_public_time_tv1));
		assertEquals("下午", text(adapter.getView(1, null, null), R.id.lo_public_time_tv1));
	}

	private static CoursepublicitemEntity course(int hour, int minute) {
		Calendar c = Calendar.getInstance();
		// Tomorrow, so the times are in the future whenever the test runs.
		c.add(Calendar.DATE, 1);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		CoursepublicitemEntity e = new CoursepublicitemEntity();
		// Seconds as strings, the format the entity gets from the server.
		e.setStime(c.getTimeInMillis() / 1000 + "");
		e.setEtime(c.getTimeInMillis() / 1000 + 3600 + "");
		e.setTitle("GRE");
		return e;
	}

	/** Opens the course tab and waits until the list has come and the countdown has ticked once. */
	private static Activity openCourseTab() throws Exception {
		final Activity host = Robolectric.buildActivity(GRECourseMainActivity.class).setup().get();
		await(() -> host.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		return host;
	}

	private static View row(Activity host, String title) {
		ListView list = (ListView) host.findViewById(R.id.locourse_listview);
		// Only laid-out children are searched, which is why the screen is made tall; a missing
		// title fails with an AssertionError naming it.
		for (int i = 0; i < list.getChildCount(); i++) {
			View title_tv = list.getChildAt(i).findViewById(R.id.lo_course_title_tv);
			if (title_tv != null && title.equals(((TextView) title_tv).getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + title);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static int center(Drawable d) {
		// A null or placeholder drawable gives 0, so await keeps waiting rather than failing.
		if (!(d instanceof BitmapDrawable)) return 0;
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	/** Lets background work (the AsyncTask, the image loader) finish and its posts run. */
	public static void await(BooleanSupplier done) throws Exception {
		// Up to 100 rounds of 100 ms, about ten seconds: sleeping lets background threads run,
		// idling runs what they posted, and the final assert fails the test if the condition never
		// held.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
