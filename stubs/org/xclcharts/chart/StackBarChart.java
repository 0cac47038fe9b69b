// Stand-in for XCL-Charts: draws a bar chart whose series are stacked, with the total above each stack.
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.RectF;

public class StackBarChart extends BarChart {
	private boolean totalLabelVisible;

	public void setTotalLabelVisible(boolean visible) {
		totalLabelVisible = visible;
	}

	/** One bar per category: each series on top of the ones before it, its value in the middle. */
	@Override
	protected void renderCategory(Canvas canvas, int i, float cx, float slot) {
		float half = slot * 0.3f;
		double total = 0;
		for (int j = 0; j < getData().size(); j++) {
			Double v = valueAt(j, i);
			if (v == null) {
				continue;
			}
			RectF r = new RectF(cx - half, yOf(total + v), cx + half, yOf(total));
			drawBar(canvas, r, i, j);
			if (r.height() > getBar().getItemLabelPaint().getTextSize()) {
				drawItemLabel(canvas, v, r.centerX(), r.centerY() + getBar().getItemLabelPaint().getTextSize() / 3);
			}
			total += v;
		}
		if (totalLabelVisible) {
			drawValue(canvas, total, cx, yOf(total) - 4);
		}
	}
}
