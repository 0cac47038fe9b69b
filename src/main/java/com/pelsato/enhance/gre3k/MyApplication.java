/*
 * Initializes the image loader with its default configuration and registers each reminder whose
 * switch is on as a daily RTC_WAKEUP alarm. Every alarm's PendingIntent is a broadcast to
 * AlarmReceiver1 that differs only in its request code (9, 14 or 19), so registerAlarm and
 * cancleAlarm given the same code address the same alarm. The public register/cancel pairs let
 * other screens switch one reminder without touching the other two.
 */
package com.pelsato.enhance.gre3k;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelsato.enhance.gre3k.service.AlarmReceiver1;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;

import java.util.Calendar;

/**
 * 应用入口：初始化图片加载（课程页的老师头像、课程图），并按设置注册开课提醒。
 * 开课提醒是 9 点、14 点、19 点三个每天重复的闹钟，都发给 AlarmReceiver1；
 * 开关在 RemindActivity（"openLive"、"openRepeat14"、"openRepeat19"，默认开）。
 */
public class MyApplication extends Application {
	/**
	 * The request codes keep the three PendingIntents distinct; their intents are otherwise
	 * identical and would collapse into a single alarm.
	 */
	private static final int REQUEST_9 = 9;
	private static final int REQUEST_14 = 14;
	private static final int REQUEST_19 = 19;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		// 开关默认开，而装好后没有别处注册这些闹钟；重复注册同一个闹钟只是替换
		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(this);
		if (sp.getBoolean("openLive", true)) {
			registerAlarm_9(this, 0, 9);
		}
		if (sp.getBoolean("openRepeat14", true)) {
			registerAlarm_14(this, 0, 14);
		}
		if (sp.getBoolean("openRepeat19", true)) {
			registerAlarm_19(this, 0, 19);
		}
	}

	/**
	 * minute and hourOfDay come from the caller and the method name only picks the request code,
	 * so registerAlarm_9(ctx, 30, 10) makes the 9 slot fire at 10:30.
	 */
	public static void registerAlarm_9(Context context, int minute, int hourOfDay) {
		registerAlarm(context, REQUEST_9, minute, hourOfDay);
	}

	public static void registerAlarm_14(Context context, int minute, int hourOfDay) {
		registerAlarm(context, REQUEST_14, minute, hourOfDay);
	}

	public static void registerAlarm_19(Context context, int minute, int hourOfDay) {
		registerAlarm(context, REQUEST_19, minute, hourOfDay);
	}

	public static void cancleAlarm_9(Context context) {
		cancleAlarm(context, REQUEST_9);
	}

	public static void cancleAlarm_14(Context context) {
		cancleAlarm(context, REQUEST_14);
	}

	public static void cancleAlarm_19(Context context) {
		cancleAlarm(context, REQUEST_19);
	}

	/** 从下一个 hourOfDay:minute 起每天一次 */
	private static void registerAlarm(Context context, int requestCode, int minute, int hourOfDay) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// Example: at 14:05 a 14:00 target has passed, so the first alarm is tomorrow at 14:00; at
		// 13:59 it is today, and an exact match also moves to tomorrow.
		if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// INTERVAL_DAY repeats every 24 hours from the first trigger; from API 19 the system may
		// batch and shift repeating alarms.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, getPendingIntent(context, requestCode));
	}

	private static void cancleAlarm(Context context, int requestCode) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Cancelling matches on a PendingIntent built with the same request code, so a freshly
		// built instance is enough.
		alarmManager.cancel(getPendingIntent(context, requestCode));
	}

	private static PendingIntent getPendingIntent(Context context, int requestCode) {
		Intent intent = new Intent(context, AlarmReceiver1.class);
		// Android 12 and later require a mutability flag when a PendingIntent is created.
		return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
	}
}
