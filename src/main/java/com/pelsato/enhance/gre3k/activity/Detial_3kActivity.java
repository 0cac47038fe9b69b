/*
 * Shows and drives one word-book challenge ("pass") in either order mode or random mode, keeping
 * pass records and today's study stats in database singletons. onCreate reads the user id, the
 * book tag and the mode, derives the random-mode tag, records today's date, may show a data
 * dialog, and binds the views. onResume reloads finished passes, clears both cached passes and
 * calls initData to render. The start button saves or creates the pass and opens the study screen;
 * giving up deletes the record and re-renders through the handler. onDestroy may start uploads,
 * depending on network type and a preference.
 */
package com.pelsato.enhance.gre3k.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.db.BrushTodayDataBase;
import com.pelsato.enhance.gre3k.db.NeedUpdateAllData;
import com.pelsato.enhance.gre3k.db.PassListDataBase;
import com.pelsato.enhance.gre3k.db.UpdateAllUidDataBase;
import com.pelsato.enhance.gre3k.db.WordListDataBase;
import com.pelsato.enhance.gre3k.entity.BrushTodayEntity;
import com.pelsato.enhance.gre3k.entity.PassListEntity;
import com.pelsato.enhance.gre3k.entity.WordListInfo;
import com.pelsato.enhance.gre3k.https.UpLoadAsyncTask;
import com.pelsato.enhance.gre3k.jumpcontrol.ActivityJumpControl;
import com.pelsato.enhance.gre3k.myview.ColorPhrase;
import com.pelsato.enhance.gre3k.myview.MyDialogView;
import com.pelsato.enhance.gre3k.myview.RoundProgressBar;
import com.pelsato.enhance.gre3k.util.BaseActivity;
import com.pelsato.enhance.gre3k.util.DateUtils;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;
import com.pelsato.enhance.gre3k.util.Utils;
import com.branolia.loginregister.lib.https.NetWorkHelper;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/* 
 * Detial_3kActivity 详情界面
 */
