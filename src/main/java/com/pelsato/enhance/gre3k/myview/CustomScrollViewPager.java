/*
 * A ViewPager whose swiping is off by default. Both touch hooks pass events to the pager only
 * while the scroll flag is set, and setCanScroll switches the flag at runtime.
 */
package com.pelsato.enhance.gre3k.myview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomScrollViewPager extends ViewPager {
	/**
	 * Starts false, so a new pager ignores swipes until setCanScroll(true) is called.
	 */
	private boolean isCanScrollAll = false;
	private float beforeX;

	public CustomScrollViewPager(Context context) {
		super(context);
	}

	public CustomScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isCanScrollAll)
			return super.onInterceptTouchEvent(ev);
		else
			return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
	if (isCanScrollAll)
		return super.onTouchEvent(ev);
	else
		return false;
	}

	public boolean isCanScroll() {
		return isCanScrollAll;
	}

	public void setCanScroll(boolean isCanScroll) {
		this.isCanScrollAll = isCanScroll;
	}
}
