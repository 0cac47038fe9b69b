/*
 * All paging behavior is inherited; the constructor only forwards the page list and keeps nothing
 * of its own.
 */
package com.pelsato.enhance.gre3k.adapter;

import android.content.Context;
import android.view.View;

import com.branolia.loginregister.lib.adapter.ViewPagerAdapter;

import java.util.List;

/**
 * 刷词、极速刷词、巩固练习的翻页适配器：和引导页的 ViewPagerAdapter 是同一个东西，这里只多收一个
 * Context（用不到）。
 */
public class mPagerAdapter extends ViewPagerAdapter {

	public mPagerAdapter(Context context, List<View> pages) {
		super(pages);
	}
}
