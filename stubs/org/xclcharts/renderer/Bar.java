// Stand-in for XCL-Charts: how the bars are drawn, the gap inside a bar's slot and the value labels.
package org.xclcharts.renderer;

import android.graphics.Color;
import android.graphics.Paint;

public class Bar {
	private final Paint itemLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float innerMargin = 0.2f;
	private boolean itemLabelVisible;

	public Bar() {
		itemLabelPaint.setColor(Color.BLACK);
		itemLabelPaint.setTextSize(16);
		itemLabelPaint.setTextAlign(Paint.Align.CENTER);
	}

	public Paint getItemLabelPaint() {
		return itemLabelPaint;
	}

	/** The part (0 to 1) of each bar's slot left empty. */
	public void setBarInnerMargin(float margin) {
		innerMargin = Math.max(0f, Math.min(0.9f, margin));
	}

	public float getBarInnerMargin() {
		return innerMargin;
	}

	public void setItemLabelVisible(boolean visible) {
		itemLabelVisible = visible;
	}

	public boolean isItemLabelVisible() {
		return itemLabelVisible;
	}
}
