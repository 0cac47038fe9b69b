/*
 * Opens a web page in a WebView by POSTing the stored user id, with JavaScript on. While the page
 * loads, a window progress bar runs and the title reads "Loading..."; at 100 percent the title
 * switches to the page label. The back icon finishes the activity.
 */
package com.pelsato.enhance.gre3k.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.util.BaseActivity;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;

import org.apache.http.util.EncodingUtils;

public class LoadWebViewActivity extends BaseActivity implements View.OnClickListener {

	WebView webview;
	int userId;
	String siteFrom;
	private TextView tv_title, iv_right;
	private ImageView ll_back;
	public static Activity sina_activity;
	SharedPreferencesUtil su;

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this call comes
		// first.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.activity_load_webview);
		getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
				Window.PROGRESS_VISIBILITY_ON);
		tv_title = (TextView) findViewById(R.id.top_title);
		tv_title.setText("Loading...");
		iv_right = (TextView) findViewById(R.id.brushsetting);
		iv_right.setVisibility(View.GONE);
		ll_back = (ImageView) findViewById(R.id.goback);
		ll_back.setOnClickListener(this);
		webview = (WebView) findViewById(R.id.qq_webview);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportMultipleWindows(false);
		SharedPreferencesUtil su = SharedPreferencesUtil.getInstance(this);
		userId = su.getIntValue("userid");
		String web_url = "http://wordsite.example/app/usersignrecord";
		// The form body "uid=<id>" is encoded as UTF-8 bytes and sent by postUrl as the POST body.
		String post_data = "uid=" + userId;
		webview.postUrl(web_url, EncodingUtils.getBytes(post_data, "UTF-8"));
		final Activity activity = this;
		webview.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				tv_title.setText("Loading...");
				// The window progress bar runs from 0 to 10000, so the WebView's 0–100 is scaled.
				// For example, 50 becomes 5000.
				activity.setProgress(progress * 100);
				if (progress == 100) {
					tv_title.setText("打卡页");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback:
			finish();
			break;
		default:
			break;
		}
	}
}
