/*
 * Paints the progress arc with the paint, dashes and bounds inherited from the base ring, so both
 * lie on the same ring; the setters only store numbers for the next draw.
 */
package com.pelsato.enhance.gre3k.myview;

import android.graphics.Canvas;

/**
 * 进度：在内圈刻度上从 12 点钟方向顺时针画出 (value-min)/(max-min) 的一段。
 */
public class ProgressPainterImp extends InternalCirclePainterImp implements ProgressPainter {
	private float value;
	private float min;
	private float max;

	public ProgressPainterImp(int color, float min, float max) {
		super(color);
		this.min = min;
		this.max = max;
	}

	@Override
	public void draw(Canvas canvas) {
		// With min 0, max 100 and value 25, the sweep is 90 degrees, from 12 to 3 o'clock; max
		// must differ from min.
		canvas.drawArc(circle, -90, 360 * (value - min) / (max - min), false, paint);
	}

	@Override
	public void setValue(float value) {
		this.value = value;
	}

	@Override
	public void setMax(float max) {
		this.max = max;
	}

	@Override
	public void setMin(float min) {
		this.min = min;
	}
}
