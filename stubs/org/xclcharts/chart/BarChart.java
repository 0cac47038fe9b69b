// Stand-in for XCL-Charts: draws a grouped bar chart with its axes and labels on a canvas.
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.xclcharts.common.IFormatterDoubleCallBack;
import org.xclcharts.renderer.Bar;
import org.xclcharts.renderer.CategoryAxis;
import org.xclcharts.renderer.DataAxis;
import org.xclcharts.renderer.XEnum;

import java.util.ArrayList;
import java.util.List;

public class BarChart {
	private static final float TICK = 8;
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final DataAxis dataAxis = new DataAxis();
	private final CategoryAxis categoryAxis = new CategoryAxis();
	private final Bar bar = new Bar();
	private List<BarData> data = new ArrayList<BarData>();
	private List<String> categories = new ArrayList<String>();
	private IFormatterDoubleCallBack itemLabelFormatter;
	private float padL, padT, padR, padB;
	private float rangeX, rangeY, rangeW, rangeH;
	private boolean listenClick, showFocus;
	private XEnum.PanMode panMode;
	private float panX;
	/** Set by render: the plot area, and the bars drawn there with their category and series. */
	protected final RectF plot = new RectF();
	private final List<RectF> barRects = new ArrayList<RectF>();
	private final List<int[]> barItems = new ArrayList<int[]>();
	private int focusCategory = -1, focusSeries = -1;

	public BarChart() {
		focusPaint.setStyle(Paint.Style.STROKE);
		focusPaint.setStrokeWidth(3);
		focusPaint.setColor(0xFFFF8C00);
	}

	public void setPadding(float left, float top, float right, float bottom) {
		padL = left;
		padT = top;
		padR = right;
		padB = bottom;
	}

	public void setDataSource(List<BarData> data) {
		this.data = data;
	}

	public void setCategories(List<String> categories) {
		this.categories = categories;
	}

	public DataAxis getDataAxis() {
		return dataAxis;
	}

	public CategoryAxis getCategoryAxis() {
		return categoryAxis;
	}

	public Bar getBar() {
		return bar;
	}

	/** Bars are always centred on their category's tick mark. */
	public void setBarCenterStyle(XEnum.BarCenterStyle style) {
	}

	public void setItemLabelFormatter(IFormatterDoubleCallBack formatter) {
		itemLabelFormatter = formatter;
	}

	/** A tap on a bar makes it the focused one. */
	public void ActiveListenItemClick() {
		listenClick = true;
	}

	/** The focused bar is drawn with an outline. */
	public void showClikedFocus() {
		showFocus = true;
	}

	public void setPlotPanMode(XEnum.PanMode mode) {
		panMode = mode;
	}

	/** The part of the canvas that the chart fills: left, top, width, height. */
	public void setChartRange(float x, float y, float width, float height) {
		rangeX = x;
		rangeY = y;
		rangeW = width;
		rangeH = height;
	}

	/** Moves the bars sideways by dx pixels, when panning is on; at most a plot width each way. */
	public void pan(float dx) {
		if (panMode == XEnum.PanMode.HORIZONTAL) {
			float w = plot.width();
			panX = Math.max(-w, Math.min(w, panX + dx));
		}
	}

	/** Focuses the bar at x, y of the last drawing; false when clicks are not listened to or none is there. */
	public boolean click(float x, float y) {
		if (!listenClick) {
			return false;
		}
		for (int i = barRects.size() - 1; i >= 0; i--) {
			if (barRects.get(i).contains(x, y)) {
				focusCategory = barItems.get(i)[0];
				focusSeries = barItems.get(i)[1];
				return true;
			}
		}
		return false;
	}

