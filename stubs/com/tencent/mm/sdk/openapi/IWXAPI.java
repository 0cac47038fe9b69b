// Stand-in for the WeChat SDK: the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	/** Sends a request; WeChat's answer comes to the app's wxapi.WXEntryActivity. */
	boolean sendReq(BaseReq req);

	/** Hands the answer in an intent that WXEntryActivity received to the handler. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
