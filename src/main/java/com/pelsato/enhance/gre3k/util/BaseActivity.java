package com.pelsato.enhance.gre3k.util;

import android.app.Activity;
import android.content.Context;

/**
 * 页面基类：每次回到页面时按设置加上或去掉夜间遮罩
 */
public class BaseActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		if (isScreenNight(this)) {
			Utils.initNightView(this);
		} else {
			Utils.initDayView(this);
		}
	}

	/**
	 * 是否开启了夜间模式
	 */
	public static boolean isScreenNight(Context context) {
		return SharedPreferencesUtil.getInstance(context).getBoolean("is_night", false);
	}

}
