/*
 * Shows a user's review words in pages of date groups for one of three lists (unmastered,
 * collected or recent), chosen by the "tag" intent extra, and lets them start a random review or
 * pick words in a multi-select mode. Data is loaded from the local word and review databases in
 * initData, which runs from onResume whenever ifhome is true and from the data-update dialog in
 * onCreate. The selection lives in the shared Constant.checklist, which the adapter and
 * MyButtonDialogView also receive the handler for. Leaving the activity clears that selection and,
 * when logged in on an allowed network, starts three upload tasks.
 */
package com.pelsato.enhance.gre3k.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.adapter.ReviewCountListAdapter;
import com.pelsato.enhance.gre3k.db.NeedUpdateAllData;
import com.pelsato.enhance.gre3k.db.ReviewListDataBase;
import com.pelsato.enhance.gre3k.db.UpdateAllUidDataBase;
import com.pelsato.enhance.gre3k.db.WordListDataBase;
import com.pelsato.enhance.gre3k.db.WordRecordDataBase;
import com.pelsato.enhance.gre3k.entity.ReviewListEntity;
import com.pelsato.enhance.gre3k.entity.WordListInfo;
import com.pelsato.enhance.gre3k.entity.WordRecordEntity;
import com.pelsato.enhance.gre3k.https.UpLoadAsyncTask;
import com.pelsato.enhance.gre3k.jumpcontrol.ActivityJumpControl;
import com.pelsato.enhance.gre3k.myview.MyButtonDialogView;
import com.pelsato.enhance.gre3k.myview.MyDialogView;
import com.pelsato.enhance.gre3k.util.BaseActivity;
import com.pelsato.enhance.gre3k.util.Constant;
import com.pelsato.enhance.gre3k.util.DateUtils;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;
import com.branolia.courselib.myview.XListView;
import com.branolia.loginregister.lib.https.NetWorkHelper;
import com.branolia.loginregister.lib.myview.AlertProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class Detial_ReviewActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener {
private ImageView goback;
private int userId;
private TextView tv_check;
private TextView tv_random;
private RelativeLayout rl_topView;
private TextView tv_checkall;
private TextView rl_top_title;
private TextView tv_cancal;
private TextView tv_conmit;
private View view;//头部
private XListView recite_count_list;
/**
 * List selector from the intent: 0 unmastered, 1 collected, 2 recent; it also forms the
 * review-list type keys such as "00" and "01".
 */
private int tag;
private TextView usetime;
private TextView today;
private View include_top;
private LinearLayout ll_bottombtu;
/**
 * Maps each date-group key from timeClassList to that group's word records; public static, so it
 * outlives this instance and is cleared before every full reload.
 */
public static Map<String,ArrayList<WordRecordEntity>> hm_w2=new HashMap<String,ArrayList<WordRecordEntity>>();
/**
 * Date-group keys currently loaded, in page order; shared statically and handed to the adapter, so
 * it is appended to in place when loading more.
 */
public static ArrayList<String> timeClassList = new ArrayList<String>();
private ReviewCountListAdapter adapter1;
private ArrayList<WordRecordEntity> unknowlist;
/**
 * Number of all records for the current tag, used to gate multi-select and as the count shown
 * after select-all.
 */
private int listsize = 0;
private ProgressBar loading_view;
AlertProgressDialog progress ;
private ImageView iv_right;
private TextView top_title;
private String todayDate=null;
private String toastStr = "";
public Detial_ReviewActivity act;
private ImageView image_history_top;
/**
 * Starts true so the first onResume loads data; set back to true after a review dialog confirms,
 * forcing a reload when the user returns.
 */
private boolean ifhome = true;
/**
 * True while multi-select mode is shown, which changes what the back key does.
 */
private boolean ifcheck = false;
/**
 * Zero-based page index passed to getWordRecordLaste7; reset to 0 on every full reload.
 */
private int page = 0;
/**
 * Lets the adapter, dialogs and worker thread drive UI from the main thread: 1 and 3 hide and show
 * the loading spinner, 4 opens the refresh dialog, 5 closes it, and 2 closes it and also refreshes
 * the selected count.
 */
private Handler handler = new Handler(){
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			loading_view.setVisibility(View.GONE);
			break;
		case 2:
			if(progress!=null){
				progress.dismissProgress();
			}
			tv_conmit.setText("确定 ("+Constant.checklist.size()+")");
			break;
		case 3:
			loading_view.setVisibility(View.VISIBLE);
			break;
		case 4:
			// A fresh dialog is created on each message 4, so messages 2 and 5 dismiss only the
			// most recent one.
			progress = new AlertProgressDialog(Detial_ReviewActivity.this);
			progress.showProgress1("正在刷新中...",false);
			break;
		case 5:
			if(progress!=null){
				progress.dismissProgress();
			}
			break;
		default:
			break;
		}
	}
	
};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detial__review);
		act = this;
		userId = SharedPreferencesUtil.getInstance(this).getIntValue("userid");
		tag = getIntent().getIntExtra("tag", 0);
		Date date=new Date();
		SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
		todayDate=df.format(date);
		view = getLayoutInflater().inflate(R.layout.list_header, null);
		initView();
		if(userId!=0){
			// A positive count means stored data needs updating, so the user is asked whether to
			// update everything or only drop the pending entries.
			if(UpdateAllUidDataBase.getInstance(this).getList()>0){
				final MyDialogView my1 = new MyDialogView(this, getResources().getString(R.string.delete_date1), getResources().getString(R.string.delete_date2), getResources().getString(R.string.delete_date3), getResources().getString(R.string.delete_date4));
				my1.show();
				my1.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						if (my1.choose()) {
							NeedUpdateAllData.getInstance(Detial_ReviewActivity.this).doing();// 跟新所有的数据
							timeClassList.clear();
							hm_w2.clear();
							initData();
						} else {// 放弃 跟新所有的数据 只删除uid
							UpdateAllUidDataBase.getInstance(Detial_ReviewActivity.this).delePassList();
						}
					}
				});
				
			}
		}
	}
	/**
	 * Binds views and listeners only; the adapter is attached later by initData, so list actions
	 * before the first onResume would find adapter1 null.
	 */
	private void initView() {
		loading_view = (ProgressBar)findViewById(R.id.loading_view);
		top_title = (TextView)findViewById(R.id.top_title);
		goback = (ImageView)findViewById(R.id.goback);
		goback.setOnClickListener(this);
		include_top = findViewById(R.id.include_top);
		rl_topView = (RelativeLayout)findViewById(R.id.rl_topView);
		tv_checkall = (TextView)findViewById(R.id.tv_checkall);
		rl_top_title = (TextView)findViewById(R.id.rl_top_title);
		tv_cancal = (TextView)findViewById(R.id.tv_cancal);
		
		today = (TextView)view.findViewById(R.id.today);
		usetime = (TextView)view.findViewById(R.id.usetime);
		recite_count_list = (XListView)findViewById(R.id.recite_count_list);
		tv_check= (TextView)findViewById(R.id.tv_check);
		tv_random = (TextView)findViewById(R.id.tv_random);
		iv_right =(ImageView)findViewById(R.id.brushsetting);
		image_history_top =(ImageView)findViewById(R.id.image_history_top);
		image_history_top.setVisibility(View.INVISIBLE);
		if(tag==0){
			top_title.setText("复习-未掌握");
			toastStr = "未掌握单词";
		}else if(tag ==1){
			top_title.setText("复习-收藏");
			toastStr = "收藏单词";
		}else if(tag==2){
			top_title.setText("复习-近期");
			toastStr = "近期单词";
		}
		ll_bottombtu = (LinearLayout)findViewById(R.id.ll_bottombtu);
		tv_conmit = (TextView)findViewById(R.id.tv_conmit);
		rl_top_title.setText(toastStr);
		iv_right.setOnClickListener(this);
		tv_random.setOnClickListener(this);
		tv_check.setOnClickListener(this);
		tv_checkall.setOnClickListener(this);
		tv_cancal.setOnClickListener(this);
		tv_conmit.setOnClickListener(this);
		// The header holds today's word count and time, and is added before any adapter is set.
		recite_count_list.addHeaderView(view);
		recite_count_list.setPullLoadEnable(true);
		recite_count_list.setPullRefreshEnable(false);
		recite_count_list.setXListViewListener(this);
	}
	/**
	 * Loads the first page of date groups, rebuilds hm_w2 and a new adapter, then fills the header
	 * from the review-list table. Type tag+"0" is the per-tag running row and tag+"1" today's row.
	 */
	private void initData() {
		unknowlist = WordRecordDataBase.getInstance(this).getWordRecordEntity(tag,0);//获取该tag所有单词列表
		listsize = unknowlist.size();
		timeClassList = WordRecordDataBase.getInstance(this).getWordRecordLaste7(tag,page);
		// A full page is 10 groups, so a size that is zero or not a multiple of 10 means no
		// further page; for example 7 groups disables load-more while 10 keeps it on.
		if(timeClassList.size()==0||timeClassList.size()%10!=0){
			recite_count_list.setPullLoadEnable(false);
		}else{
			recite_count_list.setPullLoadEnable(true);
		}
		for(String one:timeClassList){
			hm_w2.put(one,WordRecordDataBase.getInstance(Detial_ReviewActivity.this).getWordRecordEntityByStartime(tag, one));
		}
		adapter1 = new ReviewCountListAdapter(this, timeClassList,tag,handler);
		recite_count_list.setAdapter(adapter1);
		
		ArrayList<ReviewListEntity> unknowall = (ArrayList<ReviewListEntity>)ReviewListDataBase.getInstance(this).getReviewListEntityList(tag+"0");
		if(unknowall.size()>0){
			// Dates are compared as yyyy-MM-dd strings; a stored row from another day is rewritten
			// with today's date, keeping its time and count, and the header shows zeros.
			if(!todayDate.equals(unknowall.get(0).getToday())){//数据库里不是今日的数据
				ReviewListEntity allReview = new ReviewListEntity();//替代一天总数的对象
				allReview.setUserid(unknowall.get(0).getUserid());
				allReview.setType(tag+"0");
				allReview.setUseTime(unknowall.get(0).getUseTime());
				allReview.setWordCount(unknowall.get(0).getWordCount());
				allReview.setToday(todayDate);
				boolean result =ReviewListDataBase.getInstance(this).updateReviewList(allReview);
				if(result){
					today.setText("0");
					usetime.setText("0");
				}
			}else{//是今日的数据
				ReviewListEntity oneReview = ReviewListDataBase.getInstance(this).getTodayReviewListEntityList((tag+"1"), todayDate);
				if(oneReview!=null){
					today.setText(""+oneReview.getWordCount());
					usetime.setText(DateUtils.getStringTime(oneReview.getUseTime())+"");
				}else{
					today.setText("0");
					usetime.setText("0");
				}
			}
		}else{//没有底仓，插入一个初始化的数据
			ReviewListEntity oneReview = new ReviewListEntity();//替代一天总数的对象
			oneReview.setUserid(userId);
			oneReview.setType(tag+"0");
			oneReview.setUseTime(0L);
			oneReview.setWordCount(0);
			oneReview.setToday(todayDate);
			boolean result =ReviewListDataBase.getInstance(this).insertReviewList(oneReview);
			if(result){
				today.setText("0");
				usetime.setText("0");
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_random:
			ifcheck = false;
			// Random mode drops any manual selection; the dialog is built with mode 1 here and
			// mode 0 for a chosen selection.
			Constant.isRandom =true;
			Constant.checklist.clear();
			if(unknowlist.size()==0){
				Toast.makeText(this, "还没有"+toastStr+"记录，先去背词吧！", Toast.LENGTH_LONG).show();
			}else{
				loading_view.setVisibility(View.VISIBLE);
				final MyButtonDialogView my1 = new MyButtonDialogView(this, tag, 1,handler);
				my1.show();
				// The dialog is not cancelable by back, so its cancel listener only runs when the
				// dialog itself cancels after the user's choice.
				my1.setCancelable(false);
				my1.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						if (my1.choose()) {
							ifhome = true;
						}
					}
				});
			}
			break;
			
		case R.id.tv_checkall:
			// The button text doubles as the toggle state: "全选" means nothing is selected yet.
			if(tv_checkall.getText().equals("全选")){
				handler.sendEmptyMessage(4);
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The word lookup runs off the main thread behind the refresh dialog; the
						// lock on the adapter class keeps the replace of the shared checklist from
						// interleaving with other code that takes the same lock.
						ArrayList<WordListInfo> wordlist = WordListDataBase.getInstance(Detial_ReviewActivity.this).getRecordWordList(unknowlist, tag);
						synchronized (ReviewCountListAdapter.class) {
							Constant.checklist.clear();// 已单独勾选的天不再重复加入
							Constant.checklist.addAll(wordlist);
						}
						handler.sendEmptyMessage(5);
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								adapter1.setData(true, true, handler);
								// The count shows listsize, the total record count, rather than
								// the checklist size.
								tv_conmit.setText("确定 ("+listsize+")");
							}
						});
					}
				}).start();
				// The label flips right away, before the background load finishes.
				tv_checkall.setText("取消全选");
			}else{
				Constant.checklist.clear();
				adapter1.setData(true, false, handler);
				tv_checkall.setText("全选");
				tv_conmit.setText("确定 ("+Constant.checklist.size()+")");
			}
			break;
		case R.id.tv_cancal:
			ifcheck = false;
			Constant.checklist.clear();
			tv_conmit.setText("确定 ("+Constant.checklist.size()+")");
			tv_checkall.setText("全选");
			adapter1.setData(false, false, handler);
			include_top.setVisibility(View.VISIBLE);
			rl_topView.setVisibility(View.GONE);
			ll_bottombtu.setVisibility(View.VISIBLE);
			tv_conmit.setVisibility(View.GONE);
			break;
		case R.id.tv_check:
			// Multi-select needs at least one record; otherwise the same hint as random mode is
			// shown.
			if(listsize!=0){
				ifcheck = true;
				Constant.checklist.clear();
				include_top.setVisibility(View.GONE);
				rl_topView.setVisibility(View.VISIBLE);
				adapter1.setData(true, handler);
				recite_count_list.setSelection(0);
				ll_bottombtu.setVisibility(View.GONE);
				tv_conmit.setVisibility(View.VISIBLE);
			}else{
				Toast.makeText(this, "还没有"+toastStr+"记录，先去背词吧！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.tv_conmit:
			ArrayList<WordListInfo> checklist = Constant.checklist;
			if(Constant.checklist.size()==0){
				Toast.makeText(this, "还没有选词哦~", Toast.LENGTH_LONG).show();
			}else{
				ifcheck = false;
				loading_view.setVisibility(View.VISIBLE);
				final MyButtonDialogView my1 = new MyButtonDialogView(this, tag, 0,handler);
				my1.show();
				my1.setCancelable(false);
				my1.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						// On confirm the screen leaves multi-select exactly as the cancel button
						// does, and ifhome makes the next resume reload the groups.
						if (my1.choose()) {
							ifcheck = false;
							tv_conmit.setText("确定 (0)");
							tv_checkall.setText("全选");
							adapter1.setData(false, false, handler);
							include_top.setVisibility(View.VISIBLE);
							rl_topView.setVisibility(View.GONE);
							ll_bottombtu.setVisibility(View.VISIBLE);
							tv_conmit.setVisibility(View.GONE);
							ifhome = true;
						}
					}
				});
			}
			break;
		case R.id.goback:
			finish();
			break;
		case R.id.brushsetting:
			ActivityJumpControl.getInstance(this).gotoBrushWordSetting(4);
			break;
		default:
			break;
		}
		
	}

	/**
	 * Starts three separate upload tasks, one each for collected words, word records and daily
	 * brush data.
	 */
	private void ifUpLoad() {
		new UpLoadAsyncTask(this).exUploadCollect();
		new UpLoadAsyncTask(this).exUploadRecord();
		new UpLoadAsyncTask(this).exUploadDayBrush();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Full reload: page, shared lists and adapter are reset before initData so pages from an
		// earlier visit are not duplicated.
		if(ifhome){
			page=0;
			timeClassList.clear();
			hm_w2.clear();
			adapter1 = null;
			initData();
			ifhome= false;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean ifreturn = true;
		// Key code 3 is the home key and 4 the back key; home is consumed here, and back inside
		// multi-select restores the normal layout instead of closing the screen.
		if(3==keyCode){
			return ifreturn;
		}else if(4==keyCode&&ifcheck){//点击了多选时返回键的功能
			ifcheck = false;
			Constant.checklist.clear();
			tv_conmit.setText("确定 ("+Constant.checklist.size()+")");
			tv_checkall.setText("全选");
			adapter1.setData(false, false, handler);
			include_top.setVisibility(View.VISIBLE);
			rl_topView.setVisibility(View.GONE);
			ll_bottombtu.setVisibility(View.VISIBLE);
			tv_conmit.setVisibility(View.GONE);
		}else if(4==keyCode&&!ifcheck){
			finish();
		}else{
			return super.onKeyDown(keyCode, event);	
		}
		return ifreturn;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The selection is static, so it is cleared here or it would carry into the next screen
		// that reads it.
		Constant.checklist.clear();
		if (SharedPreferencesUtil.getInstance(this).getIntValue("userid") != 0) {
			try {
				// Uploads run on mobile data only when the "3GAutoIsChecked" preference is true
				// (default true), and always on Wi-Fi; any thrown exception is printed and
				// ignored.
				if (NetWorkHelper.isMobile(this) && SharedPreferencesUtil.getInstance(this).getBoolean("3GAutoIsChecked", true)) {
					ifUpLoad();
				} else if (NetWorkHelper.isWifi(this)) {
					ifUpLoad();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onRefresh() {
	}
	@Override
	public void onLoadMore() {
		// Fetches the next page and appends its groups to the same list the adapter holds, so
		// notifyDataSetChanged shows them without a new adapter.
		page=page+1;
		ArrayList<String> timeClassListAdd = WordRecordDataBase.getInstance(this).getWordRecordLaste7(tag,page);
		for(String one:timeClassListAdd){
			hm_w2.put(one,WordRecordDataBase.getInstance(Detial_ReviewActivity.this).getWordRecordEntityByStartime(tag, one));
		}
		timeClassList.addAll(timeClassListAdd);
		adapter1.notifyDataSetChanged();
		recite_count_list.stopRefresh();
		recite_count_list.stopLoadMore();
		// Fewer than 10 groups marks the last page; for example a page of 4 turns load-more off.
		if(timeClassListAdd.size()<10){
			recite_count_list.setPullLoadEnable(false);
		}
	}
	
}
