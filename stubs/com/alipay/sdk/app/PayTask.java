// Stand-in for the Alipay SDK: pay answers unpaid (user cancelled) unless a test has switched it to paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean paid = false;

	public PayTask(Activity activity) {
	}

	/** Only a test calls this: true makes pay answer paid (9000), false unpaid (6001). */
	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}

	/** Answers at once, in the form resultStatus={code};memo={text};result={order info}. */
	public String pay(String payInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + payInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户取消支付};result={}";
	}
}
