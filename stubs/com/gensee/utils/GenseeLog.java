// Stand-in for the Gensee live SDK: its log, written to Android's log.
package com.gensee.utils;

import android.util.Log;

public class GenseeLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
