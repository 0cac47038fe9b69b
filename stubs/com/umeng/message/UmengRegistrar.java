// Stand-in for the Umeng push SDK's registrar: without a push service no device is registered.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
	/** The id the push service gave this device; empty, as nothing registers it here. */
	public static String getRegistrationId(Context context) {
		return "";
	}
}