	public void render(Canvas canvas) {
		plot.set(rangeX + padL, rangeY + padT, rangeX + rangeW - padR, rangeY + rangeH - padB);
		barRects.clear();
		barItems.clear();
		if (plot.width() <= 0 || plot.height() <= 0) {
			return;
		}
		renderDataAxis(canvas);
		canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, categoryAxis.getAxisPaint());
		int count = categories.size();
		for (BarData d : data) {
			count = Math.max(count, d.getDataSet().size());
		}
		if (count == 0) {
			return;
		}
		float slot = plot.width() / count;
		Paint label = categoryAxis.getTickLabelPaint();
		canvas.save();
		canvas.clipRect(rangeX, plot.bottom, rangeX + rangeW, rangeY + rangeH);
		for (int i = 0; i < count; i++) {
			float cx = plot.left + panX + slot * (i + 0.5f);
			canvas.drawLine(cx, plot.bottom, cx, plot.bottom + TICK, categoryAxis.getTickMarksPaint());
			if (i < categories.size()) {
				float ly = plot.bottom + TICK + label.getTextSize();
				canvas.save();
				canvas.rotate(categoryAxis.getTickLabelRotateAngle(), cx, ly);
				canvas.drawText(categories.get(i), cx, ly, label);
				canvas.restore();
			}
		}
		canvas.restore();
		canvas.save();
		canvas.clipRect(plot.left, rangeY, plot.right, plot.bottom);
		for (int i = 0; i < count; i++) {
			renderCategory(canvas, i, plot.left + panX + slot * (i + 0.5f), slot);
		}
		canvas.restore();
	}

	private void renderDataAxis(Canvas canvas) {
		double min = dataAxis.getAxisMin(), max = dataAxis.getAxisMax(), step = dataAxis.getAxisSteps();
		canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, dataAxis.getAxisPaint());
		Paint label = dataAxis.getTickLabelPaint();
		int parts = dataAxis.getDetailModeSteps();
		for (int n = 0; min + n * step <= max + step * 1e-6; n++) {
			double v = min + n * step;
			float y = yOf(v);
			canvas.drawLine(plot.left - TICK, y, plot.left, y, dataAxis.getTickMarksPaint());
			canvas.drawText(dataAxis.formatLabel(v), plot.left - TICK - 2, y + label.getTextSize() / 3, label);
			for (int k = 1; k < parts && v + k * step / parts < max; k++) {
				float yk = yOf(v + k * step / parts);
				canvas.drawLine(plot.left - TICK / 2, yk, plot.left, yk, dataAxis.getTickMarksPaint());
			}
		}
	}

	/** Draws category i's bars, side by side, centred on cx. */
	protected void renderCategory(Canvas canvas, int i, float cx, float slot) {
		if (data.isEmpty()) {
			return;
		}
		float barW = slot * 0.8f / data.size();
		float gap = barW * bar.getBarInnerMargin();
		float x0 = cx - slot * 0.4f;
		for (int j = 0; j < data.size(); j++) {
			Double v = valueAt(j, i);
			if (v == null) {
				continue;
			}
			RectF r = new RectF(x0 + j * barW + gap / 2, yOf(v), x0 + (j + 1) * barW - gap / 2, yOf(0));
			drawBar(canvas, r, i, j);
			drawItemLabel(canvas, v, r.centerX(), Math.min(r.top, r.bottom) - 4);
		}
	}

	protected Double valueAt(int series, int category) {
		List<Double> values = data.get(series).getDataSet();
		return category < values.size() ? values.get(category) : null;
	}

	protected List<BarData> getData() {
		return data;
	}

	/** Fills r in the series' colour; keeps it for clicks, and outlines it when focused. */
	protected void drawBar(Canvas canvas, RectF r, int category, int series) {
		r.sort();
		barPaint.setColor(data.get(series).getColor());
		canvas.drawRect(r, barPaint);
		barRects.add(r);
		barItems.add(new int[] { category, series });
		if (showFocus && category == focusCategory && series == focusSeries) {
			canvas.drawRect(r, focusPaint);
		}
	}

	/** Draws a bar's value there, when item labels are visible. */
	protected void drawItemLabel(Canvas canvas, double value, float x, float y) {
		if (bar.isItemLabelVisible()) {
			drawValue(canvas, value, x, y);
		}
	}

	/** Draws value there, formatted by the item label formatter, in the item label paint. */
	protected void drawValue(Canvas canvas, double value, float x, float y) {
		String text = itemLabelFormatter != null ? itemLabelFormatter.doubleFormatter(value) : String.valueOf(value);
		canvas.drawText(text, x, y, bar.getItemLabelPaint());
	}

	/** The y of a value: the axis minimum at the bottom of the plot, its maximum at the top. */
	protected float yOf(double v) {
		double min = dataAxis.getAxisMin(), max = dataAxis.getAxisMax();
		return (float) (plot.bottom - (v - min) / (max - min) * plot.height());
	}
}
