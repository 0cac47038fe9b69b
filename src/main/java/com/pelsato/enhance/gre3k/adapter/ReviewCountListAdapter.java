/*
 * Builds one row per date string in list, each with a selection checkbox, an expand checkbox and a
 * nested ListView of that date's words. Selecting or clearing a row loads its words on a new
 * thread, adds them to or removes them from the shared Constant.checklist, and then sends message
 * 2 to the handler. Expanding a row loads the same words on the calling thread and shows them
 * through OneWordListAdapter. Both paths share the per-position wordlist cache, and CheckList
 * keeps each row's selection across redraws until the second setData clears it.
 */
package com.pelsato.enhance.gre3k.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.activity.Detial_ReviewActivity;
import com.pelsato.enhance.gre3k.db.WordListDataBase;
import com.pelsato.enhance.gre3k.entity.WordListInfo;
import com.pelsato.enhance.gre3k.entity.WordRecordEntity;
import com.pelsato.enhance.gre3k.jumpcontrol.ActivityJumpControl;
import com.pelsato.enhance.gre3k.util.Constant;
import com.pelsato.enhance.gre3k.util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ReviewCountListAdapter extends BaseAdapter {
	/**
	 * When true, every row shows its selection checkbox; when false, the checkbox is hidden.
	 */
	private boolean flag=false;
	/**
	 * Default checked state for any row that has no CheckList entry yet.
	 */
	private boolean checkall =false;
	private Context mContext;
	private ArrayList<String> list;
	/**
	 * Word lists keyed by row position, filled at most once per position and read by both the UI
	 * thread and the worker threads.
	 */
	Map<Integer, ArrayList<WordListInfo>> wordlist = Collections.synchronizedMap(new HashMap<Integer, ArrayList<WordListInfo>>());
	Map<Integer, Boolean> CheckList = Collections.synchronizedMap(new HashMap<Integer, Boolean>());
	Map<Integer, Boolean> VisableList = new HashMap<Integer, Boolean>();
	private int type;
	private Handler mhandler;
	public ReviewCountListAdapter(Context context, ArrayList<String> list,
			int type, Handler mhandler) {
		mContext = context;
		this.list = list;
		this.type = type;
		this.mhandler = mhandler;
	}

	

	/**
	 * Leaves CheckList intact, so rows keep the selections already made.
	 */
	public void setData(boolean flag, Handler mhandler) {
		this.flag = flag;
		this.mhandler = mhandler;
		notifyDataSetChanged();
	}
	public void setData(boolean flag,boolean checkall,  Handler mhandler) {
		this.flag = flag;
		this.checkall = checkall;
		// Emptying CheckList makes every row take the new checkall value the next time it is
		// drawn.
		CheckList.clear();
		this.mhandler = mhandler;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a fresh row is inflated on every call, so no listener or
		// nested-list state carries over from another position.
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.review_count_list_item, null);
		final TextView tv_time = (TextView) convertView
				.findViewById(R.id.recite_listitem_time);
		final CheckBox recite_listitem_unselect = (CheckBox) convertView
				.findViewById(R.id.recite_listitem_unselect);
		final CheckBox recite_listitem_ifvisibility = (CheckBox) convertView
				.findViewById(R.id.recite_listitem_ifvisibility);
		final ListView recite_listitem_wordlist = (ListView) convertView
				.findViewById(R.id.recite_listitem_wordlist);

		final ProgressBar bar = (ProgressBar) convertView
				.findViewById(R.id.recite_listitem_progress);
 // Copied because the onItemClick parameter below is also called position and hides this one.
 final int cuttrenkey = position;
if(flag){
	recite_listitem_unselect.setVisibility(View.VISIBLE);
}else{
	recite_listitem_unselect.setVisibility(View.GONE);
}
		// A row's first draw records the current default, and later draws reuse it. For example,
		// after setData(true, true, h), row 5 is stored as true and stays checked until the user
		// clears it.
		if (checkall) {
			if(CheckList.get(position) ==null){
				CheckList.put(position, true);
			}
			recite_listitem_unselect.setChecked(CheckList.get(position));
		} else {
			if(CheckList.get(position) ==null){
				CheckList.put(position, false);
			}
			recite_listitem_unselect.setChecked(CheckList.get(position));
		}
		// Rows always redraw collapsed, whatever their state was before.
		recite_listitem_ifvisibility.setChecked(false);
		recite_listitem_wordlist.setVisibility(View.GONE);
		tv_time.setText(list.get(position));
		// Only the first three rows are compared with today's and yesterday's dates in yyyy-MM-dd
		// form. A match replaces the label with 今天 or 昨天.
		if(position<3){
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String str = df.format(date);
		Calendar cal = Calendar.getInstance();
		// Calendar.add with -1 rolls back across month and year boundaries.
		cal.add(Calendar.DATE, -1);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String yesterday = sdf.format(cal.getTime());
		if(str.equals( list
		.get(position))){
			tv_time.setText("今天");
		}
		if(yesterday.equals( list
				.get(position))){
			tv_time.setText("昨天");
		}
	}
		recite_listitem_unselect
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					
				
					@Override

					public void onCheckedChanged(CompoundButton buttonView,

				final boolean isChecked) {
						
						mhandler.sendEmptyMessage(4);
// Setting the state the box already has does not fire this listener again.
recite_listitem_unselect.setChecked(isChecked);
if(isChecked){

						new Thread(new Runnable() {
							public void run() {
								// The words are looked up by the date string through
								// Detial_ReviewActivity.hm_w2 together with type, and the result
								// is cached for later clicks and expansions.
								if (wordlist.get(position) == null) {
									wordlist
											.put(
													position,
													WordListDataBase
															.getInstance(
																	mContext)
															.getRecordWordList(
																	Detial_ReviewActivity.hm_w2
																			.get(list
																					.get(position)),
																	type));
								}
								CheckList.put(position,true);
								// The class-wide lock serialises additions and removals on
								// Constant.checklist across the worker threads of every row and
								// instance.
								synchronized (ReviewCountListAdapter.class) {
									Constant.checklist.addAll(wordlist
											.get(position));
								}
								mhandler.sendEmptyMessage(2);
							}
						}).start();
}else{
						new Thread(new Runnable() {
							public void run() {
								if (wordlist.get(position) == null) {
									wordlist
											.put(
													position,
													WordListDataBase
															.getInstance(
																	mContext)
															.getRecordWordList(
																	Detial_ReviewActivity.hm_w2
																			.get(list
																					.get(position)),
																	type));
								}
								CheckList.put(position,false);
								synchronized (ReviewCountListAdapter.class) {
								// Every checklist entry whose id appears in this row's words is
								// removed. After a removal, i steps back so that the element
								// shifted into slot i is checked next. For example, with checklist
								// ids [7,8,9] and row ids [8], removing at i=1 leaves [7,9], and i
								// returns to 1 to test 9.
								for (int i = 0; i < Constant.checklist.size(); i++) {
									for (int j = 0; j < wordlist.get(position)
											.size(); j++) {
										if (Constant.checklist.get(i).getId() == wordlist
												.get(position).get(j).getId()) {
											Constant.checklist.remove(i);
											i--;
											break;
										}
									}
								}
								}
								mhandler.sendEmptyMessage(2);
							}
						}).start();
}
					}
				});
		recite_listitem_ifvisibility
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							recite_listitem_wordlist
									.setVisibility(ListView.VISIBLE);
							mhandler.sendEmptyMessage(4);
							// Unlike the checkbox path, this load runs on the thread that
							// delivered the click.
							if (wordlist.get(position) == null) {
								wordlist
										.put(
												position,
												WordListDataBase
														.getInstance(mContext)
														.getRecordWordList(
																Detial_ReviewActivity.hm_w2
																		.get(list
																				.get(position)),
																type));
							}
							OneWordListAdapter uadapter1 = new OneWordListAdapter(
									mContext, wordlist.get(position), type,
									Detial_ReviewActivity.hm_w2.get(list
											.get(position)));
							recite_listitem_wordlist.setAdapter(uadapter1);

							// Runs after setAdapter, so it sees the newly set word items.
							Utility
									.setListViewHeightBasedOnChildren(recite_listitem_wordlist);
							mhandler.sendEmptyMessage(5);
						} else {

							recite_listitem_wordlist.setVisibility(View.GONE);
						}
					}
				});
		recite_listitem_wordlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Here position is the clicked word inside the nested list, and cuttrenkey is the
				// date row. The whole cached list and the word's index are passed on to the word
				// detail screen.
				if (position<wordlist.get(cuttrenkey).size() && wordlist.get(cuttrenkey)!=null) {
					ActivityJumpControl.getInstance((Activity) mContext).gotoWordDetialActivity(
							1, cuttrenkey, 3,wordlist.get(cuttrenkey),position);
					
				}
			}
		});
		return convertView;
	}

}
