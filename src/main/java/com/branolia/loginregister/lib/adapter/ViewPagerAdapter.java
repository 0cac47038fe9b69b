/*
 * One page per View: getCount reads the caller's list on every call, instantiateItem adds the
 * page's View to the container and returns that same View as the page key, and destroyItem removes
 * it again.
 */
package com.branolia.loginregister.lib.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 一页一个 View 的 ViewPager 适配器。保存的是调用方的列表本身：往里追加页面后
 * notifyDataSetChanged 即可显示新页（刷词页就是这样一页一页加的）。
 * 刷词页用的 gre3k adapter.mPagerAdapter 就是它。
 */
public class ViewPagerAdapter extends PagerAdapter {
	private List<View> views;

	public ViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison is enough because instantiateItem returns the page View itself as
		// its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A View can have only one parent, so a page's View must not already be in the container
		// when its position is instantiated.
		container.addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
