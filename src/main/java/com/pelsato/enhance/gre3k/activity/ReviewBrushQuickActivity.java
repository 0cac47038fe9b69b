/*
 * A timed word-review screen: it takes a word list from the intent, loads each word's audio into a
 * SoundPool on a background thread, and shows one word per ViewPager page, inflating pages only as
 * they are reached. Handler message 1 advances one page and, after the last word, closes the
 * session; the Utils timer tied to the handler is stopped whenever the user taps a page and
 * restarted by "continue". A tap reveals the voice, collect and bottom-bar controls. "Check" marks
 * the current word unknown. At the end, changeDB adds elapsed time and word counts to the review
 * tables and the summary screen opens.
 */
package com.pelsato.enhance.gre3k.activity;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.adapter.mPagerAdapter;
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
import java.util.HashMap;

public class ReviewBrushQuickActivity extends BaseActivity implements
		OnClickListener {
	private int userId = 0;
	/**
	 * Intent extra "tag", default 0. changeDB builds review type keys by appending a digit to it,
	 * so tag 3 gives "31" for the per-day row and "30" for the cumulative row.
	 */
	private int tag;
	private TextView tv_title;
	private TextView iv_right;
	private TextView ll_back;
	private ProgressBar pic_ProgressBar;
	private ViewPager viewPager;
	/**
	 * Set to the list size in initData; it is the progress maximum plus one and the denominator of
	 * the title.
	 */
	private int count = 0;// 记录单词条数
	private ArrayList<WordListInfo> words_lists = new ArrayList<WordListInfo>();

	private LayoutInflater inflater;
	private View view1;
	private TextView tv_fast_contentword;
	private LinearLayout ll_voice;
	private ImageView iv_voice_r;
	private TextView tv_phonetic;
	private ImageView iv_collect;
	private RelativeLayout bottomBar;
	private TextView tv_check;
	private TextView tv_continue;
	private TextView tv_click;
	/**
	 * Words the user pressed "check" on; it can hold repeats until the end-of-list pass in
	 * handleMessage removes them.
	 */
	private ArrayList<WordListInfo> knowlist;
	private ArrayList<WordListInfo> unknowlist;

	private ArrayList<View> pageview;
	/**
	 * Maps word id to SoundPool sample id. The loader thread writes it while the UI thread reads
	 * it, so both sides lock on the map; a missing entry means that word has not been queued yet.
	 */
	HashMap<Integer, Integer> musicId1 = new HashMap<Integer, Integer>();
	private SoundPool soundPool;
	/**
	 * Index of the page on screen, shared by the handler, the page listener and every click
	 * handler.
	 */
	private int currentItem = 0;
	ArrayList<WordListInfo> t_words_lists = new ArrayList<WordListInfo>();
	/**
	 * Audio folder on external storage; each word's file is named by its id plus ".wav".
	 */
	String path = Environment.getExternalStorageDirectory().getPath()
			+ "/pelsato/gre2.0" + "/appData/voice/";
	/**
	 * Keyed by page position. An entry exists only once setView has built that page, which is how
	 * the handler decides whether to inflate.
	 */
	HashMap<Integer, View> voiceViews = new HashMap<Integer, View>();
	HashMap<Integer, View> collectViews = new HashMap<Integer, View>();
	private RelativeLayout rl_content;
	private ProgressBar loading_view;
	/**
	 * Lets the focus handler start autoplay and the timer once only, after the window first
	 * becomes visible.
	 */
	private boolean isFirst = true;
	/**
	 * Whether the tap controls are showing; onPageSelected applies it to each newly selected page
	 * so they stay consistent.
	 */
	private boolean isVISIBLE = false;
	private mPagerAdapter mpagerAdapter;
	private boolean isLoad = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paging runs unattended on a timer, so the screen is kept awake.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_quickbrush_word);
		tag = getIntent().getIntExtra("tag", 0);
		words_lists = (ArrayList<WordListInfo>) getIntent().getSerializableExtra(
				"words_lists");
		// Session start time; changeDB subtracts it from the current time to get the milliseconds
		// spent.
		Date date = new Date();
		SharedPreferencesUtil.getInstance(ReviewBrushQuickActivity.this)
				.putLongValue("todayUseTimeStart", date.getTime());
		knowlist = new ArrayList<WordListInfo>();
		unknowlist = new ArrayList<WordListInfo>();
		initView();
		// The pager stays hidden behind the spinner until setView posts message 2.
		loading_view.setVisibility(View.VISIBLE);
		viewPager.setVisibility(View.GONE);
		// Up to 100 simultaneous streams on the music channel.
		soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 0);
		// Loading runs off the UI thread; the sample id returned for each file is stored under the
		// word's id so playWord can find it.
		new Thread(new Runnable() {

			@Override
			public void run() {

				for (int i = 0; i < words_lists.size(); i++) {
					int sampleId = soundPool.load(path + words_lists.get(i).getId()
							+ ".wav", 1);
					synchronized (musicId1) {
						musicId1.put(words_lists.get(i).getId(), sampleId);
					}
				}
			}
		}).start();
		initData();
		userId = SharedPreferencesUtil.getInstance(this).getIntValue("userid");

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs only on the first focus gain, so the first word plays and the timer starts after
		// the layout is on screen. For example, currentItem 0 with count 10 shows "1/10".
		if (hasFocus && isFirst) {
			isFirst = false;
			if (SharedPreferencesUtil.getInstance(this).getBooleanValue(
					"isRandomAutoPlay")) {
				playWord(currentItem);
			}
			pic_ProgressBar.setProgress(currentItem);
			tv_title.setText((currentItem + 1) + "/" + count);
			Utils.startTimer(
					0,
					handler,
					SharedPreferencesUtil.getInstance(this).getLong(
							"delay", 15));
		}

	}

	/**
	 * Looks up the sample under the same lock as the loader. It does nothing when the word's
	 * sample is not registered yet, and otherwise plays once at full volume and normal rate.
	 */
	private void playWord(int index) {
		Integer sampleId;
		synchronized (musicId1) {
			sampleId = musicId1.get(words_lists.get(index).getId());
		}
		if (sampleId != null) {
			soundPool.play(sampleId, 1.0f, 1.0f, 0, 0, 1.0f);
		}
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.top_title);
		iv_right = (TextView) findViewById(R.id.brushsetting);
		ll_back = (TextView) findViewById(R.id.goback);
		iv_right.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		pic_ProgressBar = (ProgressBar) findViewById(R.id.pic_ProgressBar);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		bottomBar = (RelativeLayout) findViewById(R.id.btu);
		// Back and settings buttons start hidden and appear only when a page is tapped.
		ll_back.setVisibility(View.GONE);
		iv_right.setVisibility(View.GONE);
		tv_check = (TextView) findViewById(R.id.tv_check);
		tv_continue = (TextView) findViewById(R.id.tv_continue);
		tv_check.setOnClickListener(this);
		tv_continue.setOnClickListener(this);
		tv_click = (TextView) findViewById(R.id.tv_click);
		tv_click.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stops automatic paging and reveals the current page's controls; this needs the
				// page at currentItem to be already built.
				Utils.closeTimer(handler);
				voiceViews.get(currentItem).setVisibility(View.VISIBLE);
				collectViews.get(currentItem).setVisibility(View.VISIBLE);
				ll_back.setVisibility(View.VISIBLE);
				iv_right.setVisibility(View.VISIBLE);
				bottomBar.setVisibility(View.VISIBLE);
				isVISIBLE = true;
			}
		});
		loading_view = (ProgressBar) findViewById(R.id.loading_view);
	}

	private void initData() {
		// Only page 0 is built here, and the others are added on demand. An empty list shows a
		// toast and finishes the activity.
		pageview = new ArrayList<View>();
		if (words_lists.size() > 0) {
			count = words_lists.size();
			pic_ProgressBar.setMax(count - 1);
			pic_ProgressBar.setProgress(1);
			inflater = getLayoutInflater();
			setView(inflater, 0);
		} else {
			Toast.makeText(ReviewBrushQuickActivity.this, "暂无单词，请重新选择unit！",
					Toast.LENGTH_SHORT).show();
			finish();
		}
		mpagerAdapter = new mPagerAdapter(ReviewBrushQuickActivity.this,
				pageview);
		viewPager.setAdapter(mpagerAdapter);

		// Keeps up to six pages on each side alive, so views held in voiceViews and collectViews
		// stay attached.
		viewPager.setOffscreenPageLimit(6);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());

	}

	/**
	 * State 0 is idle, 1 is dragging and 2 is settling. misScrolled is cleared by a drag and set
	 * by settling, so an advance happens only when idle follows a drag with no settle between,
	 * such as a drag at the last built page where the pager cannot move. If pages 0 to 2 exist and
	 * the user drags on page 2, page 3 is built and shown.
	 */
	class GuidePageChangeListener implements OnPageChangeListener {

		boolean misScrolled;

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case 0:
				if ((currentItem < words_lists.size() - 1) && !misScrolled) {
					currentItem = currentItem + 1;
					if ((pageview.size() - 1) < currentItem) {
						setView(inflater, currentItem);
						mpagerAdapter.notifyDataSetChanged();
					}
					viewPager.setCurrentItem(currentItem);
				}
				// Setting this after any idle keeps repeated idle callbacks from advancing again.
				misScrolled = true;
				break;
			case 1:
				misScrolled = false;
				break;
			case 2:
				misScrolled = true;
				break;

			}

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Re-reads the collect record from the database on each selection, so a star changed
			// on another screen is shown correctly. currentItem is updated even outside this
			// guard.
			if (position < words_lists.size()) {
				if (SharedPreferencesUtil.getInstance(
						ReviewBrushQuickActivity.this).getBooleanValue(
						"isRandomAutoPlay")) {
					playWord(position);
				}
				pic_ProgressBar.setProgress(position);
				tv_title.setText((position + 1) + "/" + count);
				if (isVISIBLE) {
					voiceViews.get(position).setVisibility(View.VISIBLE);
					collectViews.get(position).setVisibility(View.VISIBLE);
				} else {
					voiceViews.get(position).setVisibility(View.GONE);
					collectViews.get(position).setVisibility(View.GONE);
				}
				ArrayList<WordRecordEntity> wordRecordList = WordRecordDataBase
						.getInstance(ReviewBrushQuickActivity.this)
						.getWordRecordEntity(1,
								words_lists.get(position).getId());
				if (wordRecordList.size() != 0) {
					((ImageView) collectViews.get(position)).setImageResource(
							R.drawable.icon_star_select);
				} else {
					((ImageView) collectViews.get(position)).setImageResource(
							R.drawable.icon_star);
				}
			}
			currentItem = position;
		}

	}

	/**
	 * Message 1 moves on one word, building the page first if voiceViews has no entry for it.
	 * Message 2, sent by every setView call, swaps the spinner for the pager.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				if (currentItem < words_lists.size() - 1) {
					currentItem = currentItem + 1;
					if ((voiceViews.get(currentItem)) == null) {
						setView(inflater, currentItem);
						mpagerAdapter.notifyDataSetChanged();
					}
					viewPager.setCurrentItem(currentItem);
				} else {
					Utils.closeTimer(handler);
					// Removes repeats by equals. For each i it scans j from the end down to i+1,
					// and walking downward keeps the remaining indices valid. For example
					// [A,B,A,A] loses index 3 and then index 2, giving [A,B].
					for (int i = 0; i < unknowlist.size() - 1; i++) {
						for (int j = unknowlist.size() - 1; j > i; j--) {
							if (unknowlist.get(j).equals(unknowlist.get(i))) {
								unknowlist.remove(j);
							}
						}
					}
					// Every word not marked unknown becomes known, so knowlist and unknowlist
					// split the session list.
					words_lists.removeAll(unknowlist);
					knowlist.addAll(words_lists);
					changeDB();
					ActivityJumpControl.getInstance(
							ReviewBrushQuickActivity.this)
							.gotoReviewSummaryActivity(tag, 2, knowlist,
									unknowlist);
					finish();
				}

				break;
			case 2:
				loading_view.setVisibility(View.GONE);
				viewPager.setVisibility(View.VISIBLE);
				break;
			default:
				break;

			}

		}
	};

	/**
	 * Builds the page for one position, wires its listeners, registers its voice and collect views
	 * by position and appends it to pageview. Callers build pages in index order, so the list
	 * index matches the pager position.
	 */
	private void setView(LayoutInflater inflater, final int position) {
		view1 = inflater.inflate(R.layout.quickbrush_view, null);
		tv_fast_contentword = (TextView) view1
				.findViewById(R.id.tv_fast_contentword);
		ll_voice = (LinearLayout) view1.findViewById(R.id.ll_voice);
		iv_voice_r = (ImageView) view1.findViewById(R.id.iv_voice_r);
		iv_voice_r.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Plays the word on screen, not the one this page was built for, although the two
				// normally match.
				playWord(currentItem);
			}
		});
		tv_phonetic = (TextView) view1
				.findViewById(R.id.tv_refresh_item_phonetic);
		tv_phonetic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				playWord(currentItem);

			}
		});
		iv_collect = (ImageView) view1.findViewById(R.id.iv_collect_r);
		ArrayList<WordRecordEntity> wordRecordList = WordRecordDataBase
				.getInstance(ReviewBrushQuickActivity.this).getWordRecordEntity(
						1,
						words_lists.get(position).getId());
		if (wordRecordList.size() != 0) {
			iv_collect.setImageResource(R.drawable.icon_star_select);
		}
		iv_collect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Decides from the database at click time. With no type-1 record it calls judgeDB,
				// otherwise deleWordRecord, and the star changes only when the call returns true.
				if (WordRecordDataBase
						.getInstance(ReviewBrushQuickActivity.this)
						.getWordRecordEntity(1,
								words_lists.get(currentItem).getId()).size() == 0) {
					boolean result = WordRecordDataBase.getInstance(
							ReviewBrushQuickActivity.this).judgeDB(
							1,
							words_lists.get(currentItem).getId());
					if (result) {
						((ImageView) v)
								.setImageResource(R.drawable.icon_star_select);
					}
				} else {
					boolean result = WordRecordDataBase.getInstance(
							ReviewBrushQuickActivity.this).deleWordRecord(
							1,
							words_lists.get(currentItem).getId());
					if (result) {
						((ImageView) v).setImageResource(R.drawable.icon_star);
					}
				}
			}
		});
		// Position tags let the content click below reveal the controls of its own page rather
		// than currentItem's.
		ll_voice.setTag(position);
		iv_collect.setTag(position);
		voiceViews.put(position, ll_voice);
		collectViews.put(position, iv_collect);
		rl_content = (RelativeLayout) view1.findViewById(R.id.rl_content);
		rl_content.setTag(position);
		rl_content.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.closeTimer(handler);
				voiceViews.get((Integer) v.getTag()).setVisibility(
						View.VISIBLE);
				collectViews.get((Integer) v.getTag()).setVisibility(
						View.VISIBLE);
				ll_back.setVisibility(View.VISIBLE);
				iv_right.setVisibility(View.VISIBLE);
				bottomBar.setVisibility(View.VISIBLE);
				isVISIBLE = true;
			}
		});
		tv_fast_contentword.setText(words_lists.get(position).getContent());
		tv_phonetic.setText(Html.fromHtml(words_lists.get(position)
				.getPhonetic(), null, new MxgsaTagHandler(this)));
		pageview.add(view1);
		// The first message 2 reveals the pager; later ones repeat that harmlessly.
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onClick(View v) {
		// For "check", words at or past the end fall back to currentItem - 1. isRandomShow selects
		// detail mode 1 instead of 0. Every press appends to unknowlist, and repeats are removed
		// at the end.
		switch (v.getId()) {
		case R.id.tv_check:
			if (currentItem < words_lists.size()) {
				WordRecordDataBase.getInstance(ReviewBrushQuickActivity.this)
						.judgeUKDB(false, words_lists.get(currentItem).getId());
				if (SharedPreferencesUtil
						.getInstance(ReviewBrushQuickActivity.this)
						.getBooleanValue("isRandomShow")) {
					ActivityJumpControl.getInstance(
							ReviewBrushQuickActivity.this)
							.gotoWordDetialActivity(1,
									words_lists.get(currentItem).getId(), 2,
									null, 0);
				} else {
					ActivityJumpControl.getInstance(
							ReviewBrushQuickActivity.this)
							.gotoWordDetialActivity(0,
									words_lists.get(currentItem).getId(), 2,
									null, 0);
				}
				unknowlist.add(words_lists.get(currentItem));
			} else {
				WordRecordDataBase.getInstance(ReviewBrushQuickActivity.this)
						.judgeUKDB(false,
								words_lists.get(currentItem - 1).getId());
				if (SharedPreferencesUtil
						.getInstance(ReviewBrushQuickActivity.this)
						.getBooleanValue("isRandomShow")) {
					ActivityJumpControl.getInstance(
							ReviewBrushQuickActivity.this)
							.gotoWordDetialActivity(1,
									words_lists.get(currentItem - 1).getId(), 2,
									null, 0);
				} else {
					ActivityJumpControl.getInstance(
							ReviewBrushQuickActivity.this)
							.gotoWordDetialActivity(0,
									words_lists.get(currentItem - 1).getId(), 2,
									null, 0);
				}
				unknowlist.add(words_lists.get(currentItem - 1));
			}
			break;
		case R.id.tv_continue:
			// INVISIBLE keeps the bottom bar's layout space, unlike GONE. The timer restarts with
			// the stored "delay", default 15.
			isVISIBLE = false;
			ll_back.setVisibility(View.GONE);
			iv_right.setVisibility(View.GONE);
			bottomBar.setVisibility(View.INVISIBLE);
			if (currentItem < words_lists.size()) {
				voiceViews.get(currentItem).setVisibility(View.GONE);
				collectViews.get(currentItem).setVisibility(View.GONE);
			} else {
				voiceViews.get(words_lists.size() - 1).setVisibility(View.GONE);
				collectViews.get(words_lists.size() - 1).setVisibility(
						View.GONE);
			}
			Utils.startTimer(1, handler, SharedPreferencesUtil.getInstance(
					ReviewBrushQuickActivity.this).getLong(
					"delay", 15));
			break;
		case R.id.goback:
			// The session is recorded before leaving, so the time spent still counts.
			changeDB();
			Utils.closeTimer(handler);
			finish();
			break;
		case R.id.brushsetting:
			ActivityJumpControl.getInstance(this).gotoBrushWordSetting(3);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		// Pausing stops paging and leaves the controls revealed, so after returning the user
		// resumes with "continue".
		Utils.closeTimer(handler);
		if (currentItem < words_lists.size()) {
			ll_back.setVisibility(View.VISIBLE);
			iv_right.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
			voiceViews.get(currentItem).setVisibility(View.VISIBLE);
			collectViews.get(currentItem).setVisibility(View.VISIBLE);
		}
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Records the session and stops the timer, then default handling closes the screen.
			changeDB();
			Utils.closeTimer(handler);
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Writes the session into two review rows. The per-day row (type tag+"1", date yyyy-MM-dd) is
	 * inserted when none exists or else added to. The first cumulative row (type tag+"0") is
	 * copied with the same additions and updated; this needs at least one such row. Words counted
	 * are currentItem + 1, so stopping at index 4 adds 5. It returns only the cumulative update's
	 * result.
	 */
	private boolean changeDB() {
		boolean value = false;
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String today = df.format(date);
		long time = date.getTime()
				- SharedPreferencesUtil.getInstance(
						ReviewBrushQuickActivity.this).getLongValue(
						"todayUseTimeStart");
		ArrayList<ReviewListEntity> unknowall = (ArrayList<ReviewListEntity>) ReviewListDataBase
				.getInstance(ReviewBrushQuickActivity.this)
				.getReviewListEntityList(
						new StringBuilder(String.valueOf(tag)).append(0)
								.toString());
		ReviewListEntity oneReview = ReviewListDataBase.getInstance(
				ReviewBrushQuickActivity.this).getTodayReviewListEntityList(
				new StringBuilder(String.valueOf(tag)).append(1).toString(),
				today);
		// With no row for today, a new row is inserted with this session's time and words.
		if (oneReview.getToday() == null) {
			ReviewListEntity one1Review = new ReviewListEntity();
			one1Review.setUserid(userId);
			one1Review
					.setType(new StringBuilder(String.valueOf(tag)).append(1)
							.toString());
			one1Review.setUseTime(time);
			one1Review.setWordCount(currentItem + 1);
			one1Review.setToday(today);
			ReviewListDataBase.getInstance(ReviewBrushQuickActivity.this)
					.insertReviewList(one1Review);
		} else {
			oneReview.setToday(oneReview.getToday());
			oneReview.setType(oneReview.getType());
			oneReview.setUserid(oneReview.getUserid());
			oneReview.setUseTime(oneReview.getUseTime() + time);
			oneReview
					.setWordCount(oneReview.getWordCount() + (currentItem + 1));
			ReviewListDataBase.getInstance(this).updateTodayReviewList(
					oneReview);
		}
		// Builds a fresh entity from the existing cumulative row's fields plus this session's time
		// and words.
		ReviewListEntity totalReview = new ReviewListEntity();
		totalReview.setToday(unknowall.get(0).getToday());
		totalReview.setType(unknowall.get(0).getType());
		totalReview.setUserid(unknowall.get(0).getUserid());
		totalReview.setUseTime(unknowall.get(0).getUseTime() + time);
		totalReview.setWordCount(unknowall.get(0).getWordCount()
				+ (currentItem + 1));
		boolean result = ReviewListDataBase.getInstance(
				ReviewBrushQuickActivity.this).updateReviewList(totalReview);
		if (result) {
			value = true;
		}
		return value;
	}

}
