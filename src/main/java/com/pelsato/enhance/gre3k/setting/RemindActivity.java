/*
 * Reminder settings screen with five switches, each stored as a boolean in SharedPreferencesUtil:
 * openRemind, openLive, openRepeat14, openRepeat19 and toastShow. Every read defaults to true.
 * onCreate reads each key and shows switch_on or switch_off to match. Each click reads the stored
 * value, flips it, updates the image, and for some keys registers or cancels an alarm through
 * MyApplication. The master switch writes all five keys at once, so the screen and the stored
 * values stay in step.
 */
package com.pelsato.enhance.gre3k.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.MyApplication;
import com.pelsato.enhance.gre3k.util.BaseActivity;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;

public class RemindActivity extends BaseActivity {
	/**
	 * iv_openRepeat2 shows the key openRepeat14, and iv_openRepeat7 shows openRepeat19.
	 */
	private ImageView back_button, iv_closeRemind, iv_openLive,
			iv_openRepeat2, iv_openRepeat7, iv_current;
	private TextView textview_title, iv_right;
	private RelativeLayout rl_openRemind, relative_openLive,
			relative_openRepeat2, relative_openRepeat7, relative_current;
	private LinearLayout linear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind_main);
		textview_title = (TextView) findViewById(R.id.top_title);
		back_button = (ImageView) findViewById(R.id.goback);
		// This title is overwritten further down, so it is never what stays on screen.
		textview_title.setText("更多应用");
		iv_right = (TextView) findViewById(R.id.brushsetting);
		iv_right.setVisibility(View.GONE);

		rl_openRemind = (RelativeLayout) findViewById(R.id.rl_openRemind);
		relative_openLive = (RelativeLayout) findViewById(R.id.relative_openLive);
		relative_openRepeat2 = (RelativeLayout) findViewById(R.id.relative_openRepeat2);
		relative_openRepeat7 = (RelativeLayout) findViewById(R.id.relative_openRepeat7);
		linear = (LinearLayout) findViewById(R.id.linear);

		iv_closeRemind = (ImageView) findViewById(R.id.iv_closeRemind);
		iv_openLive = (ImageView) findViewById(R.id.iv_openLive);
		iv_openRepeat2 = (ImageView) findViewById(R.id.iv_openRepeat2);
		iv_openRepeat7 = (ImageView) findViewById(R.id.iv_openRepeat7);
		iv_current = (ImageView) findViewById(R.id.iv_current);

		// This is the title that remains.
		textview_title.setText("开课提醒");

		relative_current = (RelativeLayout) findViewById(R.id.relative_current);

		back_button.setOnClickListener(clickListener);
		rl_openRemind.setOnClickListener(clickListener);
		relative_openLive.setOnClickListener(clickListener);
		relative_openRepeat2.setOnClickListener(clickListener);
		relative_openRepeat7.setOnClickListener(clickListener);
		relative_current.setOnClickListener(clickListener);

		// A key that has never been written reads as true, so on first launch every switch shows
		// on and linear is visible.
		boolean openRemind = SharedPreferencesUtil.getInstance(RemindActivity.this)
				.getBoolean("openRemind", true);

		// linear is hidden whenever openRemind is false, both here and in the master toggle.
		if (openRemind) {
			iv_closeRemind.setBackgroundResource(R.drawable.switch_on);
			linear.setVisibility(View.VISIBLE);
		} else {
			iv_closeRemind.setBackgroundResource(R.drawable.switch_off);
			linear.setVisibility(View.GONE);
		}

		boolean openLive = SharedPreferencesUtil.getInstance(RemindActivity.this)
				.getBoolean("openLive", true);

		if (openLive) {
			iv_openLive.setBackgroundResource(R.drawable.switch_on);
		} else {
			iv_openLive.setBackgroundResource(R.drawable.switch_off);
		}

		boolean openRepeat14 = SharedPreferencesUtil.getInstance(RemindActivity.this)
				.getBoolean("openRepeat14", true);

		if (openRepeat14) {
			iv_openRepeat2.setBackgroundResource(R.drawable.switch_on);
		} else {
			iv_openRepeat2.setBackgroundResource(R.drawable.switch_off);
		}

		boolean openRepeat19 = SharedPreferencesUtil.getInstance(RemindActivity.this)
				.getBoolean("openRepeat19", true);

		if (openRepeat19) {
			iv_openRepeat7.setBackgroundResource(R.drawable.switch_on);
		} else {
			iv_openRepeat7.setBackgroundResource(R.drawable.switch_off);
		}
		boolean toastShow = SharedPreferencesUtil.getInstance(RemindActivity.this)
				.getBoolean("toastShow", true);

		if (toastShow) {
			iv_current.setBackgroundResource(R.drawable.switch_on);
		} else {
			iv_current.setBackgroundResource(R.drawable.switch_off);
		}

	}

	/**
	 * Views are matched by reference instead of by id. Each branch re-reads the stored value
	 * rather than trusting the image, so the preference stays the source of truth.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// finish() does not return, so the checks below still run, but none of them match
			// back_button.
			if (v == back_button) {
				finish();
			}

			if (v == rl_openRemind) {
				// Example: openRemind is stored as true, so enabled is true and this branch writes
				// false to all five keys and cancels alarms 9, 14 and 19. A second click reads
				// false and takes the else branch.
				boolean enabled = SharedPreferencesUtil.getInstance(
						RemindActivity.this).getBoolean("openRemind", true);

				if (enabled) {
					iv_closeRemind.setBackgroundResource(R.drawable.switch_off);
					linear.setVisibility(View.GONE);
					SharedPreferencesUtil.getInstance(RemindActivity.this)
							.putBooleanValue("openRemind", false);
					// In this branch each cancel sits beside a key: alarm 9 after openRemind,
					// alarm 14 after openLive, and alarm 19 after openRepeat14.
					MyApplication.cancleAlarm_9(RemindActivity.this);
					
					iv_openLive.setBackgroundResource(R.drawable.switch_off);
					SharedPreferencesUtil.getInstance(RemindActivity.this).putBooleanValue("openLive", false);
					MyApplication.cancleAlarm_14(RemindActivity.this);

					iv_openRepeat2.setBackgroundResource(R.drawable.switch_off);
					SharedPreferencesUtil.getInstance(RemindActivity.this).putBooleanValue("openRepeat14", false);
					MyApplication.cancleAlarm_19(RemindActivity.this);

					iv_openRepeat7.setBackgroundResource(R.drawable.switch_off);
					// openRepeat19 and toastShow are only stored here, with no alarm call of their
					// own.
					SharedPreferencesUtil.getInstance(RemindActivity.this).putBooleanValue("openRepeat19", false);
					
					iv_current.setBackgroundResource(R.drawable.switch_off);
					SharedPreferencesUtil.getInstance(RemindActivity.this).putBooleanValue("toastShow", false);
				} else {
					// Turning the master on writes true to all five keys and registers the three
					// alarms with the argument pairs (0, 9), (0, 14) and (0, 19).
					iv_closeRemind.setBackgroundResource(R.drawable.switch_on);
					linear.setVisibility(View.VISIBLE);

					SharedPreferencesUtil.getInstance(RemindActivity.this)
							.putBooleanValue("openRemind", true);
					MyApplication.registerAlarm_9(RemindActivity.this, 0, 9);

					iv_openLive.setBackgroundResource(R.drawable.switch_on);
					SharedPreferencesUtil.getInstance(RemindActivity.this).putBooleanValue("openLive", true);
					MyApplication.registerAlarm_14(RemindActivity.this, 0, 14);

					iv_openRepeat2.setBackgroundResource(R.drawable.switch_on);
					SharedPreferencesUtil.getInstance(RemindActivity.this).putBooleanValue("openRepeat14", true);
					MyApplication.registerAlarm_19(RemindActivity.this, 0, 19);

					iv_openRepeat7.setBackgroundResource(R.drawable.switch_on);
					SharedPreferencesUtil.getInstance(RemindActivity.this).putBooleanValue("openRepeat19", true);
					
					iv_current.setBackgroundResource(R.drawable.switch_on);
					SharedPreferencesUtil.getInstance(RemindActivity.this).putBooleanValue("toastShow", true);
				}

			}

			// The individual toggles never touch openRemind, so the master can stay on while every
			// switch below it is off.
			if (v == relative_openLive) {
				boolean enabled = SharedPreferencesUtil
						.getInstance(RemindActivity.this).getBoolean("openLive",
								true);

				if (enabled) {
					// This toggle pairs openLive with alarm 9, while the master branch sets
					// openLive beside alarm 14.
					MyApplication.cancleAlarm_9(RemindActivity.this);
					iv_openLive.setBackgroundResource(R.drawable.switch_off);
					SharedPreferencesUtil.getInstance(RemindActivity.this)
							.putBooleanValue("openLive", false);
				} else {
					MyApplication.registerAlarm_9(RemindActivity.this, 0, 9);
					iv_openLive.setBackgroundResource(R.drawable.switch_on);
					SharedPreferencesUtil.getInstance(RemindActivity.this)
							.putBooleanValue("openLive", true);
				}
			}

			if (v == relative_openRepeat2) {
				boolean enabled = SharedPreferencesUtil.getInstance(
						RemindActivity.this).getBoolean("openRepeat14", true);

				if (enabled) {
					// Alarm 14 is cancelled before the image and key are updated, and the same
					// order is kept when registering in the else branch.
					MyApplication.cancleAlarm_14(RemindActivity.this);
					iv_openRepeat2.setBackgroundResource(R.drawable.switch_off);
					SharedPreferencesUtil.getInstance(RemindActivity.this)
							.putBooleanValue("openRepeat14", false);
				} else {
					MyApplication.registerAlarm_14(RemindActivity.this, 0, 14);
					iv_openRepeat2.setBackgroundResource(R.drawable.switch_on);
					SharedPreferencesUtil.getInstance(RemindActivity.this)
							.putBooleanValue("openRepeat14", true);
				}
			}

			if (v == relative_openRepeat7) {
				boolean enabled = SharedPreferencesUtil.getInstance(
						RemindActivity.this).getBoolean("openRepeat19", true);

				if (enabled) {
					// Turning openRepeat19 off cancels alarm 19 here, while the master branch
					// changes this key without calling any alarm method.
					MyApplication.cancleAlarm_19(RemindActivity.this);
					iv_openRepeat7.setBackgroundResource(R.drawable.switch_off);
					SharedPreferencesUtil.getInstance(RemindActivity.this)
							.putBooleanValue("openRepeat19", false);
				} else {
					MyApplication.registerAlarm_19(RemindActivity.this, 0, 19);
					iv_openRepeat7.setBackgroundResource(R.drawable.switch_on);
					SharedPreferencesUtil.getInstance(RemindActivity.this)
							.putBooleanValue("openRepeat19", true);
				}
			}

			// toastShow is only a stored flag on this screen, and no alarm is scheduled or
			// cancelled for it.
			if (v == relative_current) {
				boolean enabled = SharedPreferencesUtil.getInstance(
						RemindActivity.this).getBoolean("toastShow", true);

				if (enabled) {
					iv_current.setBackgroundResource(R.drawable.switch_off);
					SharedPreferencesUtil.getInstance(RemindActivity.this)
							.putBooleanValue("toastShow", false);
				} else {
					iv_current.setBackgroundResource(R.drawable.switch_on);
					SharedPreferencesUtil.getInstance(RemindActivity.this)
							.putBooleanValue("toastShow", true);
				}
			}
		}
	};

}
