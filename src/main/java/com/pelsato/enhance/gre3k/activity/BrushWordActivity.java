/*
 * Runs one study session of word cards in a ViewPager, one page per word, with phonetic, meaning
 * list, star toggle and pronunciation. The "Optional" intent extra picks the word source: 0 means
 * a PassListEntity unit or random group chosen by tag, and anything else means an OptionalEntity
 * task card. setView builds every page up front and preloads each word's wav into a SoundPool
 * keyed by word id. GuidePageChangeListener then keeps the title, progress bar, autoplay,
 * current_pos and the seen-word list in step with the visible page. Dragging past the last page
 * opens the summary screen. On destroy the seen words are de-duplicated and each is recorded as
 * type 2 in WordRecordDataBase.
 */
package com.pelsato.enhance.gre3k.activity;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.adapter.ExamListAdapter;
import com.pelsato.enhance.gre3k.adapter.mPagerAdapter;
import com.pelsato.enhance.gre3k.db.WordListDataBase;
import com.pelsato.enhance.gre3k.db.WordRecordDataBase;
import com.pelsato.enhance.gre3k.entity.OptionalEntity;
import com.pelsato.enhance.gre3k.entity.PassListEntity;
import com.pelsato.enhance.gre3k.entity.PointItem;
import com.pelsato.enhance.gre3k.entity.WordListInfo;
import com.pelsato.enhance.gre3k.entity.WordRecordEntity;
import com.pelsato.enhance.gre3k.https.JsonObjectUtils;
import com.pelsato.enhance.gre3k.jumpcontrol.ActivityJumpControl;
import com.pelsato.enhance.gre3k.myview.MxgsaTagHandler;
import com.pelsato.enhance.gre3k.util.BaseActivity;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;
import com.pelsato.enhance.gre3k.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

public class BrushWordActivity extends BaseActivity implements View.OnClickListener {
	private TextView iv_right;
	private TextView tv_title;
	private TextView ll_back;

	private LayoutInflater inflater;
	private ViewPager viewPager;
	private ProgressBar pic_ProgressBar;

	/* 存放页面 */
	private ArrayList<View> pageview;
	private View view1;
	/* 单词、发音、读音、释义、辨析 */
	private ImageView iv_collect;
	private TextView view1_tv_phonetic, view1_tv_content;
	private ListView view1_tv_simple;
	private ImageView view1_iv_voice_r;

	private ImageView im_newperson3;

	private SoundPool soundPool;
	/**
	 * words_lists holds the cards in page order; pass_words_lists collects each word as its page
	 * is shown and can contain repeats until removedup() runs.
	 */
	private ArrayList<WordListInfo> words_lists, pass_words_lists;

	/**
	 * list_pos and unit_pos come from the intent; current_pos is the index of the last selected
	 * page, and the voice and phonetic click handlers play that word.
	 */
	private int list_pos, unit_pos, current_pos;
	/**
	 * Maps a word id to the SoundPool sample id returned by load().
	 */
	HashMap<Integer, Integer> musicId1 = new HashMap<Integer, Integer>();
	/**
	 * Each word's audio is read from a wav file named by its id in this directory.
	 */
	String path = Environment.getExternalStorageDirectory().getPath()
			+ "/pelsato/gre2.0/appData/voice/";

	// 0顺序。1乱序
	private int order = 0;
	/** 任务卡 */
	private int Optional = 0;
	/**
	 * Chooses the meaning source per page (0 or 3 simple JSON, 1 or 4 complete JSON); in regular
	 * mode 0/1 versus 3/4 also decides unit versus random-group loading.
	 */
	private int tag;
	private OptionalEntity optionalEntity;
	private PassListEntity passlist;

	/**
	 * Defaults used before onCreate: list 1, unit 1, starting on the first page.
	 */
	public BrushWordActivity() {
		this.pass_words_lists = new ArrayList<WordListInfo>();
		this.list_pos = 1;
		this.unit_pos = 1;
		this.current_pos = 0;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brush_word);

		Optional = getIntent().getIntExtra("Optional", 0);

