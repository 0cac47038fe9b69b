/*
 * Paints the outer dashed ring: the constructor fixes a 1dp stroke with 2dp dashes and 3dp gaps,
 * and onSizeChanged fits a circle into the view's shorter side.
 */
package com.pelsato.enhance.gre3k.myview;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 最外圈：一条细虚线圆，贴着控件边缘。
 */
public class ExternalCirclePainterImp implements ExternalCirclePainter {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float strokeWidth;
	private RectF circle = new RectF();

	/** density 用来把 1dp 线宽、2dp 虚线段换成像素 */
	public ExternalCirclePainterImp(int color, float density) {
		strokeWidth = density;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setPathEffect(new DashPathEffect(new float[] { 2 * density, 3 * density }, 0));
		paint.setColor(color);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawOval(circle, paint);
	}

	@Override
	public void setColor(int color) {
		paint.setColor(color);
	}

	@Override
	public int getColor() {
		return paint.getColor();
	}

	/** 和 IconPainter 一样，先高后宽 */
	@Override
	public void onSizeChanged(int height, int width) {
		// The stroke is centred on the path, so shrinking the side by one stroke width keeps half
		// a stroke inside each edge; a 200x300 view at density 2 gets a side of 198 with its box
		// at left 1, top 51.
		float side = Math.min(width, height) - strokeWidth;
		float left = (width - side) / 2;
		float top = (height - side) / 2;
		circle = new RectF(left, top, left + side, top + side);
	}
}
