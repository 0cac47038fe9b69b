/*
 * Runs a multiple-choice vocabulary drill. onCreate picks the words from intent extras and stored
 * preferences. practise then builds one pager page per word, with four options and a fifth give-up
 * button. The clickAnswer methods grade taps, lock the page and record the result through
 * WordRecordDataBase. Per-page views live in index-keyed maps and the correct slot in radoms, all
 * indexed by position in words_lists. Right words collect in knowlist and missed ones in
 * unknowlist, and both go to a summary screen after the last page. Review sessions also add time
 * and word counts to stored rows through changeDB.
 */
package com.pelsato.enhance.gre3k.activity;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.adapter.mPagerAdapter;
import com.pelsato.enhance.gre3k.db.ReviewListDataBase;
import com.pelsato.enhance.gre3k.db.WordListDataBase;
import com.pelsato.enhance.gre3k.db.WordRecordDataBase;
import com.pelsato.enhance.gre3k.entity.OptionalEntity;
import com.pelsato.enhance.gre3k.entity.ReviewListEntity;
import com.pelsato.enhance.gre3k.entity.WordListInfo;
import com.pelsato.enhance.gre3k.entity.WordRecordEntity;
import com.pelsato.enhance.gre3k.jumpcontrol.ActivityJumpControl;
import com.pelsato.enhance.gre3k.myview.CustomScrollViewPager;
import com.pelsato.enhance.gre3k.myview.MxgsaTagHandler;
import com.pelsato.enhance.gre3k.util.BaseActivity;
import com.pelsato.enhance.gre3k.util.Constant;
import com.branolia.courselib.utils.FileUtils;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;
import com.pelsato.enhance.gre3k.util.Utils;
import com.branolia.loginregister.lib.entity.MyShareEntity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;

public class UnitGongGUActivity extends BaseActivity implements View.OnClickListener
{

    private TextView goback, top_title, right;
    /**
     * Reassigned for every page in practise, so after setup it holds the last page's panel;
     * onPageSelected hides it when that last page is shown, and other pages' panels are reached
     * through hm_ll_see.
     */
    private RelativeLayout ll_see;
    private CustomScrollViewPager viewPager;
    private ArrayList<View> pageview;
    /**
     * Per-page views keyed by page index: hm_r1 to hm_r5 hold the five option buttons, hm_r6 the
     * radio group around them and hm_ll_see the panel shown after a miss or a give-up. Handlers
     * reach a page's views through these maps because the single-view fields around them are
     * overwritten on each pass of practise.
     */
    HashMap<Integer, View> hm_r1, hm_r2, hm_r3, hm_r4, hm_r5, hm_r6,
            hm_ll_see;
    /**
     * Like the option button fields below, these point at the last built page once practise ends;
     * every listener therefore reads its page index from the clicked view's tag instead of using
     * these fields.
     */
    private ImageView iv_voice_r;
    private TextView tv_refresh_item_phonetic;
    private RadioGroup ll_2;
    private RadioButton rl_practise_1, rl_practise_2, rl_practise_3,
            rl_practise_4, rl_practise_5;
    private View view_practise;
    /**
     * Session words in page order, fixed at the end of onCreate; page i, radoms[i] and every map
     * key i all refer to element i of this list.
     */
    private ArrayList<WordListInfo> words_lists;
    private LayoutInflater inflater;
    private mPagerAdapter mpagerAdapter;
    private ProgressBar pic_ProgressBar;
    /**
     * current_pos is the page last selected. number and question_style are scratch values for the
     * page being built. gonggustyle is the stored question type, where 0 lets each page pick 1 or
     * 2 at random. ktag, list and unit come from the intent and are passed on to the summary and
     * detail screens.
     */
    private int current_pos, question_style, number, order, gonggustyle, ktag,
            list, unit;
    /**
     * radoms[i] is the option slot, 1 to 4, that holds the right answer on page i; clickAnswer1 to
     * clickAnswer4 compare against it and answerShow highlights it.
     */
    private int[] radoms;
    /**
     * True only when Optional is 0 and the intent's list is 0; it turns on the changeDB bookings
     * and selects the review summary instead of the list summary.
     */
    private boolean isreview;
    private ArrayList<WordRecordEntity> reviewlist;
    /**
     * Words missed or given up on. Repeats can arrive, for example from random top-up ids, so
     * removedup strips them before either summary opens.
     */
    private ArrayList<WordListInfo> unknowlist;
    /**
     * Words answered right, added in the delayed step after a correct tap rather than at the tap
     * itself.
     */
    private ArrayList<WordListInfo> knowlist;

    /**
     * Descriptor of the effect asset opened in playSound, closed once its data has been handed to
     * mp.
     */
    private AssetFileDescriptor audioFile;
    /**
     * mp plays the short feedback effects and is replaced on every playSound call, while
     * mediaPlayer is a single player shared by all pages for word audio; onDestroy releases both.
     */
    private MediaPlayer mp;
    private MediaPlayer mediaPlayer;
    private AssetManager assets;
    /**
     * Read from a different preference key for review and non-review sessions, defaulting to true;
     * playSound does nothing while it is false.
     */
    private boolean playSound;
    private int userId;

    /**
     * Zero means the session comes from list and unit extras; any other value means it comes from
     * an OptionalEntity extra, and then review mode is never entered.
     */
    private int Optional;
    private OptionalEntity optionalEntity;
    private int pad;// 选项按钮的上下填充

    /**
     * Besides pacing the page switch, this wait keeps the green highlight of a correct answer
     * visible before clickAnswer1 to clickAnswer4 move to the next page.
     */
    private int postDalye = 500;// 页面切换的延时

