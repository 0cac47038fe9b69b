/*
 * Runs a timed flash-card pass over a list of words. Each word gets a ViewPager page, pages are
 * built one at a time as the session moves forward, and a handler message steps to the next word
 * on a timer until the last one. Tapping a page pauses the timer and reveals the pronunciation
 * row, star toggle and button bar. From there, one button marks the word unknown and opens its
 * detail screen, and another hides the controls and resumes. A background thread fills a map from
 * word id to SoundPool sample. When the session ends, viewed and unknown words are deduplicated
 * and split, then pass-list progress with daily totals, or optional-set progress, is written to
 * its database.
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
import android.util.Log;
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
import com.pelsato.enhance.gre3k.db.BrushTodayDataBase;
import com.pelsato.enhance.gre3k.db.OptionalDataBase;
import com.pelsato.enhance.gre3k.db.PassListDataBase;
import com.pelsato.enhance.gre3k.db.WordRecordDataBase;
import com.pelsato.enhance.gre3k.entity.BrushTodayEntity;
import com.pelsato.enhance.gre3k.entity.OptionalEntity;
import com.pelsato.enhance.gre3k.entity.PassListEntity;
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

public class BrushQuickActivity extends BaseActivity implements OnClickListener {

	private ViewPager viewPager;
	private mPagerAdapter mpagerAdapter;
	private LayoutInflater inflater;
	private TextView iv_right, ll_back;
	private TextView tv_title;
	private ArrayList<View> pageview;
	private View view1;

	private TextView tv_fast_contentword, tv_phonetic;

	private ImageView iv_collect, iv_voice_r;
	private LinearLayout ll_voice;

	private RelativeLayout btu, rl_content;

	private TextView tv_check, tv_continue, tv_click;
	private ProgressBar loading_view, pic_ProgressBar;

	private SoundPool soundPool;
	/**
	 * list_pos and unit_pos are the list and unit or group the session started at, and count is
	 * the number of words. type becomes 1 only when the timer reaches the last word, and changeDB
	 * uses it to decide whether the position advances.
	 */
	private int list_pos = 1, unit_pos = 1, count = 0, type = 0;

	/**
	 * words_lists holds the session's words in order. passwords_lists collects each word whose
	 * page was shown, unknowwords_lists each word sent to detail by the check button, and
	 * removedup fills knowwords_lists with shown words never marked unknown.
	 */
	private ArrayList<WordListInfo> words_lists = new ArrayList<WordListInfo>(),
			passwords_lists = new ArrayList<WordListInfo>(),
			unknowwords_lists = new ArrayList<WordListInfo>(),
			knowwords_lists = new ArrayList<WordListInfo>();
	/**
	 * Maps word id to SoundPool sample id; the loader thread writes it and the UI thread reads it,
	 * so both sides lock on the map itself.
	 */
	HashMap<Integer, Integer> musicId1 = new HashMap<Integer, Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_quickbrush_word);

		// Optional 0 means a pass-list session driven by a PassListEntity, and anything else a
		// session over an OptionalEntity; the save and summary paths later branch on the same
		// value.
		tag = getIntent().getIntExtra("tag", 0);
		Optional = getIntent().getIntExtra("Optional", 0);
		if (Optional==0) {
			SharedPreferencesUtil.getInstance(this).putIntValue("main_Label", tag);
			passlist = (PassListEntity) getIntent().getSerializableExtra("PassListEntity");
			list_pos = passlist.getListNumber();
			unit_pos = passlist.getUnitNumber();
			words_lists = (ArrayList<WordListInfo>) getIntent().getSerializableExtra("words_lists");
			Date start = new Date();
			// The start time is kept in preferences; changeDB subtracts it from the end time to
			// get this session's use time.
			SharedPreferencesUtil.getInstance(this).putLongValue("todayUseTimeStart", start.getTime());
			// Tag 2 selects list titles and list-based progress (order 0), and tag 5 selects group
			// titles and group-based progress (order 1); any other tag keeps order 0.
			if (tag == 2) {
				order = 0;
			} else if (tag == 5) {
				order = 1;
			}
		}else {
			optionalEntity = (OptionalEntity) getIntent().getSerializableExtra("OptionalEntity");
			list_pos = optionalEntity.getIndexList();
			unit_pos = optionalEntity.getIndexUnit();
			words_lists = (ArrayList<WordListInfo>) getIntent().getSerializableExtra("words_lists");
		}
		
		// 初始化veiwpager
		initView();

		// Load the pronunciation of every word in the background
		soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 0);
		// Samples load off the UI thread so the first page shows without waiting; playWord ignores
		// words whose sample id is not yet in the map.
		new Thread(new Runnable() {
			public void run() {
				for (int i = 0; i < words_lists.size(); i++) {
					int sampleId = soundPool.load(path + words_lists.get(i).getId() + ".wav", 1);
					synchronized (musicId1) {
						musicId1.put(words_lists.get(i).getId(), sampleId);
					}
				}
			}
		}).start();

		// 初始化数据
		initData();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs only the first time the window gains focus, so the first word's sound, progress,
		// title and timer start once the layout is visible; later focus changes do nothing here.
		if (hasFocus && isFirst) {
			isFirst = false;
			if (SharedPreferencesUtil.getInstance(this).getBooleanValue("isQuickAutoPlay")) {
				playWord(currentItem);
			}
			pic_ProgressBar.setProgress(currentItem);
			if (Optional==0) {
				if(order==0){
					tv_title.setText("List " + list_pos + "   " + (currentItem + 1) + "/" + count);
				}else {
					tv_title.setText("第 " + unit_pos + " 组  " + (currentItem + 1) + "/" + count);
				}
			}else {
				tv_title.setText("第 "+unit_pos+" 组  "+ (currentItem + 1)+ "/" + count);
			}
			// Starts the advance timer with the "delay" preference, passing 15 as its default
			// argument.
			Utils.startTimer(0, handler,SharedPreferencesUtil.getInstance(this).getLong("delay", 15));
		}
	}

	/**
	 * Plays the word's sample once at full volume on both channels with no loop; a word whose load
	 * has not been recorded yet plays nothing.
	 */
	private void playWord(int index) {
		Integer sampleId;
		synchronized (musicId1) {
			sampleId = musicId1.get(words_lists.get(index).getId());
		}
		if (sampleId != null) {
			soundPool.play(sampleId, 1, 1, 0, 0, 1);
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

		btu = (RelativeLayout) findViewById(R.id.btu);

		// Back and settings stay hidden while words advance and appear only when a tap pauses the
		// session.
		ll_back.setVisibility(View.GONE);
		iv_right.setVisibility(View.GONE);

		tv_check = (TextView) findViewById(R.id.tv_check);
		tv_continue = (TextView) findViewById(R.id.tv_continue);
		tv_check.setOnClickListener(this);
		tv_continue.setOnClickListener(this);

		loading_view = (ProgressBar) findViewById(R.id.loading_view);
		loading_view.setVisibility(View.VISIBLE);

		tv_click = (TextView) findViewById(R.id.tv_click);
		// Pauses the timer and reveals the controls for whichever page is current, the same as
		// tapping the page content.
		tv_click.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Utils.closeTimer(handler);
				hm_r2.get(currentItem).setVisibility(View.VISIBLE);
				hm_r3.get(currentItem).setVisibility(View.VISIBLE);
				ll_back.setVisibility(View.VISIBLE);
				iv_right.setVisibility(View.VISIBLE);
				btu.setVisibility(View.VISIBLE);
				isVISIBLE = true;
			}
		});

	}

	/**
	 * Builds only the first page; setView adds later pages as the session advances. On an empty
	 * word list the screen toasts and finishes, but the adapter is still set on an empty page
	 * list.
	 */
	private void initData() {
		pageview = new ArrayList<View>();
		if (words_lists.size() > 0) {
			count = words_lists.size();
			// Max is count - 1 because progress is the zero-based index: with 20 words, the last
			// word sets 19 and fills the bar.
			pic_ProgressBar.setMax(count - 1);
			pic_ProgressBar.setProgress(0);
			// The first word counts as shown here, because the page-change listener is attached
			// only after page 0 is already in place.
			passwords_lists.add(words_lists.get(currentItem));
			inflater = getLayoutInflater();
			setView(inflater, 0);
		} else {
			Toast.makeText(BrushQuickActivity.this, "暂无单词，请重新选择unit！", 0).show();
			finish();
		}

		mpagerAdapter = new mPagerAdapter(BrushQuickActivity.this, pageview);
		viewPager.setAdapter(mpagerAdapter);
		// Keeps up to six pages on each side of the current one in memory.
		viewPager.setOffscreenPageLimit(6);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());

	}

	/**
	 * Maps page index to that page's pronunciation row (hm_r2) and star icon (hm_r3), so handlers
	 * can show, hide or restyle them for the current word.
	 */
	HashMap<Integer, View> hm_r2 = new HashMap<Integer, View>(), hm_r3 = new HashMap<Integer, View>();
	/**
	 * isFirst guards the one-time start in onWindowFocusChanged. isVISIBLE records whether the
	 * controls are revealed, so a newly selected page matches that state.
	 */
	private boolean isFirst = true, isVISIBLE = false;

	/**
	 * Inflates the page for word index i, wires its sound, star and tap handlers, appends it to
	 * pageview and records its controls by index. The page lands at the end of pageview, so it
	 * sits at position i only when pages are built in index order, as both advance paths do.
	 */
	private void setView(LayoutInflater inflater, int i) {
		view1 = inflater.inflate(R.layout.quickbrush_view, null);

		tv_fast_contentword = (TextView) view1.findViewById(R.id.tv_fast_contentword);
		ll_voice = (LinearLayout) view1.findViewById(R.id.ll_voice);
		iv_voice_r = (ImageView) view1.findViewById(R.id.iv_voice_r);
		iv_voice_r.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The sound and phonetic taps play currentItem rather than i, which is the same
				// word whenever this page is the one showing.
				playWord(currentItem);
			}
		});
		tv_phonetic = (TextView) view1.findViewById(R.id.tv_refresh_item_phonetic);
		tv_phonetic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				playWord(currentItem);
			}
		});

		iv_collect = (ImageView) view1.findViewById(R.id.iv_collect_r);
		ArrayList<WordRecordEntity> words_records = WordRecordDataBase.getInstance(this).getWordRecordEntity(1,
				words_lists.get(i).getId());
		// The star starts filled when a record of kind 1 exists for this word.
		if (words_records.size() != 0) {
			iv_collect.setImageResource(R.drawable.icon_star_select);
		}
		iv_collect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-reads the database on each tap and toggles: with no record it adds one,
				// otherwise it deletes it. The icon changes only when the database call returns
				// true.
				if (WordRecordDataBase.getInstance(BrushQuickActivity.this)
						.getWordRecordEntity(1, words_lists.get(currentItem).getId()).size() == 0) {
					boolean result = WordRecordDataBase.getInstance(BrushQuickActivity.this).judgeDB(1,
							words_lists.get(currentItem).getId());
					if (result) {
						((ImageView) v).setImageResource(R.drawable.icon_star_select);
					}
				} else {
					boolean result = WordRecordDataBase.getInstance(BrushQuickActivity.this).deleWordRecord(1,
							words_lists.get(currentItem).getId());
					if (result) {
						((ImageView) v).setImageResource(R.drawable.icon_star);
					}
				}
			}
		});

		// Tags carry the page index so the click listener reveals the controls of the page that
		// was tapped.
		ll_voice.setTag(i);
		iv_collect.setTag(i);
		hm_r2.put(i, ll_voice);
		hm_r3.put(i, iv_collect);

		rl_content = (RelativeLayout) view1.findViewById(R.id.rl_content);
		rl_content.setTag(i);
		rl_content.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.closeTimer(handler);
				hm_r2.get((Integer) v.getTag()).setVisibility(View.VISIBLE);
				hm_r3.get((Integer) v.getTag()).setVisibility(View.VISIBLE);
				ll_back.setVisibility(View.VISIBLE);
				iv_right.setVisibility(View.VISIBLE);
				btu.setVisibility(View.VISIBLE);
				isVISIBLE = true;
			}
		});

		tv_fast_contentword.setText(words_lists.get(i).getContent());
		// The phonetic text is HTML, rendered with a custom tag handler.
		tv_phonetic.setText(Html.fromHtml(words_lists.get(i).getPhonetic(), null, new MxgsaTagHandler(this)));
		pageview.add(view1);
		// Hides the loading spinner once any page exists.
		loading_view.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Marks the word unknown and opens its detail screen, in mode 1 when the isQuickShow
		// preference is set and mode 0 otherwise. If currentItem is not a valid index, the
		// previous index is used instead.
		case R.id.tv_check:
			if (currentItem < words_lists.size()) {
				WordRecordDataBase.getInstance(this).judgeUKDB(false, words_lists.get(currentItem).getId());
				unknowwords_lists.add(words_lists.get(currentItem));
				if (SharedPreferencesUtil.getInstance(this).getBooleanValue("isQuickShow")) {
					ActivityJumpControl.getInstance(this).gotoWordDetialActivity(1, words_lists.get(currentItem).getId(),
							2, null, 0);
				} else {
					ActivityJumpControl.getInstance(this).gotoWordDetialActivity(0, words_lists.get(currentItem).getId(),
							2, null, 0);
				}
			} else {
				WordRecordDataBase.getInstance(this).judgeUKDB(false, words_lists.get(currentItem - 1).getId());
				unknowwords_lists.add(words_lists.get(currentItem - 1));
				if (SharedPreferencesUtil.getInstance(this).getBooleanValue("isQuickShow")) {
					ActivityJumpControl.getInstance(this).gotoWordDetialActivity(1,
							words_lists.get(currentItem - 1).getId(), 2, null, 0);
				} else {
					ActivityJumpControl.getInstance(this).gotoWordDetialActivity(0,
							words_lists.get(currentItem - 1).getId(), 2, null, 0);
				}
			}
			break;
		case R.id.tv_continue:
			// Hides the controls for the current page and restarts the advance timer.
			isVISIBLE = false;
			ll_back.setVisibility(View.GONE);
			iv_right.setVisibility(View.GONE);
			btu.setVisibility(View.INVISIBLE);
			hm_r2.get(currentItem).setVisibility(View.GONE);
			hm_r3.get(currentItem).setVisibility(View.GONE);
			Utils.startTimer(1, handler,SharedPreferencesUtil.getInstance(this).getLong("delay", 15));
			break;
		// Leaving early saves pass-list progress with type still 0, so changeDB keeps the list and
		// resets the unit to 1; optional sessions save nothing here.
		case R.id.goback:
			if (Optional == 0) {
				removedup();
				PassListDataBase.getInstance(this).updatePassList(changeDB(type));
			}
			Utils.closeTimer(handler);
			soundPool.release();
			finish();
			break;
		case R.id.brushsetting:
			ActivityJumpControl.getInstance(this).gotoBrushWordSetting(1);
			break;
		default:
			break;
		}

	}

	/**
	 * Turns a forward drag on the newest page into an advance. Pages past the newest do not exist
	 * yet, so such a drag cannot settle: the listener sees DRAGGING and then IDLE with no SETTLING
	 * in between, and it builds and shows the next page itself.
	 */
	class GuidePageChangeListener implements OnPageChangeListener {
		boolean misScrolled;

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case 1:
				misScrolled = false;
				Log.i("dddddddd", state + "  SCROLL_STATE_DRAGGING");
				break;
			case 2:
				misScrolled = true;
				Log.i("dddddddd", state + "  SCROLL_STATE_SETTLING");
				break;

			case 0:
				Log.i("dddddddd", state + "  SCROLL_STATE_IDLE");
				// An idle state without a drag moves on to the next word
				if (currentItem < words_lists.size() - 1 && !misScrolled && currentItem != 0) {
					currentItem = currentItem + 1;
					if (pageview.size() - 1 < currentItem) {
						setView(inflater, currentItem);
						mpagerAdapter.notifyDataSetChanged();
					}
					viewPager.setCurrentItem(currentItem);
				}
				misScrolled = true;

				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			if (arg0 < words_lists.size()) {
				Log.i("dddddddd", "onPageSelected" + arg0);
				if (SharedPreferencesUtil.getInstance(BrushQuickActivity.this).getBooleanValue("isQuickAutoPlay")) {
					playWord(arg0);
				}
				pic_ProgressBar.setProgress(arg0);
				if (Optional==0) {
					if (order == 0) {
						tv_title.setText("List " + list_pos + "   " + (arg0 + 1) + "/" + count);
					}
					else {
						// In group mode the group number comes from the word itself, so a session
						// spanning groups shows each word's own group.
						tv_title.setText("第 " + words_lists.get(arg0).getLuanxu() + " 组  " + (arg0 + 1) + "/" + count);
					}
				}else {
					tv_title.setText("第 "+unit_pos+" 组  "+ (arg0 + 1)+ "/" + count);
				}
				// Each selection appends, so revisiting a page adds duplicates; removedup clears
				// them before saving.
				passwords_lists.add(words_lists.get(arg0));
				if (isVISIBLE) {
					hm_r2.get(arg0).setVisibility(View.VISIBLE);
					hm_r3.get(arg0).setVisibility(View.VISIBLE);
				} else {
					hm_r2.get(arg0).setVisibility(View.GONE);
					hm_r3.get(arg0).setVisibility(View.GONE);
				}
				ArrayList<WordRecordEntity> words_records1 = WordRecordDataBase.getInstance(BrushQuickActivity.this)
						.getWordRecordEntity(1, words_lists.get(arg0).getId());
				if (words_records1.size() != 0) {
					((ImageView) hm_r3.get(arg0)).setImageResource(R.drawable.icon_star_select);
				} else {
					((ImageView) hm_r3.get(arg0)).setImageResource(R.drawable.icon_star);
				}
			}
			currentItem = arg0;

		}

	}

	/**
	 * Deduplicates both lists using equals, then splits the shown words into known and unknown.
	 * Example: shown [A,B,A,C] with unknown [B,B] gives unknown [B], known [A,C] and
	 * passwords_lists [A,C,B], so listcount is 3.
	 */
	private void removedup() {
		for (int i = 0; i < unknowwords_lists.size() - 1; i++) {
			// Walking j downward means each removal shifts only entries that were already checked.
			for (int j = unknowwords_lists.size() - 1; j > i; j--) {
				if (unknowwords_lists.get(j).equals(unknowwords_lists.get(i))) {
					unknowwords_lists.remove(j);
				}
			}
		}
		for (int i = 0; i < passwords_lists.size() - 1; i++) {
			for (int j = passwords_lists.size() - 1; j > i; j--) {
				if (passwords_lists.get(j).equals(passwords_lists.get(i))) {
					passwords_lists.remove(j);
				}
			}
		}

		passwords_lists.removeAll(unknowwords_lists);
		knowwords_lists.addAll(passwords_lists);
		passwords_lists.addAll(unknowwords_lists);
		listcount = passwords_lists.size();
	}

	/**
	 * Stops the timer and, unless the last word is showing, reveals the controls so the session
	 * comes back paused.
	 */
	@Override
	protected void onPause() {
		Utils.closeTimer(handler);
		if(currentItem < words_lists.size() - 1) {
			ll_back.setVisibility(View.VISIBLE);
			iv_right.setVisibility(View.VISIBLE);
			btu.setVisibility(View.VISIBLE);
			hm_r2.get(currentItem).setVisibility(View.VISIBLE);
			hm_r3.get(currentItem).setVisibility(View.VISIBLE);
		}
		super.onPause();
	}
	
	/**
	 * The back key saves exactly as the back button does, then lets the base class handle the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if (Optional==0) {
				removedup();
				PassListDataBase.getInstance(this).updatePassList(changeDB(type));
			}
			Utils.closeTimer(handler);
			soundPool.release();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Folds this session into the pass-list entity: total words and time, end timestamp, today's
	 * counters, the per-day BrushToday row for this tag, and the next position. It returns the
	 * same mutated entity for the caller to write.
	 */
	private PassListEntity changeDB(int type) {
		Date end = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String dateformat = simpleDateFormat.format(end);
		// Elapsed milliseconds since the start time stored in onCreate.
		long time = end.getTime() - SharedPreferencesUtil.getInstance(this).getLongValue("todayUseTimeStart");
		// passwords_lists must already have been through removedup, since its size is taken as the
		// session's word count.
		passlist.setAllCount(passlist.getAllCount() + passwords_lists.size());
		SimpleDateFormat simpleDateFormat6 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateformat1 = simpleDateFormat6.format(end);
		passlist.setEndTime(dateformat1);
		passlist.setAllUseTime(passlist.getAllUseTime() + time);
		// On a new day the today counters restart, the day count goes up by one, and a daily row
		// is inserted only if none exists for this tag and date.
		if (!passlist.getToday().equals(dateformat)) {
			passlist.setToday(dateformat);
			passlist.setTodayBrushCount(passwords_lists.size());
			passlist.setBrushDayCount(passlist.getBrushDayCount() + 1);
			passlist.setTodayUseTime(time);
			if (order==0) {
				BrushTodayEntity brushTodayEntity = BrushTodayDataBase.getInstance(this).getTodayBrushTodayEntityList(tag,
						dateformat);
				// A fetched entity whose today is null or empty means no row exists yet for this
				// tag and date.
				if (brushTodayEntity.getToday() == null || brushTodayEntity.getToday().equals("")) {
					BrushTodayEntity brushTodayEntity1 = new BrushTodayEntity();
					brushTodayEntity1.setType(tag);
					brushTodayEntity1.setUseTime(time);
					brushTodayEntity1.setWordCount(passwords_lists.size());
					brushTodayEntity1.setToday(dateformat);
					BrushTodayDataBase.getInstance(this).insertBrushTodayList(brushTodayEntity1);
				}
			}
			else {
				BrushTodayEntity brushTodayEntity = BrushTodayDataBase.getInstance(this).getTodayBrushTodayEntityList(tag,
						dateformat);
				if (brushTodayEntity.getToday() == null || brushTodayEntity.getToday().equals("")) {
					BrushTodayEntity brushTodayEntity1 = new BrushTodayEntity();
					brushTodayEntity1.setType(tag);
					brushTodayEntity1.setUseTime(time);
					brushTodayEntity1.setWordCount(passwords_lists.size());
					brushTodayEntity1.setToday(dateformat);
					BrushTodayDataBase.getInstance(this).insertBrushTodayList(brushTodayEntity1);
				}
			}
		} else {
			// On the same day, this session's words and time add onto today's totals and onto the
			// existing daily row; a new row is inserted when none is found.
			passlist.setTodayBrushCount(passlist.getTodayBrushCount() + passwords_lists.size());
			passlist.setBrushDayCount(passlist.getBrushDayCount());
			passlist.setTodayUseTime(passlist.getTodayUseTime() + time);
			
			if (order==0) {
				BrushTodayEntity brushTodayEntity = BrushTodayDataBase.getInstance(this).getTodayBrushTodayEntityList(tag,
						dateformat);
				if (brushTodayEntity.getToday() != null) {
					brushTodayEntity.setType(tag);
					brushTodayEntity.setUseTime(brushTodayEntity.getUseTime() + time);
					brushTodayEntity.setWordCount(brushTodayEntity.getWordCount() + passwords_lists.size());
					brushTodayEntity.setToday(dateformat);
					BrushTodayDataBase.getInstance(this).updateTodayBrushTodayList(brushTodayEntity);
				} else {
					BrushTodayEntity brushTodayEntity1 = new BrushTodayEntity();
					brushTodayEntity1.setType(tag);
					brushTodayEntity1.setUseTime(time);
					brushTodayEntity1.setWordCount(passwords_lists.size());
					brushTodayEntity1.setToday(dateformat);
					BrushTodayDataBase.getInstance(this).insertBrushTodayList(brushTodayEntity1);
				}
			}else {
				BrushTodayEntity brushTodayEntity = BrushTodayDataBase.getInstance(this).getTodayBrushTodayEntityList(tag,
						dateformat);
				if (brushTodayEntity.getToday() != null) {
					brushTodayEntity.setType(tag);
					brushTodayEntity.setUseTime(brushTodayEntity.getUseTime() + time);
					brushTodayEntity.setWordCount(brushTodayEntity.getWordCount() + passwords_lists.size());
					brushTodayEntity.setToday(dateformat);
					BrushTodayDataBase.getInstance(this).updateTodayBrushTodayList(brushTodayEntity);
				} else {
					BrushTodayEntity brushTodayEntity1 = new BrushTodayEntity();
					brushTodayEntity1.setType(tag);
					brushTodayEntity1.setUseTime(time);
					brushTodayEntity1.setWordCount(passwords_lists.size());
					brushTodayEntity1.setToday(dateformat);
					BrushTodayDataBase.getInstance(this).insertBrushTodayList(brushTodayEntity1);
				}
			}
		}
		// The position moves on whichever day the session ends.
		if (order==0) {
			// In list mode, leaving early (type 0) restarts the same list at unit 1. Finishing
			// moves to the next list at unit 1, except list 31 with the current word in unit 8,
			// which stays and is marked over.
			if (type == 0) {
				passlist.setListNumber(passlist.getListNumber());
				passlist.setUnitNumber(1);
				passlist.setIsOver("0");
			} else if (type == 1) {
				if (passlist.getListNumber() == 31 && words_lists.get(currentItem).getUnit() == 8) {
					passlist.setListNumber(passlist.getListNumber());
					passlist.setUnitNumber(words_lists.get(currentItem).getUnit());
					passlist.setIsOver("1");
				} else {
					passlist.setListNumber(passlist.getListNumber() + 1);
					passlist.setUnitNumber(1);
					passlist.setIsOver("0");
				}
			}
		} else {
			// In group mode, && binds tighter than ||, so the test is an index ending in 9, or
			// group 307 at an index ending in 1. Example: finishing at index 19 in group 5 moves
			// to group 6, while group 307 marks the set over. Otherwise the position stays on the
			// current word's group.
			if (currentItem % 10 == 9 || words_lists.get(currentItem).getLuanxu() == 307&&(currentItem % 10 == 1)) {
				if (words_lists.get(currentItem).getLuanxu() == 307) {
					passlist.setListNumber(words_lists.get(currentItem).getLuanxu());
					passlist.setUnitNumber(words_lists.get(currentItem).getLuanxu());
					passlist.setIsOver("1");
				} else {
					passlist.setListNumber(words_lists.get(currentItem).getLuanxu() + 1);
					passlist.setUnitNumber(words_lists.get(currentItem).getLuanxu() + 1);
					passlist.setIsOver("0");
				}
			} else {
				passlist.setListNumber(words_lists.get(currentItem).getLuanxu());
				passlist.setUnitNumber(words_lists.get(currentItem).getLuanxu());
				passlist.setIsOver("0");
			}
		}

		return passlist;
	}
	
	/**
	 * Adds this session's word count to the optional set's progress. It marks the set over once
	 * progress reaches countAll; otherwise it moves list and unit on by one. The entity is then
	 * saved and returned. Example: countAll 100, progress 90 and count 10 give 100 ≤ 100, so the
	 * position stays put and the set is over.
	 */
	private OptionalEntity changeODB(OptionalEntity optionalEntity) {
		if (optionalEntity.getCountAll()<=optionalEntity.getProgress()+count) {
			optionalEntity.setIndexList(list_pos);
			optionalEntity.setIndexUnit(unit_pos);
			optionalEntity.setProgress(optionalEntity.getProgress()+count);
			optionalEntity.setIsOver(1);
		}else {
			optionalEntity.setIndexList(list_pos+1);
			optionalEntity.setIndexUnit(unit_pos+1);
			optionalEntity.setProgress(optionalEntity.getProgress()+count);
			optionalEntity.setIsOver(0);
		}
		OptionalDataBase.getInstance(this).updateOptional(optionalEntity);
		return optionalEntity;
	}

	/**
	 * A timer message with what 1 steps to the next word, building its page when that word is not
	 * yet in the shown list. On the last word the session ends: the timer stops, type becomes 1,
	 * the lists are deduplicated, progress is saved, the summary opens with the counts and lists,
	 * sounds are released and the screen closes.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (currentItem < words_lists.size() - 1) {
					currentItem = currentItem + 1;
					if (!passwords_lists.contains(words_lists.get(currentItem))) {
						setView(inflater, currentItem);
						mpagerAdapter.notifyDataSetChanged();
					}
					viewPager.setCurrentItem(currentItem);
				} else {
					Utils.closeTimer(handler);
					type = 1;
					removedup();
					if(Optional==0){
						PassListDataBase.getInstance(BrushQuickActivity.this)
								.updatePassList(changeDB(type));
						if(order==0){
							ActivityJumpControl.getInstance(BrushQuickActivity.this).gotoListSummaryActivity(1, tag, 0,
									list_pos, unit_pos,
									listcount, unknowwords_lists, knowwords_lists);
						}else {
							// In group mode the summary gets the current word's group instead of
							// unit_pos as its second position.
							ActivityJumpControl.getInstance(BrushQuickActivity.this).gotoListSummaryActivity(1, tag, 0,
									unit_pos, words_lists.get(currentItem).getLuanxu(),
									listcount, unknowwords_lists, knowwords_lists);
						}
					}else {
							ActivityJumpControl.getInstance(BrushQuickActivity.this).gotoListSummaryActivity(1, tag, 1,
									optionalEntity,listcount, unknowwords_lists, knowwords_lists);
							changeODB(optionalEntity);
					}
					soundPool.release();
					finish();
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 0 for a pass-list session, otherwise an optional-set session; read from the intent.
	 */
	private int Optional = 0;
	private int tag;
	/**
	 * 0 shows list titles and advances by list; 1 shows group titles and advances by group.
	 */
	private int order = 0;
	private PassListEntity passlist;
	private OptionalEntity optionalEntity;
	/**
	 * Index of the word on screen, shared by the timer handler, the page listener and the click
	 * handlers.
	 */
	private int currentItem = 0;
	ArrayList<WordListInfo> t_words_lists = new ArrayList<WordListInfo>();
	/**
	 * Directory holding each word's pronunciation, named as the word id followed by .wav.
	 */
	String path = Environment.getExternalStorageDirectory().getPath() + "/pelsato/gre2.0/appData/voice/";
	/**
	 * Number of distinct shown words, set by removedup and passed to the summary.
	 */
	private int listcount = 0;
}
