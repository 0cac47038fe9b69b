/*
 * Shows a list of words loaded from the word-record database in one of two groupings, by list and
 * unit or by the date each record started, each in its own PinnedHeaderListView that the user
 * picks with two tabs. onCreate starts loadvalue, which reads records and word info off the UI
 * thread. When it finishes, initData builds flat "section,word" strings for the current grouping
 * and passes them to Poplulate, which inserts section header rows and records their positions
 * before attaching an adapter. tag picks the grouping, tagType picks which records are loaded, and
 * isloadvalue blocks back navigation while loading.
 */
package com.pelsato.enhance.gre3k.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.db.WordListDataBase;
import com.pelsato.enhance.gre3k.db.WordRecordDataBase;
import com.pelsato.enhance.gre3k.entity.WordListInfo;
import com.pelsato.enhance.gre3k.entity.WordRecordEntity;
import com.pelsato.enhance.gre3k.myview.PinnedHeaderAdapter;
import com.pelsato.enhance.gre3k.myview.PinnedHeaderListView;
import com.pelsato.enhance.gre3k.util.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class SearchWordListActivity extends BaseActivity implements View.OnClickListener{
	private ImageView goback;
	private TextView top_title;
	private LinearLayout wordlist_search_ll;
	private RelativeLayout top;

	private PinnedHeaderListView mListViewUnit;
	private PinnedHeaderListView mListViewPin;
	private PinnedHeaderAdapter mAdaptorUnit;
	private PinnedHeaderAdapter mAdaptorPin;
	
	/**
	 * Grouping shown: 1 groups by list and unit, 0 by record date; it starts at 1 so the unit tab
	 * is first, and ListFilter, setIndexBarViewVisibility and Poplulate all branch on it.
	 */
	int tag=1;
	/**
	 * Read from the "tag" intent extra; it is the record type passed to the database and picks the
	 * title, and when it is 1 the collect flags are left as loaded.
	 */
	int tagType=0;
	
	private TextView tv_order_unit;
	private ImageView iv_order_unit_choosed;
	private TextView tv_order_pin;
	private ImageView iv_order_pin_choosed;
	private TextView mEmptyView;
	ProgressBar mLoadingView;
	/**
	 * initData pairs wordList.get(i) with unknowlist.get(i), so the database must return both
	 * lists in matching order and unknowlist must be at least as long.
	 */
	private ArrayList<WordListInfo> wordList;
	private ArrayList<WordRecordEntity> unknowlist;
	
	private ArrayList<WordRecordEntity> wordcollectList;
	/**
	 * Flat "date,word" strings, one per word, built by initData; mListItemsPin holds the rows
	 * actually shown with header strings inserted, and mListSectionPosPin holds the indexes of
	 * those header rows.
	 */
	ArrayList<String> mItemsPin;
	ArrayList<String> mListItemsPin;
	ArrayList<Integer> mListSectionPosPin;
	
	/**
	 * Same three roles as the Pin lists, for the list and unit grouping.
	 */
	ArrayList<String> mItemsUnit;
	ArrayList<String> mListItemsUnit;
	ArrayList<Integer> mListSectionPosUnit;
	Bundle savedInstanceState;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_word_list);
		// Must be read before initView, which picks the title from tagType.
		tagType=getIntent().getIntExtra("tag",0);
		initView();
		// The lists are created before loadvalue starts because its onPostExecute calls initData,
		// which reads and fills them.
		mItemsPin = new  ArrayList<String>();
		mListSectionPosPin = new  ArrayList<Integer>();
		mListItemsPin = new  ArrayList<String>();
		mItemsUnit = new  ArrayList<String>();
		mListSectionPosUnit = new  ArrayList<Integer>();
		mListItemsUnit = new  ArrayList<String>();
		this.savedInstanceState=savedInstanceState;
		myloadvalue=new loadvalue();
		myloadvalue.execute();
	}
	/**
	 * Runs on the loadvalue worker thread, then marks each word's collect flag 1 if its id equals
	 * the wordid of any collected record, else 0; for example word ids 5 and 9 with one collected
	 * wordid 9 give flags 0 and 1.
	 */
	private void initValue() {	
		wordcollectList = WordRecordDataBase.getInstance(this)
				.getWordRecordEntity(1,0);
		unknowlist=WordRecordDataBase.getInstance(this).getWordRecordEntity(tagType,0);		
		wordList=WordListDataBase.getInstance(this).getRecordWordList(unknowlist,tagType);
		// With tagType 1 the records come from the same query as wordcollectList, so no marking is
		// done.
		if(tagType!=1){
		for (int i=0;i<wordList.size();i++){
			wordList.get(i).setCollect(0);
			for (int j=0;j<wordcollectList.size();j++){					
				if (wordList.get(i).getId()==wordcollectList.get(j).getWordid()){
					wordList.get(i).setCollect(1);
				}		
			}
		   }
		}
	}

	/**
	 * Builds a grouping only when its item list is still empty, so each grouping's strings are
	 * built once and later tab switches just show the list already filled.
	 */
	private void initData(Bundle savedInstanceState) {
		if(tag==0&&mItemsPin.size()==0){
			mItemsPin.clear();
			mListSectionPosPin.clear();
			mListItemsPin.clear();
			Date date = new Date();
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");  
			String Today=df.format(date);
			String Yesterday;
			Calendar cal = Calendar.getInstance(); 
			cal.add(Calendar.DATE, -1);
			SimpleDateFormat yestoday = new SimpleDateFormat("yyyy-MM-dd");  
			Yesterday=yestoday.format(cal.getTime());
			
	     for (int i=0; i<wordList.size();i++){	 
	    	 // The date is the start time's text before the first whitespace, compared with today
	    	 // and yesterday in the same yyyy-MM-dd form.
	    	 if (Today.equals(unknowlist.get(i).getStartTime().split("\\s+")[0])){
			 // The label is followed by a space, so the section key Poplulate splits off is "今天 "
			 // with the trailing space, which differs from a plain date key.
			 mItemsPin.add("今天"+" ,"+wordList.get(i).getContent());
	    	 }else if (Yesterday.equals(unknowlist.get(i).getStartTime().split("\\s+")[0])){
			 mItemsPin.add("昨天"+" ,"+wordList.get(i).getContent());
	    	 }else {
			 mItemsPin.add(unknowlist.get(i).getStartTime().split("\\s+")[0]+	","+wordList.get(i).getContent());
	    	 }
		 	}	
			// Poplulate reads tag when it is constructed, so it is created after tag has been set
			// for this grouping.
			new Poplulate().execute(mItemsPin);
		}else if(tag==1&&mItemsUnit.size()==0){
			mItemsUnit.clear();
			mListSectionPosUnit.clear();
			mListItemsUnit.clear();		
			// Sorts a copy by id, so wordList keeps the order of unknowlist that the date rows
			// pair it with.
			ArrayList<WordListInfo> byId = new ArrayList<WordListInfo>(wordList);
			Collections.sort(byId, new Comparator<WordListInfo>() {  
				@Override  
				public int compare(WordListInfo first, WordListInfo second) {
					Integer firstId =first.getId();
					Integer secondId =second.getId();
					return firstId.compareTo(secondId);  
				}  
			});
			// Starting at 0 means the first word gets a "List L,Unit U" header row unless its unit
			// is 0. A header is added again whenever the unit or list differs from the previous
			// word's unit or list.
			String list=null;
			int unit=0;		
			for (int i=0; i<byId.size();i++){
				// Example, sorted words (list 1, unit 1, a), (1, 1, b), (1, 2, c) give "List
				// 1,Unit 1", "List 1,a", "List 1,b", "List 1,Unit 2", "List 1,c"; a change of list
				// with the same unit also adds a header.
				if(unit!=byId.get(i).getUnit()||(list!=null&&!list.equals(String.valueOf(byId.get(i).getList())))){
				mItemsUnit.add("List " + byId.get(i).getList() + ",Unit "
						+ byId.get(i).getUnit());
				unit=byId.get(i).getUnit();
				}
				// Every row, unit headers included, has "List N" before its comma, so Poplulate
				// makes one section per list and the unit headers appear as ordinary rows inside
				// it.
				mItemsUnit.add("List " + byId.get(i).getList() + ","
						+ byId.get(i).getContent());
				list=String.valueOf(byId.get(i).getList());
			}
			
			new Poplulate().execute(mItemsUnit);
		}
	}



	/**
	 * 初始化view
	 */
	private void initView() {
		top = (RelativeLayout) findViewById(R.id.top);
		wordlist_search_ll = (LinearLayout) findViewById(R.id.wordlist_search_ll);
		wordlist_search_ll.setVisibility(View.GONE);
		top.setVisibility(View.VISIBLE);
		top_title = (TextView) findViewById(R.id.top_title);
		// Any tagType other than 0, 1 or 2 leaves the title from the layout.
		if(tagType==0){
			top_title.setText("未掌握单词");//标题
		}else if(tagType==1){
			top_title.setText("收藏单词");//标题
		}    
		if(tagType==2){
			top_title.setText("近期单词");//标题
		}
		goback = (ImageView) findViewById(R.id.goback);//返回按钮
		mLoadingView = (ProgressBar) findViewById(R.id.loading_view);
		mListViewUnit = (PinnedHeaderListView) findViewById(R.id.list_view_unit);
		mListViewPin = (PinnedHeaderListView) findViewById(R.id.list_view_pin);
		mEmptyView = (TextView) findViewById(R.id.empty_view);
		
		tv_order_unit=(TextView) findViewById(R.id.tv_order_unit);
		iv_order_unit_choosed=(ImageView) findViewById(R.id.iv_order_unit_choosed);
		tv_order_pin=(TextView) findViewById(R.id.tv_order_pin);
		tv_order_pin.setText("时间排序");
		iv_order_pin_choosed=(ImageView) findViewById(R.id.iv_order_pin_choosed);
		tv_order_unit.setOnClickListener(this);
		tv_order_pin.setOnClickListener(this);
		goback.setOnClickListener(this);	
		// The starting highlight matches the starting tag of 1, the unit grouping.
		tv_order_unit.setTextColor(getResources().getColor(R.color.home_theme));
		tv_order_pin.setTextColor(getResources().getColor(R.color.tv_gray1));
		iv_order_unit_choosed.setVisibility(View.VISIBLE);
		iv_order_pin_choosed.setVisibility(View.INVISIBLE);
	}
	/**
	 * Builds a new adapter over the current rows, section positions and wordList on each call; the
	 * adapter is also the scroll listener, so the pinned header inflated here follows scrolling.
	 */
	private void setListAdaptorUnit() {
		mAdaptorUnit = new PinnedHeaderAdapter(this, mListItemsUnit,
				mListSectionPosUnit,1,wordList);
		mListViewUnit.setAdapter(mAdaptorUnit);

		LayoutInflater inflater = getLayoutInflater();
		View pinnedHeaderView = inflater.inflate(R.layout.section_row_view,
				mListViewUnit, false);
		mListViewUnit.setPinnedHeaderView(pinnedHeaderView);

		View previewTextView = inflater.inflate(
				R.layout.preview_view, mListViewUnit, false);
		mListViewUnit.setPreviewView(previewTextView);

		mListViewUnit.setOnScrollListener(mAdaptorUnit);
	}
	/**
	 * Same wiring as setListAdaptorUnit for the date grouping.
	 */
	private void setListAdaptorPin() {
		mAdaptorPin = new PinnedHeaderAdapter(this, mListItemsPin,
				mListSectionPosPin,1,wordList);
		mListViewPin.setAdapter(mAdaptorPin);

		LayoutInflater inflater = getLayoutInflater();
		View pinnedHeaderView = inflater.inflate(R.layout.section_row_view,
				mListViewPin, false);
		mListViewPin.setPinnedHeaderView(pinnedHeaderView);

		View previewTextView = inflater.inflate(
				R.layout.preview_view, mListViewPin, false);
		mListViewPin.setPreviewView(previewTextView);

		mListViewPin.setOnScrollListener(mAdaptorPin);
	}
	
	/**
	 * Matches items whose text after the first comma starts with the lowercased constraint, for
	 * example "Ab" keeps "List 1,abate" but drops "List 1,Unit 1"; an empty constraint returns the
	 * whole item list of the current grouping.
	 */
	public class ListFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			constraint = constraint.toString().toLowerCase(Locale.getDefault());

			FilterResults result = new FilterResults();
			if (constraint != null && constraint.toString().length() > 0) {
				ArrayList<String> filterItems = new ArrayList<String>();

				synchronized (this) {
					if(tag==1){
					for (String item : mItemsUnit) {
						// Items with no comma are never matched.
						if (item.split("\\,").length > 1) {
							if (item.split("\\,")[1]
									.toLowerCase(Locale.getDefault())
									.startsWith(constraint.toString())) {
								filterItems.add(item);
							}
						}
					}

					result.count = filterItems.size();
					result.values = filterItems;
					}else {
						for (String item : mItemsPin) {
							if (item.split("\\,").length > 1) {
								if (item.split("\\,")[1]
										.toLowerCase(Locale.getDefault())
										.startsWith(constraint.toString())) {
									filterItems.add(item);
								}
							}
						}

						result.count = filterItems.size();
						result.values = filterItems;
						}
				}
			} else {
				synchronized (this) {
					if(tag==1){
					result.count = mItemsUnit.size();
					result.values = mItemsUnit;
					}else {
						result.count = mItemsPin.size();
						result.values = mItemsPin;
					}
				}
			}
			return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {

			// Results pass through Poplulate again so the header rows and section positions are
			// rebuilt for the filtered subset.
			ArrayList<String> filtered = (ArrayList<String>) results.values;

			// clear = no filter available
			setIndexBarViewVisibility(constraint.toString());

			new Poplulate().execute(filtered);
		}

	}
	/**
	 * The index bar is hidden while a non-empty constraint is active and shown again when it is
	 * cleared.
	 */
	private void setIndexBarViewVisibility(String constraint) {
		if(tag==1){
		if (constraint != null && constraint.length() > 0) {
			mListViewUnit.setIndexBarVisibility(false);
		} else {
			mListViewUnit.setIndexBarVisibility(true);
		}}else {
			if (constraint != null && constraint.length() > 0) {
				mListViewPin.setIndexBarVisibility(false);
			} else {
				mListViewPin.setIndexBarVisibility(true);
			}
		}
	}

	private class Poplulate extends AsyncTask<ArrayList<String>, Void, Void> {
		/**
		 * Captured at construction, so a tab switch during the run does not change which lists it
		 * writes or which view it shows.
		 */
		private final int mode = tag;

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

		@Override
		protected void onPreExecute() {
			if(mode==1){
			showLoading(mListViewUnit, mLoadingView, mEmptyView);}
			else {
				showLoading(mListViewPin, mLoadingView, mEmptyView);
			}
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(ArrayList<String>... params) {
			if(mode==0){
			mListItemsPin.clear();
			mListSectionPosPin.clear();
			ArrayList<String> items = params[0];

			// An empty item list leaves the cleared rows empty, which onPostExecute turns into the
			// empty view.
			if (mItemsPin.size() > 0) {
				String prev_section = "";
				for (String current_item : items) {
					String[] current_section = current_item.split("\\,");
					if (!prev_section.equals(current_section[0])) {
						mListItemsPin.add(current_section[0]);
						mListItemsPin.add(current_item);
						mListSectionPosPin.add(mListItemsPin
								.indexOf(current_section[0]));
						prev_section = current_section[0];
					} else {
						mListItemsPin.add(current_item);
					}
				}

			} else {
				return null;
			}
		       } else if (mode==1){
			mListItemsUnit.clear();
			mListSectionPosUnit.clear();

			ArrayList<String> items = params[0];



			if (mItemsUnit.size() > 0) {
				String prev_section = "";
				for (String current_item : items) {
					String[] current_section = current_item.split("\\,");
					if (!prev_section.equals(current_section[0])) {
						mListItemsUnit.add(current_section[0]);
						mListItemsUnit.add(current_item);
						mListSectionPosUnit.add(mListItemsUnit
								.indexOf(current_section[0]));
						prev_section = current_section[0];
					} else {
						mListItemsUnit.add(current_item);
					}
				}

			} else {
				return null;
			}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if(mode==1){
			if (!isCancelled()) {
				if (mListItemsUnit.size() <= 0) {

					showEmptyText(mListViewUnit, mLoadingView, mEmptyView);
				} else {
					setListAdaptorUnit();
					showContent(mListViewUnit, mLoadingView, mEmptyView);
				}
			}}else{
				if (mListItemsPin.size() <= 0) {

					showEmptyText(mListViewPin, mLoadingView, mEmptyView);
				} else {
					setListAdaptorPin();
					showContent(mListViewPin, mLoadingView, mEmptyView);
				}
					
			}
			super.onPostExecute(result);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback:
			// Back is ignored while loadvalue is still loading.
			if(isloadvalue!=1){
			onBackPressed();}
			break;
		case R.id.tv_order_unit:
			if(tag==0){
				tag=1;
				tv_order_unit.setTextColor(getResources().getColor(R.color.home_theme));
				tv_order_pin.setTextColor(getResources().getColor(R.color.tv_gray1));
				iv_order_unit_choosed.setVisibility(View.VISIBLE);
				iv_order_pin_choosed.setVisibility(View.INVISIBLE);
				mListViewUnit.setVisibility(View.VISIBLE);
				mListViewPin.setVisibility(View.GONE);
				// Rebuilds only if this grouping has no items yet; otherwise the view made visible
				// above keeps its adapter.
				initData(savedInstanceState);
			}
			break;
		case R.id.tv_order_pin:
			if(tag==1){
				tag=0;
				tv_order_unit.setTextColor(getResources().getColor(R.color.tv_gray1));
				tv_order_pin.setTextColor(getResources().getColor(R.color.home_theme));
				iv_order_unit_choosed.setVisibility(View.INVISIBLE);
				iv_order_pin_choosed.setVisibility(View.VISIBLE);
				mListViewUnit.setVisibility(View.GONE);
				mListViewPin.setVisibility(View.VISIBLE);
				initData(savedInstanceState);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Orders strings with compareToIgnoreCase, so "apple" and "Apple" compare equal.
	 */
	public class SortIgnoreCase implements Comparator<String> {
		public int compare(String s1, String s2) {
			return s1.compareToIgnoreCase(s2);
		}
	}
	loadvalue myloadvalue;
	/**
	 * 1 while loadvalue is loading data; set in its doInBackground and reset to 0 in its
	 * onPostExecute.
	 */
	int isloadvalue=0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Block the back key while the word data is still loading
		if(keyCode==KeyEvent.KEYCODE_BACK&&isloadvalue==1){
			return true;
		}
		// Other keys, and back when not loading, get the default handling.
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Disables both tabs until the data exists, because initData reads wordList and unknowlist,
	 * which initValue fills.
	 */
	public class loadvalue extends AsyncTask<Integer, String, Integer>{

		@Override
		protected void onPreExecute() {
			mLoadingView.setVisibility(View.VISIBLE);
			tv_order_unit.setEnabled(false);
			tv_order_pin.setEnabled(false);
			super.onPreExecute();
		}
		@Override
		protected Integer doInBackground(Integer... params) {
			isloadvalue=1;
			initValue();
			return 1;
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// doInBackground only returns 1, so this branch always runs.
			if (result == 1) {
				mLoadingView.setVisibility(View.GONE);
				isloadvalue=0;
				mListViewUnit.setVisibility(View.VISIBLE);
				mListViewPin.setVisibility(View.GONE);
				tv_order_unit.setTextColor(getResources().getColor(R.color.home_theme));
				tv_order_pin.setTextColor(getResources().getColor(R.color.tv_gray1));
				iv_order_unit_choosed.setVisibility(View.VISIBLE);
				iv_order_pin_choosed.setVisibility(View.INVISIBLE);
				// tag is still 1 here unless changed, so the unit grouping is built first and the
				// tabs are enabled only afterwards.
				initData(savedInstanceState);
				tv_order_unit.setEnabled(true);
				tv_order_pin.setEnabled(true);
		}

		
	}
	}
}
