package com.pelsato.enhance.gre3k.myview;

import android.content.Context;

import org.xclcharts.common.DensityUtil;
import org.xclcharts.view.ChartView;

/**
 * Base of the app's chart views: a ChartView (drawn by render) with the chart paddings that the
 * bar charts start from.
 */
public abstract class DemoView extends ChartView {

	public DemoView(Context context) {
		super(context);
	}

	/**
	 * Left, top, right and bottom padding of a bar or line chart, in pixels: room for the value
	 * labels on the left, the bar labels on top and the turned category labels below.
	 */
	protected int[] getBarLnDefaultSpadding() {
		int[] ltrb = new int[4];
		ltrb[0] = DensityUtil.dip2px(getContext(), 40);
		ltrb[1] = DensityUtil.dip2px(getContext(), 30);
		ltrb[2] = DensityUtil.dip2px(getContext(), 20);
		ltrb[3] = DensityUtil.dip2px(getContext(), 60);
		return ltrb;
	}
}
