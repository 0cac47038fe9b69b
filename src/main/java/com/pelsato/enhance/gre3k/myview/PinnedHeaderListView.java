/*
 * A ListView that also measures, places and draws three views set through setters: the pinned
 * header, the index bar and the preview. It draws them over the rows in dispatchDraw.
 * configureHeaderView moves the header according to the adapter's state for the first visible row.
 * A touch that starts on the index bar is forwarded to the bar, and the choice returns through
 * filterList, which jumps the list and shows the preview.
 */
package com.pelsato.enhance.gre3k.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 查词列表：顶部悬浮当前分组的标题（被下一个分组顶上去），右侧是分组索引条（IndexBarView），
 * 按住索引条时列表跳到该分组，中间显示该分组名的预览（preview_view，一个 TextView）。
 * 适配器须实现 IPinnedHeader，并在 onScroll 里调用 configureHeaderView。
 * 没有设置索引条或预览时只悬浮标题。
 */
public class PinnedHeaderListView extends ListView implements IIndexBarFilter {
	private View mHeaderView;
	private boolean mHeaderVisibility = false;
	private IndexBarView mIndexBarView;
	/**
	 * The index bar starts shown while the header and preview start hidden; the header appears
	 * only after configureHeaderView finds a visible state.
	 */
	private boolean mIndexBarVisibility = true;
	private TextView mPreviewTextView;
	private boolean mPreviewVisibility = false;
	/** 按下时落在索引条上，这一串触摸都交给索引条 */
	private boolean mIndexBarTouched = false;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View headerView) {
		mHeaderView = headerView;
		requestLayout();
	}

	public void setIndexBarView(IndexBarView indexBarView) {
		mIndexBarView = indexBarView;
		requestLayout();
	}

	public void setPreviewView(View previewTextView) {
		// The view must be a TextView, or this cast throws.
		mPreviewTextView = (TextView) previewTextView;
		requestLayout();
	}

	public void setIndexBarVisibility(boolean isVisible) {
		mIndexBarVisibility = isVisible;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// ListView measures only its adapter rows, so these views are measured here with the
			// list's own specs.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
		}
		if (mIndexBarView != null) {
			measureChild(mIndexBarView, widthMeasureSpec, heightMeasureSpec);
		}
		if (mPreviewTextView != null) {
			measureChild(mPreviewTextView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
			configureHeaderView(getFirstVisiblePosition());
		}
		if (mIndexBarView != null) {
			// 靠右，和列表一样高
			mIndexBarView.layout(getMeasuredWidth() - mIndexBarView.getMeasuredWidth(), 0,
					getMeasuredWidth(), getMeasuredHeight());
		}
		if (mPreviewTextView != null) {
			// 居中
			int left = (getMeasuredWidth() - mPreviewTextView.getMeasuredWidth()) / 2;
			int top = (getMeasuredHeight() - mPreviewTextView.getMeasuredHeight()) / 2;
			mPreviewTextView.layout(left, top, left + mPreviewTextView.getMeasuredWidth(),
					top + mPreviewTextView.getMeasuredHeight());
		}
	}

	/**
	 * 按第一条可见行摆放悬浮标题：本身是分组标题行时不显示；分组最后一行时被下一个分组顶上去。
	 */
	public void configureHeaderView(int position) {
		if (mHeaderView == null || !(getAdapter() instanceof IPinnedHeader)) {
			return;
		}
		IPinnedHeader adapter = (IPinnedHeader) getAdapter();
		switch (adapter.getPinnedHeaderState(position)) {
		case IPinnedHeader.PINNED_HEADER_GONE:
			mHeaderVisibility = false;
			break;
		case IPinnedHeader.PINNED_HEADER_VISIBLE:
			adapter.configurePinnedHeader(mHeaderView, position);
			// Laying the header out again only when it has moved avoids a layout pass on every
			// scroll.
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
			}
			mHeaderVisibility = true;
			break;
		case IPinnedHeader.PINNED_HEADER_PUSHED_UP:
			View firstView = getChildAt(0);
			// With no rows on screen, the header keeps its previous visibility and position.
			if (firstView == null) {
				break;
			}
			int bottom = firstView.getBottom();
			int headerHeight = mHeaderView.getHeight();
			// When the first row's bottom rises above the header height, the header slides up with
			// it: a header of 40 and a bottom of 25 give y = -15, so the header spans -15 to 25
			// and its bottom meets the row's.
			int y = bottom < headerHeight ? bottom - headerHeight : 0;
			adapter.configurePinnedHeader(mHeaderView, position);
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight() + y);
			}
			mHeaderVisibility = true;
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderView != null && mHeaderVisibility) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
		if (mIndexBarView != null && mIndexBarVisibility) {
			drawChild(canvas, mIndexBarView, getDrawingTime());
		}
		if (mPreviewTextView != null && mPreviewVisibility) {
			drawChild(canvas, mPreviewTextView, getDrawingTime());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && onIndexBar(ev)) {
			// Taking the down event when it lands on the bar keeps the rows from starting a press
			// or a scroll.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// The choice is made once per gesture, at down, so a drag that leaves the bar still
			// goes to the bar until it ends.
			mIndexBarTouched = onIndexBar(ev);
		}
		if (!mIndexBarTouched) {
			return super.onTouchEvent(ev);
		}
		mIndexBarView.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			mIndexBarTouched = false;
			mPreviewVisibility = false;
			invalidate();
		}
		return true;
	}

	private boolean onIndexBar(MotionEvent ev) {
		// No right-edge check is needed, because the bar is laid out against the list's right
		// edge.
		return mIndexBarView != null && mIndexBarVisibility && ev.getX() >= mIndexBarView.getLeft()
				&& ev.getY() >= mIndexBarView.getTop() && ev.getY() <= mIndexBarView.getBottom();
	}

	/**
	 * 索引条选中了一个分组：列表跳到该分组的标题行，并显示分组名预览。
	 * y 是手指在索引条上的位置，预览固定在列表中间，不用它。
	 */
	@Override
	public void filterList(float y, int position, String previewText) {
		if (mPreviewTextView != null) {
			mPreviewTextView.setText(previewText);
			mPreviewVisibility = true;
			// 文字变了，按新宽度重新量一次
			requestLayout();
		}
		setSelection(position);
		invalidate();
	}
}
