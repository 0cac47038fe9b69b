/*
 * Builds its own view tree: a ScrollView holding a header FrameLayout above a content layout. The
 * ScrollView's scroll changes drive onContentScrolled, which shifts the header for parallax and
 * sets the title background's alpha. onInterceptTouchEvent decides whether a downward drag at the
 * top of the scroll starts a zoom. onTouchEvent then grows the header, and springBack returns it
 * to mHeaderHeight, which is recorded at the first layout after a zoom view is set.
 */
package com.pelsato.enhance.gre3k.myview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dorlerio.greapp.R;

/**
 * 首页的下拉放大滚动页：上面是头部（zoomView，上面可叠 headerView），下面是内容。
 * 滚到顶时继续下拉，头部跟着手指变高（zoomView 被拉大），松手后弹回原高度。
 * 往上滚时头部以较慢的速度移动（isHeaderParallax），标题栏（setViewTitle）的背景随滚动渐显：
 * 在顶部时透明，头部滚出标题栏时不透明。
 */
public class PullToZoomScrollViewEx extends LinearLayout implements IPullToZoom<ScrollView> {
	/** 下拉阻力：手指移动 2 像素，头部变高 1 像素 */
	private static final float FRICTION = 2.0f;
	private static final int SPRING_BACK_DURATION = 200;
	/** 视差：头部只跟着滚动的 35% 移动 */
	private static final float PARALLAX = 0.65f;

	private final ScrollView mRootView;
	private final FrameLayout mHeaderContainer;
	private final LinearLayout mContentContainer;
	private View mHeaderView;
	private View mZoomView;
	private View mTitleView;
	/** 头部原本的高度，第一次布局时量出 */
	private int mHeaderHeight;
	private boolean isParallax = true;
	private boolean isZooming = false;
	private boolean isBeingDragged = false;
	private float mInitialMotionX, mInitialMotionY;
	private final int mTouchSlop;
	private ValueAnimator mSpringBack;

