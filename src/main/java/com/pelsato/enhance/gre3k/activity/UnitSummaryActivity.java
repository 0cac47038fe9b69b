/*
 * Shows the word list of a just-finished unit or group and then sends the user on to the next
 * step. onCreate reads the intent extras once into the fields tag, Optional, count, list, unit and
 * order, and every later method reads those fields. In plain mode a PassListEntity carries the
 * position, and tag picks whether units run in order or as random groups. In task-card mode an
 * OptionalEntity carries it instead. Skipping practice moves progress forward through changeDB or
 * changeODB, saves it, opens the next screen and starts uploadData.
 */
package com.pelsato.enhance.gre3k.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.adapter.UnitScoopAdapter;
import com.pelsato.enhance.gre3k.db.BrushTodayDataBase;
import com.pelsato.enhance.gre3k.db.OptionalDataBase;
import com.pelsato.enhance.gre3k.db.PassListDataBase;
import com.pelsato.enhance.gre3k.db.WordListDataBase;
import com.pelsato.enhance.gre3k.entity.BrushTodayEntity;
import com.pelsato.enhance.gre3k.entity.OptionalEntity;
import com.pelsato.enhance.gre3k.entity.PassListEntity;
import com.pelsato.enhance.gre3k.entity.WordListInfo;
import com.pelsato.enhance.gre3k.https.UpLoadAsyncTask;
import com.pelsato.enhance.gre3k.jumpcontrol.ActivityJumpControl;
import com.pelsato.enhance.gre3k.myview.MyDialogView;
import com.pelsato.enhance.gre3k.myview.MySuccessDialogView;
import com.pelsato.enhance.gre3k.util.BaseActivity;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;
import com.pelsato.enhance.gre3k.util.Utils;
import com.branolia.loginregister.lib.https.NetWorkHelper;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Each button click in onClick ends by finishing this screen, except "goback" which only finishes,
 * and the last-group success dialog, which waits for its own choice.
 */
