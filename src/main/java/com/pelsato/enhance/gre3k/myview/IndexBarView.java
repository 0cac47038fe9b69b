/*
 * Draws one label per group, stacked in equal-height cells, and turns touches into a group choice.
 * setData supplies the list, the item names and the section positions that index into those names.
 * onDraw and onTouchEvent both divide the height by the section count, so a label and the cell
 * that selects it line up.
 */
package com.pelsato.enhance.gre3k.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 查词列表右侧的分组索引条：从上到下均分，每个分组一格。
 * 按住或滑动时，把手指所在的分组交给列表（PinnedHeaderListView.filterList）。
 * 字母排序（tag 0）的分组名是一个字母，原样画；按 List 排序（tag 1）的分组名是 "List N"，
 * 索引条太窄，只画 N，预览里仍是完整的 "List N"。
 */
public class IndexBarView extends View {
	private final Paint mIndexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private PinnedHeaderListView mListView;
	private ArrayList<String> mListItems;
	private ArrayList<Integer> mListSections;
	private int mTag;

	public IndexBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mIndexPaint.setColor(Color.GRAY);
		mIndexPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setData(PinnedHeaderListView listView, ArrayList<String> listItems,
			ArrayList<Integer> listSections, int tag) {
		mListView = listView;
		mListItems = listItems;
		mListSections = listSections;
		mTag = tag;
		invalidate();
	}

	private float sectionHeight() {
		return (float) getHeight() / mListSections.size();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mListSections == null || mListSections.size() == 0) {
			return;
		}
		float sectionHeight = sectionHeight();
		for (int i = 0; i < mListSections.size(); i++) {
			String label = mListItems.get(mListSections.get(i));
			if (mTag == 1) {
				// Takes the text after the last space; a name with no space gives lastIndexOf -1
				// and is drawn whole.
				label = label.substring(label.lastIndexOf(' ') + 1);
			}
			float x = (getWidth() - mIndexPaint.measureText(label)) / 2;
			// With a height of 260 and 26 groups each cell is 10, so group 2's baseline is 20 +
			// (10 + text size) / 2.
			float y = sectionHeight * i + (sectionHeight + mIndexPaint.getTextSize()) / 2;
			canvas.drawText(label, x, y, mIndexPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mListSections == null || mListSections.size() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			float y = event.getY() - getTop();
			int index = (int) (y / sectionHeight());
			// Clamping maps a finger above or below the bar to the first or last group instead of
			// an out-of-range index.
			index = Math.max(0, Math.min(index, mListSections.size() - 1));
			int position = mListSections.get(index);
			mListView.filterList(y, position, mListItems.get(position));
			break;
		}
		// Every event is consumed, and each move selects a group again even when it has not
		// changed.
		return true;
	}
}