	public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		mRootView = new ScrollView(context) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				// Scroll changes from a fling or from code are passed on as well as finger drags,
				// so parallax and title alpha follow every position.
				onContentScrolled(t);
			}
		};
		mRootView.setId(R.id.scrollview);
		LinearLayout rootContainer = new LinearLayout(context);
		rootContainer.setOrientation(VERTICAL);
		mHeaderContainer = new FrameLayout(context);
		mContentContainer = new LinearLayout(context);
		mContentContainer.setOrientation(VERTICAL);
		rootContainer.addView(mHeaderContainer, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		rootContainer.addView(mContentContainer, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mRootView.addView(rootContainer);
		addView(mRootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToZoomView);
		handleStyledAttributes(a);
		a.recycle();
	}

	@Override
	public void handleStyledAttributes(TypedArray a) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		int zoomViewResId = a.getResourceId(R.styleable.PullToZoomView_zoomView, 0);
		if (zoomViewResId > 0) {
			// The zoom view is added first, at index 0, so a header view added after it draws on
			// top.
			setZoomView(inflater.inflate(zoomViewResId, null, false));
		}
		int headerViewResId = a.getResourceId(R.styleable.PullToZoomView_headerView, 0);
		if (headerViewResId > 0) {
			mHeaderView = inflater.inflate(headerViewResId, null, false);
			mHeaderContainer.addView(mHeaderView);
		}
		int contentViewResId = a.getResourceId(R.styleable.PullToZoomView_contentView, 0);
		if (contentViewResId > 0) {
			setScrollContentView(inflater.inflate(contentViewResId, null, false));
		}
		isParallax = a.getBoolean(R.styleable.PullToZoomView_isHeaderParallax, true);
	}

	/** 放大的头部，放在 headerView 下面 */
	public void setZoomView(View zoomView) {
		if (mZoomView != null) {
			mHeaderContainer.removeView(mZoomView);
		}
		mZoomView = zoomView;
		mHeaderContainer.addView(mZoomView, 0);
		// Zeroing the stored height makes the next onLayout measure the header container again
		// with the new zoom view.
		mHeaderHeight = 0;
	}

	public void setScrollContentView(View contentView) {
		mContentContainer.removeAllViews();
		mContentContainer.addView(contentView);
	}

	/** 叠在页面上方的标题栏，背景随滚动渐显 */
	public void setViewTitle(View titleView) {
		mTitleView = titleView;
		// Applies the alpha for the current scroll position straight away instead of waiting for
		// the next scroll.
		onContentScrolled(mRootView.getScrollY());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderHeight == 0 && mZoomView != null) {
			mHeaderHeight = mHeaderContainer.getHeight();
		}
	}

	private void onContentScrolled(int scrollY) {
		if (isParallax && mHeaderHeight > 0) {
			// A negative scroll moves the header's contents down inside the container: at scrollY
			// 100 they shift down 65, so on screen the header rises only 35. The shift stops
			// growing once scrollY passes the header height.
			mHeaderContainer.scrollTo(0, -(int) (PARALLAX * Math.min(scrollY, mHeaderHeight)));
		}
		if (mTitleView != null && mTitleView.getBackground() != null) {
			int distance = mHeaderHeight - mTitleView.getHeight();
			// A header of 300 and a title of 60 give a distance of 240, so scrollY 120 gives an
			// alpha of 127. Before the first layout the height is 0, the distance is not positive,
			// and the background is opaque.
			int alpha = distance > 0 ? Math.min(255, 255 * scrollY / distance) : 255;
			// mutate keeps the alpha change from reaching other views that share the same drawable
			// state.
			mTitleView.getBackground().mutate().setAlpha(alpha);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialMotionX = ev.getX();
			mInitialMotionY = ev.getY();
			isBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// 只有滚到顶、向下拉时才由这里接手
			float dy = ev.getY() - mInitialMotionY;
			// The drag must pass the touch slop and be more vertical than horizontal, and the
			// scroll must be at the top; once this holds, returning true takes the rest of the
			// gesture from the children.
			if (isPullToZoomEnabled() && mRootView.getScrollY() == 0 && dy > mTouchSlop
					&& dy > Math.abs(ev.getX() - mInitialMotionX)) {
				isBeingDragged = true;
			}
			break;
		}
		return isBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isBeingDragged) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			isZooming = true;
			// Height follows the total travel from the down point, not the last move: a 100px pull
			// gives the base height plus 50, and pulling back above the start leaves the base
			// height.
			setHeaderHeight(mHeaderHeight
					+ Math.round(Math.max(ev.getY() - mInitialMotionY, 0) / FRICTION));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isBeingDragged = false;
			springBack();
			break;
		}
		return true;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
		lp.height = height;
		mHeaderContainer.setLayoutParams(lp);
	}

	/** 松手后头部弹回原高度 */
	private void springBack() {
		if (mSpringBack != null) {
			mSpringBack.cancel();
		}
		// Animates from the header's current height and cancels any spring already running;
		// isZooming turns false once the base height is reached.
		mSpringBack = ValueAnimator.ofInt(mHeaderContainer.getHeight(), mHeaderHeight);
		mSpringBack.setDuration(SPRING_BACK_DURATION);
		mSpringBack.setInterpolator(new DecelerateInterpolator());
		mSpringBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int height = (Integer) animation.getAnimatedValue();
				setHeaderHeight(height);
				isZooming = height > mHeaderHeight;
			}
		});
		mSpringBack.start();
	}

	@Override
	public View getHeaderView() {
		return mHeaderView;
	}

	@Override
	public View getZoomView() {
		return mZoomView;
	}

	@Override
	public ScrollView getPullRootView() {
		return mRootView;
	}

	/** 这里的头部从不隐藏 */
	@Override
	public boolean isHideHeader() {
		return false;
	}

	@Override
	public boolean isParallax() {
		return isParallax;
	}

	/** 有 zoomView 才能下拉放大 */
	@Override
	public boolean isPullToZoomEnabled() {
		return mZoomView != null;
	}

	@Override
	public boolean isZooming() {
		return isZooming;
	}
}
