/*
 * Loads the page given in the linkUrl extra into a WebView, with a back button that closes the
 * screen. The window progress bar and the title follow WebChromeClient progress, and the title
 * switches from "Loading..." to the page title once loading reaches 100.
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
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.util.BaseActivity;

/**
 * 广告网页：在 WebView 里打开首页广告位的 linkUrl
 */
public class LoadWebViewAdActivity extends BaseActivity implements View.OnClickListener {

	WebView webview;
	String linkUrl;
	private TextView tv_title, iv_right;
	private ImageView ll_back;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.ui_loadurl_kaotuofu);
		getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
				Window.PROGRESS_VISIBILITY_ON);
		// 广告地址，首页广告位传入（没有广告数据时为 ""）
		linkUrl = getIntent().getStringExtra("linkUrl");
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
		// 广告页里的跳转留在本页面打开
		webview.setWebViewClient(new WebViewClient());
		final Activity activity = this;
		webview.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// Every update resets the title, so a later page load shows "Loading..." again
				// until it completes.
				tv_title.setText("Loading...");
				// WebView reports 0 to 100 while the window progress scale runs 0 to 10000, hence
				// the factor; e.g. 45 becomes 4500.
				activity.setProgress(progress * 100);
				if (progress == 100) {
					tv_title.setText(view.getTitle());
				}
			}
		});
		webview.loadUrl(linkUrl);
	}

	@Override
	public void onClick(View v) {
		// Only the back view is registered with this listener, so other ids fall through.
		switch (v.getId()) {
		case R.id.goback:
			finish();
			break;
		default:
			break;
		}
	}
}
