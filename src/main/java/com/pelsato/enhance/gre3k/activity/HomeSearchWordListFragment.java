/*
 * Shows the word list in one of two orders, selected by tag: grouped by list and unit (1) or
 * alphabetical with letter sections (0). Each order has its own source list, display list, section
 * positions, list view and adapter. initData loads the words, marks each one as collected if the
 * word records contain its id, and builds the flat source list for the current order. It then
 * hands that list to Poplulate, an AsyncTask that interleaves section header rows, records their
 * positions and installs a fresh adapter. Searching calls the current adapter's filter;
 * ListFilter's prefix matching feeds its results back through Poplulate, and isrseult is false
 * while it runs.
 */
package com.pelsato.enhance.gre3k.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.db.WordListDataBase;
import com.pelsato.enhance.gre3k.db.WordRecordDataBase;
import com.pelsato.enhance.gre3k.entity.WordListInfo;
import com.pelsato.enhance.gre3k.entity.WordRecordEntity;
import com.pelsato.enhance.gre3k.myview.IndexBarView;
import com.pelsato.enhance.gre3k.myview.PinnedHeaderAdapter;
import com.pelsato.enhance.gre3k.myview.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class HomeSearchWordListFragment extends Fragment implements
		View.OnClickListener {
	/**
	 * Only one of these two views is visible at a time, chosen by tag; the other is set to GONE.
	 */
	private PinnedHeaderListView mListViewUnit, mListViewPin;
	private TextView mEmptyView;
	private PinnedHeaderAdapter mAdaptorUnit, mAdaptorPin;
	private EditText mSearchView;
	/**
	 * mItems* hold the flat source items, and mListItems* hold the display rows, with section
	 * headers interleaved by Poplulate.
	 */
	ArrayList<String> mItemsUnit, mListItemsUnit, mItemsPin,
			mListItemsPin;
	/**
	 * Index of each section header row inside the matching mListItems* list, passed to the adapter
	 * and the index bar.
	 */
	ArrayList<Integer> mListSectionPosUnit, mListSectionPosPin;
	ProgressBar mLoadingView;
	public static ListFilter listfilter;
	private TextView search;
	private ImageView wordlist_search_edit_cancle;

	private boolean isSearch = false;
	private boolean isChange = false;
	/**
	 * Set to false for the duration of performFiltering; the search button, the IME search action
	 * and the cancel icon do nothing while it is false.
	 */
	private boolean isrseult = true;
	private ArrayList<WordListInfo> wordList;
	private TextView tv_order_unit, tv_order_pin;
	private ImageView iv_order_unit_choosed, iv_order_pin_choosed;
	private LinearLayout wordlist_search_ll;
	/**
	 * Kept so onClick can pass it to initData when the user switches order.
	 */
	Bundle savedInstanceState;
	// 1: grouped by list/unit, 0: alphabetical
	int tag=1;
	/**
	 * initView must run before initData, because initData recolors views that initView looks up
	 * and reads wordList, which is loaded just before it.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = inflater.inflate(R.layout.activity_search_word_list,
				null);
		initView(contentView);
		listfilter = new ListFilter();
		wordList = WordListDataBase.getInstance(getActivity())
				.getAllWordListInfo();

		mItemsPin = new ArrayList<String>();
		mListSectionPosPin = new ArrayList<Integer>();
		mListItemsPin = new ArrayList<String>();

		mItemsUnit = new ArrayList<String>();
		mListSectionPosUnit = new ArrayList<Integer>();
		mListItemsUnit = new ArrayList<String>();
		this.savedInstanceState=savedInstanceState;
		mListViewUnit.setVisibility(View.VISIBLE);
		mListViewPin.setVisibility(View.GONE);
		initData(savedInstanceState);
		return contentView;
	}

	/**
	 * Both branches reset each word's collect flag to 0 and set it to 1 if any word record's word
	 * id equals its id. For example, ids 5 and 6 with one record for id 6 give flags 0 and 1. The
	 * check is a nested loop, so its cost grows with words times records.
	 */
	private void initData(Bundle savedInstanceState) {
		// Alphabetical order: the source list holds bare word contents, and the sorting happens
		// later in Poplulate.
		if(tag==0){
			ArrayList<WordRecordEntity> wordRecordList = WordRecordDataBase
					.getInstance(getActivity()).getWordRecordEntity(1, 0);
			mItemsPin.clear();
			mListSectionPosPin.clear();
			mListItemsPin.clear();
			tv_order_unit.setTextColor(getResources().getColor(R.color.tv_gray1));
			tv_order_pin.setTextColor(getResources().getColor(R.color.home_theme));
			iv_order_unit_choosed.setVisibility(View.INVISIBLE);
			iv_order_pin_choosed.setVisibility(View.VISIBLE);

			for (int i = 0; i < wordList.size(); i++) {
				wordList.get(i).setCollect(0);
				for (int j = 0; j < wordRecordList.size(); j++) {
					if (wordList.get(i).getId() == wordRecordList.get(j)
							.getWordid()) {
						wordList.get(i).setCollect(1);
					}
				}
				mItemsPin.add(wordList.get(i).getContent());
			}
			// Runs asynchronously, so the lists are rebuilt after initData returns.
			new Poplulate().execute(mItemsPin);
		}else if(tag==1){
			// A header item is emitted each time a word's unit differs from the previous word's,
			// so the database order decides grouping. For example, units 1,1,2 in list 3 give
			// "List 3,Unit 1", two words, then "List 3,Unit 2". Since temp starts at 0, a first
			// word with unit 0 gets no header.
			int temp = 0;
			mItemsUnit.clear();
			mListSectionPosUnit.clear();
			mListItemsUnit.clear();
			ArrayList<WordRecordEntity> wordRecordList = WordRecordDataBase
					.getInstance(getActivity()).getWordRecordEntity(1, 0);

			tv_order_unit.setTextColor(getResources().getColor(R.color.home_theme));
			tv_order_pin.setTextColor(getResources().getColor(R.color.tv_gray1));
			iv_order_unit_choosed.setVisibility(View.VISIBLE);
			iv_order_pin_choosed.setVisibility(View.INVISIBLE);
			for (int i = 0; i < wordList.size(); i++) {
				int unit = wordList.get(i).getUnit();
				if (temp != unit) {
					mItemsUnit.add("List " + wordList.get(i).getList() + ",Unit "
							+ wordList.get(i).getUnit());
					temp = unit;
				}
				wordList.get(i).setCollect(0);
				for (int j = 0; j < wordRecordList.size(); j++) {
					if (wordList.get(i).getId() == wordRecordList.get(j)
							.getWordid()) {
						wordList.get(i).setCollect(1);
					}
				}
				// The "List n,word" form lets ListFilter and Poplulate split each item on the
				// comma.
				mItemsUnit.add("List " + wordList.get(i).getList() + ","
						+ wordList.get(i).getContent());
			}
			new Poplulate().execute(mItemsUnit);
		}
	}

	/**
	 * The initial highlight matches the default tag of 1 (grouped order).
	 */
	private void initView(View view) {
		wordlist_search_ll = (LinearLayout) view
				.findViewById(R.id.wordlist_search_ll);
		wordlist_search_ll.setOnClickListener(this);
		mSearchView = (EditText) view.findViewById(R.id.et_search);
		mSearchView.setOnClickListener(this);
		mLoadingView = (ProgressBar) view.findViewById(R.id.loading_view);
		mListViewUnit = (PinnedHeaderListView) view.findViewById(R.id.list_view_unit);
		mListViewPin=(PinnedHeaderListView) view.findViewById(R.id.list_view_pin);
		mEmptyView = (TextView) view.findViewById(R.id.empty_view);
		tv_order_unit = (TextView) view.findViewById(R.id.tv_order_unit);
		iv_order_unit_choosed = (ImageView) view
				.findViewById(R.id.iv_order_unit_choosed);
		tv_order_pin = (TextView) view.findViewById(R.id.tv_order_pin);
		iv_order_pin_choosed = (ImageView) view
				.findViewById(R.id.iv_order_pin_choosed);
		tv_order_unit.setOnClickListener(this);
		tv_order_pin.setOnClickListener(this);
		tv_order_unit.setTextColor(getResources().getColor(R.color.home_theme));
		tv_order_pin.setTextColor(getResources().getColor(R.color.tv_gray1));
		iv_order_unit_choosed.setVisibility(View.VISIBLE);
		iv_order_pin_choosed.setVisibility(View.INVISIBLE);

		wordlist_search_edit_cancle = (ImageView) view
				.findViewById(R.id.wordlist_search_edit_cancle);
		search = (TextView) view.findViewById(R.id.search);

		wordlist_search_edit_cancle.setOnClickListener(this);
		search.setOnClickListener(this);
		search.setVisibility(View.GONE);
		wordlist_search_edit_cancle.setVisibility(View.INVISIBLE);

		// The keyboard search action runs the same filter path as the search button, on the
		// adapter of the current order.
		mSearchView
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							if (isrseult) {
								handled = true;
								String str = mSearchView.getText().toString();
								if (isSearch==false) {
									isSearch = true;
									isChange = false;
									if(tag==1){
										// The adapter stays null until the first Poplulate run has
										// finished.
										if (mAdaptorUnit != null && str != null) {
											mAdaptorUnit.getFilter().filter(str);
											isSearch = false;
										}
									}else{
										if (mAdaptorPin != null && str != null) {
											mAdaptorPin.getFilter().filter(str);
											isSearch = false;
										}
									}
								}
							}
						}
						return handled;
					}
				});
	}

	/**
	 * Called after every Poplulate run, so each rebuild gets a new adapter, header, index bar and
	 * preview view; the adapter also serves as the scroll listener.
	 */
	private void setListAdaptorUnit() {
		mAdaptorUnit = new PinnedHeaderAdapter(getActivity(), mListItemsUnit,
				mListSectionPosUnit,tag,wordList);
		mListViewUnit.setAdapter(mAdaptorUnit);

		LayoutInflater inflator = getActivity().getLayoutInflater();
		// Header View
		View headerView = inflator.inflate(R.layout.section_row_view,
				mListViewUnit, false);
		mListViewUnit.setPinnedHeaderView(headerView);

		// IndexBarView
		IndexBarView indexBarView = (IndexBarView) inflator.inflate(
				R.layout.index_bar_view, mListViewUnit, false);
		indexBarView.setData(mListViewUnit, mListItemsUnit, mListSectionPosUnit,tag);
		mListViewUnit.setIndexBarView(indexBarView);

		// Preview View
		View previewView = inflator.inflate(R.layout.preview_view, mListViewUnit,
				false);
		mListViewUnit.setPreviewView(previewView);

		// Set the OnScroll listener
		mListViewUnit.setOnScrollListener(mAdaptorUnit);
	}

	/**
	 * The alphabetical counterpart of setListAdaptorUnit, wired the same way to the pin lists and
	 * view.
	 */
	private void setListAdaptorPin() {
		mAdaptorPin = new PinnedHeaderAdapter(getActivity(), mListItemsPin,
				mListSectionPosPin,tag,wordList);
		mListViewPin.setAdapter(mAdaptorPin);

		LayoutInflater inflator = getActivity().getLayoutInflater();
		// Header View
		View headerView = inflator.inflate(R.layout.section_row_view,
				mListViewPin, false);
		mListViewPin.setPinnedHeaderView(headerView);

		// IndexBarView
		IndexBarView indexBarView = (IndexBarView) inflator.inflate(
				R.layout.index_bar_view, mListViewPin, false);
		indexBarView.setData(mListViewPin, mListItemsPin, mListSectionPosPin,tag);
		mListViewPin.setIndexBarView(indexBarView);

		// Preview View
		View previewView = inflator.inflate(R.layout.preview_view, mListViewPin,
				false);
		mListViewPin.setPreviewView(previewView);

		// Set the OnScroll listener
		mListViewPin.setOnScrollListener(mAdaptorPin);
	}

	/**
	 * The index bar is hidden while a query is active and shown again for an empty or null query.
	 */
	private void setIndexBarViewVisibility(String SearchString) {
		if (tag ==1) {
			if (SearchString == null || SearchString.length() <= 0) {
				mListViewUnit.setIndexBarVisibility(true);
			} else {
				mListViewUnit.setIndexBarVisibility(false);
			}

		}else {

			if (SearchString == null || SearchString.length() <= 0) {
				mListViewPin.setIndexBarVisibility(true);
			} else {
				mListViewPin.setIndexBarVisibility(false);
			}
			
		}
	}

	/**
	 * Case-insensitive ordering used by Poplulate to sort the alphabetical list.
	 */
	public class SortIgnoreCase implements Comparator<String> {
		public int compare(String s1, String s2) {
			return s1.compareToIgnoreCase(s2);
		}
	}

	public class ListFilter extends Filter {
		@SuppressWarnings("unchecked")
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			isrseult=false;
			String SearchString = constraint.toString().toLowerCase(
					Locale.getDefault());
			FilterResults oReturn = new FilterResults();
			l1: {
				if (tag == 1) {
					if (constraint != null && constraint.toString().length() > 0) {
						ArrayList<String> oFilteredItems = new ArrayList<String>();
						synchronized (this) {
							for (String str : mItemsUnit) {
								// Items have the form "List n,word"; match on the part after the comma
								// (words only: the section rows "List n,Unit u" never match)
								int stridx = 0;
								// For example, "List 3,abate" splits into "List 3" and "abate" and
								// matches the query "ab". A header such as "List 3,Unit 2" is
								// dropped because its second part starts with "Unit".
								if (str.split("\\,").length > 1) {
									stridx = 1;
									if (!str.split("\\,")[stridx].startsWith("Unit")
											&& str.split("\\,")[stridx]
											.toLowerCase(Locale.getDefault())
											.startsWith(SearchString)) {
										oFilteredItems.add(str);
									}
								}
							}
							oReturn.count = oFilteredItems.size();
							oReturn.values = oFilteredItems;
						}
						break l1;
					}
					// An empty query returns the source list itself, not a copy, so the whole list
					// comes back.
					synchronized (this) {
						oReturn.count = mItemsUnit.size();
						oReturn.values = mItemsUnit;
					}
				} else
					if (tag==0)  {
					if (constraint != null && constraint.toString().length() > 0) {
						ArrayList<String> oFilteredItems = new ArrayList<String>();
						synchronized (this) {
							// Alphabetical items are bare words, so the whole item is matched as a
							// prefix.
							for (String str : mItemsPin) {
								if (str.toLowerCase(Locale.getDefault())
										.startsWith(SearchString)) {
									oFilteredItems.add(str);
								}
							}
							oReturn.count = oFilteredItems.size();
							oReturn.values = oFilteredItems;
						}
						break l1;
					}
					synchronized (this) {
						oReturn.count = mItemsPin.size();
						oReturn.values = mItemsPin;
					}
				}
			}
			// Re-enables the search and cancel controls once filtering is done.
			isrseult=true;
			return oReturn;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			ArrayList<String> sortedArray = (ArrayList<String>) results.values;
			// The index bar is hidden while the query is non-empty, and the matching items are
			// laid out again by Poplulate.
			setIndexBarViewVisibility(constraint.toString());
			new Poplulate().execute(sortedArray);
		}
	}

	/**
	 * The UI phases switch between three states (spinner, list or empty text) and show exactly one
	 * of them each time.
	 */
	private class Poplulate extends AsyncTask<ArrayList<String>, Void, Void> {
		private void showLoading(View contentView, View loadingView,
				View emptyView) {
			contentView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}

		private void showContent(View contentView, View loadingView,
				View emptyView) {
			contentView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
		}

		private void showEmptyText(View contentView, View loadingView,
				View emptyView) {
			contentView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}

		protected void onPreExecute() {
			if (tag == 1) {
				showLoading(mListViewUnit, mLoadingView, mEmptyView);
			} else {
				showLoading(mListViewPin, mLoadingView, mEmptyView);
			}
			super.onPreExecute();
		}

		/**
		 * Alphabetical: the passed list is sorted in place and headed by its uppercased first
		 * characters. For example, apple, Bee, able sort to able, apple, Bee, giving rows A, able,
		 * apple, B, Bee and section positions 0 and 3.
		 */
		protected Void doInBackground(ArrayList<String>... oListBitmap) {
			if (tag == 0) {
				mListItemsPin.clear();
				mListSectionPosPin.clear();
				ArrayList<String> oListItems = oListBitmap[0];

				// The guard tests the full source list, not the passed one; an empty filter result
				// simply adds no rows, and onPostExecute then shows the empty text.
				if (mItemsPin.size() > 0) {
					Collections.sort(oListItems, new SortIgnoreCase());
					String strSection = "";
					String strSectionPrev = "";
					// place items with their section headers into the display list
					for (String strItem : oListItems) {
						strSection = strItem.substring(0, 1).toUpperCase(
								Locale.getDefault());
						if (!strSectionPrev.equals(strSection)) {
							mListItemsPin.add(strSection);
							mListItemsPin.add(strItem);
							// make position for the section
							mListSectionPosPin.add(mListItemsPin
									.indexOf(strSection));
							strSectionPrev = strSection;
						} else {
							mListItemsPin.add(strItem);
						}
					}
				}
			} else
				if (tag==1) {
				mListItemsUnit.clear();
				mListSectionPosUnit.clear();
				ArrayList<String> oListItems = oListBitmap[0];

				// Grouped order keeps the database order and uses the part before the first comma
				// ("List n") as the section. Unit header items therefore stay as ordinary rows
				// inside that section.
				if (mItemsUnit.size() > 0) {
					String strSection = "";
					String strSectionPrev = "";
					// place items with their section headers into the display list
					for (String strItem : oListItems) {
						String[] hava = strItem.split("\\,");
						strSection = hava[0];
						if (!strSectionPrev.equals(strSection)) {
							mListItemsUnit.add(strSection);
							mListItemsUnit.add(strItem);
							// make position for the section
							mListSectionPosUnit.add(mListItemsUnit
									.indexOf(strSection));
							strSectionPrev = strSection;
						} else {
							mListItemsUnit.add(strItem);
						}
					}
				}
			}
			return null;
		}

		/**
		 * Nothing is touched if the task was cancelled or the fragment no longer has an activity.
		 */
		protected void onPostExecute(Void result) {
			if (tag == 1) {
				// A fragment that has left its activity has nothing to show the list in.
				if (!(isCancelled()) && getActivity() != null) {
					// Check if there is any result
					if (mListItemsUnit.size() <= 0) {
						showEmptyText(mListViewUnit, mLoadingView, mEmptyView);
					} else {
						setListAdaptorUnit();
						showContent(mListViewUnit, mLoadingView, mEmptyView);
					}
				}
			} else {
				if (!(isCancelled()) && getActivity() != null) {
					// Check if there is any result
					if (mListItemsPin.size() <= 0) {
						showEmptyText(mListViewPin, mLoadingView, mEmptyView);
					} else {
						setListAdaptorPin();
						showContent(mListViewPin, mLoadingView, mEmptyView);
					}
				}
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Tapping the search area or the text field shows the cursor, the search button and the
		// cancel icon.
		case R.id.wordlist_search_ll:
			mSearchView.setCursorVisible(true);// 设置光标出来。
			search.setVisibility(View.VISIBLE);
			wordlist_search_edit_cancle.setVisibility(View.VISIBLE);
			break;
		case R.id.et_search:
			mSearchView.setCursorVisible(true);// 设置光标出来。
			search.setVisibility(View.VISIBLE);
			wordlist_search_edit_cancle.setVisibility(View.VISIBLE);
			break;
		// Clearing filters with an empty string, which makes performFiltering return the full list
		// and brings the index bar back.
		case R.id.wordlist_search_edit_cancle:
			if (isrseult) {
				mSearchView.setText("");
				search.setVisibility(View.GONE);
				wordlist_search_edit_cancle.setVisibility(View.INVISIBLE);
				if (tag==1) {
					if (mAdaptorUnit != null) {
						mAdaptorUnit.getFilter().filter("");
					}
				}else {
					if (mAdaptorPin != null) {
						mAdaptorPin.getFilter().filter("");
					}
				}
				mSearchView.setCursorVisible(false);
			}

			break;
		case R.id.search:
			if (isrseult) {

				isChange = true;
				String str = mSearchView.getText().toString();
				if (isSearch == false) {
					isSearch = true;
					isChange = false;
					if(tag==1){
						if (mAdaptorUnit != null && str != null) {
							mAdaptorUnit.getFilter().filter(str);
							isSearch = false;
						}
					}else{
						if (mAdaptorPin != null && str != null) {
							mAdaptorPin.getFilter().filter(str);
							isSearch = false;
						}
					}
				}
			}
			break;
		// Acts only when the order actually changes; the other list view is hidden and the data is
		// rebuilt for the new tag.
		case R.id.tv_order_unit:
			if(tag==0){
				tag=1;
				isSearch=false;
				isChange=true;
				mListViewUnit.setVisibility(View.VISIBLE);
				mListViewPin.setVisibility(View.GONE);
				initData(savedInstanceState);
			}
			break;
		case R.id.tv_order_pin:
			if(tag==1){
				tag=0;
				isSearch=false;
				isChange=true;
				mListViewUnit.setVisibility(View.GONE);
				mListViewPin.setVisibility(View.VISIBLE);
				initData(savedInstanceState);
			}
			break;
		default:
			break;
		}
	}
}
