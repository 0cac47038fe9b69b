// Stand-in for the WeChat SDK: WeChat's answer to a request.
package com.tencent.mm.sdk.modelmsg;

public abstract class BaseResp {
	public static final int ERR_OK = 0;
	public static final int ERR_USER_CANCEL = -2;
	public int errCode;
}
