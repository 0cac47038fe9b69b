// Stand-in for the Weibo sign-in SDK: an error that an authorisation answers with.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
	public WeiboException(String message) {
		super(message);
	}
}
