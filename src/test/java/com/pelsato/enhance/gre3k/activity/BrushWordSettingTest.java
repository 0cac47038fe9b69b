/*
 * Covers the brushing settings screen, which opens in one of two forms chosen by settingType. Type
 * 0 shows the word-brushing switches and the question-style wheel, and type 1 shows the
 * quick-brush stay time bar. Each test changes a setting and reads the stored value through
 * SharedPreferencesUtil. Where it applies, the test then opens the screen that uses the setting,
 * BrushWordActivity or UnitGongGUActivity, to see its effect. setUp gives every media source a 300
 * ms duration and no preparation delay.
 */
package com.pelsato.enhance.gre3k.activity;

import static com.pelsato.enhance.gre3k.activity.WordBookSteps.currentPage;
import static com.pelsato.enhance.gre3k.activity.WordBookSteps.idle;
import static com.pelsato.enhance.gre3k.activity.WordBookSteps.wordBook;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.dorlerio.greapp.TestData;
import com.pelsato.enhance.gre3k.db.WordListDataBase;
import com.pelsato.enhance.gre3k.entity.WordListInfo;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** 背词设置：开关显示的就是背词页的做法，题型转轮，极速刷词的停留时间 */
@RunWith(RobolectricTestRunner.class)
public class BrushWordSettingTest {

	@Before
	public void setUp() throws Exception {
		TestData.install();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
	}

	private static BrushWordSetting open(int settingType) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrushWordSetting.class);
		intent.putExtra("settingType", settingType);
		return Robolectric.buildActivity(BrushWordSetting.class, intent).setup().get();
	}

	@Test
	public void theSwitchesShowWhatTheBrushScreenDoesAndTurningOffShuffleKeepsBookOrder() {
		// settingType 0 shows the brush block, hides the quick one, and starts with autoplay and
		// shuffle checked.
		BrushWordSetting setting = open(0);
		assertEquals(View.VISIBLE, setting.findViewById(R.id.ll_brush).getVisibility());
		assertEquals(View.GONE, setting.findViewById(R.id.ll_brushquick).getVisibility());
		assertTrue(((CheckBox) setting.findViewById(R.id.autoplay_checkbox)).isChecked());
		CheckBox shuffle = setting.findViewById(R.id.random_checkbox);
		assertTrue(shuffle.isChecked());

		shuffle.performClick();
		// Unchecking stores isUnitRandom as false. The default of true here would only show if
		// nothing had been stored.
		assertFalse(SharedPreferencesUtil.getInstance(setting).getBoolean("isUnitRandom", true));
		Detial_3kActivity book = Robolectric.buildActivity(Detial_3kActivity.class, wordBook(0, 0)).setup().get();
		book.findViewById(R.id.start).performClick();
		BrushWordActivity brush = Robolectric.buildActivity(BrushWordActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
		View page = currentPage((ViewPager) brush.findViewById(R.id.viewPager), R.id.iv_collect_r);
		// With shuffle off, the first page is the book's first word, abase.
		assertEquals("abase", ((TextView) page.findViewById(R.id.tv_refresh_item_content)).getText().toString());
	}

	@Test
	public void theQuestionStylePickedOnTheWheelIsTheOneTheQuizAsks() {
		BrushWordSetting setting = open(0);
		setting.findViewById(R.id.tv_topic).performClick();
		Dialog wheel = ShadowDialog.getLatestDialog();
		((WheelView) wheel.findViewById(R.id.wheel_start_list)).setCurrentItem(2);
		// Wheel item 2 is 据义选词, and it is stored as topic_id 2 once idle(100) has run.
		wheel.findViewById(R.id.tv_quit).performClick();
		idle(100);
		assertEquals("据义选词", ((TextView) setting.findViewById(R.id.tv_topic)).getText().toString());
		assertEquals(2, SharedPreferencesUtil.getInstance(setting).getIntValue("topic_id"));

		// The quiz for tag 0, List 1 Unit 1 follows the stored style: the phonetic is hidden, and
		// all four options are words from that unit.
		Intent practice = new Intent(RuntimeEnvironment.getApplication(), UnitGongGUActivity.class);
		practice.putExtra("tag", 0);
		practice.putExtra("list", 1);
		practice.putExtra("unit", 1);
		UnitGongGUActivity quiz = Robolectric.buildActivity(UnitGongGUActivity.class, practice).setup().get();
		View page = currentPage((ViewPager) quiz.findViewById(R.id.viewPager), R.id.tv_next);
		assertEquals(View.GONE, page.findViewById(R.id.tv_refresh_item_phonetic).getVisibility());
		List<String> words = new ArrayList<String>();
		for (WordListInfo one : WordListDataBase.getInstance(quiz).getWordListInfo(1, 1)) {
			words.add(one.getContent());
		}
		for (int id : new int[] { R.id.rl_practise_1, R.id.rl_practise_2, R.id.rl_practise_3, R.id.rl_practise_4 }) {
			assertTrue(words.contains(((TextView) page.findViewById(id)).getText().toString()));
		}
	}

	@Test
	public void tappingTheStayTimeBarSavesTheTimeItShows() {
		// settingType 1 shows the quick block, and the label starts at 2.0s.
		BrushWordSetting setting = open(1);
		assertEquals(View.VISIBLE, setting.findViewById(R.id.ll_brushquick).getVisibility());
		SeekBar bar = setting.findViewById(R.id.quick_seekbar);
		TextView shown = setting.findViewById(R.id.tv_quick_stay_time);
		assertEquals("2.0s", shown.getText().toString());

		// 手指点在滑块上再抬起，没有拖动
		float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 15f / bar.getMax();
		float y = bar.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up event comes 80 ms after the down at the same point, so it is a tap with no
		// movement.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
		assertEquals("2.0s", shown.getText().toString());
		// The stored delay is the progress the tap landed on, 15, while the label still reads
		// 2.0s.
		assertEquals(15L, SharedPreferencesUtil.getInstance(setting).getLong("delay", -1));
	}
}
