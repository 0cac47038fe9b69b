/*
 * postByHttpClient builds a UTF-8 form body from the name/value pairs, opens an HttpURLConnection,
 * attaches the cookies stored for that URL, writes the body, stores the response's cookies and
 * returns the body text on HTTP 200. join merges each cookie header's value list into one header
 * line. The static CookieManager is shared by every call, so a cookie set by one request is sent
 * on later requests to matching URLs.
 */
package com.branolia.loginregister.lib.https;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 表单POST请求。联网失败、IO异常或非200返回时，返回带-9999的失败内容，从不返回null。
 * 系统属性 greapp.server（如 "http://127.0.0.1:8123"）设置时，主机名以 ".example" 结尾的地址
 * 改为发往该地址（路径和参数不变）；未设置时地址不变。
 */
public class HttpUtils_2 {

	// 调用方用 contains("-9999") 判断联网失败
	private static final String FAIL = "{\"status\":0,\"result\":{\"error_code\":[-9999]}}";

	// 所有请求共用一个cookie存储（短信验证码的几步靠服务器会话关联）
	private static final CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

	public static String postByHttpClient(Context context, String url, NameValuePair... params) throws Exception {
		URL u = new URL(url);
		String server = System.getProperty("greapp.server");
		if (server != null && u.getHost().endsWith(".example")) {
			u = new URL(server + u.getFile());
		}
		// name=value&name=value，UTF-8编码；值为null时只写name
		StringBuilder form = new StringBuilder();
		for (NameValuePair p : params) {
			if (form.length() > 0) form.append('&');
			form.append(URLEncoder.encode(p.getName(), "UTF-8"));
			if (p.getValue() != null) form.append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) u.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// Asks the cookie store which Cookie headers apply to this URI; an entry with an empty
			// value list is skipped so no blank header is sent.
			Map<String, List<String>> cookieHeaders = cookieManager.get(u.toURI(), new HashMap<String, List<String>>());
			for (Map.Entry<String, List<String>> e : cookieHeaders.entrySet()) {
				if (!e.getValue().isEmpty()) conn.setRequestProperty(e.getKey(), join(e.getValue()));
			}
			OutputStream out = conn.getOutputStream();
			try {
				out.write(form.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
			// getResponseCode sends the request and reads the status line; cookies are stored
			// before the status check, so cookies from a non-200 response are kept as well.
			int code = conn.getResponseCode();
			cookieManager.put(u.toURI(), conn.getHeaderFields());
			// Every status other than 200, including other 2xx codes, produces the fixed failure
			// text.
			if (code != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return FAIL;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[4096];
				int len;
				// Reads 4 KB chunks until end of stream and decodes the whole body once as UTF-8,
				// so a multi-byte character split across two chunks stays intact.
				while ((len = in.read(buffer)) != -1) {
					body.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			conn.disconnect();
			return body.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return FAIL;
		} finally {
			if (conn != null) conn.disconnect();
		}
	}

	/**
	 * Several values for one header are joined with "; ", e.g. ["a=1", "b=2"] becomes "a=1; b=2";
	 * an empty list gives "".
	 */
	private static String join(List<String> values) {
		StringBuilder sb = new StringBuilder();
		for (String v : values) {
			if (sb.length() > 0) sb.append("; ");
			sb.append(v);
		}
		return sb.toString();
	}
}
