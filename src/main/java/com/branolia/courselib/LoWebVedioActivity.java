/*
 * Loads a web address from an intent extra into a WebView with scripts on. The extra's key comes
 * from urlExtra, so a subclass can read a different extra, and the WebView pauses and resumes with
 * the activity.
 */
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
 * 课程介绍视频：在 WebView 里播放传入的视频页面（extra "vedioUrl"）
 */
public class LoWebVedioActivity extends Activity {
	private WebView webView1;
	private String vedioUrl;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lo_web_vedio);
		vedioUrl = getIntent().getStringExtra(urlExtra());
		webView1 = (WebView) findViewById(R.id.webView1);
		WebSettings webSettings = webView1.getSettings();
		// 视频播放页需要脚本
		webSettings.setJavaScriptEnabled(true);
		// A plain WebViewClient keeps links that the page opens inside this WebView.
		webView1.setWebViewClient(new WebViewClient());
		webView1.setWebChromeClient(new WebChromeClient());
		webView1.loadUrl(vedioUrl);
	}

	/** 地址所在的 extra */
	protected String urlExtra() {
		return "vedioUrl";
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView1.onResume();
	}

	@Override
	protected void onPause() {
		// 离开页面时暂停视频
		webView1.onPause();
		super.onPause();
	}
}
