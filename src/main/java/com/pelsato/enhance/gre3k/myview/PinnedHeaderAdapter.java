/*
 * Backs a sectioned word list in which positions listed in mListSectionPos are header rows and all
 * other positions are word rows, and also serves as the scroll listener that drives the floating
 * header. With tag 0 each row is a plain string and a row's section is found from its uppercased
 * first letter; with any other tag rows are "section,word" strings whose part after the comma is
 * shown. Word rows are matched against wordlist by text to set the collect icon and a click
 * handler that opens the word's detail screen. getPinnedHeaderState and configurePinnedHeader both
 * write the shared section-position fields.
 */
package com.pelsato.enhance.gre3k.myview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.activity.HomeSearchWordListFragment;
import com.pelsato.enhance.gre3k.activity.MainActivity;
import com.pelsato.enhance.gre3k.entity.WordListInfo;
import com.pelsato.enhance.gre3k.jumpcontrol.ActivityJumpControl;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Locale;

public class PinnedHeaderAdapter extends BaseAdapter implements AbsListView.OnScrollListener, IPinnedHeader, Filterable {

	/**
	 * View type ids returned by getItemViewType; TYPE_MAX_COUNT must match the number of types so
	 * ListView recycles each layout only into rows of the same type.
	 */
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SECTION = 1;
	private static final int TYPE_MAX_COUNT = 2;

	Context mContext;
	ArrayList<String> mListItems;
	LayoutInflater mLayoutInflater;
	/**
	 * Header row positions, searched with contains/indexOf, so each lookup is linear in the number
	 * of sections.
	 */
	ArrayList<Integer> mListSectionPos;
	int mCurrentSectionPosition = 0;
	int mNextSectionPostion = 0;
	/**
	 * Selects the row string format: 0 for plain strings, anything else for comma-separated
	 * "section,word" strings.
	 */
	int tag = 0;
	ArrayList<WordListInfo> wordlist;

	public PinnedHeaderAdapter(Context context, ArrayList<String> listItems, ArrayList<Integer> listSectionPos, int tag,
			ArrayList<WordListInfo> wordlist) {
		this.mContext = context;
		this.mListItems = listItems;
		this.mListSectionPos = listSectionPos;
		this.tag = tag;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.wordlist = wordlist;
	}

	public int getCount() {
		return mListItems.size();
	}

	public boolean areAllItemsEnabled() {
		return false;
	}

	/** 每项是否可点击 */
	public boolean isEnabled(int position) {
		// Header rows report false so they cannot be clicked or selected.
		return !mListSectionPos.contains(position);
	}

	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	public int getItemViewType(int position) {
		return mListSectionPos.contains(position) ? TYPE_SECTION : TYPE_ITEM;
	}

	public Object getItem(int position) {
		return mListItems.get(position);
	}

	public long getItemId(int position) {
		// Ids come from the string's hashCode, so equal strings share an id.
		return mListItems.get(position).hashCode();
	}

	@SuppressWarnings("unchecked")
	public View getView(final int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);
		ViewHolder holder;
		final String str;
		if (tag == 0) {
			str = mListItems.get(position).toString();
		} else {
			// For "A,apple" this shows "apple"; a string without a comma is shown whole.
			String[] strsplit = (mListItems.get(position).toString()).split("\\,");
			if (strsplit.length > 1) {
				str = strsplit[1];
			} else {
				str = strsplit[0];
			}
		}

