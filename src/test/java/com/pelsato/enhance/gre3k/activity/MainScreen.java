/*
 * Lets Robolectric tests wait for real background threads. waitFor alternates idling the main
 * looper with short sleeps. settle uses waitFor to wait out the AsyncTask queue, and open builds
 * MainActivity and then does both waits in turn. Results posted back from background threads run
 * only when the looper is idled, so every wait goes through waitFor.
 */
package com.pelsato.enhance.gre3k.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.dorlerio.greapp.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** 测试用：像试用和登录那样打开主页面，等解压、建页和后台任务做完 */
public class MainScreen {

	/**
	 * A polled predicate, passed as a lambda or an anonymous class.
	 */
	interface Condition {
		boolean holds();
	}

	/** 主线程照常处理消息，后台线程（解压、AsyncTask、过滤）真实地跑，直到条件成立（最多一分钟） */
	static void waitFor(Condition condition) throws InterruptedException {
		// 3000 rounds with a 20 ms sleep each bound the wait to about 60 s, plus the time spent
		// idling.
		for (int i = 0; i < 3000 && !condition.holds(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// One last idle and check after the loop, so a condition that turns true during the final
		// sleep still passes.
		shadowOf(Looper.getMainLooper()).idle();
		if (!condition.holds()) {
			throw new AssertionError("timed out");
		}
	}

	/** 已经排队的 AsyncTask（它们一个接一个地跑）都做完，结果也交回主线程 */
	public static void settle() throws InterruptedException {
		// An empty task queued behind the others can finish only after them; its FINISHED status
		// is set when its result is delivered on the main thread, which the idling in waitFor lets
		// happen.
		final AsyncTask<Void, Void, Void> last = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
		}.execute();
		waitFor(new Condition() {
			public boolean holds() {
				return last.getStatus() == AsyncTask.Status.FINISHED;
			}
		});
	}

	static ActivityController<MainActivity> open() throws InterruptedException {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		final ViewPager pager = (ViewPager) controller.get().findViewById(R.id.viewPager_main);
		waitFor(new Condition() {
			public boolean holds() {
				return pager.getAdapter() != null;
			}
		});
		// The adapter wait comes first, then settle drains any AsyncTasks queued up to that point.
		settle();
		return controller;
	}
}
