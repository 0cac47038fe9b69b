/*
 * Shows the word-drill settings screen and saves each change at once through
 * SharedPreferencesUtil. onCreate reads the settingType extra, then lets initView bind the widgets
 * and choose which settings panel is visible. It then loads each stored value into its widget
 * before attaching the listener that writes changes back. The two topic labels open a
 * MyWheelDialogView from onClick, and the choice is stored when that dialog is cancelled. Both
 * stay-time seek bars read and write the single "delay" key.
 */
package com.pelsato.enhance.gre3k.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.myview.MyWheelDialogView;
import com.pelsato.enhance.gre3k.util.BaseActivity;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;
import com.pelsato.enhance.gre3k.util.Utils;

public class BrushWordSetting extends BaseActivity implements View.OnClickListener{
    private ImageView ll_back;
    private CheckBox autoplay_checkbox, quickautoplay_checkbox, quickshow_checkbox, randomautoplay_checkbox, randomshow_checkbox, night_checkbox, random_checkbox, play_checkbox, reviewplay_checkbox;
    private TextView tv_title, iv_right, tv_topic, tv_topicreview;
    /**
     * Stored question-type codes, 0 to 2, mapped to labels in onCreate and onClick; kept in fields
     * so each new dialog is built with the current value.
     */
    private int topic_id =0, reviewtopic_id = 0;
    private LinearLayout ll_reviewsetting;
    private SeekBar quick_seekbar, reviewquick_seekbar;
    private TextView tv_quick_stay_time, tv_reviewquick_stay_time;
    private int seekpoint;
    private LinearLayout ll_brush, ll_brushquick, ll_brushrandom;
    private RelativeLayout reviewquick_stay_time;
    private int settingType ;//决定 initView 中显示哪一组设置面板 (0-4)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brush_word_setting);
        // Defaults to 0, which shows the ll_brush group, when the caller passes no extra.
        settingType = getIntent().getIntExtra("settingType",0);
        // Must run before the preference loading below, because every widget field stays null
        // until initView looks it up.
        initView();

