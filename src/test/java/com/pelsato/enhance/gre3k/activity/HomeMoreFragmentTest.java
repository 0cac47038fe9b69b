/*
 * Launches HomeMoreFragment as an activity and checks the daily reminder alarm and the account and
 * course rows. The reminder is found among the alarm manager's scheduled alarms by the receiver
 * its PendingIntent targets. That lets the test check that it appears, fires a notification, and
 * goes away when the switch is turned off.
 */
package com.pelsato.enhance.gre3k.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.branolia.courselib.LocourseMyActivity;
import com.branolia.loginregister.lib.AppStartActivity;
import com.branolia.loginregister.lib.GuideActivity;
import com.dorlerio.greapp.R;
import com.dorlerio.greapp.TestData;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

/** 个人中心：每日背词提醒、账号一行、我的课程 */
@RunWith(RobolectricTestRunner.class)
public class HomeMoreFragmentTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		context = TestData.install();
	}

	/** 每日提醒的闹钟（发给 AlarmReceiver 的那个） */
	private ScheduledAlarm dailyAlarm(ShadowAlarmManager alarms) {
		// Returns the first alarm whose saved intent targets a class ending in .AlarmReceiver, or
		// null when there is none; the test uses null to show that the reminder is off.
		for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().endsWith(".AlarmReceiver")) {
				return alarm;
			}
		}
		return null;
	}

	@Test
	public void dailyReminderAtAChosenTimeFiresAndSetsTheNext() {
		HomeMoreFragment more = Robolectric.buildActivity(HomeMoreFragment.class).setup().get();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		assertNull(dailyAlarm(alarms));

		more.findViewById(R.id.switch_checkbox).performClick();
		// The switch saves everyIsChecked and shows the time row.
		assertTrue(SharedPreferencesUtil.getInstance(more).getBoolean("everyIsChecked", false));
		assertEquals(View.VISIBLE, more.findViewById(R.id.remind_time).getVisibility());

		more.findViewById(R.id.remind_time).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(7, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The minute is padded but the hour is not: 7 and 5 give "7:05".
		assertEquals("7:05", ((TextView) more.findViewById(R.id.tv_remind_time)).getText().toString());

		ScheduledAlarm alarm = dailyAlarm(alarms);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(5, at.get(Calendar.MINUTE));
		// The alarm is at 7:05 and still in the future.
		assertTrue(alarm.triggerAtTime > System.currentTimeMillis());

		// Firing the alarm and running the looper lets the receiver post a notification that opens
		// AppStartActivity.
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("再要你命三千", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(AppStartActivity.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
		// After firing, the reminder stays scheduled at the same time.
		assertEquals(alarm.triggerAtTime, dailyAlarm(alarms).triggerAtTime);

		// Turning the switch off removes the alarm.
		more.findViewById(R.id.switch_checkbox).performClick();
		assertNull(dailyAlarm(alarms));
	}

	@Test
	public void guestAccountRowGoesToTheGuideAndMyCoursesToTheCourseList() {
		HomeMoreFragment more = Robolectric.buildActivity(HomeMoreFragment.class).setup().get();
		// As a guest, the course row opens the course list, while the account row opens the guide
		// page and finishes this screen.
		more.findViewById(R.id.rl_statistics).performClick();
		assertEquals(LocourseMyActivity.class.getName(),
				shadowOf(more).getNextStartedActivity().getComponent().getClassName());

		more.findViewById(R.id.account_settings).performClick();
		assertEquals(GuideActivity.class.getName(),
				shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		assertTrue(more.isFinishing());
	}
}
