package com.pelsato.enhance.gre3k.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.entity.WordListInfo;
import com.pelsato.enhance.gre3k.entity.WordRecordEntity;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Utils {

	// 快速刷词的计时器，同一时间只有一个
	private static Handler timerHandler = null;
	private static Runnable timerTask = null;

	/**
	 * 开始自动翻页：每隔 (delay+5)*100 毫秒给 handler 发一次消息 1。
	 * @param type 0 第一次开始，1 暂停后继续（都发消息 1）
	 * @param delay 设置里滑块的值，默认 15 即 2 秒
	 */
	public static void startTimer(int type, final Handler handler, long delay) {
		closeTimer(handler);
		final long period = (delay + 5) * 100;
		timerTask = new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
				handler.postDelayed(this, period);
			}
		};
		timerHandler = handler;
		timerHandler.postDelayed(timerTask, period);
	}

	/**
	 * 停止自动翻页
	 */
	public static void closeTimer(Handler handler) {
		if (timerTask != null) {
			timerHandler.removeCallbacks(timerTask);
			timerTask = null;
			timerHandler = null;
		}
		handler.removeMessages(1);
	}

	/**
	 * 乱序：返回打乱顺序的新列表
	 */
	public static ArrayList<WordListInfo> luanXun(ArrayList<WordListInfo> list) {
		ArrayList<WordListInfo> result = new ArrayList<WordListInfo>(list);
		Collections.shuffle(result);
		return result;
	}

	public static ArrayList<WordRecordEntity> luanXunWordRecord(ArrayList<WordRecordEntity> list) {
		ArrayList<WordRecordEntity> result = new ArrayList<WordRecordEntity>(list);
		Collections.shuffle(result);
		return result;
	}

	/**
	 * 干扰项：0 到 size-1 中除 index 以外的下标，打乱顺序返回
	 */
	public static List<Integer> myRandom(int index, int size) {
		List<Integer> result = new ArrayList<Integer>();
		for (int i = 0; i < size; i++) {
			if (i != index) {
				result.add(i);
			}
		}
		Collections.shuffle(result);
		return result;
	}

	/**
	 * 播放单词发音 appData/voice/fileName
	 */
	public static void playWav(Context context, MediaPlayer mediaPlayer, String fileName) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(Configs.GRE_LOCALDIR + "/appData/voice/" + fileName);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 字符串不为空时返回 true
	 */
	public static boolean strIsNull(String str) {
		return str != null && !str.equals("");
	}

	/**
	 * 百分比，不带小数，例如 "35%"
	 */
	public static String getPercent0(int progress, int total) {
		NumberFormat numberFormat = NumberFormat.getPercentInstance();
		numberFormat.setMaximumFractionDigits(0);
		return numberFormat.format((double) progress / total);
	}

	/**
	 * 现在是否在 start 和 end 之间（yyyy-MM-dd H:mm:ss）
	 */
	public static boolean doToast(String start, String end) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd H:mm:ss");
		try {
			long now = new Date().getTime();
			return now >= sdf.parse(start).getTime() && now <= sdf.parse(end).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 夜间模式：给这个页面盖上一层夜间遮罩（和 MainActivity 的做法一样）
	 */
	public static void initNightView(Activity activity) {
		View decorView = activity.getWindow().getDecorView();
		View nightView = (View) decorView.getTag(R.color.night_mask);
		if (nightView == null) {
			WindowManager.LayoutParams nightViewParam = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSPARENT);
			nightView = new View(activity);
			nightView.setBackgroundResource(R.color.night_mask);
			final WindowManager windowManager = activity.getWindowManager();
			final View mask = nightView;
			windowManager.addView(nightView, nightViewParam);
			// 遮罩记在这个页面的 decorView 上，页面销毁时一起释放
			decorView.setTag(R.color.night_mask, nightView);
			decorView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					v.removeOnAttachStateChangeListener(this);
					v.setTag(R.color.night_mask, null);
					windowManager.removeViewImmediate(mask);
				}
			});
		} else {
			nightView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 日间模式：隐藏这个页面的夜间遮罩
	 */
	public static void initDayView(Activity activity) {
		View nightView = (View) activity.getWindow().getDecorView().getTag(R.color.night_mask);
		if (nightView != null) {
			nightView.setVisibility(View.GONE);
		}
	}

	/**
	 * 今天是否是周末（周六、周日）
	 */
	public static boolean isWeek() {
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		return day == Calendar.SATURDAY || day == Calendar.SUNDAY;
	}

}