		// Because recycling is per view type, a reused convertView for a word row was inflated
		// from row_view and its holder already has iv_collect_r set.
		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {
			case TYPE_ITEM:
				convertView = mLayoutInflater.inflate(R.layout.row_view, null);
				holder.iv_collect_r = (ImageView) convertView.findViewById(R.id.iv_collect_r);
				break;
			case TYPE_SECTION:
				convertView = mLayoutInflater.inflate(R.layout.section_row_view, null);
				break;
			}
			// 获取item内容控件
			holder.textView = (TextView) convertView.findViewById(R.id.row_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(str);

		if (type == TYPE_ITEM) {
			// The length check guards substring(0, 4); rows starting with "Unit" get no collect
			// icon.
			if (str.length() > 3 && str.substring(0, 4).equals("Unit")) {
				holder.iv_collect_r.setVisibility(View.GONE);
			} else {
				// Every entry whose content equals the shown text sets the icon and replaces the
				// click listener, so with duplicate words the last match wins; INVISIBLE keeps the
				// icon's space while GONE removes it.
				for (final WordListInfo oneword : wordlist) {
					if (oneword.getContent().equals(str)) {
						if (oneword.getCollect() == 0) {
							holder.iv_collect_r.setVisibility(View.INVISIBLE);
						} else {
							holder.iv_collect_r.setVisibility(View.VISIBLE);

						}

						final ViewHolder holder1 = holder;
						holder.textView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								MobclickAgent.onEvent(MainActivity.mainAct, "search", "查词");
								if (holder1.textView.getText().toString().length() != 0) {
									// Text shorter than four characters cannot start with "Unit",
									// so it opens the detail screen directly; longer text opens it
									// only when the prefix is not "Unit".
									if (holder1.textView.getText().toString().length() < 4 && oneword != null) {
										ActivityJumpControl.getInstance(MainActivity.mainAct).gotoWordDetialActivity(1,
												oneword.getId(), 1, null, 0);
									} else if (!holder1.textView.getText().toString().substring(0, 4).equals("Unit")
											&& oneword != null) {

										ActivityJumpControl.getInstance(MainActivity.mainAct).gotoWordDetialActivity(1,
												oneword.getId(), 1, null, 0);
									}
								}
							}
						});
					}
				}

			}

		}

		return convertView;
	}

	/**
	 * Returns 0 for no pinned header (empty list, negative position, or a header row), 2 on the
	 * last row before the next header, and 1 otherwise; with headers at 0 and 5, position 4 gives
	 * current 0, next 5, and 4 == 5 - 1, so 2.
	 */
	public int getPinnedHeaderState(int position) {
		if (getCount() == 0 || position < 0) {
			return 0;
		}
		// 分组标题行本身不显示悬浮头
		if (mListSectionPos.indexOf(position) != -1) {
			return 0;
		}
		mCurrentSectionPosition = getCurrentSectionPosition(position);
		mNextSectionPostion = getNextSectionPosition(mCurrentSectionPosition);

		if (mNextSectionPostion != -1 && position == mNextSectionPostion - 1) {
			return 2;
		}

		return 1;
	}

	/**
	 * Finds the header by searching mListItems for the header's text: with tag 0, "apple" gives
	 * "A" and the index of the row "A"; returns -1 if no such row exists.
	 */
	public int getCurrentSectionPosition(int position) {
		String listChar;
		int indexOf;
		if (tag == 0) {
			listChar = mListItems.get(position).toString().substring(0, 1).toUpperCase(Locale.getDefault());
			indexOf = mListItems.indexOf(listChar);
		} else {

			// 取逗号前的分组名
			String[] listChar2 = (mListItems.get(position).toString()).split("\\,");
			listChar = listChar2[0];
			indexOf = mListItems.indexOf(listChar);

		}
		return indexOf;
	}

	/**
	 * With headers [0, 5, 9], 5 gives 9 and the last header 9 gives itself; a position not in the
	 * list makes indexOf -1, which yields the first header.
	 */
	public int getNextSectionPosition(int currentSectionPosition) {

		int indexOf = mListSectionPos.indexOf(currentSectionPosition);
		if (indexOf + 1 < mListSectionPos.size()) {
			return mListSectionPos.get(indexOf + 1);
		}
		return mListSectionPos.get(indexOf);
	}

	/**
	 * The header view must be a TextView; its title is the text of the row's section header.
	 */
	public void configurePinnedHeader(View v, int position) {
		TextView header = (TextView) v;
		mCurrentSectionPosition = getCurrentSectionPosition(position);
		String title = mListItems.get(mCurrentSectionPosition);
		header.setText(title);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only a PinnedHeaderListView receives the first visible position, from which it
		// repositions the floating header.
		if (view instanceof PinnedHeaderListView)
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
	}

	public static class ViewHolder {
		public TextView textView;
		public ImageView iv_collect_r;
	}

	@Override
	public Filter getFilter() {
		// Returns a static filter held by the search fragment, so every adapter instance shares
		// it.
		return HomeSearchWordListFragment.listfilter;
	}
}
