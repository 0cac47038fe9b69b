/*
 * Entry screen with a four-page swipe-through intro and a row of page dots, plus buttons to try
 * the app without an account, log in or register. Creating it stores itself in the static
 * guide_act, so other screens can finish it later, and finishes a MainActivity that is still
 * running. The trial button stores user id 0 before opening MainActivity. The back key needs two
 * presses within three seconds to exit the app.
 */
package com.branolia.loginregister.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.activity.MainActivity;
import com.pelsato.enhance.gre3k.jumpcontrol.ActivityJumpControl;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;
import com.branolia.loginregister.lib.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {

	private ViewPager vp;
	private ViewPagerAdapter vpAdapter;
	private List<View> views;

	// 底部小点图片
	ImageView iv_dot_1;
	ImageView iv_dot_2;
	ImageView iv_dot_3;
	ImageView iv_dot_4;

	// 记录当前选中位置
	private int currentIndex;
	private ImageView[] dots;

	private TextView tv_test_use;
	private Button btn_login;
	private Button btn_register;

	private int keyBackClickCount = 0;
	/**
	 * Set on every onCreate and never cleared here, so it points at the latest guide screen
	 * created; FindPwActivity finishes it through this reference after a password change.
	 */
	public static Activity guide_act;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		guide_act = this;

		tv_test_use = (TextView) findViewById(R.id.tv_test_use);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_register = (Button) findViewById(R.id.btn_register);

		tv_test_use.setOnClickListener(l);
		btn_login.setOnClickListener(l);
		btn_register.setOnClickListener(l);

		// Finishes a main screen that is still running and not already finishing, so it is not
		// left running behind this one.
		if (MainActivity.mainAct != null && !MainActivity.mainAct.isFinishing()) {
			MainActivity.mainAct.finish();
		}
		initViews();
		initDots();
	}

	private View.OnClickListener l = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == tv_test_use) {
				// User id 0 is written before MainActivity opens, and this screen finishes so back
				// does not return to it.
				SharedPreferencesUtil.getInstance(GuideActivity.this).putIntValue("userid", 0);
				Intent in = new Intent(GuideActivity.this, MainActivity.class);
				startActivity(in);
				finish();
			}
			if (v == btn_login) {
				ActivityJumpControl.getInstance(GuideActivity.this).gotoLogin();

			}
			if (v == btn_register) {
				ActivityJumpControl.getInstance(GuideActivity.this).gotoRegisterActivity();
			}
		}
	};

	// 初始化界面页
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		views = new ArrayList<View>();

		// Four pages in fixed order, matching the four cases in setCurrentDot.
		views.add(inflater.inflate(R.layout.guide_one, null));
		views.add(inflater.inflate(R.layout.guide_two, null));
		views.add(inflater.inflate(R.layout.guide_three, null));
		views.add(inflater.inflate(R.layout.guide_four, null));

		// 初始化adapter
		vpAdapter = new ViewPagerAdapter(views);

		vp = (ViewPager) findViewById(R.id.viewpager);
		vp.setAdapter(vpAdapter);
		vp.setOnPageChangeListener(this);
	}

	// 初始化小点
	private void initDots() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);

		iv_dot_1 = (ImageView) findViewById(R.id.iv_dot_1);
		iv_dot_2 = (ImageView) findViewById(R.id.iv_dot_2);
		iv_dot_3 = (ImageView) findViewById(R.id.iv_dot_3);
		iv_dot_4 = (ImageView) findViewById(R.id.iv_dot_4);

		dots = new ImageView[views.size()];

		currentIndex = 0;
	}

	// 更新当前选中的小点
	private void setCurrentDot(int positon) {
		// Ignores positions outside the page list and repeats of the current position; otherwise
		// it marks only the dot for that position as selected. Swiping to page 2 sets the third
		// dot to dot_ed and the rest to dot_un, then sets currentIndex to 2.
		if (positon < 0 || positon > views.size() - 1 || currentIndex == positon) {
			return;
		}
		switch (positon) {
		case 0:
			iv_dot_1.setBackgroundResource(R.drawable.dot_ed);
			iv_dot_2.setBackgroundResource(R.drawable.dot_un);
			iv_dot_3.setBackgroundResource(R.drawable.dot_un);
			iv_dot_4.setBackgroundResource(R.drawable.dot_un);
			break;

		case 1:
			iv_dot_1.setBackgroundResource(R.drawable.dot_un);
			iv_dot_2.setBackgroundResource(R.drawable.dot_ed);
			iv_dot_3.setBackgroundResource(R.drawable.dot_un);
			iv_dot_4.setBackgroundResource(R.drawable.dot_un);
			break;

		case 2:
			iv_dot_1.setBackgroundResource(R.drawable.dot_un);
			iv_dot_2.setBackgroundResource(R.drawable.dot_un);
			iv_dot_3.setBackgroundResource(R.drawable.dot_ed);
			iv_dot_4.setBackgroundResource(R.drawable.dot_un);
			break;

		case 3:
			iv_dot_1.setBackgroundResource(R.drawable.dot_un);
			iv_dot_2.setBackgroundResource(R.drawable.dot_un);
			iv_dot_3.setBackgroundResource(R.drawable.dot_un);
			iv_dot_4.setBackgroundResource(R.drawable.dot_ed);
			break;

		default:
			break;
		}

		currentIndex = positon;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		setCurrentDot(arg0);
	}

	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent keyevent) {
		boolean bool = true;

		switch (KeyCode) {
		// 返回键：连按两次退出应用
		case KeyEvent.KEYCODE_BACK:
			// The count is read and then incremented. The first press (0) shows a toast and arms a
			// three-second Timer that resets the count to 0; a second press inside that window (1)
			// exits the app through ActivityJumpControl. The reset runs on the Timer's own thread.
			switch (keyBackClickCount++) {
			case 0:
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						keyBackClickCount = 0;
						timer.cancel();
					}
				}, 3000);
				break;
			case 1:
				ActivityJumpControl.getInstance(this).exitApp(this);
				break;
			}

			break;
		default:
			// Keys other than back keep their default handling.
			return super.onKeyDown(KeyCode, keyevent);
		}
		// The back key is reported as handled, so the system never finishes this activity by
		// itself.
		return bool;
	}
}