    /**
     * Chooses the session's words in one of three ways, then builds every page before the pager is
     * shown: a review batch, a list and unit, or an OptionalEntity range. The order of steps
     * matters: radoms is sized from the final list, practise fills pageview and the maps, and only
     * then is the adapter created over pageview.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gongbu);
        mediaPlayer = new MediaPlayer();//初始化，每个页面共用的播放器
        words_lists = new ArrayList<WordListInfo>();
        // The maps must exist before practise runs, since it stores each page's views under the
        // page index.
        hm_r1 = new HashMap<Integer, View>();
        hm_r2 = new HashMap<Integer, View>();
        hm_r3 = new HashMap<Integer, View>();
        hm_r4 = new HashMap<Integer, View>();
        hm_r5 = new HashMap<Integer, View>();
        hm_r6 = new HashMap<Integer, View>();
        hm_ll_see = new HashMap<Integer, View>();
        userId = SharedPreferencesUtil.getInstance(this).getIntValue("userid");
        // Optional selects the source: 0 reads list and unit below, anything else reads an
        // OptionalEntity.
        Optional = getIntent().getIntExtra("Optional", 0);
        ktag = getIntent().getIntExtra("tag", 0);
        initView();
        inflater = getLayoutInflater();
        pageview = new ArrayList<View>();
        knowlist = new ArrayList<WordListInfo>();
        unknowlist = new ArrayList<WordListInfo>();
        if (Optional == 0) {
            list = getIntent().getIntExtra("list", 0);
            unit = getIntent().getIntExtra("unit", 0);
            // A list of 0 marks a review session; unit then picks between stored word records (0)
            // and the shared Constant.checklist (non-zero).
            if (list == 0) {
                isreview = true;
                // The start time saved here is what the first changeDB call measures against;
                // changeDB rewrites it after each booking, so each call counts only the time since
                // the previous one.
                Date start = new Date();
                SharedPreferencesUtil.getInstance(this).putLongValue(
                        "todayUseTimeStart", start.getTime());
                gonggustyle = SharedPreferencesUtil.getInstance(this)
                        .getIntValue("reviewtopic_id");
                playSound = SharedPreferencesUtil.getInstance(this)
                        .getBoolean("isReviewGGplay", true);// 默认开启音效
                if (unit == 0) {
                    // Records are fetched with ktag and 0; after reordering, at most the first 10
                    // become session words, each looked up by its word id.
                    reviewlist = WordRecordDataBase.getInstance(this)
                            .getWordRecordEntity(ktag, 0);
                    // 随机乱序
                    reviewlist = Utils.luanXunWordRecord(reviewlist);
                    // Fewer than 10 records just gives fewer pages; an empty result leaves
                    // words_lists empty, and the top-up below then makes it five random words, so
                    // a review session always has pages.
                    for (int i = 0; i < reviewlist.size() && i < 10; i++) {
                        // 随机单次复习为10
                        WordListInfo one = WordListDataBase.getInstance(this)
                                .getOneWordInfo(reviewlist.get(i).getWordid());
                        words_lists.add(one);
                    }
                }
                else {
                    // Takes the next batch of up to 10 words from the shared checklist and removes
                    // them from it, so a later session continues where this one stopped. For
                    // example, 23 words without repeats give batches of 10, 10 and 3.
                    if (Constant.checklist.size() > 10) {
                        words_lists.addAll(Constant.checklist.subList(0, 10));
                        Constant.checklist.removeAll(words_lists);
                    }
                    else {
                        words_lists.addAll(Constant.checklist);
                        Constant.checklist.clear();
                    }
                }

                // Each page draws three wrong options from the other words in the session, so a
                // short review is topped up with five random words. For example, two review words
                // become seven pages. Ids are drawn from 1 to 3072 and may repeat.
                if (words_lists.size() < 5) {
                    Random rf = new Random();
                    int r1 = rf.nextInt(3072) + 1;
                    WordListInfo one = WordListDataBase.getInstance(this)
                            .getOneWordInfo(r1);
                    words_lists.add(one);
                    int r2 = rf.nextInt(3072) + 1;
                    WordListInfo one2 = WordListDataBase.getInstance(this)
                            .getOneWordInfo(r2);
                    words_lists.add(one2);
                    int r3 = rf.nextInt(3072) + 1;
                    WordListInfo one3 = WordListDataBase.getInstance(this)
                            .getOneWordInfo(r3);
                    words_lists.add(one3);
                    int r4 = rf.nextInt(3072) + 1;
                    WordListInfo one4 = WordListDataBase.getInstance(this)
                            .getOneWordInfo(r4);
                    words_lists.add(one4);
                    int r5 = rf.nextInt(3072) + 1;
                    WordListInfo one5 = WordListDataBase.getInstance(this)
                            .getOneWordInfo(r5);
                    words_lists.add(one5);

                }

            }
            else {
                // Non-review sessions read the question style and sound switch from their own
                // preference keys, separate from the review ones above.
                gonggustyle = SharedPreferencesUtil.getInstance(this)
                        .getIntValue("topic_id");
                playSound = SharedPreferencesUtil.getInstance(this)
                        .getBoolean("isGGplay", true);// 默认开启音效
                // ktag 0 or 1 loads the unit in its normal order, 3 or 4 loads it through
                // getRandomWordListInfo; any other value queries nothing here, so only the two
                // top-up words below make up the session.
                if (ktag == 0 || ktag == 1) {
                    order = 0;
                    words_lists = WordListDataBase.getInstance(this)
                            .getWordListInfo(list, unit);// 输入正常顺序的list、unit
                }
                else if (ktag == 3 || ktag == 4) {
                    order = 1;
                    words_lists = WordListDataBase.getInstance(this)
                            .getRandomWordListInfo(unit);
                }
                // Short units get two random extra words so more words are available as wrong
                // options; for example a four-word unit becomes six pages. The extra ids use the
                // same range as the review top-up and may repeat or match unit words.
                if (words_lists.size() < 6) {
                    Random rf = new Random();
                    int r1 = rf.nextInt(3072) + 1;
                    WordListInfo one = WordListDataBase.getInstance(this)
                            .getOneWordInfo(r1);
                    words_lists.add(one);
                    int r2 = rf.nextInt(3072) + 1;
                    WordListInfo one2 = WordListDataBase.getInstance(this)
                            .getOneWordInfo(r2);
                    words_lists.add(one2);
                }
            }
        }
        else// Optional!=0
        {
            // getLuanxu is called on this entity directly, so the intent must carry OptionalEntity
            // whenever Optional is non-zero; unlike the other branches, this one adds no top-up
            // words.
            optionalEntity = (OptionalEntity) getIntent().getSerializableExtra(
                    "OptionalEntity");
            gonggustyle = SharedPreferencesUtil.getInstance(this).getIntValue(
                    "topic_id");
            playSound = SharedPreferencesUtil.getInstance(this).getBoolean(
                    "isGGplay", true);// 默认开启音效
            // A getLuanxu of 0 loads the single list and unit given by the index fields; otherwise
            // the range from the start list and unit to the end list and unit is loaded through
            // getOptionalWordListByLuanxu.
            if (optionalEntity.getLuanxu() == 0) {
                words_lists = WordListDataBase.getInstance(this)
                        .getWordListInfo(optionalEntity.getIndexList(),
                                optionalEntity.getIndexUnit());
            }
            else {
                words_lists = WordListDataBase.getInstance(this)
                        .getOptionalWordListByLuanxu(
                                optionalEntity.getStartList(),
                                optionalEntity.getStartUnit(),
                                optionalEntity.getEndList(),
                                optionalEntity.getEndUnit(),
                                optionalEntity.getIndexList());
            }
        }
        // The list is replaced by what Utils.luanXun returns before radoms is sized and pages are
        // built, so all per-page data follows this final order.
        words_lists = Utils.luanXun(words_lists);
        radoms = new int[words_lists.size()];
        // With no words, practise is skipped and a toast is shown instead; the adapter is still
        // set over the empty pageview and the progress bar gets a maximum of 0.
        if (words_lists.size() > 0) {
            practise(inflater);
        }
        else {
            Toast.makeText(this, "暂无单词，请重新选择unit！", Toast.LENGTH_SHORT).show();
        }
        // Assigned after practise but only read by playSound, which runs from click handlers after
        // onCreate has returned.
        assets = this.getAssets();
        mpagerAdapter = new mPagerAdapter(this, pageview);
        viewPager.setAdapter(mpagerAdapter);
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());
        viewPager.setCanScroll(false);
        Executors.newSingleThreadScheduledExecutor();
        // Progress counts pages from 1: the first page shows 1 of N, and onPageSelected sets the
        // selected position plus 1.
        pic_ProgressBar.setMax(words_lists.size());
        pic_ProgressBar.setProgress(1);
        // Read last, yet every use of pad is in a click handler or a posted Runnable, none of
        // which can run before onCreate returns.
        pad = getResources().getDimensionPixelSize(R.dimen.bt_padding);
    }

    /**
     * Binds the title bar, pager and progress bar; the right-hand settings view is hidden and only
     * goback gets this activity as its click listener, so onClick handles just that id.
     */
    private void initView() {

        top_title = (TextView) findViewById(R.id.top_title);
        top_title.setText("巩固练习");
        goback = (TextView) findViewById(R.id.goback);
        goback.setOnClickListener(this);
        right = (TextView) findViewById(R.id.brushsetting);
        right.setVisibility(View.GONE);
        viewPager = (CustomScrollViewPager) findViewById(R.id.viewPager);
        pic_ProgressBar = (ProgressBar) findViewById(R.id.pic_ProgressBar);
    }

