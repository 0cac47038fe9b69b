package com.branolia.courselib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlerio.greapp.R;

/**
 * 课程内容网页：直播、视频、回放的地址在 WebView 里打开（extra "url"）
 */
public class LoLoadURLWebActivity extends Activity {
	private WebView webView1;
	private String url;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lo_web_vedio);
		url = getIntent().getStringExtra("url");
		webView1 = (WebView) findViewById(R.id.webView1);
		WebSettings webSettings = webView1.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView1.setWebViewClient(new WebViewClient());
		webView1.setWebChromeClient(new WebChromeClient());
		webView1.loadUrl(url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView1.onResume();
	}

	@Override
	protected void onPause() {
		// 离开页面时暂停直播、视频
		webView1.onPause();
		super.onPause();
	}
}