        // Each box is set before its listener is attached, so restoring the stored value does not
        // write it straight back; isAutoPlay counts as on when it was never stored.
        if (SharedPreferencesUtil.getInstance(this).getBoolean("isAutoPlay", true)) {
            autoplay_checkbox.setChecked(true);//设置朗读复选框的状态
        } else {
            autoplay_checkbox.setChecked(false);
        }
        autoplay_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferencesUtil.getInstance(BrushWordSetting.this).putBooleanValue("isAutoPlay", true);
                } else {
                    SharedPreferencesUtil.getInstance(BrushWordSetting.this).putBooleanValue("isAutoPlay", false);
                }
            }
        });

        // This key is read with getBooleanValue and no explicit default, unlike isAutoPlay, so its
        // unset state is whatever that helper returns.
        if (SharedPreferencesUtil.getInstance(this).getBooleanValue("isQuickAutoPlay")) {
            quickautoplay_checkbox.setChecked(true);
        } else {
            quickautoplay_checkbox.setChecked(false);
        }
        quickautoplay_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferencesUtil.getInstance(BrushWordSetting.this).putBooleanValue("isQuickAutoPlay", true);
                } else {
                    SharedPreferencesUtil.getInstance(BrushWordSetting.this).putBooleanValue("isQuickAutoPlay", false);
                }
            }
        });

        if (SharedPreferencesUtil.getInstance(this).getBooleanValue("isQuickShow")) {
            quickshow_checkbox.setChecked(true);
        } else {
            quickshow_checkbox.setChecked(false);
        }
        quickshow_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferencesUtil.getInstance(BrushWordSetting.this).putBooleanValue("isQuickShow", true);
                } else {
                    SharedPreferencesUtil.getInstance(BrushWordSetting.this).putBooleanValue("isQuickShow", false);
                }
            }
        });

        // Progress is the raw stored value and the label shows (progress + 5) / 10 seconds, so the
        // default 15 displays as "2.0s" and progress 0 as "0.5s". The text is set by hand because
        // the change listener is attached only afterwards and does not fire for this setProgress.
        long delay = SharedPreferencesUtil.getInstance(this).getLong("delay", 15);
        quick_seekbar.setProgress((int) delay);
        tv_quick_stay_time.setText(((delay + 5) / 10f) + "s");
        quick_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {//手指放开时发生
                // The value is persisted only when the finger lifts, not on every step of the
                // drag.
                SharedPreferencesUtil.getInstance(BrushWordSetting.this).putLongValue("delay", seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {//触发操作，手指按下时发生

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {//状态改变监听函数，滑块滑动时发生

                seekpoint = progress;
                tv_quick_stay_time.setText(((progress + 5) / 10f) + "s");
            }
        });
        // Reads the same "delay" key as the quick bar, so both bars and their labels start equal,
        // and whichever bar is released last decides the stored value.
        long delay1 = SharedPreferencesUtil.getInstance(this).getLong("delay", 15);
        reviewquick_seekbar.setProgress((int) delay1);
        tv_reviewquick_stay_time.setText(((delay1 + 5) / 10f) + "s");
        reviewquick_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {//手指放开时发生
                // Writes the shared key; the other bar's position and label are not refreshed
                // here, only when the screen is opened again.
                SharedPreferencesUtil.getInstance(BrushWordSetting.this).putLongValue("delay", seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {//触发操作，手指按下时发生

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {//状态改变监听函数，滑块滑动时发生

                seekpoint = progress;
                tv_reviewquick_stay_time.setText(((progress + 5) / 10f) + "s");
            }
        });

        if (SharedPreferencesUtil.getInstance(BrushWordSetting.this).getBooleanValue("isRandomAutoPlay")) {
            randomautoplay_checkbox.setChecked(true);//设置朗读复选框的状态
        } else {
            randomautoplay_checkbox.setChecked(false);
        }
        randomautoplay_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferencesUtil.getInstance(BrushWordSetting.this).putBooleanValue("isRandomAutoPlay", true);
                } else {
                    SharedPreferencesUtil.getInstance(BrushWordSetting.this).putBooleanValue("isRandomAutoPlay", false);
                }
            }
        });
        if (SharedPreferencesUtil.getInstance(BrushWordSetting.this).getBooleanValue("isRandomShow")) {
            randomshow_checkbox.setChecked(true);
        } else {
            randomshow_checkbox.setChecked(false);
        }
        randomshow_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferencesUtil.getInstance(BrushWordSetting.this).putBooleanValue("isRandomShow", true);
                } else {
                    SharedPreferencesUtil.getInstance(BrushWordSetting.this).putBooleanValue("isRandomShow", false);
                }
            }
        });
        // Night mode counts as off when it was never stored.
        if (SharedPreferencesUtil.getInstance(BrushWordSetting.this).getBoolean("is_night", false)) {
            night_checkbox.setChecked(true);//设置夜间模式复选框的状态
        } else {
            night_checkbox.setChecked(false);
        }
        night_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is written on every change, then the matching Utils day or night helper
                // is applied to this activity right away.
                SharedPreferencesUtil.getInstance(BrushWordSetting.this).putBooleanValue("is_night", isChecked);
                if (isChecked) {
                    Utils.initNightView(BrushWordSetting.this);
                } else {
                    Utils.initDayView(BrushWordSetting.this);
                }
            }
        });

        // Unit randomisation counts as on when it was never stored.
        if (SharedPreferencesUtil.getInstance(BrushWordSetting.this).getBoolean("isUnitRandom", true)) {
            random_checkbox.setChecked(true);
        } else {
            random_checkbox.setChecked(false);
        }
        random_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferencesUtil.getInstance(BrushWordSetting.this).putBooleanValue("isUnitRandom", true);
                } else {
                    SharedPreferencesUtil.getInstance(BrushWordSetting.this).putBooleanValue("isUnitRandom", false);
                }
            }
        });

        // Maps 0, 1 and 2 to the mixed, meaning-from-word and word-from-meaning labels; any other
        // stored value leaves the label as the layout set it.
        topic_id = SharedPreferencesUtil.getInstance(BrushWordSetting.this).getIntValue("topic_id");
        if (topic_id == 0) {
            tv_topic.setText("混合题型");
        } else if (topic_id == 1) {
            tv_topic.setText("据词选义");
        } else if (topic_id == 2) {
            tv_topic.setText("据义选词");
        }

        // Review playback and normal playback use separate keys, isReviewGGplay and isGGplay, and
        // each counts as on when it was never stored.
        if (SharedPreferencesUtil.getInstance(BrushWordSetting.this).getBoolean("isReviewGGplay", true)) {
            reviewplay_checkbox.setChecked(true);//设置播放复选框的状态
        } else {
            reviewplay_checkbox.setChecked(false);
        }
        reviewplay_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferencesUtil.getInstance(BrushWordSetting.this).putBooleanValue("isReviewGGplay", true);
                } else {
                    SharedPreferencesUtil.getInstance(BrushWordSetting.this).putBooleanValue("isReviewGGplay", false);
                }
            }
        });

        if (SharedPreferencesUtil.getInstance(BrushWordSetting.this).getBoolean("isGGplay", true)) {
            play_checkbox.setChecked(true);//设置播放复选框的状态
        } else {
            play_checkbox.setChecked(false);
        }
        play_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferencesUtil.getInstance(BrushWordSetting.this).putBooleanValue("isGGplay", true);
                } else {
                    SharedPreferencesUtil.getInstance(BrushWordSetting.this).putBooleanValue("isGGplay", false);
                }
            }
        });

        // The review question type is stored apart from topic_id but uses the same three codes and
        // labels.
        reviewtopic_id = SharedPreferencesUtil.getInstance(BrushWordSetting.this).getIntValue("reviewtopic_id");
        if (reviewtopic_id == 0) {
            tv_topicreview.setText("混合题型");
        } else if (reviewtopic_id == 1) {
            tv_topicreview.setText("据词选义");
        } else if (reviewtopic_id == 2) {
            tv_topicreview.setText("据义选词");
        }
    }

    /**
     * Looks up the widgets and shows one panel group by settingType: 0 shows ll_brush, 1
     * ll_brushquick, 2 and 3 ll_brushrandom, and 4 ll_reviewsetting. A value outside 0 to 4
     * changes no visibility and leaves the layout's defaults in place.
     */
    private void initView() {
        ll_brush = (LinearLayout) findViewById(R.id.ll_brush);
        ll_brushquick = (LinearLayout) findViewById(R.id.ll_brushquick);
        ll_brushrandom = (LinearLayout) findViewById(R.id.ll_brushrandom);
        reviewquick_stay_time = (RelativeLayout) findViewById(R.id.reviewquick_stay_time);
        ll_reviewsetting = (LinearLayout) findViewById(R.id.ll_reviewsetting);
        if(settingType == 0) {
            ll_brush.setVisibility(View.VISIBLE);
            ll_reviewsetting.setVisibility(View.GONE);
            ll_brushquick.setVisibility(View.GONE);
            ll_brushrandom.setVisibility(View.GONE);
        }else if(settingType == 1){
            ll_brushquick.setVisibility(View.VISIBLE);
            ll_reviewsetting.setVisibility(View.GONE);
            ll_brush.setVisibility(View.GONE);
            ll_brushrandom.setVisibility(View.GONE);
        }else if(settingType == 2){
            ll_brushrandom.setVisibility(View.VISIBLE);
            ll_brushquick.setVisibility(View.GONE);
            ll_reviewsetting.setVisibility(View.GONE);
            ll_brush.setVisibility(View.GONE);
            // Only case 2 also hides the review stay-time row; that is the one difference from
            // case 3.
            reviewquick_stay_time.setVisibility(View.GONE);
        }else if(settingType == 3){
            ll_brushrandom.setVisibility(View.VISIBLE);
            ll_brushquick.setVisibility(View.GONE);
            ll_reviewsetting.setVisibility(View.GONE);
            ll_brush.setVisibility(View.GONE);
        }else if(settingType == 4){
            ll_brushrandom.setVisibility(View.GONE);
            ll_brushquick.setVisibility(View.GONE);
            ll_brush.setVisibility(View.GONE);
            ll_reviewsetting.setVisibility(View.VISIBLE);
        }
        tv_title = (TextView) findViewById(R.id.top_title);
        iv_right = (TextView) findViewById(R.id.brushsetting);
        ll_back = (ImageView) findViewById(R.id.goback);
        autoplay_checkbox = (CheckBox) findViewById(R.id.autoplay_checkbox);
        tv_title.setText("背词设置");
        iv_right.setVisibility(View.GONE);
        ll_back.setOnClickListener(this);
        // Clicks on these checkboxes reach onClick but fall to its default branch; their state is
        // saved by the change listeners set in onCreate.
        autoplay_checkbox.setOnClickListener(this);

        tv_quick_stay_time = (TextView) findViewById(R.id.tv_quick_stay_time);
        tv_reviewquick_stay_time = (TextView) findViewById(R.id.tv_reviewquick_stay_time);
        quickautoplay_checkbox = (CheckBox) findViewById(R.id.quickautoplay_checkbox);
        quickshow_checkbox = (CheckBox) findViewById(R.id.quickshow_checkbox);
        quickautoplay_checkbox.setOnClickListener(this);
        quickshow_checkbox.setOnClickListener(this);
        quick_seekbar = (SeekBar) findViewById(R.id.quick_seekbar);
        reviewquick_seekbar = (SeekBar) findViewById(R.id.reviewquick_seekbar);

        randomautoplay_checkbox = (CheckBox) findViewById(R.id.randomautoplay_checkbox);
        randomshow_checkbox = (CheckBox) findViewById(R.id.randomshow_checkbox);
        night_checkbox = (CheckBox) findViewById(R.id.night_checkbox);
        random_checkbox = (CheckBox) findViewById(R.id.random_checkbox);
        tv_topic = (TextView) findViewById(R.id.tv_topic);
        tv_topic.setOnClickListener(this);

        play_checkbox = (CheckBox) findViewById(R.id.play_checkbox);
        reviewplay_checkbox = (CheckBox) findViewById(R.id.reviewplay_checkbox);
        tv_topicreview = (TextView) findViewById(R.id.tv_topicreview);
        tv_topicreview.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.tv_topic:
                final MyWheelDialogView dialogView = new MyWheelDialogView(this, 3, topic_id, 0);
                dialogView.show();
                // The result is read in the cancel listener: only when choose() reports a pick are
                // the label and topic_id updated and stored; otherwise nothing changes.
                dialogView.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (dialogView.choose()) {
                            if (dialogView.getStartList() == 0) {
                                tv_topic.setText("混合题型");
                            } else if (dialogView.getStartList() == 1) {
                                tv_topic.setText("据词选义");
                            } else if (dialogView.getStartList() == 2) {
                                tv_topic.setText("据义选词");
                            }
                            // Updating the field as well as the preference means the next dialog
                            // opened in this session is built with the new value.
                            topic_id = dialogView.getStartList();
                            SharedPreferencesUtil.getInstance(BrushWordSetting.this).putIntValue("topic_id", topic_id);
                        }
                    }
                });
                break;
            case R.id.tv_topicreview:
                // Same flow as the topic dialog, but driving reviewtopic_id, tv_topicreview and
                // the "reviewtopic_id" key.
                final MyWheelDialogView dialogView1 = new MyWheelDialogView(this, 3, reviewtopic_id, 0);
                dialogView1.show();
                dialogView1.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (dialogView1.choose()) {
                            if (dialogView1.getStartList() == 0) {
                                tv_topicreview.setText("混合题型");
                            } else if (dialogView1.getStartList() == 1) {
                                tv_topicreview.setText("据词选义");
                            } else if (dialogView1.getStartList() == 2) {
                                tv_topicreview.setText("据义选词");
                            }
                            reviewtopic_id = dialogView1.getStartList();
                            SharedPreferencesUtil.getInstance(BrushWordSetting.this).putIntValue("reviewtopic_id", reviewtopic_id);
                        }
                    }
                });
                break;
            default:
                break;
        }

    }
}
