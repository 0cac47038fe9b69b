/*
 * Tests the class reminder settings through RemindActivity's switches and Robolectric's
 * AlarmManager shadow. The activity schedules its alarms when it starts. Each click on
 * rl_openRemind or relative_openRepeat7 changes them, and hours() reduces the scheduled alarms to
 * their hours of day. Firing the next alarm and idling the main looper then shows whether a
 * notification was posted, which depends on Utils.isWeek.
 */
package com.pelsato.enhance.gre3k.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;
import com.pelsato.enhance.gre3k.util.Utils;

import java.util.Calendar;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** 开课提醒：关掉、打开总开关和 19 点的开关，闹钟跟着去掉、定回 9、14、19 点 */
@RunWith(RobolectricTestRunner.class)
public class RemindActivityTest {

	/** 定着的每日开课提醒的钟点 */
	private static Set<Integer> hours(ShadowAlarmManager alarms) {
		// TreeSet sorts the hours and drops duplicates, so toString gives "[9, 14, 19]" whatever
		// the scheduling order.
		Set<Integer> hours = new TreeSet<Integer>();
		for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			// Every scheduled alarm must repeat once a day.
			assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
			Calendar at = Calendar.getInstance();
			at.setTimeInMillis(alarm.triggerAtTime);
			hours.add(at.get(Calendar.HOUR_OF_DAY));
		}
		return hours;
	}

	@Test
	public void classRemindersOffAndOn() {
		RemindActivity remind = Robolectric.buildActivity(RemindActivity.class).setup().get();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) remind.getSystemService(Context.ALARM_SERVICE));
		// Opening the screen alone schedules 9, 14 and 19.
		assertEquals("[9, 14, 19]", hours(alarms).toString());

		remind.findViewById(R.id.rl_openRemind).performClick();
		// Switching the main reminder off cancels every alarm, hides the linear block and stores
		// openRepeat19 as false. The default of true shows the false was written.
		assertEquals("[]", hours(alarms).toString());
		assertEquals(View.GONE, remind.findViewById(R.id.linear).getVisibility());
		assertFalse(SharedPreferencesUtil.getInstance(remind).getBoolean("openRepeat19", true));

		remind.findViewById(R.id.rl_openRemind).performClick();
		assertEquals("[9, 14, 19]", hours(alarms).toString());

		// relative_openRepeat7 controls the 19 o'clock alarm. Off leaves 9 and 14 and shows
		// switch_off; a second click brings 19 back.
		remind.findViewById(R.id.relative_openRepeat7).performClick();
		assertEquals("[9, 14]", hours(alarms).toString());
		assertEquals(R.drawable.switch_off,
				shadowOf(remind.findViewById(R.id.iv_openRepeat7).getBackground()).getCreatedFromResId());
		remind.findViewById(R.id.relative_openRepeat7).performClick();
		assertEquals("[9, 14, 19]", hours(alarms).toString());

		// 到点：工作日发公开课通知，周末不发
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		// The idle lets the fired alarm's broadcast run. When Utils.isWeek is true no notification
		// is expected; otherwise exactly one is.
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) remind.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(Utils.isWeek() ? 0 : 1, shadowOf(nm).size());
	}
}
