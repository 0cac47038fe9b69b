/*
 * Decodes a raw-resource GIF into a Movie and loops it by redrawing itself. onMeasure picks one
 * shrink factor from the space offered, and onLayout turns that factor into centring offsets.
 * onDraw maps elapsed uptime onto a frame time within the movie's duration. setMovieResource
 * resets the start time and requests a new measure and draw, so a swapped image starts from its
 * first frame.
 */
package com.branolia.courselib.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.dorlerio.greapp.R;

/**
 * 循环播放一张 gif（课程页的加载动画 R.raw.loading）。
 * 布局里可用 gif 指定图片、paused 让它停在第一帧；代码里用 setMovieResource 换图。
 * gif 按比例缩小到控件里居中显示，不放大。
 */
public class GifView extends View {
	/** gif 没写帧时长时，一轮按 1 秒算 */
	private static final int DEFAULT_MOVIE_DURATION = 1000;

	private Movie mMovie;
	/**
	 * Uptime of the first drawn frame; 0 means not started yet, and the next onDraw fills it in.
	 */
	private long mMovieStart;
	private boolean mPaused;
	private float mLeft;
	private float mTop;
	/**
	 * Never above 1, because onMeasure only divides 1 by a ratio that is at least 1.
	 */
	private float mScale = 1f;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Movie 只能画在软件层上
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GifView);
		int gif = array.getResourceId(R.styleable.GifView_gif, 0);
		mPaused = array.getBoolean(R.styleable.GifView_paused, false);
		array.recycle();
		if (gif != 0) {
			setMovieResource(gif);
		}
	}

	public void setMovieResource(int movieResId) {
		InputStream is = getResources().openRawResource(movieResId);
		try {
			mMovie = Movie.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException ignored) {
				// 关闭失败不影响已解码的图
			}
		}
		mMovieStart = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mMovie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int movieWidth = mMovie.width();
		int movieHeight = mMovie.height();
		// 给定的空间比图小时按比例缩小
		float scaleW = 1f;
		float scaleH = 1f;
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
				&& movieWidth > MeasureSpec.getSize(widthMeasureSpec)) {
			scaleW = (float) movieWidth / MeasureSpec.getSize(widthMeasureSpec);
		}
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED
				&& movieHeight > MeasureSpec.getSize(heightMeasureSpec)) {
			scaleH = (float) movieHeight / MeasureSpec.getSize(heightMeasureSpec);
		}
		// Example: a 200x100 gif in an at-most 100x100 space gives scaleW 2 and scaleH 1, so
		// mScale is 0.5 and the view measures 100x50; taking the larger ratio keeps the aspect.
		mScale = 1f / Math.max(scaleW, scaleH);
		setMeasuredDimension(resolveSize((int) (movieWidth * mScale), widthMeasureSpec),
				resolveSize((int) (movieHeight * mScale), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mMovie != null) {
			// Offsets are in view pixels; onDraw divides them by mScale because it scales the
			// canvas first.
			mLeft = (getWidth() - mMovie.width() * mScale) / 2f;
			mTop = (getHeight() - mMovie.height() * mScale) / 2f;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mMovie == null) {
			return;
		}
		int duration = mMovie.duration() > 0 ? mMovie.duration() : DEFAULT_MOVIE_DURATION;
		long now = SystemClock.uptimeMillis();
		if (mMovieStart == 0) {
			mMovieStart = now;
		}
		// Example: with a 1000 ms duration and 2500 ms elapsed, the movie is set to 500 ms; when
		// paused it always shows time 0, the first frame.
		mMovie.setTime(mPaused ? 0 : (int) ((now - mMovieStart) % duration));
		canvas.save();
		canvas.scale(mScale, mScale);
		mMovie.draw(canvas, mLeft / mScale, mTop / mScale);
		canvas.restore();
		// 看得见又没暂停时一帧接一帧地画
		if (!mPaused && getVisibility() == VISIBLE) {
			invalidate();
		}
	}
}