		if (Optional == 0) {
			tag = getIntent().getIntExtra("tag", 0);

			// Saves the tag as main_Label and the session start time in preferences, in regular
			// mode only.
			SharedPreferencesUtil.getInstance(this).putIntValue("main_Label",
					tag);
			Date date = new Date();
			SharedPreferencesUtil.getInstance(this).putLongValue(
					"todayUseTimeStart", date.getTime());

			passlist = (PassListEntity) getIntent().getSerializableExtra(
					"PassListEntity");
			list_pos = passlist.getListNumber();
			unit_pos = passlist.getUnitNumber();
			if (tag == 0 || tag == 1) {
				order = 0;
				// isUnitRandom defaults to true, so a unit is shuffled by Utils.luanXun unless the
				// setting is turned off.
				if (SharedPreferencesUtil.getInstance(this).getBoolean(
						"isUnitRandom", true)) {
					words_lists = Utils.luanXun(WordListDataBase.getInstance(
							this).getWordListInfo(list_pos, unit_pos));
				} else {
					words_lists = WordListDataBase.getInstance(this)
							.getWordListInfo(list_pos, unit_pos);
				}
			} else if (tag == 3 || tag == 4) {
				// order 1 switches the title to the group format used by random groups.
				order = 1;
				words_lists = Utils.luanXun(WordListDataBase.getInstance(this)
						.getRandomWordListInfo(unit_pos));
			}
		} else {
			tag = getIntent().getIntExtra("tag", 0);
			optionalEntity = (OptionalEntity) getIntent().getSerializableExtra(
					"OptionalEntity");
			// A task card resumes at its stored index list/unit.
			list_pos = optionalEntity.getIndexList();
			unit_pos = optionalEntity.getIndexUnit();
			if (optionalEntity.getLuanxu() == 0) {
				if (SharedPreferencesUtil.getInstance(this).getBoolean(
						"isUnitRandom", true)) {
					words_lists = Utils.luanXun(WordListDataBase.getInstance(
							this).getWordListInfo(list_pos, unit_pos));
				} else {
					words_lists = WordListDataBase.getInstance(this)
							.getWordListInfo(list_pos, unit_pos);
				}
			} else {
				// Shuffled cards fetch words across the card's start–end range, passing the index
				// list as well.
				words_lists = WordListDataBase.getInstance(this)
						.getOptionalWordListByLuanxu(
								optionalEntity.getStartList(),
								optionalEntity.getStartUnit(),
								optionalEntity.getEndList(),
								optionalEntity.getEndUnit(),
								optionalEntity.getIndexList());
			}
		}

		initView();