    /**
     * goback is the only way out besides finishing the last page, because onKeyDown consumes the
     * back key.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Watches the pager's scroll states to spot a drag on the last page that does not move to
     * another page; that ends the session the same way the last answer does. It also keeps
     * current_pos and the progress bar in step with the selected page.
     */
    class GuidePageChangeListener implements ViewPager.OnPageChangeListener
    {
        boolean misScrolled;

        @Override
        public void onPageScrollStateChanged(int arg0) {

            // A drag clears misScrolled and settling sets it, so reaching idle with the flag still
            // clear means a drag went through no settling phase. For example, on the last page,
            // states 1 then 0 open the summary, while 1, 2, 0 do not.
            switch (arg0) {
                case 1:// 手势滑动中
                    misScrolled = false;
                    break;
                case 2:// 界面切换中
                    misScrolled = true;
                    break;
                case 0:// 滑动结束，即切换完毕或者加载完毕
                    // viewPager当前页面是最后一页，并且是用户手动滑动时
                    if (current_pos == words_lists.size() - 1 && !misScrolled) {
                        // Both exits call removedup first so the summary gets each missed word
                        // once; review sessions go to the review summary, others to the list
                        // summary with either list and unit or the OptionalEntity.
                        if (isreview) {
                            removedup();
                            ActivityJumpControl.getInstance(
                                    UnitGongGUActivity.this)
                                    .gotoReviewSummaryActivity(ktag, 1,
                                            knowlist, unknowlist);
                            finish();
                        }
                        else {
                            removedup();
                            if (Optional == 0) {
                                ActivityJumpControl.getInstance(
                                        UnitGongGUActivity.this)
                                        .gotoListSummaryActivity(3, ktag,
                                                Optional, list, unit,
                                                words_lists.size(), unknowlist,
                                                knowlist);
                            }
                            else {
                                ActivityJumpControl.getInstance(
                                        UnitGongGUActivity.this)
                                        .gotoListSummaryActivity(3, ktag,
                                                Optional, optionalEntity,
                                                words_lists.size(), unknowlist,
                                                knowlist);
                            }
                            finish();
                        }
                    }
                    // Set again after every idle state so that a later idle without a fresh drag
                    // cannot end the session.
                    misScrolled = true;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {

            // The ll_see field is the panel of the last page built in practise, so it is the one
            // hidden when the last page is selected.
            if (arg0 == words_lists.size() - 1) {
                ll_see.setVisibility(View.GONE);
            }
            current_pos = arg0;
            // current_pos is what the drag check above compares with the last index, so it must be
            // updated on every selection.
            pic_ProgressBar.setProgress(current_pos + 1);
        }

    }

    /**
     * Removes later copies of any word in unknowlist, keeping the first, comparing with equals.
     * The inner index runs from the end, so a removal only shifts items already compared. For
     * example [A, B, A, A] becomes [A, B]; knowlist is left as it is.
     */
    private void removedup() {

        for (int i = 0; i < unknowlist.size() - 1; i++) {
            for (int j = unknowlist.size() - 1; j > i; j--) {
                if (unknowlist.get(j).equals(unknowlist.get(i))) {
                    unknowlist.remove(j);
                }
            }
        }
    }

    /**
     * Builds one page per word, in words_lists order, and appends it to pageview. Each option
     * button, the group and the panel carry the page index as their tag and are stored in the maps
     * under that index, which is how the shared handlers find their page. It also draws the
     * correct slot into radoms and fills the prompt and option texts.
     */
    private void practise(LayoutInflater inflater) {

        for (int i = 0; i < words_lists.size(); i++) {
            // Inflated without a parent; the pager adapter receives these views through pageview
            // and places them later.
            view_practise = inflater.inflate(
                    R.layout.refresh_practise_view, null);
            WordRecordDataBase.getInstance(UnitGongGUActivity.this)
                    .getWordRecordEntity(1, words_lists.get(i).getId());
            TextView tv_refresh_item_content = (TextView) view_practise
                    .findViewById(R.id.tv_refresh_item_content);
            iv_voice_r = (ImageView) view_practise.findViewById(R.id.iv_voice_r);
            tv_refresh_item_phonetic = (TextView) view_practise
                    .findViewById(R.id.tv_refresh_item_phonetic);
            ll_2 = (RadioGroup) view_practise.findViewById(R.id.ll_2);
            rl_practise_1 = (RadioButton) view_practise
                    .findViewById(R.id.rl_practise_1);
            rl_practise_2 = (RadioButton) view_practise
                    .findViewById(R.id.rl_practise_2);
            rl_practise_3 = (RadioButton) view_practise
                    .findViewById(R.id.rl_practise_3);
            rl_practise_4 = (RadioButton) view_practise
                    .findViewById(R.id.rl_practise_4);
            rl_practise_5 = (RadioButton) view_practise
                    .findViewById(R.id.rl_practise_5);
            // The tag is the only link from a button back to its page, since the button fields
            // themselves are overwritten on the next pass.
            rl_practise_1.setTag(Integer.valueOf(i));
            rl_practise_2.setTag(Integer.valueOf(i));
            rl_practise_3.setTag(Integer.valueOf(i));
            rl_practise_4.setTag(Integer.valueOf(i));
            rl_practise_5.setTag(Integer.valueOf(i));
            ll_2.setTag(Integer.valueOf(i));
            hm_r1.put(i, rl_practise_1);
            hm_r2.put(i, rl_practise_2);
            hm_r3.put(i, rl_practise_3);
            hm_r4.put(i, rl_practise_4);
            hm_r5.put(i, rl_practise_5);
            hm_r6.put(i, ll_2);

            ll_see = (RelativeLayout) view_practise
                    .findViewById(R.id.ll_see);
            TextView tv_check = (TextView) view_practise
                    .findViewById(R.id.tv_check);
            TextView tv_next = (TextView) view_practise
                    .findViewById(R.id.tv_next);

            iv_voice_r.setTag(Integer.valueOf(i));
            // The loop only plays when the tag matches an existing page index; the file name is
            // the word id plus .wav, played on the shared mediaPlayer.
            iv_voice_r.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    for (int m = 0; m < words_lists.size(); m++) {
                        if (((Integer) v.getTag()).intValue() == m) {
                            Utils.playWav(UnitGongGUActivity.this, mediaPlayer,
                                    words_lists.get(m).getId() + ".wav");
                        }

                    }
                }
            });

