/*
 * Parses the raw pay result by taking the text between a key's opening brace and a chosen closing
 * brace; a missing key or misplaced brace yields an empty string.
 */
package com.branolia.courselib.zhifubao;

/**
 * 支付宝 PayTask.pay 的返回串：resultStatus={状态码};memo={说明};result={订单信息}。
 * 状态码 9000 成功，8000 等待确认，其他失败。
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		// The status ends at the first closing brace after its key. Example:
		// resultStatus={9000};memo={};result={x} yields 9000.
		resultStatus = getValue(rawResult, "resultStatus={", rawResult.indexOf("}", rawResult.indexOf("resultStatus={")));
		// 订单信息里可能有大括号，取到最后一个 }
		result = getValue(rawResult, "result={", rawResult.lastIndexOf("}"));
	}

	private static String getValue(String content, String prefix, int end) {
		int start = content.indexOf(prefix);
		// Also catches end being -1 when no closing brace was found, so substring never throws
		// here.
		if (start < 0 || end < start + prefix.length()) {
			return "";
		}
		return content.substring(start + prefix.length(), end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
