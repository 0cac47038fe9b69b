/*
 * A cached subclass of the shared preferences helper. getInstance builds a new instance when none
 * exists or when a different application context is passed; a null context reuses any existing
 * instance.
 */
package com.branolia.courselib.utils;

import android.content.Context;

/**
 * 课程模块用的配置，和刷词、登录注册读写同一个文件（passport_id、username 等）。
 */
public class SharedPreferencesUtil extends com.pelsato.enhance.gre3k.util.SharedPreferencesUtil {

	private static SharedPreferencesUtil mInstance = null;

	public SharedPreferencesUtil(Context context) {
		super(context);
	}

	public static SharedPreferencesUtil getInstance(Context context) {
		if (mInstance == null || (context != null && mInstance.appContext != context.getApplicationContext())) {
			mInstance = new SharedPreferencesUtil(context);
		}
		return mInstance;
	}

}
