/*
 * Posts a tap-to-open notification on the "remind" channel, but only when Utils.isWeek() returns
 * false; otherwise the broadcast does nothing. The notification is built the same way as in
 * AlarmReceiver, with different text and IDs that start at 1000. Nothing is scheduled afterwards.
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
import com.pelsato.enhance.gre3k.util.Utils;
import com.branolia.loginregister.lib.AppStartActivity;

public class AlarmReceiver1 extends BroadcastReceiver {
	private Intent messageIntent=null;
	private PendingIntent messagePendingIntent = null;
	/**
	 * Starting at 1000 keeps these IDs apart from AlarmReceiver's, which start at 0, until either
	 * counter runs into the other's range.
	 */
	private int messageNotificationID = 1000;
	private Notification messageNotification = null;
	private NotificationManager mNotification;

	@Override
	public void onReceive(Context context, Intent intent) {

		// When isWeek() is true no field is touched and no notification is posted.
		if (!Utils.isWeek()) {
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

			// Overwrites the ticker before recoverBuilder copies it, so "新消息" never reaches the
			// built notification.
			messageNotification.tickerText = "智学通GRE公开课";

			// setLatestEventInfo 已从 SDK 中去掉：用 Builder 填标题、内容和点击；Android 8 起通知要有渠道
			mNotification.createNotificationChannel(new NotificationChannel("remind", "提醒", NotificationManager.IMPORTANCE_DEFAULT));
			messageNotification = Notification.Builder.recoverBuilder(context, messageNotification).setChannelId("remind")
					.setContentTitle("智学通GRE公开课").setContentText("免费的课都不来上，GRE过不了，怪我咯？")
					.setContentIntent(messagePendingIntent).build();
			// Replaces every flag the builder set, leaving only auto-cancel.
			messageNotification.flags = Notification.FLAG_AUTO_CANCEL;

			// 发出通知
			mNotification.notify(messageNotificationID, messageNotification);
			// Only incremented after a post, so skipped broadcasts do not use up IDs.
			messageNotificationID++;
		}

	}
}
