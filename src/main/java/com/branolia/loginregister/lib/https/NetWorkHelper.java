/*
 * Each check asks ConnectivityManager for the active network once and returns false when there is
 * none. isWifi and isMobile look only at the network type and not at whether that network is
 * connected, so they can be true while isConnect is false.
 */
package com.branolia.loginregister.lib.https;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态判断
 */
public class NetWorkHelper {

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	// 是否联网
	public static boolean isConnect(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	// 当前网络是否是wifi
	public static boolean isWifi(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	// 当前网络是否是手机网络（2G/3G/4G）
	public static boolean isMobile(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}
}
