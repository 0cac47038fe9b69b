/*
 * Shows the summary screen after a word-study round: the words just studied are split into a known
 * list and an unknown list, and the user can repeat the round or go on to the next one. onCreate
 * reads the intent extras into the shared fields (type, tag, Optional, list, unit, listcount). It
 * then runs initView and initData, and for type 3 it records the finished round either in the
 * pass-list plan (changeDB) or in the task card (changeODB). onClick either rolls that progress
 * back for a repeat or loads the next batch of words, and then starts uploads according to the
 * network. ifOver handles both the on-screen back button and the hardware back key, and shows a
 * completion dialog when the end of the plan is reached.
 */
package com.pelsato.enhance.gre3k.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.adapter.OneWordListAdapter;
import com.pelsato.enhance.gre3k.adapter.UnitScoopAdapter;
import com.pelsato.enhance.gre3k.db.BrushTodayDataBase;
import com.pelsato.enhance.gre3k.db.OptionalDataBase;
import com.pelsato.enhance.gre3k.db.PassListDataBase;
import com.pelsato.enhance.gre3k.db.WordListDataBase;
import com.pelsato.enhance.gre3k.db.WordRecordDataBase;
import com.pelsato.enhance.gre3k.entity.BrushTodayEntity;
import com.pelsato.enhance.gre3k.entity.OptionalEntity;
import com.pelsato.enhance.gre3k.entity.PassListEntity;
import com.pelsato.enhance.gre3k.entity.WordListInfo;
import com.pelsato.enhance.gre3k.entity.WordRecordEntity;
import com.pelsato.enhance.gre3k.https.UpLoadAsyncTask;
import com.pelsato.enhance.gre3k.jumpcontrol.ActivityJumpControl;
import com.pelsato.enhance.gre3k.myview.MySuccessDialogView;
import com.pelsato.enhance.gre3k.util.BaseActivity;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;
import com.pelsato.enhance.gre3k.util.Utils;
import com.branolia.loginregister.lib.https.NetWorkHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListSummaryActivity extends BaseActivity implements View.OnClickListener {
	private TextView goback, top_title, isknow, unknow, nextUnit, nextList;
	private ListView unit_scoop_list,unit_scoop_list1; 
	private ImageView iv_order_uk_choosed, iv_order_k_choosed;
	private LinearLayout ll_unknow, ll_know;
	private ArrayList<WordListInfo> uknow_lists,know_lists, words_lists;
	private TextView tv_onemore, tv_next;
	private RelativeLayout btu1, btu2;
	/**
	 * type selects the flow (0, 1 or 3 are handled). tag is passed to every pass-list and
	 * daily-record query. order is derived from tag in onCreate. listcount is the number of words
	 * in the round and is added to or subtracted from every counter.
	 */
	private int unit, list, type = 0, tag = 1, listcount = 0, order = 0;
	/**
	 * Today's date as yyyy-MM-dd, fixed when the screen is created; it is the key for the daily
	 * record and the pass list's today value.
	 */
	private String str = "";
	private ArrayList<WordRecordEntity> wordRecordList;
	/**
	 * Current pass-list row; each lookup loop overwrites it, so the last row whose isOver is "0"
	 * wins.
	 */
	private PassListEntity onepass;
	private List<PassListEntity> passList;
	private OptionalEntity optionalEntity;
	/**
	 * Non-zero means task-card mode: list and unit come from optionalEntity instead of the intent,
	 * and progress is kept in OptionalDataBase rather than the pass list.
	 */
	private int Optional = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_summary);
		// The date is formatted once here, so a session that runs past midnight keeps the date it
		// started with in str.
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		str = df.format(date);
		type = getIntent().getIntExtra("type", 0);
		// The default here is 0, not the field's initial 1, so a missing "tag" extra yields order
		// 0.
		tag = getIntent().getIntExtra("tag", 0);
		Optional = getIntent().getIntExtra("Optional",0);
		listcount = getIntent().getIntExtra("listcount", 0);
		// For type 0 these intent lists are replaced in initData by lists built from the database.
		uknow_lists = (ArrayList<WordListInfo>) getIntent().getSerializableExtra("unknowwords_lists");
		know_lists = (ArrayList<WordListInfo>) getIntent().getSerializableExtra("knowwords_lists");
		// Outside task-card mode the position comes from the intent extras; in task-card mode it
		// is the card's current index, and order stays 0.
		if(Optional == 0){
			list = getIntent().getIntExtra("list", 0);
			unit = getIntent().getIntExtra("unit", 0);
			// tags 0-2 are ordered by list/unit, tags 3-5 by group
			if (tag == 0||tag == 1||tag == 2) {
				order = 0;
			}else if(tag == 3||tag == 4||tag == 5) {
				order = 1;
			}
			// order must be settled before initView, because initView branches on it as well as on
			// type and Optional.
			initView();
			initData();
			if(order == 0){
				// Throughout the class, list 31 (ordered) and group 307 (grouped) are treated as
				// the end of the plan, so the next buttons read "结 束" (end) there.
				if (type != 3 && list == 31) {
					nextList.setText("结 束");
					tv_next.setText("结 束");
				}
			} else {
				if (type != 3 && unit == 307){
					nextList.setText("结 束");
					tv_next.setText("结 束");
				}
			}
			// Takes the last unfinished pass row and records the finished round into it; changeDB
			// falls back to the last row if none is unfinished, and it updates onepass in place,
			// which is why its return value is not used before the row is saved.
			if (type == 3) {
				passList = PassListDataBase.getInstance(this).getPassListEntityList(tag);
				for (int i = 0; i < passList.size(); i++) {
					if (passList.get(i).getIsOver().equals("0")) {
						onepass = passList.get(i);
					}
				}
				changeDB();
				PassListDataBase.getInstance(this).updatePassList(onepass);
			}
		} else {
			optionalEntity = (OptionalEntity) getIntent().getSerializableExtra("OptionalEntity");
			list = optionalEntity.getIndexList();
			unit = optionalEntity.getIndexUnit();
			initView();
			initData();
			if (type == 3) {
				// changeODB saves the card itself and returns the same object, so the field stays
				// in step with the stored row.
				optionalEntity = changeODB(optionalEntity);
			} else if (type == 1){
				// Example: progress 90, listcount 10, countAll 100 gives 100 >= 100, so the next
				// button reads end.
				if(optionalEntity.getProgress() + listcount >= optionalEntity.getCountAll()){
					tv_next.setText("结 束");
				}
			}
		}
	}

	/**
	 * Sets the title and the button labels from type, Optional, order, list, unit and
	 * optionalEntity, so all of these must already be set; type 0 keeps the layout's default
	 * button row.
	 */
	private void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("List " + list + " 小结");
		nextUnit = (TextView) findViewById(R.id.brushsetting);
		nextUnit.setVisibility(View.GONE);
		goback = (TextView) findViewById(R.id.goback);
		unit_scoop_list = (ListView) findViewById(R.id.unit_scoop_list);
		unit_scoop_list1 = (ListView) findViewById(R.id.unit_scoop_list1);
		isknow = (TextView) findViewById(R.id.isknow);
		unknow = (TextView) findViewById(R.id.unknow);
		nextList = (TextView) findViewById(R.id.nextList);
		ll_unknow = (LinearLayout) findViewById(R.id.ll_unknow);
		ll_know = (LinearLayout) findViewById(R.id.ll_know);
		iv_order_uk_choosed = (ImageView) findViewById(R.id.iv_order_uk_choosed);
		iv_order_k_choosed = (ImageView) findViewById(R.id.iv_order_k_choosed);
		btu1 = (RelativeLayout) findViewById(R.id.btu1);
		btu2 = (RelativeLayout) findViewById(R.id.btu2);
		tv_onemore = (TextView) findViewById(R.id.tv_onemore);
		tv_next = (TextView) findViewById(R.id.tv_next);
		goback.setOnClickListener(this);
		nextList.setOnClickListener(this);
		ll_unknow.setOnClickListener(this);
		ll_know.setOnClickListener(this);
		tv_onemore.setOnClickListener(this);
		tv_next.setOnClickListener(this);
		// For type 3 only btu2 is shown, and tv_onemore becomes "再背一遍" (repeat).
		if (type == 3) {
			if(Optional == 0){
				if (order == 0) {
					top_title.setText("Unit " + unit + " 练习小结");
					tv_next.setText("下一个Unit");
					// List 31 ends at unit 8 and every other list at unit 10; on that last unit
					// the next button names the list summary, for example list 5 unit 10 gives
					// "List 5 小结".
					if (list == 31 && unit == 8) {
						tv_next.setText("List " + list + " 小结");
					}else if (list != 31 && unit == 10) {
						tv_next.setText("List " + list + " 小结");
					} 
					btu1.setVisibility(View.GONE);
					btu2.setVisibility(View.VISIBLE);
					tv_onemore.setText("再背一遍");
				} else {
					top_title.setText("第 " + unit + " 组练习小结");
					tv_next.setText("下一组");
					if (unit == 307) {
						tv_next.setText("结束");
					}
					btu1.setVisibility(View.GONE);
					btu2.setVisibility(View.VISIBLE);
					tv_onemore.setText("再背一遍");
				}	
			} else {
				if(optionalEntity.getLuanxu() == 0){
					top_title.setText("Unit " + unit + " 练习小结");
					// In ordered card mode the round is the last one when the current index equals
					// the card's end list and end unit.
					if(optionalEntity.getIndexList() == optionalEntity.getEndList() && optionalEntity.getIndexUnit() == optionalEntity.getEndUnit()){
						tv_next.setText("结束");
					} else {
						tv_next.setText("下一个Unit");
					}
					btu1.setVisibility(View.GONE);
					btu2.setVisibility(View.VISIBLE);
					tv_onemore.setText("再背一遍");	
				} else {
					top_title.setText("第 " + unit + " 组练习小结");
					// In shuffled card mode the end is reached by word count rather than position,
					// for example 95 + 5 >= 100.
					if(optionalEntity.getProgress() + listcount >= optionalEntity.getCountAll()){
						tv_next.setText("结束");
					} else {
						tv_next.setText("下一组");
					}
					btu1.setVisibility(View.GONE);
					btu2.setVisibility(View.VISIBLE);
					tv_onemore.setText("再背一遍");
				}
			}
		} else if (type == 1) {
			if(Optional == 0){
				if (order == 0) {
					top_title.setText("List " + list + " 小结");
				} else {
					top_title.setText("小结");
					tv_next.setText("下一组");
				}
			} else {
				top_title.setText("小结");
				tv_next.setText("下一组");
			}
			// Type 1 also hides btu1 and shows btu2, but it keeps tv_onemore's label from the
			// layout.
			btu1.setVisibility(View.GONE);
			btu2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fills the counters and the two list views. Only type 0 rebuilds the lists: it loads units 1
	 * to unit of the current list (unit 3 gives units 1, 2 and 3) and classifies each word by its
	 * record rows. Other types show the lists passed in the intent.
	 */
	private void initData() {
		words_lists = new ArrayList<WordListInfo>();
		if (type == 0) {
			for (int i = 1; i < unit + 1; i++) {
				ArrayList<WordListInfo> words_list = WordListDataBase.getInstance(this).getWordListInfo(list, i);
				words_lists.addAll(words_list);
			}
			know_lists = new  ArrayList<WordListInfo>();
			uknow_lists = new ArrayList<WordListInfo>();
			if (words_lists.size() > 0) {
				for (int i = 0; i < words_lists.size(); i++) {
					// A word with any row from getWordRecordEntity1(0, id) counts as unknown, and
					// one with no rows counts as known; the two checks below are exclusive, so
					// each word lands in exactly one list.
					wordRecordList = WordRecordDataBase.getInstance(this).getWordRecordEntity1(0,words_lists.get(i).getId());
					if(wordRecordList.size()>0){
						uknow_lists.add(words_lists.get(i));
					}
					if(wordRecordList.size() == 0){
						know_lists.add(words_lists.get(i));
					}
				}
			}
		}
		isknow.setText(know_lists.size() + "");
		unknow.setText(uknow_lists.size() + "");
		UnitScoopAdapter uadapter = new UnitScoopAdapter(this, uknow_lists);
		unit_scoop_list.setAdapter(uadapter);
		OneWordListAdapter uadapter1 = new OneWordListAdapter(this, know_lists,1);
		unit_scoop_list1.setAdapter(uadapter1);
		// With no unknown words, the known tab is shown and marked as selected by default.
		if(uknow_lists.size() == 0){
			unit_scoop_list1.setVisibility(View.VISIBLE);
			unit_scoop_list.setVisibility(View.GONE);
			iv_order_k_choosed.setVisibility(View.VISIBLE);
			iv_order_uk_choosed.setVisibility(View.INVISIBLE);
		}
		
		// Only the known list gets an item listener in this class; the unknown list's adapter
		// handles its own rows.
		unit_scoop_list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Checks the bounds and the null before opening the detail screen, which receives
				// the whole known list and the position so it can move between words.
				if (position < know_lists.size()) {
					if (know_lists.get(position) != null) {
						ActivityJumpControl.getInstance(ListSummaryActivity.this).gotoWordDetialActivity(tag, know_lists.get(position).getId(), 0, know_lists, position);
					}
				}
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback:
			ifOver();
			break;
		// The two tabs toggle which ListView is visible and move the selection marker between
		// iv_order_uk_choosed and iv_order_k_choosed.
		case R.id.ll_unknow:
			unit_scoop_list.setVisibility(View.VISIBLE);
			unit_scoop_list1.setVisibility(View.GONE);
			iv_order_uk_choosed.setVisibility(View.VISIBLE);
			iv_order_k_choosed.setVisibility(View.INVISIBLE);
			break;
		case R.id.ll_know:
			unit_scoop_list1.setVisibility(View.VISIBLE);
			unit_scoop_list.setVisibility(View.GONE);
			iv_order_k_choosed.setVisibility(View.VISIBLE);
			iv_order_uk_choosed.setVisibility(View.INVISIBLE);
			break;
		// Only type 0 navigates here: before list 31 it continues with the current unfinished
		// pass, and at list 31 it shows the success dialog. The upload step after the if block
		// runs for every type.
		case R.id.nextList:
			if (type == 0) {
				if (list != 31) {
					nextList.setText("正在加载单词...");
					nextList.setClickable(false);
					passList = PassListDataBase.getInstance(this).getPassListEntityList(tag);
					for (int i = 0; i < passList.size(); i++) {
						if (passList.get(i).getIsOver().equals("0")) {
							onepass = passList.get(i);
						}
					}
					ActivityJumpControl.getInstance(this).gotoBrushWordActivity(tag, 0, onepass);
					finish();
				} else {
					// The dialog cannot be dismissed by the user; the screen closes only from its
					// cancel listener, and only when my1.choose() returns true.
					final MySuccessDialogView my1 = new MySuccessDialogView(this);
					my1.show();
					my1.setCancelable(false);
					my1.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface arg0) {
							if(my1.choose()){
								finish();
								}
						}
					});
				}
			}
			// On mobile data the four uploads run only if "3GAutoIsChecked" is set (default true),
			// and the break then skips the Wi-Fi block so they are not started twice; on Wi-Fi
			// they always run.
			if(NetWorkHelper.isMobile(this)){
				boolean b = SharedPreferencesUtil.getInstance(this).getBoolean("3GAutoIsChecked", true);
				if (b) {
					new UpLoadAsyncTask(this).exUploadpass();
					new UpLoadAsyncTask(this).exUploadCollect();
					new UpLoadAsyncTask(this).exUploadRecord();
					new UpLoadAsyncTask(this).exUploadDayBrush();
					break;
				}
			}
			if(NetWorkHelper.isWifi(this)){
				new UpLoadAsyncTask(this).exUploadpass();
				new UpLoadAsyncTask(this).exUploadCollect();
				new UpLoadAsyncTask(this).exUploadRecord();
				new UpLoadAsyncTask(this).exUploadDayBrush();
			}
			break;
		// Repeat round: both buttons are disabled first so that a double tap cannot launch twice.
		// The stored progress is rewound by listcount so that the words are not counted again, and
		// the same position is relaunched.
		case R.id.tv_onemore:
			tv_onemore.setEnabled(false);
			tv_next.setEnabled(false);
			tv_onemore.setText("正在加载单词...");
			if(type == 1){
				if(Optional == 0){
					if(order == 0){
						passList = PassListDataBase.getInstance(this).getPassListEntityList(tag);
						// Uses the last pass row rather than searching for the unfinished one, and
						// resets its position to this round's list and unit.
						PassListEntity getOne = passList.get(passList.size() - 1);
						getOne.setListNumber(list);
						getOne.setUnitNumber(unit);
						// Example: allCount 200 with listcount 10 becomes 190; today's count and
						// the daily record are reduced by the same amount.
						getOne.setAllCount(getOne.getAllCount() - listcount);
						getOne.setIsOver("0");
						getOne.setTodayBrushCount(getOne.getTodayBrushCount() - listcount);
						getOne.setToday(str);
						BrushTodayEntity brushtoday = BrushTodayDataBase.getInstance(this).getTodayBrushTodayEntityList(tag,str);
						// The code expects a non-null entity whose today is null when no row
						// exists for tag and str; in that case a zeroed row is inserted instead of
						// subtracting.
						if (brushtoday.getToday() != null) {
							brushtoday.setType(tag);
							brushtoday.setWordCount(brushtoday.getWordCount() - listcount);
							BrushTodayDataBase.getInstance(this).updateTodayBrushTodayList(brushtoday);
						} else {
							brushtoday.setType(tag);
							brushtoday.setUseTime(0);
							brushtoday.setWordCount(0);
							brushtoday.setToday(str);
							BrushTodayDataBase.getInstance(this).insertBrushTodayList(brushtoday);
						}
						PassListDataBase.getInstance(this).updatePassList(getOne);
						ActivityJumpControl.getInstance(this).gotoBrushQuickActivity(tag, 0, getOne, wordList(list, unit));
					} else {
						passList = PassListDataBase.getInstance(this).getPassListEntityList(tag);
						PassListEntity getOne = passList.get(passList.size() - 1);
						getOne.setListNumber(list);
						// Grouped mode keeps the list and unit numbers equal, as changeDB does,
						// and wordListRandom(list) reloads ten groups starting at this number.
						getOne.setUnitNumber(list);
						getOne.setAllCount(getOne.getAllCount() - listcount);
						getOne.setIsOver("0");
						getOne.setTodayBrushCount(getOne.getTodayBrushCount() - listcount);
						getOne.setToday(str);
						BrushTodayEntity brushtoday = BrushTodayDataBase.getInstance(this).getTodayBrushTodayEntityList(tag,str);
						if (brushtoday.getToday() != null) {
							brushtoday.setType(tag);
							brushtoday.setWordCount(brushtoday.getWordCount() - listcount);
							BrushTodayDataBase.getInstance(this).updateTodayBrushTodayList(brushtoday);
						} else {
							brushtoday.setType(tag);
							brushtoday.setUseTime(0);
							brushtoday.setWordCount(0);
							brushtoday.setToday(str);
							BrushTodayDataBase.getInstance(this).insertBrushTodayList(brushtoday);
						}
						PassListDataBase.getInstance(this).updatePassList(getOne);
						ActivityJumpControl.getInstance(this).gotoBrushQuickActivity(tag, 0, getOne, wordListRandom(list));
					}
				} else {
					optionalEntity.setIndexList(list);
					optionalEntity.setIndexUnit(unit);
					optionalEntity.setProgress(optionalEntity.getProgress());
					optionalEntity.setIsOver(0);
					OptionalDataBase.getInstance(this).updateOptional(optionalEntity);
					// getWordList100 loads words from the card's range starting at the index just
					// written.
					ActivityJumpControl.getInstance(this).gotoOptionalBrushQuickActivity(1, 1, optionalEntity, getWordList100(optionalEntity));
				}
			} else if (type == 3) {
				if(Optional == 0){
					passList = PassListDataBase.getInstance(this).getPassListEntityList(tag);
					PassListEntity getOne = passList.get(passList.size() - 1);
					getOne.setListNumber(list);
					getOne.setUnitNumber(unit);
					// For type 3, onCreate's changeDB already added listcount to these counters
					// and advanced the position, so subtracting it and restoring list and unit
					// undoes that round.
					getOne.setAllCount(getOne.getAllCount() - listcount);
					getOne.setIsOver("0");
					getOne.setTodayBrushCount(getOne.getTodayBrushCount()- listcount);
					getOne.setToday(str);
					if(order == 0){
						BrushTodayEntity brushtoday = BrushTodayDataBase.getInstance(this).getTodayBrushTodayEntityList(tag, str);
						if (brushtoday.getToday() != null) {
							brushtoday.setType(tag);
							brushtoday.setWordCount(brushtoday.getWordCount()- listcount);
							BrushTodayDataBase.getInstance(this).updateTodayBrushTodayList(brushtoday);
						} else {
							brushtoday.setUseTime(0);
							brushtoday.setWordCount(0);
							brushtoday.setToday(str);
							brushtoday.setType(tag);
							BrushTodayDataBase.getInstance(this).insertBrushTodayList(brushtoday);
						}
					} else {
						BrushTodayEntity brushtoday = BrushTodayDataBase.getInstance(this).getTodayBrushTodayEntityList(tag, str);
						if (brushtoday.getToday() != null) {
							brushtoday.setType(tag);
							brushtoday.setWordCount(brushtoday.getWordCount()- listcount);
							BrushTodayDataBase.getInstance(this).updateTodayBrushTodayList(brushtoday);
						} else {
							brushtoday.setUseTime(0);
							brushtoday.setWordCount(0);
							brushtoday.setToday(str);
							brushtoday.setType(tag);
							BrushTodayDataBase.getInstance(this).insertBrushTodayList(brushtoday);
						}
					}
					PassListDataBase.getInstance(this).updatePassList(getOne);
					ActivityJumpControl.getInstance(this).gotoBrushWordActivity(tag, 0, getOne);
				} else {
					optionalEntity.setIndexList(list);
					optionalEntity.setIndexUnit(unit);
					// Undoes changeODB's addition from onCreate, for example 40 back to 30 with
					// listcount 10, and resets the index to the repeated unit.
					optionalEntity.setProgress(optionalEntity.getProgress() - listcount);
					optionalEntity.setIsOver(0);
					OptionalDataBase.getInstance(this).updateOptional(optionalEntity);
					ActivityJumpControl.getInstance(this).gotoBrushWordActivity1(tag, 1, optionalEntity);
				}
			}
			// The screen closes after every repeat path, including types where nothing was
			// launched.
			finish();
			break;
		case R.id.tv_next:
			tv_onemore.setEnabled(false);
			tv_next.setEnabled(false);
			if(type == 1){
				if(Optional == 0){
					if (order == 0) {
						// Loads the next ten units starting from the unfinished pass's stored
						// position; list 31 instead ends with the success dialog.
						if (list != 31) {
							tv_next.setText("正在加载单词...");
							passList = PassListDataBase.getInstance(this).getPassListEntityList(tag);
							for (int i = 0; i < passList.size(); i++) {
								if (passList.get(i).getIsOver().equals("0")) {
									onepass = passList.get(i);
								}
							}
							ActivityJumpControl.getInstance(this).gotoBrushQuickActivity(tag, 0, onepass, wordList(onepass.getListNumber(), onepass.getUnitNumber()));
							finish();
						} else {
							final MySuccessDialogView my1 = new MySuccessDialogView(this);
							my1.show();
							my1.setCancelable(false);
							my1.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface arg0) {
									if(my1.choose()){
										finish();
										}
								}
							});
						}
					} else {
						// Grouped mode loads ten shuffled groups from the pass's unit number;
						// group 307 ends with the dialog.
						if (unit != 307) {
							tv_next.setText("正在加载单词...");
							passList = PassListDataBase.getInstance(this).getPassListEntityList(tag);
							for (int i = 0; i < passList.size(); i++) {
								if (passList.get(i).getIsOver().equals("0")) {
									onepass = passList.get(i);
								}
							}
							ActivityJumpControl.getInstance(this).gotoBrushQuickActivity(tag, 0, onepass, wordListRandom(onepass.getUnitNumber()));
							finish();
						} else {
							final MySuccessDialogView my1 = new MySuccessDialogView(this);
							my1.show();
							my1.setCancelable(false);
							my1.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface arg0) {
									if(my1.choose()){
										finish();
										}
								}
							});
						}
					}
				}else{
					// If words remain, the card is reloaded from the unfinished rows by id so that
					// its index is current; if no id matches, the in-memory card is kept.
					// Otherwise only a completion toast is shown.
					if(optionalEntity.getProgress()+ listcount < optionalEntity.getCountAll()){
						tv_next.setText("正在加载单词...");
						tv_next.setClickable(false);
						List<OptionalEntity> oplist = OptionalDataBase.getInstance(this).getOptionalEntityListByIsOver(0);
						for(OptionalEntity one : oplist){
							if(one.getId() == optionalEntity.getId()){
								optionalEntity = one;
							}
						}
						ActivityJumpControl.getInstance(this).gotoOptionalBrushQuickActivity(1, 1, optionalEntity, getWordList100(optionalEntity));
					} else {
						tv_next.setClickable(false);
						Toast.makeText(ListSummaryActivity.this, "恭喜任务完成，再去新建任务卡吧！", Toast.LENGTH_LONG).show();
					}
					finish();
				}
			}else if(type == 3){
				if(Optional == 0){
					tv_next.setText("正在加载单词...");
					tv_next.setClickable(false);
					passList = PassListDataBase.getInstance(this).getPassListEntityList(tag);
					for (int i = 0; i < passList.size(); i++) {
						if (passList.get(i).getIsOver().equals("0")) {
							onepass = passList.get(i);
						}
					}
					// onepass was already advanced by changeDB in onCreate. At the end of a list
					// (unit 8 on list 31, unit 10 elsewhere) a type 0 summary of the whole list
					// opens instead of the next unit.
					if(order == 0){
						if (list == 31 && unit == 8) {
							finish();
							ActivityJumpControl.getInstance(this).gotoListSummaryActivity(0, tag, 0, list, unit, 0,null, null);
						} else if (unit == 10) {
							ActivityJumpControl.getInstance(this).gotoListSummaryActivity(0, tag, 0, list, unit, 0,null, null);
							finish();
						} else {
							finish();
							ActivityJumpControl.getInstance(this).gotoBrushWordActivity(tag, 0, onepass);
						}
					} else {
						if (unit == 307) {
							final MySuccessDialogView my1 = new MySuccessDialogView(this);
							my1.show();
							my1.setCancelable(false);
							my1.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface arg0) {
									if(my1.choose()){
										finish();
										}
								}
							});
						} else {
							ActivityJumpControl.getInstance(this).gotoBrushWordActivity(tag, 0, onepass);
							finish();
						}
					}	
				} else {
					// isOver was set by changeODB during onCreate, so it already reflects this
					// round.
					if(optionalEntity.getIsOver() == 0){
						tv_next.setText("正在加载单词...");
						tv_next.setClickable(false);
						ActivityJumpControl.getInstance(this).gotoBrushWordActivity1(tag, 1, optionalEntity);
					} else {
						tv_next.setClickable(false);
						Toast.makeText(ListSummaryActivity.this, "恭喜任务完成，再去新建任务卡吧！", Toast.LENGTH_LONG).show();
					}
					finish();
				}
			}
			// Same upload rule as the nextList button: mobile data depends on the preference,
			// Wi-Fi always uploads.
			if(NetWorkHelper.isMobile(this)){
				boolean b = SharedPreferencesUtil.getInstance(this).getBoolean("3GAutoIsChecked", true);
				if (b) {
					new UpLoadAsyncTask(this).exUploadpass();
					new UpLoadAsyncTask(this).exUploadCollect();
					new UpLoadAsyncTask(this).exUploadRecord();
					new UpLoadAsyncTask(this).exUploadDayBrush();
					break;
				}
			}
			if(NetWorkHelper.isWifi(this)){
				new UpLoadAsyncTask(this).exUploadpass();
				new UpLoadAsyncTask(this).exUploadCollect();
				new UpLoadAsyncTask(this).exUploadRecord();
				new UpLoadAsyncTask(this).exUploadDayBrush();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shared by the back button and the back key. At the end of the plan (list 31 for types 0 and
	 * 1 in ordered mode, group 307 in grouped mode) it shows the non-cancelable success dialog,
	 * and otherwise it finishes at once.
	 */
	private void ifOver(){
		if(type == 0){
			if(list == 31){
				final MySuccessDialogView my1 = new MySuccessDialogView(this);
				my1.show();
				my1.setCancelable(false);
				my1.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						if(my1.choose()){
							finish();
							}
					}
				});
			}else{
				finish();
			}
		} else if (type == 1) {
			if(Optional == 0){
				if(order == 0){
					if(list == 31){
						final MySuccessDialogView my1 = new MySuccessDialogView(this);
						my1.show();
						my1.setCancelable(false);
						my1.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								if(my1.choose()){
									finish();
									}
							}
						});
					}else{
						finish();
					}
				}else{
					if(unit == 307){
						final MySuccessDialogView my1 = new MySuccessDialogView(this);
						my1.show();
						my1.setCancelable(false);
						my1.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								if(my1.choose()){
									finish();
									}
							}
						});
					}else{
						finish();
					}
				}	
			} else {
				// A completed card shows the congratulation toast before closing; both branches
				// finish.
				if(optionalEntity.getProgress()+listcount >= optionalEntity.getCountAll()){
					Toast.makeText(ListSummaryActivity.this, "恭喜任务完成，再去新建任务卡吧！", Toast.LENGTH_LONG).show();
					finish();
				} else {
					finish();
				}
			}
		} else if(type == 3) {
			if(Optional == 0){
				// For type 3 in ordered mode back always closes; only grouped mode checks for the
				// final group 307.
				if(order != 0){
					if(unit == 307){
						final MySuccessDialogView my1 = new MySuccessDialogView(this);
						my1.show();
						my1.setCancelable(false);
						my1.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								if(my1.choose()){
									finish();
									}
							}
						});
					}else{
						finish();
					}
				} else {
					finish();
				}	
			} else {
				// isOver 1 was written by changeODB in onCreate when this round completed the
				// card.
				if(optionalEntity.getIsOver() == 1){
					Toast.makeText(ListSummaryActivity.this, "恭喜任务完成，再去新建任务卡吧！", Toast.LENGTH_LONG).show();
					finish();
				} else {
					finish();
				}
			}
		}
	}
	
	/**
	 * Picks the ordered or the shuffled query from the card's luanxu flag, passing the start and
	 * end range plus the current list index.
	 */
	private ArrayList<WordListInfo> getWordList100(OptionalEntity optionalEntity){
		ArrayList<WordListInfo> wordlist = new ArrayList<WordListInfo>();
		if(optionalEntity.getLuanxu() == 0){				
			wordlist = WordListDataBase.getInstance(this).getOptionalWordList100(optionalEntity.getStartList(), optionalEntity.getStartUnit(), optionalEntity.getEndList(), optionalEntity.getEndUnit(), optionalEntity.getIndexList());				
		} else {
			wordlist = WordListDataBase.getInstance(this).getOptionalWordListByLuanxu100(optionalEntity.getStartList(), optionalEntity.getStartUnit(), optionalEntity.getEndList(), optionalEntity.getEndUnit(), optionalEntity.getIndexList());					
		}
		return wordlist;
	}
	
	/**
	 * Loads ten consecutive group numbers from unit_pos and shuffles each group with Utils.luanXun
	 * before appending it, for example 12 gives groups 12 to 21; groups with no words add nothing.
	 */
	private ArrayList<WordListInfo> wordListRandom(int unit_pos) {
		ArrayList<WordListInfo> words_lists = new ArrayList<WordListInfo>();
		for (int i = 0; i < 10; i++) {
			ArrayList<WordListInfo> words_list = Utils.luanXun(WordListDataBase.getInstance(this).getRandomWordListInfo(unit_pos));
			unit_pos++;
			if (words_list.size() != 0) {
				words_lists.addAll(words_list);
			}
		}
		return words_lists;
	}
	
	/**
	 * Loads ten consecutive units of one list in order, for example list 4 unit 3 gives units 3 to
	 * 12; units with no rows add nothing.
	 */
	private ArrayList<WordListInfo> wordList(int list_pos, int unit_pos) {
		ArrayList<WordListInfo> words_lists = new ArrayList<WordListInfo>();
		for (int i = 0; i < 10; i++) {
			ArrayList<WordListInfo> words_list = WordListDataBase.getInstance(this).getWordListInfo(list_pos, unit_pos);
			unit_pos++;
			if (words_list.size() != 0) {
				words_lists.addAll(words_list);
			}
		}
		return words_lists;
	}
	
	/**
	 * Records a finished round on a task card, adding listcount to progress in every branch. In
	 * ordered mode the card finishes once both end list and end unit are no greater than the
	 * current ones, and otherwise it moves to the next unit, rolling from unit 10 to unit 1 of the
	 * next list. In shuffled mode it finishes when progress reaches countAll, and otherwise both
	 * indexes advance by one. The card is saved before it is returned.
	 */
	private OptionalEntity changeODB(OptionalEntity oneoptional) {
		if(oneoptional.getLuanxu() == 0){
			if(oneoptional.getEndList() <= list && oneoptional.getEndUnit() <= unit){
				oneoptional.setIndexList(list);
				oneoptional.setIndexUnit(unit);
				oneoptional.setProgress(oneoptional.getProgress() + listcount);
				oneoptional.setIsOver(1);
			} else {
				if (unit == 10) {
					oneoptional.setIndexList(list + 1);
					oneoptional.setIndexUnit(1);
				} else {
					oneoptional.setIndexList(list);
					oneoptional.setIndexUnit(unit + 1);
				}
				oneoptional.setProgress(oneoptional.getProgress() + listcount);
				oneoptional.setIsOver(0);
			} 	
		} else {
			if(oneoptional.getCountAll() <= oneoptional.getProgress() + listcount){
				oneoptional.setIndexList(list);
				oneoptional.setIndexUnit(unit);
				oneoptional.setProgress(oneoptional.getProgress() + listcount);
				oneoptional.setIsOver(1);
			} else {
				oneoptional.setIndexList(list + 1 );
				oneoptional.setIndexUnit(unit + 1);
				oneoptional.setProgress(oneoptional.getProgress() + listcount);
				oneoptional.setIsOver(0);
			}
		}
		OptionalDataBase.getInstance(this).updateOptional(oneoptional);
		return oneoptional;
	}
	
	/**
	 * Records the finished round in onepass, falling back to the last row, and in today's daily
	 * record, then moves the pass to its next position. The caller must save onepass afterwards.
	 */
	private PassListEntity changeDB() {
		if (onepass == null) {
			onepass = passList.get(passList.size() - 1);
		}
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String str = df.format(date);
		// 获取本轮Unit所花时间
		long time = (date.getTime() - SharedPreferencesUtil.getInstance(this).getLongValue("todayUseTimeStart"));
		// 设置背诵单词数目
		onepass.setAllCount(onepass.getAllCount() + listcount);
		// 设置结束时间
		SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String str1 = df1.format(date);
		onepass.setEndTime(str1);
		// 设置总背词时间
		onepass.setAllUseTime(onepass.getAllUseTime() + time);
		// A stored day that differs from today starts a new day: today's count and time are reset
		// to this round, the day count goes up by one, and a daily record is inserted only if none
		// exists yet. The same day instead accumulates onto the existing values.
		if (!onepass.getToday().equals(str)) {
			// 设置今日日期
			onepass.setToday(str);
			// 设置今日背诵单词数
			onepass.setTodayBrushCount(listcount);
			// 设置背诵天数+1
			onepass.setBrushDayCount(onepass.getBrushDayCount() + 1);
			// 设置今日背诵时间
			onepass.setTodayUseTime(time);
			// Both order branches perform identical daily-record writes.
			if (order == 0) {
				BrushTodayEntity brushtoday = BrushTodayDataBase.getInstance(this).getTodayBrushTodayEntityList(tag,str);
				if (brushtoday.getToday() == null || brushtoday.getToday().equals("")) {
					BrushTodayEntity brushtoday1 = new BrushTodayEntity();
					brushtoday1.setType(tag);
					brushtoday1.setUseTime(time);
					brushtoday1.setWordCount(listcount);
					brushtoday1.setToday(str);
					BrushTodayDataBase.getInstance(this).insertBrushTodayList(brushtoday1);
				}
			} else {
				BrushTodayEntity brushtoday = BrushTodayDataBase.getInstance(this).getTodayBrushTodayEntityList(tag,str);
				if (brushtoday.getToday() == null || brushtoday.getToday().equals("")) {
					BrushTodayEntity brushtoday1 = new BrushTodayEntity();
					brushtoday1.setType(tag);
					brushtoday1.setUseTime(time);
					brushtoday1.setWordCount(listcount);
					brushtoday1.setToday(str);
					BrushTodayDataBase.getInstance(this).insertBrushTodayList(brushtoday1);
				}
			}
		} else {
			// 设置今日背诵单词数
			onepass.setTodayBrushCount(onepass.getTodayBrushCount() + listcount);
			// 背诵天数不变
			onepass.setBrushDayCount(onepass.getBrushDayCount());
			// 设置今日背诵时间
			onepass.setTodayUseTime(onepass.getTodayUseTime() + time);
			if (order == 0) {
				BrushTodayEntity brushtoday = BrushTodayDataBase.getInstance(this).getTodayBrushTodayEntityList(tag,str);
				if (brushtoday.getToday() != null) {
					// An existing daily record is updated only when its date equals str, adding
					// this round's time and word count.
					if (brushtoday.getToday().equals(str)) {
						brushtoday.setType(tag);
						brushtoday.setUseTime(brushtoday.getUseTime() + time);
						brushtoday.setWordCount(brushtoday.getWordCount() + listcount);
						brushtoday.setToday(str);
						BrushTodayDataBase.getInstance(this).updateTodayBrushTodayList(brushtoday);
					}
				} else {
					BrushTodayEntity brushtoday1 = new BrushTodayEntity();
					brushtoday1.setType(tag);
					brushtoday1.setUseTime(time);
					brushtoday1.setWordCount(listcount);
					brushtoday1.setToday(str);
					BrushTodayDataBase.getInstance(this).insertBrushTodayList(brushtoday1);
				}
			} else {
				BrushTodayEntity brushtoday = BrushTodayDataBase.getInstance(this).getTodayBrushTodayEntityList(tag,str);
				if (brushtoday.getToday() != null) {
					if (brushtoday.getToday().equals(str)) {
						brushtoday.setType(tag);
						brushtoday.setUseTime(brushtoday.getUseTime() + time);
						brushtoday.setWordCount(brushtoday.getWordCount() + listcount);
						brushtoday.setToday(str);
						BrushTodayDataBase.getInstance(this).updateTodayBrushTodayList(brushtoday);
					}
				} else {
					BrushTodayEntity brushtoday1 = new BrushTodayEntity();
					brushtoday1.setType(tag);
					brushtoday1.setUseTime(time);
					brushtoday1.setWordCount(listcount);
					brushtoday1.setToday(str);
					BrushTodayDataBase.getInstance(this).insertBrushTodayList(brushtoday1);
				}
			}
		}
		// The end check reads onepass's own list and unit, but the advance uses the list and unit
		// fields. Example: list 4 unit 10 becomes list 5 unit 1, and list 4 unit 6 becomes list 4
		// unit 7.
		if (order == 0) {
			if (onepass.getListNumber() == 31 && onepass.getUnitNumber() == 8) {
				onepass.setIsOver("1");
			} else {
				if (unit == 10) {
					onepass.setListNumber(onepass.getListNumber() + 1);
					onepass.setUnitNumber(1);
				} else {
					onepass.setListNumber(list);
					onepass.setUnitNumber(unit + 1);
				}
				onepass.setIsOver("0");
			}
		} else {
			// Grouped mode ends at group 307; otherwise both numbers are set to unit + 1, keeping
			// them equal.
			if (onepass.getUnitNumber() == 307) {
				onepass.setIsOver("1");
			} else {
				onepass.setListNumber(unit + 1);
				onepass.setUnitNumber(unit + 1);
				onepass.setIsOver("0");
			}
		}
		return onepass;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed to ifOver and consumed by returning true, so the default handling does
		// not close the screen before the end-of-plan dialog can appear.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ifOver();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
