// Stand-in for XCL-Charts: the paints of a chart axis, its line, tick marks and tick labels.
package org.xclcharts.renderer;

import android.graphics.Color;
import android.graphics.Paint;

public class Axis {
	private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint tickMarksPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint tickLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Axis() {
		axisPaint.setColor(Color.BLACK);
		tickMarksPaint.setColor(Color.BLACK);
		tickLabelPaint.setColor(Color.DKGRAY);
		tickLabelPaint.setTextSize(18);
	}

	public Paint getAxisPaint() {
		return axisPaint;
	}

	public Paint getTickMarksPaint() {
		return tickMarksPaint;
	}

	public Paint getTickLabelPaint() {
		return tickLabelPaint;
	}
}