public class UnitSummaryActivity extends BaseActivity implements View.OnClickListener{
	private TextView top_title;
	private TextView nextUnit;
	private TextView goback;
	private ListView unit_scoop_list;
	private ArrayList<WordListInfo> words_lists;
	private TextView tv_practice;
	private TextView tv_onemore;
	/**
	 * Taken from the intent and passed unchanged to every navigation call. changeDB also stores it
	 * as the type of the daily brush record.
	 */
	private int tag;
	private PassListEntity onepass;
	/**
	 * Position of the finished unit. In random-group mode (order 1) unit holds the group number,
	 * and list is not used to load words.
	 */
	private int list;
	private int unit;
	/**
	 * 0 means units in list order, 1 means random groups. It is only set when Optional is 0, so
	 * task-card mode keeps the default 0.
	 */
	private int order = 0;
	/**
	 * Nonzero selects task-card mode, in which optionalEntity is used and onepass stays null.
	 */
	private int Optional = 0;
	private OptionalEntity optionalEntity; 
	/**
	 * Number of words brushed in this unit. changeDB and changeODB add it to progress and to the
	 * daily totals.
	 */
	private int count;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unit_scoop);
		tag = getIntent().getIntExtra("tag", 0);
		Optional = getIntent().getIntExtra("Optional", 0);
		count= getIntent().getIntExtra("count", 0);
		// In plain mode onepass must be present in the intent, because its list and unit are read
		// at once.
		if(Optional == 0){
			onepass = (PassListEntity) getIntent().getSerializableExtra("PassListEntity");
			list = onepass.getListNumber();
			unit = onepass.getUnitNumber();	
			// Tags 0 and 1 use units in list order and tags 3 and 4 use random groups. Any other
			// tag keeps order at its default of 0.
			if(tag == 0 || tag == 1){
				order = 0;
			}else if(tag == 3 || tag == 4){
				order = 1;
			}
		}else{
			// Task-card mode resumes from the card's stored index position, not from a pass
			// record.
			optionalEntity = (OptionalEntity)getIntent().getSerializableExtra("OptionalEntity");
			list = optionalEntity.getIndexList();
			unit = optionalEntity.getIndexUnit();	
		}
		initView();
		intData();
	}
	
	private void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		nextUnit = (TextView) findViewById(R.id.brushsetting);
		nextUnit.setText("跳过练习");
		goback = (TextView) findViewById(R.id.goback);
		unit_scoop_list = (ListView) findViewById(R.id.unit_scoop_list);
		tv_practice=(TextView)findViewById(R.id.tv_practice);
		tv_onemore = (TextView) findViewById(R.id.tv_onemore);
		goback.setOnClickListener(this);
		nextUnit.setOnClickListener(this);
		tv_onemore.setOnClickListener(this);
		tv_practice.setOnClickListener(this);
	}

	/**
	 * Picks the word query and the title from the mode. Sequential units load by list and unit,
	 * random groups load by group number alone, and shuffled task cards load from the card's
	 * start-to-end range.
	 */
	private void intData() {
		if(Optional==0){
			if(order == 0){
				top_title.setText("Unit "+ unit + " 小结");
				words_lists = WordListDataBase.getInstance(this).getWordListInfo(list, unit);
				UnitScoopAdapter uadapter = new UnitScoopAdapter(this,words_lists);
				unit_scoop_list.setAdapter(uadapter);
			}else{
				top_title.setText("第 "+ unit + " 组小结");
				words_lists = WordListDataBase.getInstance(this).getRandomWordListInfo(unit);
				UnitScoopAdapter uadapter = new UnitScoopAdapter(this,words_lists);
				unit_scoop_list.setAdapter(uadapter);
			}
		}else{
			// A card with luanxu 1 gets the range query, bounded by its start and end list and
			// unit plus its current index list. Any other value falls back to the plain unit
			// query.
			if(optionalEntity.getLuanxu()==1){
				top_title.setText("第 "+ unit + " 组小结");
				words_lists = WordListDataBase.getInstance(this).getOptionalWordListByLuanxu(optionalEntity.getStartList(),optionalEntity.getStartUnit(),optionalEntity.getEndList(),optionalEntity.getEndUnit(),optionalEntity.getIndexList());
				UnitScoopAdapter uadapter = new UnitScoopAdapter(this,words_lists);
				unit_scoop_list.setAdapter(uadapter);
			}else{
				top_title.setText("Unit "+ unit + " 小结");
				words_lists=WordListDataBase.getInstance(this).getWordListInfo(list, unit);
				UnitScoopAdapter uadapter = new UnitScoopAdapter(this,words_lists);
				unit_scoop_list.setAdapter(uadapter);
			}
		}
		// The reminder dialog can show at most once in each of three daily hour windows (9, 14 and
		// 19), and only while "toastShow" is on.
		if(SharedPreferencesUtil.getInstance(UnitSummaryActivity.this).getBoolean("toastShow", true)){
			SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd"); 
			long time = System.currentTimeMillis();
			// All three window flags are re-armed whenever the stored date mDate is not today. For
			// example, if the 9 o'clock dialog was last shown yesterday, mDate holds yesterday, so
			// today every flag is set back to true.
			if(!SharedPreferencesUtil.getInstance(UnitSummaryActivity.this).getString("mDate", "").equals(sdf.format(new Date(time)))){
				SharedPreferencesUtil.getInstance(UnitSummaryActivity.this).putBooleanValue("toast_9", true);
				SharedPreferencesUtil.getInstance(UnitSummaryActivity.this).putBooleanValue("toast_14", true);
				SharedPreferencesUtil.getInstance(UnitSummaryActivity.this).putBooleanValue("toast_19", true);
			}
			// Only the first matching window with a still-true flag fires. It clears its flag and
			// writes today into mDate, so the flags are not re-armed again today and later visits
			// in the same window show nothing.
			if (Utils.doToast(sdf.format(new Date(time))+" 9:00:00", sdf.format(new Date(time))+" 9:59:59")
					&& SharedPreferencesUtil.getInstance(UnitSummaryActivity.this).getBoolean("toast_9", true)) {
				SharedPreferencesUtil.getInstance(UnitSummaryActivity.this).putBooleanValue("toast_9", false);
				SharedPreferencesUtil.getInstance(UnitSummaryActivity.this).putStringValue("mDate", sdf.format(new Date(time)));
				noteDialog();
			} else if (Utils.doToast(sdf.format(new Date(time))+" 14:00:00", sdf.format(new Date(time))+" 14:59:59")
					&& SharedPreferencesUtil.getInstance(UnitSummaryActivity.this).getBoolean("toast_14",true)){
				SharedPreferencesUtil.getInstance(UnitSummaryActivity.this).putBooleanValue("toast_14", false);
				SharedPreferencesUtil.getInstance(UnitSummaryActivity.this).putStringValue("mDate", sdf.format(new Date(time)));
				noteDialog();
			} else if (Utils.doToast(sdf.format(new Date(time))+" 19:00:00", sdf.format(new Date(time))+" 19:59:59")
					&& SharedPreferencesUtil.getInstance(UnitSummaryActivity.this).getBoolean("toast_19",true)){
				SharedPreferencesUtil.getInstance(UnitSummaryActivity.this).putBooleanValue("toast_19", false);
				SharedPreferencesUtil.getInstance(UnitSummaryActivity.this).putStringValue("mDate", sdf.format(new Date(time)));
				noteDialog();
			}
		}

	}

	
	/**
	 * Only the confirm choice acts. It closes this screen and, if it is open, the
	 * Detial_3kActivity instance held in its static act field, then broadcasts "go_intent" with
	 * record_type 3.
	 */
	private void  noteDialog(){
		final MyDialogView my = new MyDialogView(UnitSummaryActivity.this,"赶紧去看！每天就讲这么一个小时，别耽误了!","示例学苑 GRE 公开课");
		my.show();
		my.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(my.choose()){
					if(UnitSummaryActivity.this!=null){
						finish();
					} 
					if(Detial_3kActivity.act!=null){
						Detial_3kActivity.act.finish();
					}
					
					Intent in = new Intent("go_intent");
					in.putExtra("record_type", 3);
					UnitSummaryActivity.this.sendBroadcast(in);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// "Brush again" repeats the same unit. In plain mode the time since the stored
		// "todayUseTimeStart" is added to the pass's total use time before the unit is relaunched.
		// Task-card mode passes the card on unchanged.
		case R.id.tv_onemore:
			MobclickAgent.onEvent(this, "brush", "再背一次");
			if(Optional==0){
				onepass.setListNumber(list);
				onepass.setUnitNumber(unit);
				Date date=new Date();
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
				String todayString = df.format(date);
				long time = date.getTime()
						- SharedPreferencesUtil.getInstance(this)
								.getLongValue("todayUseTimeStart");
				onepass.setAllUseTime(onepass.getAllUseTime()+time);
				ActivityJumpControl.getInstance(this).gotoBrushWordActivity(tag, 0, onepass);
			}else{
				ActivityJumpControl.getInstance(this).gotoBrushWordActivity1(tag, 1, optionalEntity);
			}
			finish();
			break;
			case R.id.goback:
				this.finish();
				break;
			// "Skip practice" treats the unit as done without the consolidation practice. When
			// "isShowCheckDialog" is false, the same advance runs at once without asking.
			case R.id.brushsetting:
				MobclickAgent.onEvent(this, "brush", "跳过练习");
				if(SharedPreferencesUtil.getInstance(this).getBoolean("isShowCheckDialog", true)){
					final MyDialogView my1=new MyDialogView(this, 
							getResources().getString(R.string.jump_dialog1), 
							getResources().getString(R.string.jump_dialog2), 
							getResources().getString(R.string.jump_dialog3),
							getResources().getString(R.string.jump_dialog4), 1);
				my1.show();
				my1.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						if(Optional == 0){
							if(order == 0){
								// choose() advances and saves progress. unchoose() instead opens
								// the consolidation practice for this same unit, and closing the
								// dialog any other way leaves the screen open.
								if(my1.choose()){
									PassListEntity pass = changeDB(onepass);
									boolean result =PassListDataBase.getInstance(UnitSummaryActivity.this).updatePassList(pass);
									// List 31 unit 8 is the point where changeDB marks the pass as
									// finished, and unit 10 ends a list. Both go to the list
									// summary instead of the next unit.
									if(  list == 31 && unit == 8){
										ActivityJumpControl.getInstance(UnitSummaryActivity.this).gotoListSummaryActivity(
												0, tag, Optional, list, unit, 0, null, null);
									}else if(unit == 10 ){
										ActivityJumpControl.getInstance(UnitSummaryActivity.this).gotoListSummaryActivity(
												0, tag, Optional, list, unit, 0, null, null);
								    }else{
								    	// The failed-update toast is shown only on the path that
								    	// goes straight to the next unit.
								    	if(!result)
								    		Toast.makeText(UnitSummaryActivity.this, "刷词记录更新失败，请重启app！", Toast.LENGTH_LONG).show();
										ActivityJumpControl.getInstance(UnitSummaryActivity.this).gotoBrushWordActivity(tag, 0, pass);
								    }
									finish();
								}else if(my1.unchoose()){
									ActivityJumpControl.getInstance(UnitSummaryActivity.this).gotoUnitGongGUActivity(tag, 0, list, unit);
									finish();
								}
							}else{
								if(my1.choose()){
									PassListEntity pass = changeDB(onepass);
									PassListDataBase.getInstance(UnitSummaryActivity.this).updatePassList(pass);
									// Group 307 is where changeDB marks random mode as finished,
									// so a success dialog replaces the next group. The dialog
									// cannot be dismissed with back, and this screen closes only
									// when its confirm is chosen.
									if(unit==307){
										final MySuccessDialogView my1=new MySuccessDialogView(UnitSummaryActivity.this);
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
										ActivityJumpControl.getInstance(UnitSummaryActivity.this).gotoBrushWordActivity(tag, 0, pass);
										finish();
									}
								}else if(my1.unchoose()){
									ActivityJumpControl.getInstance(UnitSummaryActivity.this).gotoUnitGongGUActivity(tag, 0, list, unit);
									finish();
								}
							}
						}else{
							// changeODB has already saved the advanced card. A card that is not
							// yet over continues with the updated entity, and a finished card only
							// shows a completion toast. Here finish() runs whatever was chosen.
							if(my1.choose()){
								OptionalEntity newone = changeODB(optionalEntity);
								if(newone.getIsOver()==0){
									ActivityJumpControl.getInstance(UnitSummaryActivity.this).gotoBrushWordActivity1(tag, 1, newone);
								}else{
									Toast.makeText(UnitSummaryActivity.this, "恭喜任务完成，再去新建任务卡吧！", Toast.LENGTH_LONG).show();
								}
							}else if(my1.unchoose()){
								ActivityJumpControl.getInstance(UnitSummaryActivity.this).gotoUnitGongGUActivity(tag, 1, optionalEntity);
							}
							finish();
						}
						// With the dialog, data is uploaded only after a confirmed skip, since the
						// outer break ends the click before the later upload.
						if(my1.choose()){
							uploadData();
						}
					}
				});
				break;
			   }else{
				   // Mirrors the confirm branch of the dialog above, using the same rules for the
				   // last unit, list end, group 307 and task-card completion.
				   if(Optional == 0){
						if(order == 0){
								PassListEntity pass = changeDB(onepass);
								boolean result =PassListDataBase.getInstance(this).updatePassList(pass);
								if(  list == 31 && unit == 8){
									ActivityJumpControl.getInstance(this).gotoListSummaryActivity(
											0, tag, Optional, list, unit, 0, null, null);
								}else if(unit == 10 ){
									ActivityJumpControl.getInstance(this).gotoListSummaryActivity(
											0, tag, Optional, list, unit, 0, null, null);
							    }else{
							    	if(!result)
							    		Toast.makeText(UnitSummaryActivity.this, "刷词记录更新失败，请重启app！", Toast.LENGTH_LONG).show();
									ActivityJumpControl.getInstance(UnitSummaryActivity.this).gotoBrushWordActivity(tag, 0, pass);
							    }
								finish();
							}else{
									PassListEntity pass = changeDB(onepass);
									PassListDataBase.getInstance(UnitSummaryActivity.this).updatePassList(pass);
									if(unit==307){
										final MySuccessDialogView my1=new MySuccessDialogView(UnitSummaryActivity.this);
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
										ActivityJumpControl.getInstance(UnitSummaryActivity.this).gotoBrushWordActivity(tag, 0, pass);
										finish();
									}
								}
						}else{
							OptionalEntity newone = changeODB(optionalEntity);
							if(newone.getIsOver()==0){
								ActivityJumpControl.getInstance(UnitSummaryActivity.this).gotoBrushWordActivity1(tag, 1, newone);
							}else{
								Toast.makeText(UnitSummaryActivity.this, "恭喜任务完成，再去新建任务卡吧！", Toast.LENGTH_LONG).show();
							}
							finish();
						}
			   }
			// This runs after the branch above when no confirm dialog is shown, because finish()
			// does not end the method. With the dialog, it runs after confirming.
			uploadData();
			
			break;
		case R.id.tv_practice:
			// "Consolidation practice" opens the practice screen for this unit. Plain mode passes
			// list and unit, while task-card mode passes the whole card.
			MobclickAgent.onEvent(this, "brush", "巩固练习");
			if(Optional == 0){
				ActivityJumpControl.getInstance(UnitSummaryActivity.this).gotoUnitGongGUActivity(tag, 0, list, unit);
				
			}else{
				ActivityJumpControl.getInstance(UnitSummaryActivity.this).gotoUnitGongGUActivity(tag, 1, optionalEntity);
			
			}
			finish();
			break;
			default:
				break;
		}
	}
	
	// Mobile data uploads only while the 3G auto setting is on (default on). Wi-Fi always uploads.
	private void uploadData(){
		if(NetWorkHelper.isMobile(this)&&SharedPreferencesUtil.getInstance(this).getBoolean("3GAutoIsChecked", true)){
			new UpLoadAsyncTask(this).exUploadpass();
			new UpLoadAsyncTask(this).exUploadCollect();
			new UpLoadAsyncTask(this).exUploadRecord();
			new UpLoadAsyncTask(this).exUploadDayBrush();
		}
		 else if(NetWorkHelper.isWifi(this)){
			new UpLoadAsyncTask(this).exUploadpass();
			new UpLoadAsyncTask(this).exUploadCollect();
			new UpLoadAsyncTask(this).exUploadRecord();
			new UpLoadAsyncTask(this).exUploadDayBrush();
		 }
	}

	/**
	 * Changes the passed card in place, saves it and returns the same object. The object is the
	 * optionalEntity field, so that field holds the new position afterwards. Progress always grows
	 * by count.
	 */
	private OptionalEntity changeODB(OptionalEntity oneoptional){
		if(oneoptional.getLuanxu()==0){
	     	// In sequential cards, the card is over once both the end list and the end unit are at
	     	// or below the current ones. For example, an end of list 3 unit 5 with current list 3
	     	// unit 5 sets isOver to 1.
	     	if(oneoptional.getEndList()<=list && oneoptional.getEndUnit()<=unit){
		     	   oneoptional.setIndexList(list);
		     	   oneoptional.setIndexUnit(unit);
		     	   oneoptional.setProgress(oneoptional.getProgress()+count);
		     	   oneoptional.setIsOver(1);//当是结束提交的时候将其置为1，代表已经全部完成
	     	}else{
                  // Unit 10 is the last unit of a list. For example, list 2 unit 10 moves to list
                  // 3 unit 1, and list 2 unit 4 moves to list 2 unit 5.
                  if(unit==10){
    	     			oneoptional.setIndexList(list+1);
    	     			oneoptional.setIndexUnit(1);
                  }else{
	     		        oneoptional.setIndexList(list);
    	     			oneoptional.setIndexUnit(unit+1);
                  }
	     		   oneoptional.setProgress(oneoptional.getProgress()+count);
	     		   oneoptional.setIsOver(0);
	     	}
		}else{
			// Shuffled cards finish on the word count instead of position. For example, countAll
			// 100 with progress 90 and count 10 gives 100 <= 100, so the card is over with
			// progress 100.
			if(oneoptional.getCountAll()<=oneoptional.getProgress()+count){
				oneoptional.setIndexList(list);
				oneoptional.setIndexUnit(unit);
				oneoptional.setProgress(oneoptional.getProgress()+count);
				oneoptional.setIsOver(1);//当是结束提交的时候将其置为1，代表已经全部完成
			}else{
				oneoptional.setIndexList(list+1);
				oneoptional.setIndexUnit(unit+1);
				oneoptional.setProgress(oneoptional.getProgress()+count);
				oneoptional.setIsOver(0);
			}
			
		}
		OptionalDataBase.getInstance(this).updateOptional(oneoptional);
        return oneoptional;
	}

	/**
	 * Records this unit's totals on the pass and in the per-tag daily record, then moves the pass
	 * to the next position. It changes the passed object in place, which is the onepass field, and
	 * returns it. The caller saves the pass itself.
	 */
	private PassListEntity changeDB(PassListEntity onepass) {
		Date date=new Date();
    	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
		String todayString = df.format(date);
		// Time spent is now minus the stored "todayUseTimeStart", in the same unit as
		// Date.getTime(). The same value is added to total, today and daily-record time.
		long time = date.getTime()
				- SharedPreferencesUtil.getInstance(this)
						.getLongValue("todayUseTimeStart");
		onepass.setAllCount(onepass.getAllCount() + count);
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
     	String str1=df1.format(date);
     	onepass.setEndTime(str1);
     	onepass.setAllUseTime(onepass.getAllUseTime()+time);
     	// A pass last used on another day starts new daily figures: today's count and time are
     	// replaced by this unit's, and the count of brushing days grows by one.
     	if(!onepass.getToday().equals(todayString)){
			onepass.setToday(todayString);
			onepass.setTodayBrushCount(count);
			onepass.setBrushDayCount(onepass.getBrushDayCount()+1);
			onepass.setTodayUseTime(time);
			if(order == 0){
				BrushTodayEntity brushtoday = BrushTodayDataBase.getInstance(this).getTodayBrushTodayEntityList(tag,todayString);
				// The daily record for this tag and date counts as existing only when its date is
				// non-empty. Otherwise a new record with this unit's time and words is inserted.
				if(brushtoday.getToday()!=null&&!brushtoday.getToday().equals("")){
					brushtoday.setType(tag);
					brushtoday.setUseTime(brushtoday.getUseTime()+time);
					brushtoday.setWordCount(brushtoday.getWordCount()+count);
					brushtoday.setToday(todayString);
					BrushTodayDataBase.getInstance(this).updateTodayBrushTodayList(brushtoday);
				}else{
					brushtoday = new BrushTodayEntity();
					brushtoday.setType(tag);
					brushtoday.setUseTime(time);
					brushtoday.setWordCount(count);
					brushtoday.setToday(todayString);
					BrushTodayDataBase.getInstance(this).insertBrushTodayList(brushtoday);
				}
			}else{
				BrushTodayEntity brushtoday = BrushTodayDataBase.getInstance(this).getTodayBrushTodayEntityList(tag,todayString);
				if(brushtoday.getToday()!=null&&!brushtoday.getToday().equals("")){
					brushtoday.setType(tag);
					brushtoday.setUseTime(brushtoday.getUseTime()+time);
					brushtoday.setWordCount(brushtoday.getWordCount()+count);
					brushtoday.setToday(todayString);
					BrushTodayDataBase.getInstance(this).updateTodayBrushTodayList(brushtoday);
				}else{
					brushtoday = new BrushTodayEntity();
					brushtoday.setType(tag);
					brushtoday.setUseTime(time);
					brushtoday.setWordCount(count);
					brushtoday.setToday(todayString);
					BrushTodayDataBase.getInstance(this).insertBrushTodayList(brushtoday);
				}
			}
		}else{
			// On the same day, today's count and time build up, and the day count stays the same.
			onepass.setTodayBrushCount(onepass.getTodayBrushCount()+count);		
			onepass.setBrushDayCount(onepass.getBrushDayCount());
			onepass.setTodayUseTime(onepass.getTodayUseTime() + time);
			
			if(order == 0){
				BrushTodayEntity brushtoday = BrushTodayDataBase.getInstance(this).getTodayBrushTodayEntityList(tag,todayString);
				// Here a record with a null date leads to an insert. A record that is non-null but
				// carries another date is left unchanged.
				if(brushtoday.getToday() != null){
					if(brushtoday.getToday().equals(todayString)){
						brushtoday.setType(tag);
						brushtoday.setUseTime(brushtoday.getUseTime()+time);
						brushtoday.setWordCount(brushtoday.getWordCount()+count);
						brushtoday.setToday(todayString);
						BrushTodayDataBase.getInstance(this).updateTodayBrushTodayList(brushtoday);
					}
				}else {
					brushtoday = new BrushTodayEntity();
					brushtoday.setType(tag);
					brushtoday.setUseTime(time);
					brushtoday.setWordCount(count);
					brushtoday.setToday(todayString);
					BrushTodayDataBase.getInstance(this).insertBrushTodayList(brushtoday);
				}
			}else{
				BrushTodayEntity brushtoday = BrushTodayDataBase.getInstance(this).getTodayBrushTodayEntityList(tag,todayString);
				if(brushtoday.getToday() != null){
					if(brushtoday.getToday().equals(todayString)){
						brushtoday.setType(tag);
						brushtoday.setUseTime(brushtoday.getUseTime()+time);
						brushtoday.setWordCount(brushtoday.getWordCount()+count);
						brushtoday.setToday(todayString);
						BrushTodayDataBase.getInstance(this).updateTodayBrushTodayList(brushtoday);
					}
				}else {
					brushtoday = new BrushTodayEntity();
					brushtoday.setType(tag);
					brushtoday.setUseTime(time);
					brushtoday.setWordCount(count);
					brushtoday.setToday(todayString);
					BrushTodayDataBase.getInstance(this).insertBrushTodayList(brushtoday);
				}
			}
		}
     	
     	if(order == 0){
        	// List 31 unit 8 marks the pass finished, stored as the string "1". Otherwise unit 10
        	// moves to the next list's unit 1 (for example, list 5 unit 10 becomes list 6 unit 1),
        	// and any other unit moves to the next unit in the same list.
        	if(onepass.getListNumber() == 31 && onepass.getUnitNumber() == 8){
        		onepass.setIsOver("1");	//存储完成
        	}else{
		        if(unit==10){
		        	onepass.setListNumber(onepass.getListNumber()+1);
		            onepass.setUnitNumber(1);
		        }else{
		            onepass.setListNumber(list);
		            onepass.setUnitNumber(unit+1);
		        }
		        onepass.setIsOver("0");
        	}
        }else{
        	// In random-group mode, group 307 marks the pass finished. Otherwise both list number
        	// and unit number become the next group number, so group 12 is stored as 13 and 13.
        	if(onepass.getUnitNumber() == 307){
        		onepass.setIsOver("1");	//存储完成
        	}else{
        		onepass.setListNumber(unit+1);
        		onepass.setUnitNumber(unit+1);
        		onepass.setIsOver("0");
        	}
        }
		return onepass;
	}
}
