/*
 * A ListView that turns finger movement at the list edges into header height or footer bottom
 * margin, scaled down by OFFSET_RADIO. On release it decides whether to start a refresh or a load.
 * It then springs the header or footer back with one shared Scroller, which computeScroll replays
 * into whichever target mScrollBack names. mPullRefreshing and mPullLoading stay true until the
 * caller calls stopRefresh or stopLoadMore, and while they are set a drag no longer changes the
 * header or footer state.
 */
package com.branolia.courselib.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.dorlerio.greapp.R;

/**
 * 带下拉刷新头和“查看更多”尾的列表。
 * 在顶部下拉超过刷新头的高度再松手，回调 onRefresh；在底部上拉超过 PULL_LOAD_MORE_DELTA 再松手，
 * 或点“查看更多”，回调 onLoadMore。数据回来后调用方用 stopRefresh / stopLoadMore 收起。
 * 两个功能分别用 setPullRefreshEnable / setPullLoadEnable 开关。
 */
public class XListView extends ListView {
	private final static int SCROLLBACK_HEADER = 0;
	private final static int SCROLLBACK_FOOTER = 1;
	private final static int SCROLL_DURATION = 400;
	/** 上拉超过这么多像素松手就加载更多 */
	private final static int PULL_LOAD_MORE_DELTA = 50;
	/** 手指移动与头尾变化的比例 */
	private final static float OFFSET_RADIO = 1.8f;

	/**
	 * Last raw Y of the gesture; -1 means no gesture is in progress, and the next event seeds it
	 * again.
	 */
	private float mLastY = -1;
	private Scroller mScroller;
	/**
	 * Selects the view the running Scroller animation drives, since header and footer share one
	 * Scroller.
	 */
	private int mScrollBack;
	private IXListViewListener mListViewListener;

	private XListViewHeader mHeaderView;
	private View mHeaderViewContent;
	private TextView mHeaderTimeView;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private XListViewFooter mFooterView;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context, new DecelerateInterpolator());
		mHeaderView = new XListViewHeader(context);
		mHeaderViewContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		addHeaderView(mHeaderView);
		mFooterView = new XListViewFooter(context);
		// The footer starts collapsed; setPullLoadEnable(true) shows it.
		mFooterView.hide();
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 尾巴只加一次，并且放在最后
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE still takes layout space, so mHeaderViewContent.getHeight() keeps its value
		// for the release thresholds.
		mHeaderViewContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mFooterView.hide();
			mFooterView.setOnClickListener(null);
		} else {
			// Enabling clears any pending load flag and puts the footer back to its normal hint.
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			// With mPullRefreshing now false, this animates the header all the way back to 0.
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	/** 刷新头里“上次更新时间”后面的文字 */
	public void setRefreshTime(String time) {
		mHeaderTimeView.setText(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void updateHeaderHeight(float delta) {
		// Adds delta to the current height, and the header clamps at 0, so an upward move shrinks
		// it. Example: height 60 plus a 36 px move divided by 1.8 gives 80.
		mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
		if (!mPullRefreshing) {
			mHeaderView.setState(mHeaderView.getVisiableHeight() > mHeaderViewContent.getHeight()
					? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
		}
		// Keeps the list pinned to the top while the header is dragged.
		setSelection(0);
	}

	/** 收回刷新头：正在刷新时停在刷新头的高度，否则收到 0 */
	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		int contentHeight = mHeaderViewContent.getHeight();
		// Nothing to animate at 0; while refreshing, a header no taller than its content is left
		// where it is.
		if (height == 0 || (mPullRefreshing && height <= contentHeight)) {
			return;
		}
		// Example: refreshing with height 150 and content 100 scrolls by -50 and stops at 100;
		// when not refreshing it scrolls to 0.
		int finalHeight = mPullRefreshing ? contentHeight : 0;
		mScrollBack = SCROLLBACK_HEADER;
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (!mPullLoading) {
			// Example: margin 40 plus a move of 18 gives 58, which is above 50, so the hint
			// switches to release-to-load.
			mFooterView.setState(height > PULL_LOAD_MORE_DELTA ? XListViewFooter.STATE_READY
					: XListViewFooter.STATE_NORMAL);
		}
		mFooterView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startLoadMore() {
		mPullLoading = true;
		mFooterView.setState(XListViewFooter.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive deltaY means the finger moved down.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header branch wins when the first row is visible and the header is open or the
			// finger moves down. Otherwise the footer branch needs the last row, the footer,
			// visible and either an open footer or an upward move.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				// 在底部上拉
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// Any action other than down and move, such as up or cancel, ends the gesture. It
			// resets mLastY, then decides on a refresh or load before springing back.
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (mEnablePullRefresh && !mPullRefreshing
						&& mHeaderView.getVisiableHeight() > mHeaderViewContent.getHeight()) {
					// Set before resetHeaderHeight so the header parks at its content height
					// instead of closing.
					mPullRefreshing = true;
					mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == getCount() - 1) {
				if (mEnablePullLoad && !mPullLoading && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// The event still reaches ListView, so normal scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				// Each frame writes the Scroller's current Y into the target and posts another
				// invalidate until the animation ends.
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
			} else {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}
}
