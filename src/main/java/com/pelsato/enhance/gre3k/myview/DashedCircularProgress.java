/*
 * Draws a circular progress gauge through up to four painters, which onSizeChanged sizes and
 * onDraw paints in a fixed order. setValue runs a ValueAnimator from the last shown value. On each
 * frame it updates the shared field last, passes it to the progress painter and the listener, then
 * invalidates. The colour and max setters change a painter directly and redraw without animating.
 */
package com.pelsato.enhance.gre3k.myview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.dorlerio.greapp.R;

/**
 * 首页的环形进度：外圈虚线、内圈刻度底色、刻度上的进度，可选一个进度图标（progress_icon）。
 * setValue 从上一次的值动画到新值，动画每一帧都回调 OnValueChangeListener。
 */
public class DashedCircularProgress extends View {
	/** 一次进度动画的时长 */
	private static final int DURATION = 1000;

	private ExternalCirclePainter externalCirclePainter;
	private InternalCirclePainter internalCirclePainter;
	private ProgressPainter progressPainter;
	private IconPainter iconPainter;

	private Interpolator interpolator;
	private OnValueChangeListener valueChangeListener;
	private ValueAnimator valueAnimator;
	/** 当前画到的值，下一次动画从这里开始 */
	private float last;

	public DashedCircularProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes fall back to grey rings, green progress, a range of 0 to 100 and no icon; the
		// icon bitmap is decoded only when a resource id is given.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DashedCircularProgress);
		int externalColor = a.getColor(R.styleable.DashedCircularProgress_external_color, 0xFFD9D9D9);
		int baseColor = a.getColor(R.styleable.DashedCircularProgress_base_color, 0xFFD9D9D9);
		int progressColor = a.getColor(R.styleable.DashedCircularProgress_progress_color, 0xFF22AB83);
		float max = a.getFloat(R.styleable.DashedCircularProgress_max, 100);
		float min = a.getFloat(R.styleable.DashedCircularProgress_min, 0);
		int icon = a.getResourceId(R.styleable.DashedCircularProgress_progress_icon, 0);
		a.recycle();

		externalCirclePainter = new ExternalCirclePainterImp(externalColor,
				getResources().getDisplayMetrics().density);
		internalCirclePainter = new InternalCirclePainterImp(baseColor);
		progressPainter = new ProgressPainterImp(progressColor, min, max);
		// Starting at min makes the first sweep zero and gives the first setValue animation its
		// starting point.
		progressPainter.setValue(min);
		last = min;
		if (icon != 0) {
			iconPainter = new IconPainter(BitmapFactory.decodeResource(getResources(), icon));
		}
	}

	public interface OnValueChangeListener {
		void onValueChange(float value);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 画笔一律先高后宽（IconPainter 就是这样读的）
		externalCirclePainter.onSizeChanged(h, w);
		internalCirclePainter.onSizeChanged(h, w);
		progressPainter.onSizeChanged(h, w);
		if (iconPainter != null) {
			iconPainter.onSizeChanged(h, w);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Paint order sets the stacking: the progress arc lies over the base ring it shares, and
		// the icon goes on top.
		externalCirclePainter.draw(canvas);
		internalCirclePainter.draw(canvas);
		progressPainter.draw(canvas);
		if (iconPainter != null) {
			iconPainter.draw(canvas);
		}
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public void setInternalBaseColor(int color) {
		internalCirclePainter.setColor(color);
		invalidate();
	}

	public void setExternalColor(int color) {
		externalCirclePainter.setColor(color);
		invalidate();
	}

	public void setProgressColor(int color) {
		progressPainter.setColor(color);
		invalidate();
	}

	/**
	 * Only max changes and nothing is animated, so the arc jumps to its new share on the next
	 * draw.
	 */
	public void setMax(float max) {
		progressPainter.setMax(max);
		invalidate();
	}

	public void setOnValueChangeListener(OnValueChangeListener listener) {
		valueChangeListener = listener;
	}

	/** 从当前值动画到 value；同一个值再设一次也会走一遍动画和回调 */
	public void setValue(float value) {
		if (valueAnimator != null) {
			// Cancelling stops an older animation from writing last and the painter while the new
			// one runs. Because last already holds the mid-animation value, calling setValue(20)
			// while an animation from 40 to 80 is at 60 animates from 60 to 20 without a jump.
			valueAnimator.cancel();
		}
		valueAnimator = ValueAnimator.ofFloat(last, value);
		valueAnimator.setDuration(DURATION);
		// With no interpolator, ValueAnimator's default easing is used; a later setInterpolator
		// affects only animations started after it.
		if (interpolator != null) {
			valueAnimator.setInterpolator(interpolator);
		}
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				last = (Float) animation.getAnimatedValue();
				progressPainter.setValue(last);
				if (valueChangeListener != null) {
					valueChangeListener.onValueChange(last);
				}
				invalidate();
			}
		});
		valueAnimator.start();
	}
}
