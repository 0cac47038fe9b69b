/*
 * Opens a course content address in the video page, read from extra "url".
 */
package com.branolia.courselib;

/**
 * 课程内容网页：直播、视频、回放的地址在 WebView 里打开（extra "url"），页面同课程介绍视频
 */
public class LoLoadURLWebActivity extends LoWebVedioActivity {

	@Override
	protected String urlExtra() {
		return "url";
	}
}
