/*
 * Shows study statistics, computed once in onCreate. initView binds the title bar and eight text
 * views, and initData then fills them, so initData must run after initView. initData reads plan
 * records for types 0, 1 and 2 from the plan store and sums their counts, times and days. It adds
 * totals kept in shared preferences to those sums. It then reads six review lists by key: keys
 * ending in 0 give the overall review count, and keys ending in 1 give today's review count and
 * time.
 */
package com.pelsato.enhance.gre3k.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.db.PassListDataBase;
import com.pelsato.enhance.gre3k.db.ReviewListDataBase;
import com.pelsato.enhance.gre3k.entity.PassListEntity;
import com.pelsato.enhance.gre3k.entity.ReviewListEntity;
import com.pelsato.enhance.gre3k.util.BaseActivity;
import com.pelsato.enhance.gre3k.util.DateUtils;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class StatisticsActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView textview_title;
	private ImageView back_button;
	private TextView iv_right;
	/**
	 * Outputs for all-time totals (tv_all*) and today's figures (tv_today*); all are written only
	 * by initData.
	 */
	private TextView tv_allbrushcount,tv_allbrushtime,tv_allreviewcount,tv_allbrushday,
	tv_todaybrushcount,tv_todaybrushtime,tv_todayreviewcount,tv_todayreviewtime;
	/**
	 * Plan records for the types passed to getPassListEntityList (0, 1 and 2). They are kept as
	 * fields but read only inside initData.
	 */
	private ArrayList<PassListEntity> l3list;
	private ArrayList<PassListEntity> b3list;
	private ArrayList<PassListEntity> brushlist;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistics);

		initView();
		initData();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		back_button = (ImageView) findViewById(R.id.goback);
		back_button.setOnClickListener(this);
		textview_title = (TextView) findViewById(R.id.top_title);
		textview_title.setText("背词统计");
		iv_right = (TextView) findViewById(R.id.brushsetting);
		iv_right.setVisibility(View.GONE);

		tv_allbrushcount=(TextView) findViewById(R.id.tv_allbrushcount);
		tv_allreviewcount=(TextView) findViewById(R.id.tv_allreviewcount);
		tv_allbrushtime=(TextView) findViewById(R.id.tv_allbrushtime);
		tv_allbrushday=(TextView) findViewById(R.id.tv_allbrushday);
		tv_todaybrushcount=(TextView) findViewById(R.id.tv_todaybrushcount);
		tv_todayreviewcount=(TextView) findViewById(R.id.tv_todayreviewcount);
		tv_todaybrushtime=(TextView) findViewById(R.id.tv_todaybrushtime);
		tv_todayreviewtime=(TextView) findViewById(R.id.tv_todayreviewtime);

	}
	private void initData(){
		// The cast only succeeds if the store's returned list is an ArrayList.
		l3list=(ArrayList<PassListEntity>) PassListDataBase.getInstance(this).getPassListEntityList(0);
		b3list=(ArrayList<PassListEntity>) PassListDataBase.getInstance(this).getPassListEntityList(1);
		brushlist=(ArrayList<PassListEntity>) PassListDataBase.getInstance(this).getPassListEntityList(2);
		// Counts are summed as int. Times are summed as long and passed to DateUtils.getStringTime
		// for display.
		int allbrushcount=0;
		int allBrushDayCount=0;
		long allbrushtime=0;
		int todaybrushcount=0;
		long todaybrushtime=0;
		// Plan types 0, 1 and 2 are summed. Totals include every plan, but today's figures only
		// count plans whose getIsOver() is exactly "0". A null getIsOver() throws
		// NullPointerException.
		for(PassListEntity l3item:l3list){
			allbrushcount=allbrushcount+l3item.getAllCount();
			allbrushtime=allbrushtime+l3item.getAllUseTime();
			allBrushDayCount=allBrushDayCount+l3item.getBrushDayCount();
			if(l3item.getIsOver().equals("0")){//判断计划是否已完成
				todaybrushcount=todaybrushcount+l3item.getTodayBrushCount();
				todaybrushtime=todaybrushtime+l3item.getTodayUseTime();
			}
		}
		for(PassListEntity l3item:brushlist){
			allbrushcount=allbrushcount+l3item.getAllCount();
			allbrushtime=allbrushtime+l3item.getAllUseTime();
			allBrushDayCount=allBrushDayCount+l3item.getBrushDayCount();
			if(l3item.getIsOver().equals("0")){//判断计划是否已完成
				todaybrushcount=todaybrushcount+l3item.getTodayBrushCount();
				todaybrushtime=todaybrushtime+l3item.getTodayUseTime();
			}
		}
		for(PassListEntity l3item:b3list){
			allbrushcount=allbrushcount+l3item.getAllCount();
			allbrushtime=allbrushtime+l3item.getAllUseTime();
			allBrushDayCount=allBrushDayCount+l3item.getBrushDayCount();
			if(l3item.getIsOver().equals("0")){//判断计划是否已完成
				todaybrushcount=todaybrushcount+l3item.getTodayBrushCount();
				todaybrushtime=todaybrushtime+l3item.getTodayUseTime();
			}
		}

		// Each total is a plan sum plus a stored int value (total_num, total_time, dayNum). For
		// example, plans summing to 120 words and a stored total_num of 30 display 150.
		tv_allbrushcount.setText((allbrushcount+SharedPreferencesUtil.getInstance(this).getIntValue("total_num"))+"");//背词数量
		tv_allbrushtime.setText(DateUtils.getStringTime(allbrushtime+SharedPreferencesUtil.getInstance(this).getIntValue("total_time")));//背词时间
		tv_allbrushday.setText((allBrushDayCount+SharedPreferencesUtil.getInstance(this).getIntValue("dayNum"))+"");//背词天数
		// Today's figures use only plan sums and add no stored value.
		tv_todaybrushcount.setText(todaybrushcount+"");//今日背词
		tv_todaybrushtime.setText(DateUtils.getStringTime(todaybrushtime));//今日时间
		//复习表reviewlist获取此计划的单词总数wordcount
		ArrayList<ReviewListEntity> unknowall0=(ArrayList<ReviewListEntity>) ReviewListDataBase.getInstance(this).getReviewListEntityList("00");
		ArrayList<ReviewListEntity> unknowone0=(ArrayList<ReviewListEntity>) ReviewListDataBase.getInstance(this).getReviewListEntityList("01");
		ArrayList<ReviewListEntity> unknowall1=(ArrayList<ReviewListEntity>) ReviewListDataBase.getInstance(this).getReviewListEntityList("10");
		ArrayList<ReviewListEntity> unknowone1=(ArrayList<ReviewListEntity>) ReviewListDataBase.getInstance(this).getReviewListEntityList("11");
		ArrayList<ReviewListEntity> unknowall2=(ArrayList<ReviewListEntity>) ReviewListDataBase.getInstance(this).getReviewListEntityList("20");
		ArrayList<ReviewListEntity> unknowone2=(ArrayList<ReviewListEntity>) ReviewListDataBase.getInstance(this).getReviewListEntityList("21");
		int allreviewcount=0;
		// Only the last entry of each list contributes its word count, and an empty list adds
		// nothing. For example, last entries of 40 and 25 with one empty list give 65.
		if(unknowall0.size()!=0){
			allreviewcount=allreviewcount+unknowall0.get(unknowall0.size()-1).getWordCount();
		}
		if(unknowall1.size()!=0){
			allreviewcount=allreviewcount+unknowall1.get(unknowall1.size()-1).getWordCount();
		}
		if(unknowall2.size()!=0){
			allreviewcount=allreviewcount+unknowall2.get(unknowall2.size()-1).getWordCount();
		}
		tv_allreviewcount.setText(allreviewcount+"");


		// Formats the device's current date as yyyy-MM-dd. It is compared as a string with
		// getToday(), so the stored dates must use exactly this pattern to match.
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String str = df.format(date);
		int reviewtodaybrushcount=0;
		long reviewtodaybrushtime=0;
		// Only the first entry of each list is checked against today's date, and an empty list is
		// skipped. Here the values are assigned rather than added.
		if(unknowone0.size()!=0){
			if(str.equals(unknowone0.get(0).getToday())){
				reviewtodaybrushcount=unknowone0.get(0).getWordCount();
				reviewtodaybrushtime=unknowone0.get(0).getUseTime();
			}			
		}
		if(unknowone1.size()!=0){
			if(str.equals(unknowone1.get(0).getToday())){
				reviewtodaybrushcount=unknowone1.get(0).getWordCount();
				reviewtodaybrushtime=unknowone1.get(0).getUseTime();
			}			
		}
		if(unknowone2.size()!=0){
			if(str.equals(unknowone2.get(0).getToday())){
				reviewtodaybrushcount=unknowone2.get(0).getWordCount();
				reviewtodaybrushtime=unknowone2.get(0).getUseTime();
			}			
		}
		tv_todayreviewcount.setText(reviewtodaybrushcount+"");
		// Both review figures stay 0 when no list has a first entry dated today.
		tv_todayreviewtime.setText(DateUtils.getStringTime(reviewtodaybrushtime));
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener; any other id falls through and
		// nothing happens.
		switch (v.getId()) {
		case R.id.goback:
			finish();

			break;

		}
	}




}
