/*
 * A four-button dialog that starts one of three review modes for the unit identified by tag, or
 * simply closes. Each review button cancels the dialog and makes sure a review record for today
 * exists under the type tag + "1". It then gathers a word list, opens the matching screen through
 * ActivityJumpControl and sends message 1 to the caller's handler. When type is 1, the words come
 * from the records loaded in onCreate; when type is 0, they are taken out of the shared
 * Constant.checklist.
 */
package com.pelsato.enhance.gre3k.myview;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.db.ReviewListDataBase;
import com.pelsato.enhance.gre3k.db.WordListDataBase;
import com.pelsato.enhance.gre3k.db.WordRecordDataBase;
import com.pelsato.enhance.gre3k.entity.ReviewListEntity;
import com.pelsato.enhance.gre3k.entity.WordListInfo;
import com.pelsato.enhance.gre3k.entity.WordRecordEntity;
import com.pelsato.enhance.gre3k.jumpcontrol.ActivityJumpControl;
import com.pelsato.enhance.gre3k.util.Constant;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyButtonDialogView extends Dialog implements View.OnClickListener {
	private Activity context;
	private TextView reviev_button1;
	private TextView reviev_button2;
	private TextView reviev_button3;
	private TextView reviev_button4;
	/**
	 * Concatenated with "1" to form the review type string, so tag 3 gives "31".
	 */
	private int tag = 0;
	/**
	 * Picks the word source: 0 drains Constant.checklist, and onCreate loads unknowlist only when
	 * type is 1.
	 */
	private int type = 1;
	private boolean choose = false;
	private boolean unchoose = false;
	private ArrayList<WordRecordEntity> unknowlist;
	private Handler handler;
	private int userId = 0;
	private String today = "";
	/**
	 * Collects the words that button 1 or button 3 hands to the review screen it opens.
	 */
	private ArrayList<WordListInfo> words_lists = new ArrayList<WordListInfo>();

	public MyButtonDialogView(Activity context, int tag, int type,Handler handler) {
		super(context);
		this.context = context;
		this.tag = tag;
		this.type = type;
		this.handler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.mybuttondialog);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		initView();
		userId = SharedPreferencesUtil.getInstance(context).getIntValue("userid");
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// The yyyy-MM-dd string that the buttons use as the key when they look up or insert
		// today's review record.
		today = df.format(date);
		if (type == 1) {
			// The records fetched with the second argument 0 are the word source for buttons 1 and
			// 3 when type is not 0.
			unknowlist = WordRecordDataBase.getInstance(context).getWordRecordEntity(tag, 0);
		}
	}

	private void initView() {
		reviev_button1 = (TextView) findViewById(R.id.reviev_button1);
		reviev_button2 = (TextView) findViewById(R.id.reviev_button2);
		reviev_button3 = (TextView) findViewById(R.id.reviev_button3);
		reviev_button4 = (TextView) findViewById(R.id.reviev_button4);
		reviev_button1.setOnClickListener(this);
		reviev_button2.setOnClickListener(this);
		reviev_button3.setOnClickListener(this);
		reviev_button4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reviev_button1:
			MobclickAgent.onEvent(context, "review", "抽认卡");
			choose = true;
			unchoose = true;
			// The dialog is cancelled first; the database lookups and the list building then run
			// on a new thread.
			cancel();
			new Thread(new Runnable() {
				@Override
				public void run() {
					ReviewListEntity oneReview = ReviewListDataBase.getInstance(context)
							.getTodayReviewListEntityList(tag + "1",today);
					// A null date on the returned record is taken to mean there is no record for
					// today, so a zeroed one, with no time used and no words, is inserted first.
					if(oneReview.getToday()==null){
						ReviewListEntity one1Review = new ReviewListEntity();
						one1Review.setUserid(userId);
						one1Review.setType(tag + "1");
						one1Review.setUseTime(0);
						one1Review.setWordCount(0);
						one1Review.setToday(today);
						ReviewListDataBase.getInstance(context).insertReviewList(one1Review);
					}
					if(type!=0){
						// Takes at most the first 10 records: with 25 unknown words the loop stops
						// after index 9.
						for (int i = 0; i < unknowlist.size() && i < 10; i++) {
							WordListInfo one = WordListDataBase.getInstance(context).getOneWordInfo(
									unknowlist.get(i).getWordid());
							words_lists.add(one);
						}
						ActivityJumpControl.getInstance(context).gotoReviewRandomActivity(tag,words_lists);
					}else{
						Constant.isRandom = false;
						if(Constant.checklist.size() > 10){
							// Moves up to 10 words out of the shared list: with 14 entries, the
							// first 10 go to the session and removeAll leaves 4 for a later round.
							words_lists.addAll(Constant.checklist.subList(0, 10));
							Constant.checklist.removeAll(words_lists);
						}else{
							words_lists.addAll(Constant.checklist);
							Constant.checklist.clear();
						}
						ActivityJumpControl.getInstance(context).gotoReviewRandomActivity(tag,words_lists);
					}
					// Sent from the worker thread, only after the jump call has returned.
					handler.sendEmptyMessage(1);
				}
			}).start();
			break;
		case R.id.reviev_button2:
			MobclickAgent.onEvent(context, "review", "做题巩固");
			choose = true;
			unchoose = true;
			cancel();
			// Unlike buttons 1 and 3, this branch does its database work on the calling thread.
			ReviewListEntity oneReview = ReviewListDataBase.getInstance(context)
					.getTodayReviewListEntityList(tag + "1",today);
			if(oneReview.getToday()==null){
				ReviewListEntity one1Review = new ReviewListEntity();
				one1Review.setUserid(userId);
				one1Review.setType(tag + "1");
				one1Review.setUseTime(0);
				one1Review.setWordCount(0);
				one1Review.setToday(today);
				ReviewListDataBase.getInstance(context).insertReviewList(one1Review);
			}
			// The last argument to gotoUnitGongGUActivity is 1 for the checklist source and 0
			// otherwise; the checklist case also clears isRandom first.
			if(type==0){
				Constant.isRandom = false;
				ActivityJumpControl.getInstance(context).gotoUnitGongGUActivity(tag,0, 0, 1);
			}else{
				ActivityJumpControl.getInstance(context).gotoUnitGongGUActivity(tag,0, 0, 0);
			}
			handler.sendEmptyMessage(1);
			break;
		case R.id.reviev_button3:
			MobclickAgent.onEvent(context, "review", "极速刷词");
			choose = true;
			unchoose = true;
			cancel();
			new Thread(new Runnable() {
				@Override
				public void run() {
					ReviewListEntity oneReview = ReviewListDataBase.getInstance(context)
							.getTodayReviewListEntityList(tag + "1",today);
					if(oneReview.getToday()==null){
						ReviewListEntity one1Review = new ReviewListEntity();
						one1Review.setUserid(userId);
						one1Review.setType(tag + "1");
						one1Review.setUseTime(0);
						one1Review.setWordCount(0);
						one1Review.setToday(today);
						ReviewListDataBase.getInstance(context).insertReviewList(one1Review);
					}
					if(type!=0){
						for (int i = 0; i < unknowlist.size(); i++) {
							// Fewer than 101 records are all taken; otherwise only indexes 0 to 99
							// are used, so 250 records give 100 words.
							if (unknowlist.size() < 101) {
								WordListInfo one = WordListDataBase.getInstance(context).getOneWordInfo(
										unknowlist.get(i).getWordid());
								words_lists.add(one);
							} else if (i < 100) {
								WordListInfo one = WordListDataBase.getInstance(context).getOneWordInfo(
										unknowlist.get(i).getWordid());
								words_lists.add(one);
							} else {
								break;
							}
						}
						ActivityJumpControl.getInstance(context).gotoReviewBrushQuickActivity(tag,words_lists);
					}else{
						Constant.isRandom = false;
						// Drains the list as button 1 does, but with a cap of 100: 130 entries
						// leave 30 in Constant.checklist.
						if(Constant.checklist.size() > 100){
							words_lists.addAll(Constant.checklist.subList(0, 100));
							Constant.checklist.removeAll(words_lists);
						}else{
							words_lists.addAll(Constant.checklist);
							Constant.checklist.clear();
						}
						ActivityJumpControl.getInstance(context).gotoReviewBrushQuickActivity(tag,words_lists);
					}
					handler.sendEmptyMessage(1);
				}
			}).start();
			break;
		case R.id.reviev_button4:
			// Only closes the dialog: choose stays false, unchoose becomes true, and message 1 is
			// still sent.
			choose = false;
			unchoose = true;
			cancel();
			handler.sendEmptyMessage(1);
			break;

		}
	}

	/**
	 * True only when one of the three review buttons was pressed.
	 */
	public boolean choose() {
		return choose;
	}

	/**
	 * True once any of the four buttons has closed the dialog.
	 */
	public boolean unchoose() {
		return unchoose;
	}
}