public class Detial_3kActivity extends BaseActivity implements View.OnClickListener{
	private ImageView goback,im_newperson2;
	private ImageView iv_right;
	private ImageView image_history_top;
	private ImageView iv_order_choosed;
	private ImageView iv_random_choosed;
	private TextView top_title;
	private TextView tv_order;
	private TextView tv_random;
	private TextView today;
	private TextView usetime;
	private TextView tv_giveup;
	private TextView tv_detial;
	private TextView brush_start_point;
	private TextView start;
	private RoundProgressBar pic_ProgressBar;
	/**
	 * Active pass for order mode and for random mode, picked in initData by matching brushModel
	 * against tag or randomtag. Null means no active pass for that mode; onResume resets both
	 * before each render.
	 */
	private PassListEntity orderPass;
	private PassListEntity randomPass;
	private int userId; //用户id
	private int tag; //词库标签（顺序闯关模式）
	/**
	 * The default is replaced in onCreate by tag+3, so tag 2 also gives 5.
	 */
	private int randomtag=5; // 乱序闯关模式的标签
	private ArrayList<PassListEntity> list; // 处于活跃状态的闯关信息列表
	private String todayDate=null; // 当前日期
	/**
	 * 0 selects order mode and any other value selects random mode; the tv_order and tv_random
	 * clicks switch between 0 and 1.
	 */
	private int order=0; // 默认顺序闯关，判断现在是否是顺序闯关
	/**
	 * Set in onResume to the number of finished passes and shown as passCount+1; with 2 finished
	 * passes the label reads "第 3 遍".
	 */
	private int passCount=0; // 闯关次数
	private	ArrayList<WordListInfo> wordlist; // 闯关单词列表
	private ArrayList<PassListEntity> listIsOver; // 已结束的闯关信息列表
	/**
	 * Static handle to the live instance; onDestroy clears it only while it still points at this
	 * instance, so a newer instance keeps its reference.
	 */
	public static Detial_3kActivity act;
	/**
	 * Message what=1 reruns initData on the main thread; both dialog cancel listeners render
	 * through it.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				initData();
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detial_3k);
		act=this;
		// A user id of 0 skips the data dialog below and the uploads in onDestroy.
		userId=SharedPreferencesUtil.getInstance(this).getIntValue("userid");
		tag = getIntent().getIntExtra("tag", 0); // 获取词库标签信息
		order=getIntent().getIntExtra("modle", 0); // 获取是顺序还是随机的标签
		
		// Order and random passes of one book are stored under different brushModel values, e.g.
		// tag 1 gives 4.
		randomtag=tag+3;		// 乱序模式的标签
		Date date = new Date ();
		// Date-only text, the same form that initData compares with each pass's getToday() value.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");			// 保存当前的日期信息
		todayDate=df.format(date); 					
		
		// Shown only when UpdateAllUidDataBase reports rows and a user is logged in. When the
		// dialog closes, choose() and unchoose() both true run NeedUpdateAllData.doing() and
		// re-render. unchoose() alone deletes those pass rows. Any other combination does nothing.
		if(UpdateAllUidDataBase.getInstance(this).getList()>0&&userId!=0){
			final MyDialogView dateDialog = new MyDialogView(Detial_3kActivity.this,
					getResources().getString(R.string.delete_date1),getResources().getString(R.string.delete_date2),
					getResources().getString(R.string.delete_date3),getResources().getString(R.string.delete_date4));
			dateDialog.show();
			dateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					if (dateDialog.choose()&&dateDialog.unchoose()) {
						NeedUpdateAllData.getInstance(Detial_3kActivity.this).doing();
						handler.sendEmptyMessage(1);
					}else if (!dateDialog.choose()&&dateDialog.unchoose()) {
						UpdateAllUidDataBase.getInstance(Detial_3kActivity.this).delePassList();
					}
				}
			});
			
		}
		// Only binds views; the first render happens in onResume, which runs after onCreate.
		initView();
	}
	
	/*
	 * Function: initView
	 * <p>初始化信息
	 */
	private void initView(){
		pic_ProgressBar=(RoundProgressBar) findViewById(R.id.pic_ProgressBar);
		top_title = (TextView) findViewById(R.id.top_title);
		goback = (ImageView) findViewById(R.id.goback);
		goback.setOnClickListener(this);
		iv_right = (ImageView) findViewById(R.id.brushsetting);
		image_history_top=(ImageView) findViewById(R.id.image_history_top);
		tv_order = (TextView) findViewById(R.id.tv_order);
		iv_order_choosed = (ImageView) findViewById(R.id.iv_order);
		tv_random = (TextView) findViewById(R.id.tv_random);
		iv_random_choosed = (ImageView) findViewById(R.id.iv_random);
		today=(TextView)findViewById(R.id.today);
		usetime=(TextView) findViewById(R.id.usetime);
		tv_giveup=(TextView) findViewById(R.id.tv_giveup);
		tv_detial=(TextView) findViewById(R.id.tv_detial);
		brush_start_point=(TextView) findViewById(R.id.brush_start_point);
		start=(TextView) findViewById(R.id.start);
		iv_right.setOnClickListener(this);
		image_history_top.setOnClickListener(this);
		start.setOnClickListener(this);
		tv_giveup.setOnClickListener(this);
		tv_order.setOnClickListener(this);
		tv_random.setOnClickListener(this);
		
		im_newperson2=(ImageView) findViewById(R.id.im_newperson2);
		im_newperson2.setOnClickListener(this);
		
		// The default of true shows the guide image on the first visit, until its click stores
		// false.
		if(SharedPreferencesUtil.getInstance(Detial_3kActivity.this).getBoolean("im_newperson2", true)){
			im_newperson2.setVisibility(View.VISIBLE);
		}
		
	}

	
	/*
	 * Function: initData
	 * <p>判断是否还有进行中的闯关信息并刷新界面
	 */
	private void initData(){
		// Unfinished passes for this book; if several share a brushModel, the later one in the
		// list wins in the loop below.
		list=(ArrayList<PassListEntity>)PassListDataBase.getInstance(Detial_3kActivity.this).getPassListByNoOver(tag);
		if (order==0) {
			tv_order.setTextColor(getResources().getColor(R.color.home_theme));   
			iv_order_choosed.setVisibility(View.VISIBLE);
			tv_random.setTextColor(getResources().getColor(R.color.tv_gray1));  
			iv_random_choosed.setVisibility(View.GONE);
		}else {
			tv_order.setTextColor(getResources().getColor(R.color.tv_gray1));  
			iv_order_choosed.setVisibility(View.GONE);
			tv_random.setTextColor(getResources().getColor(R.color.home_theme));  
			iv_random_choosed.setVisibility(View.VISIBLE);
		}
				
		if(list.size()!=0){   // 表示有处于活跃状态的闯关信息
			for (int i = 0; i <list.size(); i++) {
				if (list.get(i).getBrushModel()==tag) {
					orderPass=list.get(i);
				}else if (list.get(i).getBrushModel()==randomtag) {
					randomPass=list.get(i);
				}
			}
			
			if (order==0) {
				// Today's study row for this book; when it is null, both counters show "0".
				BrushTodayEntity brushtoday=BrushTodayDataBase.getInstance(Detial_3kActivity.this).getTodayBrushTodayEntityList(tag,todayDate);
				if (brushtoday!=null) {
					today.setText(brushtoday.getWordCount()+"");
					usetime.setText(DateUtils.getStringTime(brushtoday.getUseTime()));
				}else {
					today.setText("0");
					usetime.setText("0");
				}
				if (orderPass==null) {
					if (tag==0) {
						top_title.setText("背词-小三千");  
						start.setText("开始背词");
					}else if (tag==1) {
						top_title.setText("背词-大三千");
						start.setText("开始背词");
					}else if (tag==2) {
						top_title.setText("背词-极速刷词");
						start.setText("开始刷词");
					}
					// Active passes exist but none for order mode, so the screen shows a fresh
					// start at List 1 Unit 1.
					tv_detial.setText("第 " + (passCount+1) + " 遍： 尚未开始");
					brush_start_point.setText("即将开始： List 1 Unit 1");
					tv_giveup.setVisibility(View.GONE);
					pic_ProgressBar.setProgress(0);
					
				}else {
					if (tag==0) {
						top_title.setText("背词-小三千");  
						start.setText("继续背词");
					}else if (tag==1) {
						top_title.setText("背词-大三千");
						start.setText("继续背词");
					}else if (tag==2) {
						top_title.setText("背词-极速刷词");
						start.setText("继续刷词");
					}
					
					CharSequence charsDay = ColorPhrase.from("第 "+(passCount+1)+" 遍："+"第 "+ orderPass.getBrushDayCount() +" 天")
							.withSeparator("{}")
					        .innerColor(0xFF22AB83)
					        .outerColor(0xFF2D2D2D)
					        .format();
					
					tv_detial.setText(charsDay);
					// On a new day the daily counters are reset and the day count goes up in
					// memory only. Only a start click saves this through updatePassList; until
					// then onResume reloads the stored values and repeats the same step.
					if (!orderPass.getToday().equals(todayDate)) {
						orderPass.setTodayBrushCount(0);
						orderPass.setTodayUseTime(0);
						orderPass.setToday(todayDate);
						orderPass.setBrushDayCount(orderPass.getBrushDayCount()+1);
					}
					
					// Progress index, 10 units per list: List 3 Unit 4 gives (3-1)*10+4-1 = 23 of
					// a maximum of 308.
					int unit = (orderPass.getListNumber() - 1) * 10 +orderPass.getUnitNumber()-1;
					brush_start_point.setText("即将开始： List " + orderPass.getListNumber() + " Unit " + orderPass.getUnitNumber());
					tv_giveup.setVisibility(View.VISIBLE);
					pic_ProgressBar.setMax(308);
					pic_ProgressBar.setProgress(unit);
				}
			}else {
				// Random mode reads today's stats under randomtag, not tag.
				BrushTodayEntity randomBrushToday=BrushTodayDataBase.getInstance(Detial_3kActivity.this).getTodayBrushTodayEntityList(randomtag,todayDate);
				if (randomBrushToday!=null) {
					today.setText(randomBrushToday.getWordCount()+"");
					usetime.setText(DateUtils.getStringTime(randomBrushToday.getUseTime()));
				}else {
					today.setText("0");
					usetime.setText("0");
				}
				if (randomPass==null) {
					if (tag==0) {
						top_title.setText("背词-小三千");  
						start.setText("开始背词");
					}else if (tag==1) {
						top_title.setText("背词-大三千");
						start.setText("开始背词");
					}else if (tag==2) {
						top_title.setText("背词-极速刷词");
						start.setText("开始刷词");
					}
					tv_detial.setText("第 " + (passCount+1) + " 遍： 尚未开始");
					brush_start_point.setText("即将开始：第 1 组");
					tv_giveup.setVisibility(View.GONE);
					pic_ProgressBar.setProgress(0);
				}else {
					if (tag==0) {
						top_title.setText("背词-小三千");  
						start.setText("继续背词");
					}else if (tag==1) {
						top_title.setText("背词-大三千");
						start.setText("继续背词");
					}else if (tag==2) {
						top_title.setText("背词-极速刷词");
						start.setText("继续刷词");
					}
					CharSequence charsDay = ColorPhrase.from("第 "+(passCount+1)+" 遍：第 "+ randomPass.getBrushDayCount() +" 天")
							.withSeparator("{}")
					        .innerColor(0xFF22AB83)
					        .outerColor(0xFF2D2D2D)
					        .format();
					
					tv_detial.setText(charsDay);
					// Same new-day rollover as in order mode, again held in memory until start is
					// clicked.
					if (!randomPass.getToday().equals(todayDate)) {
						randomPass.setTodayBrushCount(0);
						randomPass.setTodayUseTime(0);
						randomPass.setToday(todayDate);
						randomPass.setBrushDayCount(randomPass.getBrushDayCount()+1);
					}
					// Random mode counts groups only: group 5 gives progress 4 of a maximum of
					// 307.
					int unit = (randomPass.getUnitNumber()-1) ;
					brush_start_point.setText("即将开始： 第 " + randomPass.getUnitNumber() + " 组");
					tv_giveup.setVisibility(View.VISIBLE);
					pic_ProgressBar.setMax(307);
					pic_ProgressBar.setProgress(unit);
				}
			}
		}else{    // 无闯关信息,默认显示第1单元的信息
			// No unfinished pass at all, so both modes show the starting state and only the
			// start-point text depends on the mode.
			if (tag==0) {
				top_title.setText("背词-小三千");
				start.setText("开始背词");
			}else if (tag==1) {
				top_title.setText("背词-大三千");
				start.setText("开始背词");
			}else if (tag==2) {
				top_title.setText("背词-极速刷词");
				start.setText("开始刷词");
			}
			
			tv_detial.setText("第 " + (passCount+1) + " 遍： 尚未开始");
			if (order==0) {
				brush_start_point.setText("即将开始： List 1 Unit 1");
			}else {
				brush_start_point.setText("即将开始：第 1 组");
			}
			
			tv_giveup.setVisibility(View.GONE);
			// The bar's maximum is left as it was; only the progress is reset.
			pic_ProgressBar.setProgress(0);
			
		}
		
		
	}
                      
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start:
			// Disabled so repeated taps cannot save or launch twice; onResume makes it clickable
			// again.
			start.setText("正在加载单词...");
			start.setClickable(false);
			if (order==0) {
				// insertOrderDB assigns orderPass, so the calls below always get a non-null pass.
				if (orderPass==null) {
					insertOrderDB();
				}else {
					PassListDataBase.getInstance(Detial_3kActivity.this).updatePassList(orderPass);
				}
				
				// Tags other than 2 open the word screen with the pass alone; tag 2 preloads ten
				// units of words for the quick screen.
				if (tag!=2) {
					ActivityJumpControl.getInstance(Detial_3kActivity.this).gotoBrushWordActivity(tag,0, orderPass);
				}else {
					MobclickAgent.onEvent(Detial_3kActivity.this, "brush", "顺序背词");
					wordlist=wordList(orderPass.getListNumber(),orderPass.getUnitNumber());
					ActivityJumpControl.getInstance(Detial_3kActivity.this).gotoBrushQuickActivity(tag,0,orderPass,wordlist);
				}
			}else {
				if (randomPass==null) {
					insertRandomDB();
				}else {
					PassListDataBase.getInstance(Detial_3kActivity.this).updatePassList(randomPass);
				}
				
				if (tag!=2) {
					ActivityJumpControl.getInstance(Detial_3kActivity.this).gotoBrushWordActivity(randomtag,0, randomPass);
				}else {
					MobclickAgent.onEvent(Detial_3kActivity.this, "brush", "乱序背词");
					wordlist=wordListRandom(randomPass.getUnitNumber());
					ActivityJumpControl.getInstance(Detial_3kActivity.this).gotoBrushQuickActivity(randomtag,0,randomPass, wordlist);
				}
			}
			
