/*
 * Tests the word detail screen, opened the way callers open it. A plain Activity calls
 * ActivityJumpControl.gotoWordDetialActivity, and the intent that call starts is used to build
 * WordDetialActivity. The type argument picks how the screen steps. Type 1 moves through the book
 * by word id and type 0 through a list passed in. Type 2 shows a single word with only a back
 * button. Type 3 moves across the review days held in the static timeClassList and hm_w2 of
 * Detial_ReviewActivity. Each test clicks tv_next and tv_last, then checks the word shown and
 * whether each button is enabled.
 */
package com.pelsato.enhance.gre3k.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.dorlerio.greapp.TestData;
import com.pelsato.enhance.gre3k.db.WordListDataBase;
import com.pelsato.enhance.gre3k.db.WordRecordDataBase;
import com.pelsato.enhance.gre3k.entity.WordListInfo;
import com.pelsato.enhance.gre3k.entity.WordRecordEntity;
import com.pelsato.enhance.gre3k.jumpcontrol.ActivityJumpControl;
import com.pelsato.enhance.gre3k.util.Configs;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** 单词释义：从查词（按序号翻）、小结（传来的词表）、复习（按天翻）和单个词打开 */
@RunWith(RobolectricTestRunner.class)
public class WordDetialActivityTest {

	/**
	 * Opened after TestData.install in each setUp. The tests use it to look up the expected
	 * content for a word id.
	 */
	private WordListDataBase words;

	@Before
	public void setUp() throws Exception {
		TestData.install();
		words = WordListDataBase.getInstance(RuntimeEnvironment.getApplication());
	}

	/** 调用方经 ActivityJumpControl 打开单词释义，返回打开的页面 */
	private static WordDetialActivity open(int tag, int wordId, int type, ArrayList<WordListInfo> list, int postion) {
		// A bare Activity acts as the caller, so ActivityJumpControl builds the intent itself.
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityJumpControl.getInstance(caller).gotoWordDetialActivity(tag, wordId, type, list, postion);
		Intent intent = shadowOf(caller).getNextStartedActivity();
		return Robolectric.buildActivity(WordDetialActivity.class, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String word(Activity a) {
		// tv_refresh_item_content holds the word itself.
		return text(a, R.id.tv_refresh_item_content);
	}

	@Test
	public void fromSearchShowsTheWordStarsItPlaysItAndStepsThroughTheBook() throws Exception {
		// Word id 1 starts the book, so tv_last begins disabled.
		WordListInfo first = words.getOneWordInfo(1);
		WordDetialActivity detail = open(1, 1, 1, null, 0);
		assertEquals("单词释义", text(detail, R.id.top_title));
		assertEquals(first.getContent(), word(detail));
		assertEquals(first.getPhonetic(), text(detail, R.id.tv_refresh_item_phonetic));
		// 大三千的释义：中文、英文，另有【例】
		ListView senses = (ListView) detail.findViewById(R.id.list_refresh_item_simple);
		// The first sense row comes straight from the adapter, and its text must appear inside the
		// word's complet string. With tag 1 the row shows the ll_big3k block and the 【例】 label.
		View row = senses.getAdapter().getView(0, null, senses);
		assertTrue(first.getComplet().contains(((TextView) row.findViewById(R.id.item_tv)).getText().toString()));
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_big3k).getVisibility());
		assertEquals("【例】", ((TextView) row.findViewById(R.id.tv_example)).getText().toString());
		// rl_back stays hidden while stepping through the book. The single-word case hides
		// rl_lastornext instead.
		assertEquals(View.GONE, detail.findViewById(R.id.rl_back).getVisibility());
		assertFalse(detail.findViewById(R.id.tv_last).isEnabled());

		ImageView star = (ImageView) detail.findViewById(R.id.iv_collect_r);
		// Each click toggles the star. The first click adds the row read by getWordRecordEntity(1,
		// 1) and shows icon_star_select. The second click removes that row and shows icon_star
		// again.
		star.performClick();
		assertEquals(1, WordRecordDataBase.getInstance(detail).getWordRecordEntity(1, 1).size());
		assertEquals(R.drawable.icon_star_select, shadowOf(star.getDrawable()).getCreatedFromResId());
		star.performClick();
		assertEquals(0, WordRecordDataBase.getInstance(detail).getWordRecordEntity(1, 1).size());
		assertEquals(R.drawable.icon_star, shadowOf(star.getDrawable()).getCreatedFromResId());

		// Gives every data source a 500 ms duration. Without MediaInfo for a source, the shadow
		// player cannot prepare and start it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		detail.findViewById(R.id.iv_voice_r).performClick();
		// mediaPlayer is private and is read by reflection. The path is the word id plus .wav
		// under appData/voice in Configs.GRE_LOCALDIR, so word 1 plays 1.wav.
		MediaPlayer player = ReflectionHelpers.getField(detail, "mediaPlayer");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		assertEquals(DataSource.toDataSource(Configs.GRE_LOCALDIR + "/appData/voice/1.wav"), shadowOf(player).getDataSource());

		// Once the screen moves off word 1, tv_last is enabled, and clicking it returns to word 1.
		detail.findViewById(R.id.tv_next).performClick();
		assertEquals(words.getOneWordInfo(2).getContent(), word(detail));
		assertTrue(detail.findViewById(R.id.tv_last).isEnabled());
		detail.findViewById(R.id.tv_last).performClick();
		assertEquals(first.getContent(), word(detail));
	}

