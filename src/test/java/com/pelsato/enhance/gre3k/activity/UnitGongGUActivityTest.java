/*
 * Walks one unit's practice in UnitGongGUActivity, from the unit summary through to the next unit.
 * A unit is brushed to its summary and the practice is opened from there. Each of ten questions is
 * answered by looking up the shown word's Chinese meaning in WordListDataBase and clicking the
 * option with that text. Question 4 gets a wrong answer, question 7 the fifth option, and the rest
 * are answered correctly. The test then checks the counts on ListSummaryActivity, the saved pass
 * in PassListDataBase and the title of the next BrushWordActivity.
 */
package com.pelsato.enhance.gre3k.activity;

import static com.pelsato.enhance.gre3k.activity.WordBookSteps.brushUnitToSummary;
import static com.pelsato.enhance.gre3k.activity.WordBookSteps.currentPage;
import static com.pelsato.enhance.gre3k.activity.WordBookSteps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.dorlerio.greapp.TestData;
import com.pelsato.enhance.gre3k.db.PassListDataBase;
import com.pelsato.enhance.gre3k.db.WordListDataBase;
import com.pelsato.enhance.gre3k.db.WordRecordDataBase;
import com.pelsato.enhance.gre3k.entity.PassListEntity;
import com.pelsato.enhance.gre3k.entity.WordListInfo;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** 单元练习：四选一和“不认识”，答错标出正确答案，做完进入练习小结，再接着背下一个单元 */
@RunWith(RobolectricTestRunner.class)
public class UnitGongGUActivityTest {
	/**
	 * The four answer rows; rl_practise_5 is handled apart from them.
	 */
	private static final int[] OPTIONS = { R.id.rl_practise_1, R.id.rl_practise_2, R.id.rl_practise_3, R.id.rl_practise_4 };

	@Before
	public void setUp() throws Exception {
		TestData.install();
		// 对错音效（assets 1.wav、2.wav、3.wav）在 Robolectric 里要登记过才能播放
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
	}

	@Test
	public void takeTheUnitQuizWithAWrongAnswerThenGoOnToUnitTwo() {
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putIntValue("topic_id", 1); // 据词选义
		UnitSummaryActivity unit = Robolectric.buildActivity(UnitSummaryActivity.class, brushUnitToSummary(0)).setup().get();
		unit.findViewById(R.id.tv_practice).performClick();
		// The practice is built from the intent that the summary started.
		UnitGongGUActivity quiz = Robolectric.buildActivity(UnitGongGUActivity.class, shadowOf(unit).getNextStartedActivity()).setup().get();
		ViewPager pager = quiz.findViewById(R.id.viewPager);

		for (int n = 0; n < 10; n++) {
			View page = currentPage(pager, R.id.tv_next);
			String word = ((TextView) page.findViewById(R.id.tv_refresh_item_content)).getText().toString();
			WordListInfo info = WordListDataBase.getInstance(quiz).getOneWordInfoByContent(word);
			View right = null, wrong = null;
			// The option whose text equals the word's Chinese meaning is the right one; any other
			// becomes the wrong one, and when several differ the last of them is kept.
			for (int id : OPTIONS) {
				View option = page.findViewById(id);
				if (((TextView) option).getText().toString().equals(info.getChinese())) {
					right = option;
				} else {
					wrong = option;
				}
			}
			// The word is the failure message, so a missing right option names the word.
			assertNotNull(word, right);
			// Question 4 (n == 3): a wrong click marks both rows, shows ll_see and stores success
			// 0, and the page moves on only after tv_next is clicked.
			if (n == 3) {
				wrong.performClick();
				assertEquals(R.drawable.practise_false_bg, shadowOf(wrong.getBackground()).getCreatedFromResId());
				assertEquals(R.drawable.practise_true_bg, shadowOf(right.getBackground()).getCreatedFromResId());
				assertEquals(View.VISIBLE, page.findViewById(R.id.ll_see).getVisibility());
				assertEquals(0, WordRecordDataBase.getInstance(quiz).getWordRecordEntity(0, info.getId()).get(0).getSuccess());
				page.findViewById(R.id.tv_next).performClick();
			} else if (n == 6) {
				// Question 7 (n == 6): the fifth row opens WordDetialActivity with this word's id,
				// and tv_next is still needed afterwards.
				page.findViewById(R.id.rl_practise_5).performClick();
				Intent detail = shadowOf(quiz).getNextStartedActivity();
				assertEquals(WordDetialActivity.class.getName(), detail.getComponent().getClassName());
				assertEquals(info.getId(), detail.getIntExtra("wordId", 0));
				idle(600);
				page.findViewById(R.id.tv_next).performClick();
			} else {
				// No tv_next click here, so the page must move on by itself during idle(600).
				right.performClick();
				idle(600);
			}
		}

		Intent summary = shadowOf(quiz).getNextStartedActivity();
		assertEquals(ListSummaryActivity.class.getName(), summary.getComponent().getClassName());
		ListSummaryActivity list = Robolectric.buildActivity(ListSummaryActivity.class, summary).setup().get();
		assertEquals("Unit 1 练习小结", ((TextView) list.findViewById(R.id.top_title)).getText().toString());
		// 8 known and 2 unknown out of 10: both the wrong answer and the fifth-option question
		// count as unknown.
		assertEquals("8", ((TextView) list.findViewById(R.id.isknow)).getText().toString());
		assertEquals("2", ((TextView) list.findViewById(R.id.unknow)).getText().toString());
		// The saved pass already points at Unit 2 and records all 10 words.
		PassListEntity saved = PassListDataBase.getInstance(list).getPassListByNoOver(0).get(0);
		assertEquals(2, saved.getUnitNumber());
		assertEquals(10, saved.getAllCount());

		// Next opens the brush screen for Unit 2, at word 1 of 10.
		list.findViewById(R.id.tv_next).performClick();
		BrushWordActivity unitTwo = Robolectric.buildActivity(BrushWordActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("Unit 2   1/10", ((TextView) unitTwo.findViewById(R.id.top_title)).getText().toString());
	}
}
