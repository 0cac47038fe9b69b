package com.pelsato.enhance.gre3k.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;

import java.util.Calendar;

/**
 * 每日背词提醒：在设置的时刻（"hourOfDay":"minute"，默认 0:00）发一次广播给 AlarmReceiver。
 * 只定下一次，AlarmReceiver 提醒后再调 StartAlarm 定第二天的。
 */
public class AlarmBiz {
	private Context context;
	private AlarmManager alarmManager;

	public AlarmBiz(Context context) {
		this.context = context;
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	/** 定在下一个设置时刻：今天的还没到就今天，否则明天 */
	public void StartAlarm() {
		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, sp.getIntValue("hourOfDay"));
		calendar.set(Calendar.MINUTE, sp.getIntValue("minute"));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), getPendingIntent());
	}

	public void CancleAlarm() {
		alarmManager.cancel(getPendingIntent());
	}

	private PendingIntent getPendingIntent() {
		Intent intent = new Intent(context, AlarmReceiver.class);
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
	}
}
