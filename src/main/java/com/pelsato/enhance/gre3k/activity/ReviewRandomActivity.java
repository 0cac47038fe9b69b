/*
 * Steps through the words passed in the intent one at a time so the user can mark each as
 * remembered or not. When the list runs out, it hands the two resulting lists to the summary
 * screen. onCreate stamps a start time in preferences, and changeDB adds the time since that
 * stamp, plus one word, to today's review row and to the cumulative row, then restarts the stamp.
 * Marking a word as not remembered opens its detail page and sets ischeck; onResume then reveals
 * rl_next, which must be tapped to record the word and advance. currentItem is the index every
 * click handler reads.
 */
package com.pelsato.enhance.gre3k.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.db.ReviewListDataBase;
import com.pelsato.enhance.gre3k.db.WordRecordDataBase;
import com.pelsato.enhance.gre3k.entity.ReviewListEntity;
import com.pelsato.enhance.gre3k.entity.WordListInfo;
import com.pelsato.enhance.gre3k.entity.WordRecordEntity;
import com.pelsato.enhance.gre3k.jumpcontrol.ActivityJumpControl;
import com.pelsato.enhance.gre3k.myview.MxgsaTagHandler;
import com.pelsato.enhance.gre3k.util.BaseActivity;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;
import com.pelsato.enhance.gre3k.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ReviewRandomActivity extends BaseActivity implements View.OnClickListener {
	private TextView iv_right;
	private TextView ll_back;
	private TextView tv_title;
	private RelativeLayout rl_content;
	private TextView tv_fast_contentword;
	private ProgressBar pic_ProgressBar;
	private LinearLayout ll_voice;
	private ImageView iv_voice_r;
	private TextView tv_phonetic;
	private ArrayList<WordListInfo> words_lists;
	/**
	 * Index into words_lists of the word on screen; only the rl_next and tv_continue branches
	 * advance it.
	 */
	private int currentItem = 0;
	private ImageView iv_collect;
	private TextView tv_click;

	private RelativeLayout btu;
	private TextView tv_check, tv_continue;// 不认识,认识
	private MediaPlayer mediaPlayer = new MediaPlayer();
	private RelativeLayout rl_next;
	/**
	 * Set when a word is marked as not remembered and its detail screen is opened; onResume
	 * consumes it once, so rl_next appears only on return from that screen.
	 */
	private boolean ischeck = false;
	private int userId = 0;
	/**
	 * Words marked as remembered and as not remembered in this session, passed to the summary
	 * screen; tv_check has no guard, so repeated taps append the word again, and the summary
	 * screen removes duplicates from both lists.
	 */
	private ArrayList<WordListInfo> knowlist,unknowlist;
	/**
	 * Used to build the review row keys in changeDB and passed on to the summary screen.
	 */
	private int tag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review_random);
		userId = SharedPreferencesUtil.getInstance(this).getIntValue("userid");
		tag = getIntent().getIntExtra("tag", 0);
		words_lists = (ArrayList<WordListInfo>) getIntent()
				.getSerializableExtra("words_lists");
		Date d = new Date();
		// Start of the timing window for the first word; changeDB measures from here and restarts
		// it after every recorded word.
		SharedPreferencesUtil.getInstance(this).putLongValue("todayUseTimeStart", d.getTime());
		knowlist = new ArrayList<WordListInfo>();
		unknowlist = new ArrayList<WordListInfo>();
		initView();
		initData();
	}

	private void initData() {
		setView(0);
		// The maximum is the last index, so with 10 words the bar reads 0 on the first word and is
		// full (9 of 9) on the last.
		pic_ProgressBar.setMax(words_lists.size() - 1);
		
	}

	/**
	 * Shows word cu: hides rl_next so the answer buttons work again, optionally autoplays the
	 * audio named by the word id plus .wav, and sets the title (cu = 2 of 10 words gives "3/10").
	 * It renders the phonetic HTML through MxgsaTagHandler and picks the star icon by whether a
	 * type-1 word record exists for this word.
	 */
	private void setView(int cu) {
		rl_next.setVisibility(View.GONE);
		if (SharedPreferencesUtil.getInstance(this).getBooleanValue(
				"isRandomAutoPlay")) {
			Utils.playWav(this, mediaPlayer, words_lists
					.get(cu).getId() + ".wav");
		}
		pic_ProgressBar.setProgress(cu);
		tv_title.setText((cu + 1) + "/" + words_lists.size());
		tv_fast_contentword
				.setText(words_lists.get(cu).getContent());
		tv_phonetic.setText(Html.fromHtml(words_lists.get(cu)
				.getPhonetic(), null, new MxgsaTagHandler(this)));
		ArrayList<WordRecordEntity> list = WordRecordDataBase.getInstance(
				this).getWordRecordEntity(1,
				words_lists.get(cu).getId());
		if (list.size() != 0) {
			iv_collect.setBackgroundResource(R.drawable.icon_star_select);
		} else {
			iv_collect.setBackgroundResource(R.drawable.icon_star);
		}
	
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.top_title);
		iv_right = (TextView) findViewById(R.id.brushsetting);
		ll_back = (TextView) findViewById(R.id.goback);
		iv_right.setOnClickListener(this);
		ll_back.setOnClickListener(this);

		tv_fast_contentword = (TextView) findViewById(R.id.tv_fast_contentword);
		pic_ProgressBar = (ProgressBar) findViewById(R.id.pic_ProgressBar);
		ll_voice = (LinearLayout) findViewById(R.id.ll_voice);
		ll_voice.setOnClickListener(this);
		ll_voice.setVisibility(View.VISIBLE);
		iv_voice_r = (ImageView) findViewById(R.id.iv_voice_r);
		iv_voice_r.setOnClickListener(this);
		tv_phonetic = (TextView) findViewById(R.id.tv_refresh_item_phonetic);
		tv_phonetic.setOnClickListener(this);
		tv_click = (TextView) findViewById(R.id.tv_click);
		
		iv_collect = (ImageView) findViewById(R.id.iv_collect_r);
		iv_collect.setOnClickListener(this);

		btu = (RelativeLayout) findViewById(R.id.btu);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		rl_content.setOnClickListener(this);
		tv_check = (TextView) findViewById(R.id.tv_check);
		tv_continue = (TextView) findViewById(R.id.tv_continue);
		tv_check.setOnClickListener(this);
		tv_continue.setOnClickListener(this);
		// The hint is hidden and both answer buttons are shown from the start, labelled "remember"
		// and "don't remember".
		tv_click.setVisibility(View.GONE);
		btu.setVisibility(View.VISIBLE);
		tv_continue.setText("记得");
		tv_check.setText("不记得");
		rl_next = (RelativeLayout) findViewById(R.id.rl_next);
		rl_next.setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.brushsetting:
			ActivityJumpControl.getInstance(this).gotoBrushWordSetting(2);
			break;
		case R.id.goback:
			finish();
			break;
		case R.id.tv_refresh_item_phonetic:
			Utils.playWav(this, mediaPlayer, words_lists.get(
					currentItem).getId() + ".wav");
			break;
		case R.id.iv_voice_r:
			Utils.playWav(this, mediaPlayer, words_lists.get(
					currentItem).getId() + ".wav");
			break;
		// Toggles the star: with no type-1 record it calls judgeDB to add one, otherwise it
		// deletes the record; the icon changes only when the database call returns true.
		case R.id.iv_collect_r:
			ArrayList<WordRecordEntity> list = WordRecordDataBase.getInstance(
					this).getWordRecordEntity(1,
					words_lists.get(currentItem).getId());
			if (list.size() == 0) {
				boolean b = WordRecordDataBase.getInstance(this).judgeDB(1,
						words_lists.get(currentItem).getId());
				if (b) {
					v.setBackgroundResource(R.drawable.icon_star_select);
					
				}
			} else {
				boolean b = WordRecordDataBase.getInstance(this).deleWordRecord(
						1, words_lists.get(currentItem).getId());
				if (b) {
					v.setBackgroundResource(R.drawable.icon_star);
				}
			}
			break;
		// Reached only after a word was marked as not remembered: records its time and count, then
		// shows the next word or, after the last one, opens the summary and closes this screen.
		case R.id.rl_next:
			changeDB();
			currentItem++;
			if (currentItem < words_lists.size()) {
				setView(currentItem);
			} else {
	
				ActivityJumpControl.getInstance(this).gotoReviewSummaryActivity(
						this.tag, 0, knowlist, unknowlist);
				finish();
			}
			break;

		case R.id.tv_continue://熟悉
			// The visibility check blocks marking a word as remembered while rl_next is showing,
			// so a word already put in unknowlist cannot also land in knowlist.
			if (currentItem < words_lists.size() && rl_next.getVisibility() != View.VISIBLE) {
				knowlist.add(words_lists.get(currentItem));
				changeDB();
				// Reports the word as remembered (true) to the word record store before advancing.
				WordRecordDataBase.getInstance(this).judgeUKDB(
						true, words_lists.get(currentItem).getId());
				currentItem++;
				if (currentItem < words_lists.size()) {
					setView(currentItem);
				} else {
					ActivityJumpControl.getInstance(this).gotoReviewSummaryActivity(
							this.tag, 0, knowlist, unknowlist);
					finish();
				}
			}
			break;
		// Does not advance or call changeDB; this word's time is recorded later, when rl_next is
		// tapped after returning from the detail screen.
		case R.id.tv_check://不认识
			ischeck = true;
			unknowlist.add(words_lists.get(currentItem));
			WordRecordDataBase.getInstance(this).judgeUKDB(
					false, words_lists.get(currentItem).getId());

			// The isRandomShow preference chooses 1 or 0 as the first argument passed to the
			// detail screen.
			if (SharedPreferencesUtil.getInstance(this).getBooleanValue(
					"isRandomShow")) {
				ActivityJumpControl.getInstance(this).gotoWordDetialActivity(1,
						words_lists.get(currentItem).getId(), 2,null,0);
			} else {
				ActivityJumpControl.getInstance(this).gotoWordDetialActivity(0,
						words_lists.get(currentItem).getId(), 2,null,0);
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (ischeck) {
			rl_next.setVisibility(View.VISIBLE);
			ischeck = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops playback before releasing, and nulls the field so the null check prevents a second
		// release.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	/**
	 * Adds the time since todayUseTimeStart, and one word, to two review rows: today's row, keyed
	 * tag followed by 1, and the cumulative row, keyed tag followed by 0. For tag 3 these keys are
	 * "31" and "30". It returns true only when the update calls it checks report success; the
	 * insert's result is not checked.
	 */
	private boolean changeDB(){
		boolean value = false;

		Date curDate = new Date();   
		SimpleDateFormat df= new SimpleDateFormat("yyyy-MM-dd");
		String strNowDate = df.format(curDate);
		// Elapsed milliseconds for the current word: a start stamp of 10,000 and a current time of
		// 25,000 give 15,000.
		long timedivision = curDate.getTime() - SharedPreferencesUtil.getInstance(this).getLongValue(
				"todayUseTimeStart");
			
		/**
		 * 更新今日记录和累计记录，今日记录不存在时先插入
		 */
		ArrayList<ReviewListEntity> unknowall = (ArrayList<ReviewListEntity>) ReviewListDataBase.getInstance(this).getReviewListEntityList(
				tag + "" + 0);
		ReviewListEntity oneentity1 = ReviewListDataBase.getInstance(this).getTodayReviewListEntityList(
				tag + "" + 1, strNowDate);
		// A null today field on the returned entity means no row exists yet for this date.
		if(oneentity1.getToday()!=null){
			oneentity1.setUseTime(oneentity1.getUseTime()+timedivision);
			oneentity1.setWordCount(oneentity1.getWordCount() + 1);
			boolean b = ReviewListDataBase.getInstance(this).updateTodayReviewList(oneentity1);
			ReviewListEntity alldayEntity = new ReviewListEntity();
			// In this branch the cumulative row keeps its existing date, type and user, and only
			// gains time and count.
			alldayEntity.setToday(unknowall.get(0).getToday());
			alldayEntity.setType(unknowall.get(0).getType());
			alldayEntity.setUserid(unknowall.get(0).getUserid());
			alldayEntity.setUseTime(unknowall.get(0).getUseTime()+timedivision);
			alldayEntity.setWordCount(unknowall.get(0).getWordCount() + 1);
			boolean b1 = ReviewListDataBase.getInstance(this).updateReviewList(alldayEntity);
			if(b&&b1){
				value = true;
			}
		}else{
			// Today's row is created with the current word's time and count, which also go into
			// the cumulative row on this call.
			ReviewListEntity entity = new ReviewListEntity();
			entity.setUserid(userId);
			entity.setType(tag + "" + 1);
			entity.setUseTime(timedivision);
			entity.setWordCount(1);
			entity.setToday(strNowDate);
			ReviewListDataBase.getInstance(this).insertReviewList(entity);
			
			ReviewListEntity alldayEntity = new ReviewListEntity();
			// In this branch the cumulative row's date is set to today's date.
			alldayEntity.setToday(strNowDate);
			alldayEntity.setType(unknowall.get(0).getType());
			alldayEntity.setUserid(unknowall.get(0).getUserid());
			alldayEntity.setUseTime(unknowall.get(0).getUseTime()+timedivision);
			alldayEntity.setWordCount(unknowall.get(0).getWordCount() + 1);
			boolean b1 = ReviewListDataBase.getInstance(this).updateReviewList(alldayEntity);
			if(b1){
				value = true;
			}
		}
		Date d = new Date();
		// Restarting the stamp here makes the next word's time count from this record, not from
		// the session start.
		SharedPreferencesUtil.getInstance(this).putLongValue("todayUseTimeStart", d.getTime());
		
		return value;
	}
}
