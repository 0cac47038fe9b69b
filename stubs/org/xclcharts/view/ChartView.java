// Stand-in for XCL-Charts: a view that draws its chart with render, and lets a finger pan it and tap its bars.
package org.xclcharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.xclcharts.chart.BarChart;

public abstract class ChartView extends View {
	public ChartView(Context context) {
		super(context);
	}

	/** Draws the chart on the view's canvas. */
	public abstract void render(Canvas canvas);

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		render(canvas);
	}

	/** Drags on view pan the chart, taps click it; the view is redrawn after each. */
	public void bindTouch(final View view, final BarChart chart) {
		final int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		view.setOnTouchListener(new OnTouchListener() {
			private float downX, lastX;
			private boolean dragged;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (chart == null) {
					return false;
				}
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					downX = lastX = event.getX();
					dragged = false;
					break;
				case MotionEvent.ACTION_MOVE:
					dragged |= Math.abs(event.getX() - downX) > slop;
					if (dragged) {
						chart.pan(event.getX() - lastX);
						lastX = event.getX();
						view.invalidate();
					}
					break;
				case MotionEvent.ACTION_UP:
					if (!dragged && chart.click(event.getX(), event.getY())) {
						view.invalidate();
					}
					break;
				default:
					break;
				}
				return true;
			}
		});
	}
}
