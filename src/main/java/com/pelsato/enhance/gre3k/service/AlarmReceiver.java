/*
 * On each broadcast, builds a notification that plays the default sound and opens AppStartActivity
 * when tapped, posts it on the "remind" channel, then calls StartAlarm on a new AlarmBiz. Every
 * field except messageNotificationID is reassigned on every call. The ID is posted and then
 * incremented.
 */
package com.pelsato.enhance.gre3k.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorlerio.greapp.R;
import com.branolia.loginregister.lib.AppStartActivity;

public class AlarmReceiver extends BroadcastReceiver {
	private Intent messageIntent=null;
	private PendingIntent messagePendingIntent = null;
	/**
	 * Starts at 0, so the first post from an instance uses ID 0.
	 */
	private int messageNotificationID;
	private Notification messageNotification = null;
	private NotificationManager mNotification;

	@Override
	public void onReceive(Context context, Intent intent) {

		// Icon, ticker and default sound are set on a bare Notification so that recoverBuilder
		// carries them into the notification built below.
		messageNotification = new Notification();
		messageNotification.icon = R.drawable.logo;
		messageNotification.tickerText = "新消息";
		messageNotification.defaults = Notification.DEFAULT_SOUND;

		// 通知栏显示所用到的服务
		mNotification = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// 生成Intent对象
		messageIntent = new Intent(context, AppStartActivity.class);
		messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 生成PendingIntent对象
		messagePendingIntent = PendingIntent.getActivity(context, 0,
				messageIntent, PendingIntent.FLAG_IMMUTABLE);

		// Replaces the ticker set above before the builder copies the notification, so this value
		// is the one kept.
		messageNotification.tickerText = "再要你命三千";

		// setLatestEventInfo 已从 SDK 中去掉：用 Builder 填标题、内容和点击；Android 8 起通知要有渠道
		mNotification.createNotificationChannel(new NotificationChannel("remind", "提醒", NotificationManager.IMPORTANCE_DEFAULT));
		messageNotification = Notification.Builder.recoverBuilder(context, messageNotification).setChannelId("remind")
				.setContentTitle("再要你命三千").setContentText("今天不背，明天翻倍。你背还是不背？")
				.setContentIntent(messagePendingIntent).build();
		// Assigned rather than OR-ed, so this replaces any flags the builder set with auto-cancel
		// alone, and a tap removes the notification.
		messageNotification.flags = Notification.FLAG_AUTO_CANCEL;

		// 发出通知
		mNotification.notify(messageNotificationID, messageNotification);
		// A later post from this same instance gets a new ID instead of replacing the one just
		// shown.
		messageNotificationID++;

		// Runs only after the notification has been posted, using the same context the broadcast
		// delivered.
		AlarmBiz alarmBiz = new AlarmBiz(context);
		alarmBiz.StartAlarm();
	}
}
