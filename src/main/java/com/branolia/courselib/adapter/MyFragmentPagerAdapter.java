/*
 * Fragment pager adapter for course pages that passes its fragment manager and page list straight
 * to its superclass.
 */
package com.branolia.courselib.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 课程页的 Fragment 翻页适配器，就是首页的那个（com.pelsato.enhance.gre3k.adapter.MyFragmentPagerAdapter）。
 */
public class MyFragmentPagerAdapter extends com.pelsato.enhance.gre3k.adapter.MyFragmentPagerAdapter {

	public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}
}
