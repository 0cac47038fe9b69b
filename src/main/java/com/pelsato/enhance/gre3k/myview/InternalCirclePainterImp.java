/*
 * Paints the tick-mark ring under the progress. onSizeChanged turns the view's shorter side into
 * the stroke width, the dash pattern and the ring's bounds, and draw strokes a full circle with
 * them. ProgressPainterImp reuses the protected paint and circle.
 */
package com.pelsato.enhance.gre3k.myview;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 内圈底色：一圈粗的刻度（虚线环），进度就画在这圈刻度上。
 * 环的位置和粗细按控件大小算，ProgressPainterImp 用同样的算法，两者正好重合。
 */
public class InternalCirclePainterImp implements InternalCirclePainter {
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected RectF circle = new RectF();

	public InternalCirclePainterImp(int color) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawArc(circle, 0, 360, false, paint);
	}

	@Override
	public void setColor(int color) {
		paint.setColor(color);
	}

	@Override
	public int getColor() {
		return paint.getColor();
	}

	/** 和 IconPainter 一样，先高后宽。环宽为边长的 8%，离外圈 12%，刻度 1% 长、1.5% 间隔 */
	@Override
	public void onSizeChanged(int height, int width) {
		float side = Math.min(width, height);
		float stroke = side * 0.08f;
		paint.setStrokeWidth(stroke);
		paint.setPathEffect(new DashPathEffect(new float[] { side * 0.01f, side * 0.015f }, 0));
		// Adding half the centred stroke puts the ring's outer edge at 12%; for a side of 200 the
		// stroke is 16, the inset is 24 + 8 = 32, and the bounds run from 32 to 168.
		float inset = side * 0.12f + stroke / 2;
		float left = (width - side) / 2 + inset;
		float top = (height - side) / 2 + inset;
		circle = new RectF(left, top, left + side - 2 * inset, top + side - 2 * inset);
	}
}