			break;
			
		case R.id.tv_order:
			// Re-renders only when the mode actually changes.
			if (order==1) {
				order=0;
				initData();
			}
			
			break;
		case R.id.tv_random:
			if (order==0) {
				order=1;
				initData();
			}
			break;
			
		case R.id.tv_giveup:
			final MyDialogView giveUpDialog = new MyDialogView(Detial_3kActivity.this,
					getResources().getString(R.string.give_up1),getResources().getString(R.string.give_up2));
			giveUpDialog.show();
			giveUpDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					// On confirm, deletes the stored pass for the current mode and clears its
					// cache. The screen is re-rendered and the hint shown only if the delete
					// returned true.
					if (giveUpDialog.choose()) {
						boolean result;
						if (order==0) {
							result=PassListDataBase.getInstance(Detial_3kActivity.this).delePassList(tag);
							orderPass=null;
						}else {
							result=PassListDataBase.getInstance(Detial_3kActivity.this).delePassList(randomtag);
							randomPass=null;
						}
						
						if (result) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							Toast.makeText(Detial_3kActivity.this, "点击开始背词可重新开始",
									Toast.LENGTH_SHORT).show();

						}
					}
				}
			});
			
		
			break;
		case R.id.im_newperson2:
    		SharedPreferencesUtil.getInstance(Detial_3kActivity.this).putBooleanValue("im_newperson2", false);
    		im_newperson2.setVisibility(View.GONE);
    		break;
			
		case R.id.goback:
			finish();
			break;
		case R.id.brushsetting:       // 进入刷词设置界面
			// The settings screen gets 1 for the quick book (tag 2) and 0 for the others.
			if (tag==2) {
				ActivityJumpControl.getInstance(Detial_3kActivity.this).gotoBrushWordSetting(1);
			}else {
				ActivityJumpControl.getInstance(Detial_3kActivity.this).gotoBrushWordSetting(0);
			}
			
			break;
		case R.id.image_history_top:
			 // listIsOver holds the finished passes loaded in the latest onResume.
			 ActivityJumpControl.getInstance(Detial_3kActivity.this).gotoBrushHistoryActivity(tag, listIsOver);
			break;
			

		default:
			break;
		}
		
	}
	
	/**
	 * Creates and stores a new random-mode pass at group 1 on day 1, with start and end time set
	 * to the same moment. It then adds a today-stats row for randomtag when the lookup returns an
	 * entity with no date.
	 */
	private void insertRandomDB(){
		randomPass=new PassListEntity();
		randomPass.setUserid(userId);
		randomPass.setBrushModel(randomtag);
		randomPass.setIsOver("0");
		randomPass.setAllCount(0);
		randomPass.setTodayUseTime(0);
		randomPass.setTodayBrushCount(0);
		randomPass.setBrushDayCount(1);
		Date date = new Date ();
		// Full timestamp, unlike the date-only todayDate used for daily comparisons.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String nowTime=df.format(date);
		randomPass.setEndTime(nowTime);
		randomPass.setStartTime(nowTime);
		randomPass.setUnitNumber(1);
		randomPass.setListNumber(1);
		randomPass.setAllUseTime(0);
		randomPass.setToday(todayDate);
		
		PassListDataBase.getInstance(Detial_3kActivity.this).insertPassList(randomPass);
		
		BrushTodayEntity brushtoday=BrushTodayDataBase.getInstance(Detial_3kActivity.this).getTodayBrushTodayEntityList(randomtag,todayDate);
		if (brushtoday.getToday()==null||brushtoday.getToday().equals("")) {
			brushtoday.setType(randomtag);
			brushtoday.setUseTime(0);
			brushtoday.setWordCount(0);
			brushtoday.setToday(todayDate);
			BrushTodayDataBase.getInstance(Detial_3kActivity.this).insertBrushTodayList(brushtoday);
		
		}
		
	}
	
	/**
	 * Order-mode twin of insertRandomDB, stored under tag and starting at List 1 Unit 1.
	 */
	private void insertOrderDB(){
		orderPass=new PassListEntity();
		orderPass.setUserid(userId);
		orderPass.setBrushModel(tag);
		orderPass.setIsOver("0");
		orderPass.setAllCount(0);
		orderPass.setTodayUseTime(0);
		orderPass.setTodayBrushCount(0);
		orderPass.setBrushDayCount(1);
		Date date = new Date ();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String nowTime=df.format(date);
		orderPass.setEndTime(nowTime);
		orderPass.setStartTime(nowTime);
		orderPass.setUnitNumber(1);
		orderPass.setListNumber(1);
		orderPass.setAllUseTime(0);
		orderPass.setToday(todayDate);
		PassListDataBase.getInstance(Detial_3kActivity.this).insertPassList(orderPass);
		
		BrushTodayEntity brushtoday=BrushTodayDataBase.getInstance(Detial_3kActivity.this).getTodayBrushTodayEntityList(tag,todayDate);
		if (brushtoday.getToday()==null||brushtoday.getToday().equals("")) {
			brushtoday.setType(tag);
			brushtoday.setUseTime(0);
			brushtoday.setWordCount(0);
			brushtoday.setToday(todayDate);
			BrushTodayDataBase.getInstance(Detial_3kActivity.this).insertBrushTodayList(brushtoday);
		
		}
		
	}
	
	 // 随机 单词
	private ArrayList<WordListInfo> wordListRandom(int unit_pos) {
		// Collects ten consecutive groups starting at unit_pos; unit_pos 5 reads groups 5 to 14.
		// Each group's words go through Utils.luanXun, and empty groups are skipped.
		ArrayList<WordListInfo> words_lists = new ArrayList<WordListInfo>();
		for (int i = 0; i < 10; i++) {
			ArrayList<WordListInfo> words_list=Utils.luanXun(WordListDataBase.getInstance(Detial_3kActivity.this).getRandomWordListInfo(unit_pos));
			unit_pos++;
			if (words_list.size()!=0) {
				words_lists.addAll(words_list);
			}
		}
		
		return words_lists;
	}
	
	//顺序 单词
	private ArrayList<WordListInfo> wordList(int list_pos,int unit_pos) {
		// Reads ten units of one list starting at unit_pos and never moves into the next list:
		// List 2 Unit 8 asks for units 8 to 17 of List 2. Units with no words add nothing.
		ArrayList<WordListInfo> words_lists = new ArrayList<WordListInfo>();
		for (int i = 0; i < 10; i++) {
			ArrayList<WordListInfo> words_list=WordListDataBase.getInstance(Detial_3kActivity.this).getWordListInfo(list_pos,unit_pos);
			unit_pos++;
			if (words_list.size()!=0) {
				words_lists.addAll(words_list);
			}
		}
		return words_lists;
	}
	
	private void ifUpLoad() {
		// Four separate UpLoadAsyncTask instances start four uploads.
		new UpLoadAsyncTask(Detial_3kActivity.this).exUploadpass();
		new UpLoadAsyncTask(Detial_3kActivity.this).exUploadCollect();
		new UpLoadAsyncTask(Detial_3kActivity.this).exUploadRecord();
		new UpLoadAsyncTask(Detial_3kActivity.this).exUploadDayBrush();
	} 

	
	@Override
	protected void onResume() {
		super.onResume();
		// Finished passes for this book, also used by the history button; their count sets
		// passCount.
		listIsOver=(ArrayList<PassListEntity>)PassListDataBase.getInstance(Detial_3kActivity.this).getPassListByIsOver(tag);
		passCount=listIsOver.size();
		// Cleared so initData picks the passes again from fresh database rows, for example after
		// the study screen changed them.
		orderPass=null;
		randomPass=null;
		initData();
		start.setClickable(true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (act==this) {
			act=null;
		}
		// Uploads only for a logged-in user. Mobile data needs the "3GAutoIsChecked" preference,
		// which defaults to true; Wi-Fi needs no preference.
		if (SharedPreferencesUtil.getInstance(Detial_3kActivity.this).getIntValue("userid")!=0) {
			try {
				if (NetWorkHelper.isMobile(Detial_3kActivity.this)
						&& SharedPreferencesUtil.getInstance(Detial_3kActivity.this).getBoolean("3GAutoIsChecked", true)) {
					ifUpLoad();
				} else if (NetWorkHelper.isWifi(Detial_3kActivity.this)) {
					ifUpLoad();
				}
			} catch (Exception e) {
				// Any failure while checking the network or starting uploads is printed and
				// ignored, so teardown still completes.
				e.printStackTrace();
			}
		}
	}
	
}