	@Test
	public void lastWordOfTheBookHasNoNext() throws Exception {
		// With list 31 unit 8 the highest id is 3072 in the shipped data. Opening that id leaves
		// tv_next disabled, while tv_last still reaches id 3071 and enables tv_next again.
		int last = words.getMaxId2Unit(31, 8);
		WordDetialActivity detail = open(1, last, 1, null, 0);
		assertEquals(words.getOneWordInfo(last).getContent(), word(detail));
		assertFalse(detail.findViewById(R.id.tv_next).isEnabled());
		detail.findViewById(R.id.tv_last).performClick();
		assertEquals(words.getOneWordInfo(last - 1).getContent(), word(detail));
		assertTrue(detail.findViewById(R.id.tv_next).isEnabled());
	}

	@Test
	public void fromASummaryStepsWithinTheGivenWords() throws Exception {
		// A copy of the first three words of list 1 unit 1, opened at position 1 with tag 0. The
		// list's bounds, not the book's ids, limit the stepping.
		ArrayList<WordListInfo> known = new ArrayList<WordListInfo>(words.getWordListInfo(1, 1).subList(0, 3));
		WordDetialActivity detail = open(0, known.get(1).getId(), 0, known, 1);
		assertEquals(known.get(1).getContent(), word(detail));
		// 小三千的释义：没有【例】【近】【反】
		ListView senses = (ListView) detail.findViewById(R.id.list_refresh_item_simple);
		// With tag 0 the ll_big3k block is hidden.
		assertEquals(View.GONE, senses.getAdapter().getView(0, null, senses).findViewById(R.id.ll_big3k).getVisibility());
		detail.findViewById(R.id.tv_next).performClick();
		assertEquals(known.get(2).getContent(), word(detail));
		// Position 2 ends the list, so tv_next is disabled. Two steps back reach position 0, and
		// there tv_last is disabled.
		assertFalse(detail.findViewById(R.id.tv_next).isEnabled());
		detail.findViewById(R.id.tv_last).performClick();
		detail.findViewById(R.id.tv_last).performClick();
		assertEquals(known.get(0).getContent(), word(detail));
		assertFalse(detail.findViewById(R.id.tv_last).isEnabled());
	}

	@Test
	public void singleWordOnlyGoesBack() throws Exception {
		// With type 2, word 7 opens alone: the previous/next bar is gone and rl_back finishes the
		// screen.
		WordDetialActivity detail = open(0, 7, 2, null, 0);
		assertEquals(words.getOneWordInfo(7).getContent(), word(detail));
		assertEquals(View.GONE, detail.findViewById(R.id.rl_lastornext).getVisibility());
		detail.findViewById(R.id.rl_back).performClick();
		assertTrue(detail.isFinishing());
	}

	/**
	 * Records carry only a word id, which is enough for the review grouping and for
	 * getRecordWordList.
	 */
	private static ArrayList<WordRecordEntity> records(int... ids) {
		ArrayList<WordRecordEntity> list = new ArrayList<WordRecordEntity>();
		for (int id : ids) {
			WordRecordEntity r = new WordRecordEntity();
			r.setWordid(id);
			list.add(r);
		}
		return list;
	}

	@Test
	public void fromReviewStepsAcrossTheDaysBothWays() throws Exception {
		// 复习列表按天分组（Detial_ReviewActivity 载入的），从中间那天的第一个词打开
		Detial_ReviewActivity.timeClassList = new ArrayList<String>(Arrays.asList("2024-05-03", "2024-05-02", "2024-05-01"));
		Detial_ReviewActivity.hm_w2.clear();
		Detial_ReviewActivity.hm_w2.put("2024-05-03", records(1, 2));
		Detial_ReviewActivity.hm_w2.put("2024-05-02", records(3, 4));
		Detial_ReviewActivity.hm_w2.put("2024-05-01", records(5, 6));
		// The screen opens on id 3, the first word of the middle day. Next goes to 4 in the same
		// day, then 5 and 6 in the older day. Back from 6 goes through 5, 4 and 3 to 2 and 1 in
		// the newest day. Each end leaves its button disabled.
		WordDetialActivity detail = open(1, 1, 3, words.getRecordWordList(records(3, 4), 0), 0);

		String[] forward = { "4", "5", "6" };
		for (String id : forward) {
			detail.findViewById(R.id.tv_next).performClick();
			assertEquals(words.getOneWordInfo(Integer.parseInt(id)).getContent(), word(detail));
		}
		assertFalse(detail.findViewById(R.id.tv_next).isEnabled());
		String[] back = { "5", "4", "3", "2", "1" };
		for (String id : back) {
			detail.findViewById(R.id.tv_last).performClick();
			assertEquals(words.getOneWordInfo(Integer.parseInt(id)).getContent(), word(detail));
		}
		assertFalse(detail.findViewById(R.id.tv_last).isEnabled());
	}
}
