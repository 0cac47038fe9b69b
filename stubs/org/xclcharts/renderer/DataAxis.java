// Stand-in for XCL-Charts: the value axis, its range, steps and label format.
package org.xclcharts.renderer;

import org.xclcharts.common.IFormatterTextCallBack;

import java.text.DecimalFormat;

public class DataAxis extends Axis {
	private double max = 100;
	private double min = 0;
	private double steps = 0;
	private double detailModeSteps = 1;
	private IFormatterTextCallBack labelFormatter;

	public DataAxis() {
		getTickLabelPaint().setTextAlign(android.graphics.Paint.Align.RIGHT);
	}

	public void setAxisMax(double max) {
		this.max = max;
	}

	public void setAxisMin(double min) {
		this.min = min;
	}

	/** The value between two labelled ticks. */
	public void setAxisSteps(double steps) {
		this.steps = steps;
	}

	/** Each step is cut into this many parts, marked by small ticks. */
	public void setDetailModeSteps(double parts) {
		this.detailModeSteps = parts;
	}

	public void setLabelFormatter(IFormatterTextCallBack formatter) {
		this.labelFormatter = formatter;
	}

	public double getAxisMin() {
		return min;
	}

	/** Above the minimum even when the two are set equal. */
	public double getAxisMax() {
		return max > min ? max : min + 1;
	}

	/** The set step, or a fifth of the range when none fits (zero, negative or over 50 labels). */
	public double getAxisSteps() {
		double range = getAxisMax() - min;
		return steps > 0 && range / steps <= 50 ? steps : range / 5;
	}

	public int getDetailModeSteps() {
		return Math.max(1, (int) detailModeSteps);
	}

	public String formatLabel(double value) {
		if (labelFormatter != null) {
			return labelFormatter.textFormatter(Double.toString(value));
		}
		return new DecimalFormat("#0.#").format(value);
	}
}