            // The panel is stored under its page index so the give-up handler and the clickAnswer
            // methods can show the right page's panel later.
            ll_see.setTag(Integer.valueOf(i));
            hm_ll_see.put(Integer.valueOf(i), ll_see);
            tv_next.setTag(Integer.valueOf(i));
            // Moves on from a page whose panel is open. In review sessions each use also books one
            // word through changeDB. On the last page m + 1 equals the list size, so the session
            // ends here with the summary.
            tv_next.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    for (int m = 0; m < words_lists.size(); m++) {
                        if (((Integer) v.getTag()).intValue() == m) {
                            viewPager.setCurrentItem(m + 1);
                            if (isreview) {
                                changeDB();
                            }
                            if (m + 1 == words_lists.size()) {
                                // The review summary receives knowlist before unknowlist, while
                                // the list summary below takes unknowlist first; keep each call's
                                // order when changing either.
                                if (isreview) {
                                    removedup();
                                    ActivityJumpControl.getInstance(
                                            UnitGongGUActivity.this)
                                            .gotoReviewSummaryActivity(ktag, 1,
                                                    knowlist, unknowlist);
                                    finish();
                                }
                                else {
                                    removedup();
                                    if (Optional == 0) {
                                        ActivityJumpControl.getInstance(
                                                UnitGongGUActivity.this)
                                                .gotoListSummaryActivity(3,
                                                        ktag, Optional, list,
                                                        unit,
                                                        words_lists.size(),
                                                        unknowlist, knowlist);
                                    }
                                    else {
                                        ActivityJumpControl.getInstance(
                                                UnitGongGUActivity.this)
                                                .gotoListSummaryActivity(3,
                                                        ktag, Optional,
                                                        optionalEntity,
                                                        words_lists.size(),
                                                        unknowlist, knowlist);
                                    }
                                    finish();
                                }
                            }
                        }

                    }
                }
            });

            tv_check.setTag(Integer.valueOf(i));
            // Opens the word's detail screen for the word found through this page's tv_check tag.
            // In review sessions the first argument is 1 or 0 from the isRandomShow preference; in
            // other sessions ktag is passed.
            tv_check.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (isreview) {
                        if (SharedPreferencesUtil
                                .getInstance(UnitGongGUActivity.this)
                                .getBooleanValue("isRandomShow")) {// 随机显示单词详情
                            ActivityJumpControl.getInstance(
                                    UnitGongGUActivity.this)
                                    .gotoWordDetialActivity(
                                            1,
                                            words_lists
                                                    .get(((Integer) tv_check
                                                            .getTag())
                                                            .intValue())
                                                    .getId(), 2, null, 0);
                        }
                        else {
                            ActivityJumpControl.getInstance(
                                    UnitGongGUActivity.this)
                                    .gotoWordDetialActivity(
                                            0,
                                            words_lists
                                                    .get(((Integer) tv_check
                                                            .getTag())
                                                            .intValue())
                                                    .getId(), 2, null, 0);
                        }
                    }
                    else {
                        ActivityJumpControl.getInstance(UnitGongGUActivity.this)
                                .gotoWordDetialActivity(
                                        ktag,
                                        words_lists
                                                .get(((Integer) tv_check
                                                        .getTag()).intValue())
                                                .getId(), 2, null, 0);
                    }
                }
            });

            // Each of the four option listeners turns its tag into a page index and hands it to
            // the clickAnswer method for its slot; the loop only checks that the index exists and
            // stops at the match.
            rl_practise_1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    for (int m = 0; m < words_lists.size(); m++) {
                        if (((Integer) v.getTag()).intValue() == m) {
                            clickAnswer1((Integer) v.getTag());
                            break;

                        }
                    }
                }
            });
            rl_practise_2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    for (int m = 0; m < words_lists.size(); m++) {
                        if (((Integer) v.getTag()).intValue() == m) {
                            clickAnswer2((Integer) v.getTag());
                            break;
                        }
                    }
                }
            });

            rl_practise_3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    for (int m = 0; m < words_lists.size(); m++) {
                        if (((Integer) v.getTag()).intValue() == m) {
                            clickAnswer3((Integer) v.getTag());
                            break;
                        }
                    }
                }
            });

            rl_practise_4.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    for (int m = 0; m < words_lists.size(); m++) {
                        if (((Integer) v.getTag()).intValue() == m) {
                            clickAnswer4((Integer) v.getTag());
                            break;
                        }
                    }
                }
            });

            // Gives up on the word: plays effect 3, locks all five buttons, marks this button,
            // opens the detail screen, records the word as not known and adds it to unknowlist.
            // Unlike a wrong pick, answerShow is not called and the page does not advance; the
            // panel appears after 500 ms, and its next button moves on.
            rl_practise_5.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    for (int m = 0; m < words_lists.size(); m++) {
                        if (((Integer) v.getTag()).intValue() == m) {
                            playSound(3);
                            hm_r1.get(m).setClickable(false);
                            hm_r2.get(m).setClickable(false);
                            hm_r3.get(m).setClickable(false);
                            hm_r4.get(m).setClickable(false);
                            hm_r5.get(m).setClickable(false);
                            hm_r5.get(m).setBackgroundResource(
                                    R.drawable.practise_unknow_bg);
                            // Padding is applied after the background because setting a background
                            // can replace the view's padding with the drawable's.
                            hm_r5.get(m).setPadding(0, pad, 0, pad);

                            // tv_check here is the local from the same loop pass that made this
                            // button, so its tag equals this page's index.
                            if (isreview) {
                                if (SharedPreferencesUtil.getInstance(
                                        UnitGongGUActivity.this)
                                        .getBooleanValue("isRandomShow")) {// 随机显示单词详情
                                    ActivityJumpControl.getInstance(
                                            UnitGongGUActivity.this)
                                            .gotoWordDetialActivity(
                                                    1,
                                                    words_lists
                                                            .get(((Integer) tv_check
                                                                    .getTag())
                                                                    .intValue())
                                                            .getId(), 2, null,
                                                    0);
                                }
                                else {
                                    ActivityJumpControl.getInstance(
                                            UnitGongGUActivity.this)
                                            .gotoWordDetialActivity(
                                                    0,
                                                    words_lists
                                                            .get(((Integer) tv_check
                                                                    .getTag())
                                                                    .intValue())
                                                            .getId(), 2, null,
                                                    0);
                                }
                            }
                            else {
                                ActivityJumpControl.getInstance(
                                        UnitGongGUActivity.this)
                                        .gotoWordDetialActivity(
                                                ktag,
                                                words_lists
                                                        .get(((Integer) tv_check
                                                                .getTag())
                                                                .intValue())
                                                        .getId(), 2, null, 0);
                            }
                            // The not-known result is stored at once, while the panel only appears
                            // once the delay below has passed.
                            WordRecordDataBase.getInstance(
                                    UnitGongGUActivity.this).judgeUKDB(false,
                                    words_lists.get(m).getId());
                            unknowlist.add(words_lists.get(m));
                            Handler h = new Handler();
                            h.postDelayed(new Runnable() {

                                @Override
                                public void run() {

                                    // The Runnable reads the page index from the clicked view's
                                    // tag again, so it shows the panel of the page that was
                                    // tapped.
                                    hm_ll_see
                                            .get(Integer.valueOf((Integer) v
                                                    .getTag())).setVisibility(
                                                    View.VISIBLE);

                                }
                            }, 500);
                            break;

                        }
                    }
                }
            });

            number = new Random().nextInt(4) + 1;// 1,2,3,4 也是答案所在的位置
            // gonggustyle 0 lets each page draw its own style, so one session can mix both. Style
            // 1 shows the word and offers getChinese texts; style 2 shows the getEnglish text and
            // offers words. Only 1 and 2 fill the options.
            if (gonggustyle == 0) {
                question_style = new Random().nextInt(2) + 1;// 1,2
            }
            else {
                question_style = gonggustyle;
            }
            // Stored per page so that grading later does not depend on the button texts.
            radoms[i] = number;
            // Utils.myRandom receives the page index and the list size; the code reads entries 0
            // to 2 as indexes of the wrong options, so the returned list must hold at least three.
            List<Integer> randomlist = Utils.myRandom(i, words_lists.size());
            // The answer takes slot number and the three wrong options fill the other slots in
            // list order. For example, number 3 puts entries 0 and 1 on buttons 1 and 2, the
            // answer on button 3 and entry 2 on button 4. Button 5 keeps its layout text.
            switch (number) {
                case 1:
                    if (question_style == 1) {
                        rl_practise_1.setText(words_lists.get(i).getChinese());
                        rl_practise_2.setText(words_lists
                                .get(randomlist.get(0)).getChinese());
                        rl_practise_3.setText(words_lists
                                .get(randomlist.get(1)).getChinese());
                        rl_practise_4.setText(words_lists
                                .get(randomlist.get(2)).getChinese());
                    }
                    else if (question_style == 2) {
                        rl_practise_1.setText(words_lists.get(i).getContent());
                        rl_practise_2.setText(words_lists
                                .get(randomlist.get(0)).getContent());
                        rl_practise_3.setText(words_lists
                                .get(randomlist.get(1)).getContent());
                        rl_practise_4.setText(words_lists
                                .get(randomlist.get(2)).getContent());
                    }
                    break;
                case 2:
                    if (question_style == 1) {
                        rl_practise_1.setText(words_lists
                                .get(randomlist.get(0)).getChinese());
                        rl_practise_2.setText(words_lists.get(i).getChinese());
                        rl_practise_3.setText(words_lists
                                .get(randomlist.get(1)).getChinese());
                        rl_practise_4.setText(words_lists
                                .get(randomlist.get(2)).getChinese());
                    }
                    else if (question_style == 2) {
                        rl_practise_1.setText(words_lists
                                .get(randomlist.get(0)).getContent());
                        rl_practise_2.setText(words_lists.get(i).getContent());
                        rl_practise_3.setText(words_lists
                                .get(randomlist.get(1)).getContent());
                        rl_practise_4.setText(words_lists
                                .get(randomlist.get(2)).getContent());
                    }
                    break;
                case 3:
                    if (question_style == 1) {
                        rl_practise_1.setText(words_lists
                                .get(randomlist.get(0)).getChinese());
                        rl_practise_2.setText(words_lists
                                .get(randomlist.get(1)).getChinese());
                        rl_practise_3.setText(words_lists.get(i).getChinese());
                        rl_practise_4.setText(words_lists
                                .get(randomlist.get(2)).getChinese());
                    }
                    else if (question_style == 2) {
                        rl_practise_1.setText(words_lists
                                .get(randomlist.get(0)).getContent());
                        rl_practise_2.setText(words_lists
                                .get(randomlist.get(1)).getContent());
                        rl_practise_3.setText(words_lists.get(i).getContent());
                        rl_practise_4.setText(words_lists
                                .get(randomlist.get(2)).getContent());
                    }
                    break;
                case 4:
                    if (question_style == 1) {
                        rl_practise_1.setText(words_lists
                                .get(randomlist.get(0)).getChinese());
                        rl_practise_2.setText(words_lists
                                .get(randomlist.get(1)).getChinese());
                        rl_practise_3.setText(words_lists
                                .get(randomlist.get(2)).getChinese());
                        rl_practise_4.setText(words_lists.get(i).getChinese());
                    }
                    else if (question_style == 2) {
                        rl_practise_1.setText(words_lists
                                .get(randomlist.get(0)).getContent());
                        rl_practise_2.setText(words_lists
                                .get(randomlist.get(1)).getContent());
                        rl_practise_3.setText(words_lists
                                .get(randomlist.get(2)).getContent());
                        rl_practise_4.setText(words_lists.get(i).getContent());
                    }
                    break;
            }

            // Style 1 uses the word as a large prompt with its phonetic line, and every button,
            // including the give-up one, gets the face_e typeface.
            if (question_style == 1) {

                rl_practise_1.setTypeface(MyShareEntity.face_e);
                rl_practise_2.setTypeface(MyShareEntity.face_e);
                rl_practise_3.setTypeface(MyShareEntity.face_e);
                rl_practise_4.setTypeface(MyShareEntity.face_e);
                rl_practise_5.setTypeface(MyShareEntity.face_e);
                tv_refresh_item_content.setText(words_lists.get(i).getContent());
                tv_refresh_item_content.setTextSize(36);
                rl_practise_1.setTextSize(15);
                rl_practise_2.setTextSize(15);
                rl_practise_3.setTextSize(15);
                rl_practise_4.setTextSize(15);
                rl_practise_5.setTextSize(15);
                // The phonetic text is parsed as HTML with MxgsaTagHandler handling its tags;
                // tapping it plays the same word audio as the voice icon.
                tv_refresh_item_phonetic.setText(Html.fromHtml(
                        words_lists.get(i).getPhonetic(), null,
                        new MxgsaTagHandler(this)));
                tv_refresh_item_phonetic.setTag(Integer.valueOf(i));
                tv_refresh_item_phonetic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int m = 0; m < words_lists.size(); m++) {
                            if (((Integer) v.getTag()).intValue() == m) {
                                Utils.playWav(UnitGongGUActivity.this, mediaPlayer,
                                        words_lists.get(m).getId() + ".wav");
                            }
                        }
                    }
                });
            }
            else if (question_style == 2) {
                // Style 2 gets a scrolling movement method so prompt text beyond the view's height
                // can be scrolled; the phonetic line and voice icon are hidden, so no word audio
                // is offered, and only the give-up button gets face_e.
                rl_practise_5.setTypeface(MyShareEntity.face_e);
                tv_refresh_item_content
                        .setMovementMethod(ScrollingMovementMethod.getInstance());
                // The getEnglish text passes through FileUtils.underlineReplace before HTML
                // parsing with the same tag handler as the phonetic line.
                tv_refresh_item_content.setText(Html.fromHtml(
                        FileUtils.underlineReplace(words_lists.get(i)
                                .getEnglish()), null, new MxgsaTagHandler(
                                this)));
                tv_refresh_item_content.setTextSize(17);
                rl_practise_1.setTextSize(17);
                rl_practise_2.setTextSize(17);
                rl_practise_3.setTextSize(17);
                rl_practise_4.setTextSize(17);
                rl_practise_5.setTextSize(15);
                tv_refresh_item_phonetic.setVisibility(View.GONE);
                iv_voice_r.setVisibility(View.GONE);
            }
            // Pages are appended in loop order, so pager position i is always the page for
            // words_lists element i.
            pageview.add(view_practise);

        }

    }

    /**
     * @param position 显示答案位置
     */
    private void answerShow(int position) {

        // Highlights the right slot stored in radoms for the page; the clickAnswer methods call it
        // after a wrong pick, so the red choice and the green answer show together. The padding is
        // set again because a new background can replace it.
        switch (radoms[position]) {
            case 1:
                hm_r1.get(position).setBackgroundResource(
                        R.drawable.practise_true_bg);
                hm_r1.get(position).setPadding(0, pad, 0, pad);
                break;
            case 2:
                hm_r2.get(position).setBackgroundResource(
                        R.drawable.practise_true_bg);
                hm_r2.get(position).setPadding(0, pad, 0, pad);
                break;
            case 3:
                hm_r3.get(position).setBackgroundResource(
                        R.drawable.practise_true_bg);
                hm_r3.get(position).setPadding(0, pad, 0, pad);
                break;
            case 4:
                hm_r4.get(position).setBackgroundResource(
                        R.drawable.practise_true_bg);
                hm_r4.get(position).setPadding(0, pad, 0, pad);
                break;
        }
    }

    /**
     * Grades a tap on slot 1 of page tag. A hit turns the button green, plays effect 2 and records
     * the word as known; after postDalye ms it advances, adds the word to knowlist, books review
     * progress and ends the session on the last page. A miss turns it red, plays effect 1, shows
     * the right slot, records the word as not known and adds it to unknowlist; the page then waits
     * for its next button.
     */
    private void clickAnswer1(int tag) {

        if (radoms[tag] == 1) {
            hm_r1.get(tag).setBackgroundResource(R.drawable.practise_true_bg);
            playSound(2);
            // The database result is stored at once, while the knowlist entry waits for the
            // delayed step below.
            WordRecordDataBase.getInstance(UnitGongGUActivity.this).judgeUKDB(
                    true, words_lists.get(tag).getId());
            final int tag1 = tag;
            Handler h = new Handler();
            h.postDelayed(new Runnable() {

                public void run() {

                    // The page index, not current_pos, decides the next page; on the last page
                    // tag1 + 1 is one past the last index and the summary follows.
                    viewPager.setCurrentItem(tag1 + 1);
                    knowlist.add(words_lists.get(tag1));
                    if (isreview) {
                        changeDB();
                    }
                    // For example, with 7 pages a correct tap on page index 6 reaches this branch;
                    // both session kinds call removedup, open their summary and then finish.
                    if (tag1 == words_lists.size() - 1) {
                        if (isreview) {
                            removedup();
                            ActivityJumpControl.getInstance(
                                    UnitGongGUActivity.this)
                                    .gotoReviewSummaryActivity(ktag, 1,
                                            knowlist, unknowlist);
                        }
                        else {
                            removedup();
                            if (Optional == 0) {
                                ActivityJumpControl.getInstance(
                                        UnitGongGUActivity.this)
                                        .gotoListSummaryActivity(3, ktag,
                                                Optional, list, unit,
                                                words_lists.size(), unknowlist,
                                                knowlist);
                            }
                            else {
                                ActivityJumpControl.getInstance(
                                        UnitGongGUActivity.this)
                                        .gotoListSummaryActivity(3, ktag,
                                                Optional, optionalEntity,
                                                words_lists.size(), unknowlist,
                                                knowlist);
                            }
                        }
                        finish();
                    }

                }
            }, postDalye);
        }
        else {
            playSound(1);
            hm_r1.get(tag).setBackgroundResource(R.drawable.practise_false_bg);
            answerShow(tag);
            WordRecordDataBase.getInstance(UnitGongGUActivity.this).judgeUKDB(
                    false, words_lists.get(tag).getId());
            unknowlist.add(words_lists.get(tag));
        }
        // After a wrong answer the panel appears. Whatever the result, all five buttons lock, so
        // each page can be answered only once.
        if (radoms[tag] != 1) {
            hm_ll_see.get(Integer.valueOf(tag)).setVisibility(View.VISIBLE);
        }
        hm_r1.get(tag).setClickable(false);
        hm_r2.get(tag).setClickable(false);
        hm_r3.get(tag).setClickable(false);
        hm_r4.get(tag).setClickable(false);
        hm_r5.get(tag).setClickable(false);
        // Only slot 1's padding is restored here; on a miss answerShow has already restored the
        // right slot's padding.
        hm_r1.get(tag).setPadding(0, pad, 0, pad);

    }

    /**
     * Same flow as clickAnswer1 for slot 2, comparing radoms[tag] with 2; only the slot number,
     * the map used and the order of sound and background differ.
     */
    private void clickAnswer2(int tag) {

        if (radoms[tag] == 2) {
            playSound(2);
            hm_r2.get(tag).setBackgroundResource(R.drawable.practise_true_bg);

            WordRecordDataBase.getInstance(UnitGongGUActivity.this).judgeUKDB(
                    true, words_lists.get(tag).getId());
            final int tag1 = tag;
            Handler h = new Handler();
            h.postDelayed(new Runnable() {

                @Override
                public void run() {

                    // As in clickAnswer1, the next page comes from the tapped page's index, so a
                    // Runnable that runs late still moves on from its own page.
                    viewPager.setCurrentItem(tag1 + 1);
                    knowlist.add(words_lists.get(tag1));
                    if (isreview) {
                        changeDB();
                    }
                    if (tag1 == words_lists.size() - 1) {
                        if (isreview) {
                            removedup();
                            ActivityJumpControl.getInstance(
                                    UnitGongGUActivity.this)
                                    .gotoReviewSummaryActivity(ktag, 1,
                                            knowlist, unknowlist);
                        }
                        else {
                            removedup();
                            if (Optional == 0) {
                                ActivityJumpControl.getInstance(
                                        UnitGongGUActivity.this)
                                        .gotoListSummaryActivity(3, ktag,
                                                Optional, list, unit,
                                                words_lists.size(), unknowlist,
                                                knowlist);
                            }
                            else {
                                ActivityJumpControl.getInstance(
                                        UnitGongGUActivity.this)
                                        .gotoListSummaryActivity(3, ktag,
                                                Optional, optionalEntity,
                                                words_lists.size(), unknowlist,
                                                knowlist);
                            }
                        }

                        finish();
                    }

                }
            }, postDalye);

        }
        else {
            playSound(1);
            hm_r2.get(tag).setBackgroundResource(R.drawable.practise_false_bg);
            answerShow(tag);
            WordRecordDataBase.getInstance(UnitGongGUActivity.this).judgeUKDB(
                    false, words_lists.get(tag).getId());
            unknowlist.add(words_lists.get(tag));
        }
        // The 2 here must match the slot this method serves, or the panel would open after a right
        // answer.
        if (radoms[tag] != 2) {
            hm_ll_see.get(Integer.valueOf(tag)).setVisibility(View.VISIBLE);
        }
        hm_r1.get(tag).setClickable(false);
        hm_r2.get(tag).setClickable(false);
        hm_r3.get(tag).setClickable(false);
        hm_r4.get(tag).setClickable(false);
        hm_r5.get(tag).setClickable(false);
        hm_r2.get(tag).setPadding(0, pad, 0, pad);

    }

    /**
     * Same flow as clickAnswer1 for slot 3, comparing radoms[tag] with 3 and using hm_r3 for the
     * tapped button.
     */
    private void clickAnswer3(int tag) {

        if (radoms[tag] == 3) {
            playSound(2);
            hm_r3.get(tag).setBackgroundResource(R.drawable.practise_true_bg);

            WordRecordDataBase.getInstance(UnitGongGUActivity.this).judgeUKDB(
                    true, words_lists.get(tag).getId());
            final int tag1 = tag;
            Handler h = new Handler();
            h.postDelayed(new Runnable() {

                @Override
                public void run() {

                    viewPager.setCurrentItem(tag1 + 1);
                    knowlist.add(words_lists.get(tag1));
                    if (isreview) {
                        changeDB();
                    }
                    if (tag1 == words_lists.size() - 1) {

                        if (isreview) {
                            removedup();
                            ActivityJumpControl.getInstance(
                                    UnitGongGUActivity.this)
                                    .gotoReviewSummaryActivity(ktag, 1,
                                            knowlist, unknowlist);
                        }
                        else {
                            removedup();
                            if (Optional == 0) {
                                ActivityJumpControl.getInstance(
                                        UnitGongGUActivity.this)
                                        .gotoListSummaryActivity(3, ktag,
                                                Optional, list, unit,
                                                words_lists.size(), unknowlist,
                                                knowlist);
                            }
                            else {
                                ActivityJumpControl.getInstance(
                                        UnitGongGUActivity.this)
                                        .gotoListSummaryActivity(3, ktag,
                                                Optional, optionalEntity,
                                                words_lists.size(), unknowlist,
                                                knowlist);
                            }
                        }
                        finish();
                    }

                }
            }, postDalye);

        }
        else {
            playSound(1);
            hm_r3.get(tag).setBackgroundResource(R.drawable.practise_false_bg);
            answerShow(tag);
            WordRecordDataBase.getInstance(UnitGongGUActivity.this).judgeUKDB(
                    false, words_lists.get(tag).getId());
            unknowlist.add(words_lists.get(tag));
        }
        // The 3 here must match the slot this method serves, or the panel would open after a right
        // answer.
        if (radoms[tag] != 3) {
            hm_ll_see.get(Integer.valueOf(tag)).setVisibility(View.VISIBLE);
        }
        hm_r1.get(tag).setClickable(false);
        hm_r2.get(tag).setClickable(false);
        hm_r3.get(tag).setClickable(false);
        hm_r4.get(tag).setClickable(false);
        hm_r5.get(tag).setClickable(false);
        hm_r3.get(tag).setPadding(0, pad, 0, pad);

    }

    /**
     * Same flow as clickAnswer1 for slot 4, comparing radoms[tag] with 4 and using hm_r4 for the
     * tapped button.
     */
    private void clickAnswer4(int tag) {

        if (radoms[tag] == 4) {
            playSound(2);
            hm_r4.get(tag).setBackgroundResource(R.drawable.practise_true_bg);

            WordRecordDataBase.getInstance(UnitGongGUActivity.this).judgeUKDB(
                    true, words_lists.get(tag).getId());

            final int tag1 = tag;
            Handler h = new Handler();
            h.postDelayed(new Runnable() {

                public void run() {

                    viewPager.setCurrentItem(tag1 + 1);
                    knowlist.add(words_lists.get(tag1));
                    if (isreview) {
                        changeDB();
                    }
                    if (tag1 == words_lists.size() - 1) {
                        if (isreview) {
                            removedup();
                            ActivityJumpControl.getInstance(
                                    UnitGongGUActivity.this)
                                    .gotoReviewSummaryActivity(ktag, 1,
                                            knowlist, unknowlist);
                        }
                        else {
                            removedup();
                            if (Optional == 0) {
                                ActivityJumpControl.getInstance(
                                        UnitGongGUActivity.this)
                                        .gotoListSummaryActivity(3, ktag,
                                                Optional, list, unit,
                                                words_lists.size(), unknowlist,
                                                knowlist);
                            }
                            else {
                                ActivityJumpControl.getInstance(
                                        UnitGongGUActivity.this)
                                        .gotoListSummaryActivity(3, ktag,
                                                Optional, optionalEntity,
                                                words_lists.size(), unknowlist,
                                                knowlist);
                            }
                        }
                        finish();
                    }

                }
            }, postDalye);

        }
        else {
            playSound(1);
            hm_r4.get(tag).setBackgroundResource(R.drawable.practise_false_bg);
            answerShow(tag);
            WordRecordDataBase.getInstance(UnitGongGUActivity.this).judgeUKDB(
                    false, words_lists.get(tag).getId());
            unknowlist.add(words_lists.get(tag));
        }
        // The 4 here must match the slot this method serves, or the panel would open after a right
        // answer.
        if (radoms[tag] != 4) {
            hm_ll_see.get(Integer.valueOf(tag)).setVisibility(View.VISIBLE);
        }
        hm_r1.get(tag).setClickable(false);
        hm_r2.get(tag).setClickable(false);
        hm_r3.get(tag).setClickable(false);
        hm_r4.get(tag).setClickable(false);
        hm_r5.get(tag).setClickable(false);
        hm_r4.get(tag).setPadding(0, pad, 0, pad);

    }

    // 更新今日及累计的复习用时和单词数
    private boolean changeDB() {

        // Books one reviewed word, and the time since the last booking, into two rows: today's
        // row, whose type is ktag followed by 1, and the cumulative row, whose type is ktag
        // followed by 0. For example, ktag 2 gives types "21" and "20". Only review sessions call
        // this.
        boolean acc_lis_succ = false;
        Date endDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(endDate);
        // For example, a start stored at 10:00:00 and a call at 10:00:30 give 30000 ms, which is
        // added to both rows.
        long userTime = endDate.getTime()
                - SharedPreferencesUtil.getInstance(this).getLongValue(
                        "todayUseTimeStart");
        // The cumulative row must already exist: both branches read its first entry with get(0).
        ArrayList<ReviewListEntity> unknowall = (ArrayList<ReviewListEntity>) ReviewListDataBase
                .getInstance(this).getReviewListEntityList(
                        ktag + "" + 0);
        // The lookup must return an object even when nothing matches, because getToday is called
        // on it; a null today field is what marks a missing row for today.
        ReviewListEntity oneReview = ReviewListDataBase.getInstance(this)
                .getTodayReviewListEntityList(ktag + "" + 1, today);
        if (oneReview.getToday() != null) {
            oneReview.setToday(oneReview.getToday());
            oneReview.setType(oneReview.getType());
            oneReview.setUserid(oneReview.getUserid());
            // Today's row gets this call's time and one more word, and is then written back with
            // updateTodayReviewList.
            oneReview.setUseTime(oneReview.getUseTime() + userTime);
            oneReview.setWordCount(oneReview.getWordCount() + 1);
            boolean acc_lis_succ1 = ReviewListDataBase.getInstance(this)
                    .updateTodayReviewList(oneReview);

            // The cumulative row is rebuilt from the stored row's fields, with the time and one
            // more word added, and written with updateReviewList.
            ReviewListEntity totalReview = new ReviewListEntity();
            totalReview.setToday(unknowall.get(0).getToday());
            totalReview.setType(unknowall.get(0).getType());
            totalReview.setUserid(unknowall.get(0).getUserid());
            totalReview.setUseTime(unknowall.get(0).getUseTime() + userTime);
            totalReview
                    .setWordCount(unknowall.get(0).getWordCount() + 1);
            boolean acc_lis_succ2 = ReviewListDataBase.getInstance(this)
                    .updateReviewList(totalReview);
            // Returns true only when both updates report success.
            if (acc_lis_succ1 == true && acc_lis_succ2 == true) {
                acc_lis_succ = true;
            }
        }
        else {

            // No row for today yet, so one is inserted with this call's time and count, which
            // also go into the cumulative row.
            ReviewListEntity one1Review = new ReviewListEntity();
            one1Review.setUserid(userId);
            one1Review.setType(ktag + "" + 1);
            one1Review.setUseTime(userTime);
            one1Review.setWordCount(1);
            one1Review.setToday(today);
            ReviewListDataBase.getInstance(this).insertReviewList(one1Review);

            ReviewListEntity totalReview = new ReviewListEntity();
            // In this branch the cumulative row's today field takes the current date instead of
            // the stored one.
            totalReview.setToday(today);
            totalReview.setType(unknowall.get(0).getType());
            totalReview.setUserid(unknowall.get(0).getUserid());
            totalReview.setUseTime(unknowall.get(0).getUseTime() + userTime);
            totalReview
                    .setWordCount(unknowall.get(0).getWordCount() + 1);
            boolean acc_lis_succ1 = ReviewListDataBase.getInstance(this)
                    .updateReviewList(totalReview);
            // Here the result reflects the cumulative update alone.
            if (acc_lis_succ1 == true) {
                acc_lis_succ = true;
            }

        }
        // Restarting the clock after each booking keeps the next call from counting the same time
        // twice.
        Date start = new Date();
        SharedPreferencesUtil.getInstance(this).putLongValue(
                "todayUseTimeStart", start.getTime());
        return acc_lis_succ;
    }

    @Override
    protected void onDestroy() {

        // Stops and releases both the shared word player and the last effect player; the fields
        // are nulled so that playSound's null check skips a second release.
        super.onDestroy();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mp != null) {
            if (mp.isPlaying())
                mp.stop();
            mp.release();
            mp = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed with a hint toast and a true result, so the activity stays open; other
        // keys get the default handling.
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(this, "点击屏幕左上角退出练习", Toast.LENGTH_SHORT).show();
            result = true;
        }
        else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void playSound(int type) {

        // type picks the asset: callers use 2 for a right answer, 1 for a wrong one and 3 for the
        // give-up button. Each call releases the previous effect player first, so at most one is
        // held, and onDestroy releases the last one.
        if (playSound) {
            if (mp != null) {
                mp.release();
            }
            mp = new MediaPlayer();
            try {
                audioFile = assets.openFd(type + ".wav");
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // The asset descriptor points into the packaged file, so the offset and length
                // select just this sound.
                mp.setDataSource(audioFile.getFileDescriptor(),
                        audioFile.getStartOffset(), audioFile.getLength());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // The descriptor is closed as soon as setDataSource has taken it, before the
                // player is prepared.
                audioFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // prepare runs synchronously, so start can follow directly; an error in any step
                // is only printed and the method carries on.
                mp.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mp.start();
        }
    }
}