		inflater = getLayoutInflater();
		pageview = new ArrayList<View>();
		// With no words, no pages are built, a toast is shown and the pager gets an empty adapter.
		if (words_lists.size() > 0) {
			setView(inflater);
			// The first page is counted as seen here because onPageSelected does not fire for the
			// initial page.
			pass_words_lists.add(words_lists.get(0));
		} else {
			Toast.makeText(BrushWordActivity.this, "暂无单词，请重新选择unit！", 0).show();
		}
		mPagerAdapter mpagerAdapter = new mPagerAdapter(
				BrushWordActivity.this, pageview);
		viewPager.setAdapter(mpagerAdapter);
		// Keeps up to six pages on each side attached.
		viewPager.setOffscreenPageLimit(6);// 六个缓存界面
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());

		Executors.newSingleThreadScheduledExecutor();

	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.top_title);
		iv_right = (TextView) findViewById(R.id.brushsetting);
		ll_back = (TextView) findViewById(R.id.goback);
		iv_right.setOnClickListener(this);
		ll_back.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		pic_ProgressBar = (ProgressBar) findViewById(R.id.pic_ProgressBar);
		im_newperson3 = (ImageView) findViewById(R.id.im_newperson3);
		im_newperson3.setOnClickListener(this);

		// 是否显示新手指引
		if (SharedPreferencesUtil.getInstance(BrushWordActivity.this)
				.getBoolean("im_newperson3", true)) {
			im_newperson3.setVisibility(View.VISIBLE);
		}
	}

	private void setView(LayoutInflater inflater) {
		// The pool plays at most 20 streams at once; it exists only when there are words, which is
		// why later uses check for null.
		soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);

		// The initial title reads "Unit n   1/size" for ordered study, or the group format
		// otherwise.
		if (Optional == 0) {
			if (order == 0) {
				tv_title.setText("Unit " + unit_pos + "   1/"
						+ words_lists.size());
			} else {
				tv_title.setText("第 " + unit_pos + " 组" + "   1/"
						+ words_lists.size());
			}
		} else {
			if (optionalEntity.getLuanxu() == 0) {
				tv_title.setText("Unit " + unit_pos + "   1/"
						+ words_lists.size());
			} else {
				tv_title.setText("第 " + unit_pos + " 组" + "   1/"
						+ words_lists.size());
			}
		}

		// The bar spans one step per word and starts at 1 for the first page.
		pic_ProgressBar.setMax(words_lists.size());
		pic_ProgressBar.setProgress(1);

		for (int i = 0; i < words_lists.size(); i++) {// 要呈现的页面数
			List<PointItem> piList = null;
			// For any other tag piList stays null and is passed to the adapter as is.
			if (tag == 0 || tag == 3) {// 小三千
				piList = JsonObjectUtils.getMyObject(words_lists.get(i)
						.getSimple());
			} else if (1 == tag || tag == 4) {// 大三千
				piList = JsonObjectUtils.getMyObject_big3k(words_lists.get(i)
						.getComplet());
			}
			view1 = inflater.inflate(R.layout.brushword_detial_item, null);

			// Queues the word's wav for loading and remembers its sample id by word id.
			musicId1.put(words_lists.get(i).getId(), soundPool.load(
					(path + words_lists.get(i).getId() + ".wav"), 1));// wav
			// A type-1 record for this word makes the star start filled.
			ArrayList<WordRecordEntity> wordRecordList = WordRecordDataBase
					.getInstance(BrushWordActivity.this).getWordRecordEntity(1,
							words_lists.get(i).getId());
			iv_collect = (ImageView) view1.findViewById(R.id.iv_collect_r);
			if (wordRecordList.size() != 0) {
				iv_collect
						.setImageResource(R.drawable.icon_star_select);
			}
			// The page index is kept on the view so the shared click handler can find its word.
			iv_collect.setTag(i);
			iv_collect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ArrayList<WordRecordEntity> wordRecordList;
					wordRecordList = WordRecordDataBase.getInstance(
							BrushWordActivity.this).getWordRecordEntity(1,
							words_lists.get((Integer) v.getTag()).getId());
					// Toggles the type-1 record: with none, judgeDB(1, id) adds one; otherwise
					// deleWordRecord removes it, and the icon changes only when the call returns
					// true.
					if (wordRecordList.size() == 0) {
						boolean result;
						result = WordRecordDataBase.getInstance(
								BrushWordActivity.this).judgeDB(
								1,
								words_lists.get((Integer) v.getTag()).getId());
						if (result) {
							((ImageView) v)
									.setImageResource(R.drawable.icon_star_select);
						}
					} else {
						boolean result;
						result = WordRecordDataBase.getInstance(
								BrushWordActivity.this).deleWordRecord(
								1,
								words_lists.get((Integer) v.getTag()).getId());
						if (result) {
							((ImageView) v)
									.setImageResource(R.drawable.icon_star);
						}
					}

				}
			});

			view1_tv_content = (TextView) view1
					.findViewById(R.id.tv_refresh_item_content);
			view1_iv_voice_r = (ImageView) view1.findViewById(R.id.iv_voice_r);
			// Uses the activity's onClick, which plays the word at current_pos.
			view1_iv_voice_r.setOnClickListener(this);
			view1_tv_phonetic = (TextView) view1
					.findViewById(R.id.tv_refresh_item_phonetic);
			view1_tv_simple = (ListView) view1
					.findViewById(R.id.list_refresh_item_simple);

			view1_tv_phonetic.setText(Html.fromHtml(
					words_lists.get(i).getPhonetic(), null,
					new MxgsaTagHandler(BrushWordActivity.this)));
			// Plays the word at current_pos, not page i; the two match because current_pos follows
			// the selected page.
			view1_tv_phonetic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					soundPool.play(
							musicId1.get(
									words_lists.get(BrushWordActivity.this.current_pos)
											.getId()).intValue(), 1, 1, 0, 0,
							1);
				}
			});
			view1_tv_content.setText(words_lists.get(i).getContent());
			ExamListAdapter adapter = new ExamListAdapter(
					BrushWordActivity.this, piList, tag);
			view1_tv_simple.setAdapter(adapter);

			pageview.add(view1);
		}
	}

	/**
	 * misScrolled is true once a settle or idle has followed the last drag. Reaching idle straight
	 * after a drag, with no settle in between, means the user pulled past the edge without
	 * changing page.
	 */
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		boolean misScrolled = false;

		@Override
		public void onPageScrollStateChanged(int arg0) {
			switch (arg0) {
			case ViewPager.SCROLL_STATE_IDLE:
				// Trace: arriving at the last page runs DRAGGING (false), then SETTLING (true),
				// then IDLE, so no jump; a further drag on the last page goes DRAGGING (false) to
				// IDLE and opens the summary.
				if (BrushWordActivity.this.current_pos == words_lists.size() - 1
						&& !misScrolled) {
					if (Optional == 0) {
						ActivityJumpControl.getInstance(BrushWordActivity.this)
								.gotoUnitSummaryActivity(tag, 0, passlist,
										words_lists.size());
					} else {
						ActivityJumpControl.getInstance(BrushWordActivity.this)
								.gotoOptionalUnitSummaryActivity(tag, Optional,
										optionalEntity, words_lists.size());
					}
					finish();
				}
				// Set after idle so a repeated idle without a new drag does not trigger the
				// summary again.
				misScrolled = true;
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:
				misScrolled = false;
				break;
			case ViewPager.SCROLL_STATE_SETTLING:
				misScrolled = true;
				break;

			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Ignores positions past the word list.
			if (arg0 < words_lists.size()) {
				// 设置题目位置
				if (Optional == 0) {
					if (order == 0) {
						tv_title.setText("Unit " + unit_pos + "   " + (arg0 + 1)
								+ "/" + words_lists.size());
					} else {
						tv_title.setText("第 " + unit_pos + " 组" + "   "
								+ (arg0 + 1) + "/" + words_lists.size());
					}
				} else {
					if (optionalEntity.getLuanxu() == 0) {
						tv_title.setText("Unit " + unit_pos + "   " + (arg0 + 1)
								+ "/" + words_lists.size());
					} else {
						tv_title.setText("第 " + unit_pos + " 组" + "   "
								+ (arg0 + 1) + "/" + words_lists.size());
					}
				}
				pic_ProgressBar.setProgress(arg0 + 1);
				// 播放语音
				if (SharedPreferencesUtil.getInstance(BrushWordActivity.this)
						.getBoolean("isAutoPlay", true)) {
					// Autoplay defaults to on; the sample id is looked up by the selected word's
					// id.
					soundPool.play(musicId1.get(words_lists.get(arg0).getId())
							.intValue(), 1, 1, 0, 0, 1);
				}

				// Every selection is appended, so revisiting a page adds the word again; onDestroy
				// removes the repeats.
				pass_words_lists.add(words_lists.get(arg0));
				BrushWordActivity.this.current_pos = arg0;
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Replays the current word whenever the window regains focus, including first display and
		// returning from another screen.
		if (hasFocus) {// 窗体显示时自动读取首次音频
			if (soundPool != null
					&& SharedPreferencesUtil.getInstance(BrushWordActivity.this)
							.getBoolean("isAutoPlay", true)) {
				soundPool.play(musicId1.get(words_lists.get(current_pos)
						.getId()).intValue(), 1, 1, 0, 0, 1);
			}
		}
	}

	/**
	 * Keeps the first occurrence of each word by equals(), scanning j down from the end so
	 * removals do not shift unvisited indices; for example A,B,A,C,B becomes A,B,C.
	 */
	private void removedup() {
		for (int i = 0; i < pass_words_lists.size() - 1; i++) {
			for (int j = pass_words_lists.size() - 1; j > i; j--) {
				if (pass_words_lists.get(j).equals(pass_words_lists.get(i))) {
					pass_words_lists.remove(j);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_newperson3:
			// Hides the beginner guide permanently by clearing its preference flag.
			SharedPreferencesUtil.getInstance(BrushWordActivity.this)
					.putBooleanValue("im_newperson3", false);
			im_newperson3.setVisibility(View.GONE);
			break;
		case R.id.iv_voice_r:
			soundPool.play(
					musicId1.get(words_lists.get(current_pos).getId())
							.intValue(), 1, 1, 0, 0, 1);
			break;
		case R.id.goback:
			finish();
			break;
		case R.id.brushsetting:
			ActivityJumpControl.getInstance(this).gotoBrushWordSetting(0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		removedup();
		// Writes a type-2 record for each distinct word the user saw in this session.
		for (WordListInfo one : pass_words_lists) {
			WordRecordDataBase.getInstance(this).judgeDB(2, one.getId());
		}

		// soundPool is null when the session had no words.
		if (soundPool != null) {
			soundPool.release();
		}
	}

}
