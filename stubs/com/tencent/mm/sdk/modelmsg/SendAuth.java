// Stand-in for the WeChat SDK: the sign-in request and its answer.
package com.tencent.mm.sdk.modelmsg;

public class SendAuth {
	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	/** code: the one-time code the app trades for the user's openid. */
	public static class Resp extends BaseResp {
		public String code;
		public String state;
	}
}
