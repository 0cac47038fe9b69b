package com.dorlerio.greapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.branolia.loginregister.lib.AppStartActivity;
import com.dorlerio.stub.AppServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the app in its host, Robolectric, with the server stand-in. It launches
 * AppStartActivity, lets the splash run out, follows each screen that it starts (on the guide it
 * taps "trial") and saves a screenshot of each as target/start/N-Screen.png.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	private int shots;

	@Test
	public void start() throws Exception {
		AppServer server = AppServer.start(0);
		try {
			Intent next = new Intent(RuntimeEnvironment.getApplication(), AppStartActivity.class);
			while (next != null) {
				Activity screen = open(next);
				next = shadowOf(screen).getNextStartedActivity();
				View trial = screen.findViewById(R.id.tv_test_use);
				if (next == null && trial != null) {
					trial.performClick();
					next = shadowOf(screen).getNextStartedActivity();
				}
			}
		} finally {
			server.stop();
		}
	}

	/** Starts the screen, lets its posts, delays and background tasks run out, saves its picture. */
	private Activity open(Intent intent) throws Exception {
		Activity screen = (Activity) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		// a long background job shows a progress dialog (the main screen's first unzip): wait until it closes
		for (int i = 0; i < 600 && ShadowDialog.getLatestDialog() instanceof ProgressDialog
				&& ShadowDialog.getLatestDialog().isShowing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
			Thread.sleep(200);
		}
		View root = screen.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File file = new File("target/start/" + (++shots) + "-" + screen.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("start: " + file);
		return screen;
	}
}
