package com.pelsato.enhance.gre3k.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorlerio.greapp.R;

/**
 * 圆环进度条：底环 roundColor，进度 roundProgressColor，中间可显示百分比。
 * style 为 STROKE 时进度是一段圆弧，FILL 时是实心扇形（不显示百分比）。
 */
public class RoundProgressBar extends View {
	public static final int STROKE = 0;
	public static final int FILL = 1;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int roundColor;
	private int roundProgressColor;
	private float roundWidth;
	private int textColor;
	private float textSize;
	private int max;
	private int progress;
	private boolean textIsDisplayable;
	private int style;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		float density = getResources().getDisplayMetrics().density;
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, 0xFF22AB83);
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 5 * density);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, 0xFF22AB83);
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 15 * density);
		max = a.getInteger(R.styleable.RoundProgressBar_maxRound, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centre = Math.min(getWidth(), getHeight()) / 2f;
		float radius = centre - roundWidth / 2;

		// 底环
		paint.setColor(roundColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		canvas.drawCircle(centre, centre, radius, paint);

		// 进度，从 12 点钟方向顺时针
		paint.setColor(roundProgressColor);
		float sweep = 360f * progress / max;
		if (style == STROKE) {
			RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);
			canvas.drawArc(oval, -90, sweep, false, paint);
		} else {
			paint.setStyle(Paint.Style.FILL);
			RectF oval = new RectF(centre - radius + roundWidth / 2, centre - radius + roundWidth / 2,
					centre + radius - roundWidth / 2, centre + radius - roundWidth / 2);
			canvas.drawArc(oval, -90, sweep, true, paint);
		}

		// 百分比
		if (textIsDisplayable && style == STROKE) {
			String percent = (int) (100f * progress / max) + "%";
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(0);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			float textWidth = paint.measureText(percent);
			canvas.drawText(percent, centre - textWidth / 2, centre + textSize / 3, paint);
		}
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}
}
