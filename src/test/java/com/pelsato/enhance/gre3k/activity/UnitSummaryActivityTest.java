/*
 * Robolectric tests of the unit summary screen. The first test brushes a real unit from the word
 * book through the WordBookSteps helpers and then skips the practice. The second test builds the
 * intent for the last random group by hand. Both tests click the brushsetting view and run the
 * main looper forward with idle. They then read what the screen left behind: the activity it
 * started and the pass and today rows, or the dialog it shows and whether the screen is finishing.
 */
package com.pelsato.enhance.gre3k.activity;

import static com.pelsato.enhance.gre3k.activity.WordBookSteps.brushUnitToSummary;
import static com.pelsato.enhance.gre3k.activity.WordBookSteps.idle;
import static com.pelsato.enhance.gre3k.activity.WordBookSteps.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.dorlerio.greapp.R;
import com.dorlerio.greapp.TestData;
import com.pelsato.enhance.gre3k.db.BrushTodayDataBase;
import com.pelsato.enhance.gre3k.db.PassListDataBase;
import com.pelsato.enhance.gre3k.entity.PassListEntity;
import com.pelsato.enhance.gre3k.myview.MySuccessDialogView;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 单元小结：跳过练习直接背下一个单元，本单元记入进度和今日背词 */
@RunWith(RobolectricTestRunner.class)
public class UnitSummaryActivityTest {

	@Before
	public void setUp() throws Exception {
		// Runs before each test so the databases the screen reads and writes are in place.
		TestData.install();
	}

	@Test
	public void skippingThePracticeGoesOnToTheNextUnit() {
		// brushUnitToSummary(0) swipes through every page of a unit of book tag 0 and returns the
		// intent the brushing screen started, so the summary opens as it does after a real unit.
		UnitSummaryActivity unit = Robolectric.buildActivity(UnitSummaryActivity.class, brushUnitToSummary(0)).setup().get();
		unit.findViewById(R.id.brushsetting).performClick();
		// The confirm dialog is the latest one shown, and its dialog_confirm view accepts skipping
		// the practice.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		// Lets work posted to the main looper run before the started activity and the database
		// rows are read.
		idle(100);

		Intent next = shadowOf(unit).getNextStartedActivity();
		assertEquals(BrushWordActivity.class.getName(), next.getComponent().getClassName());
		// List 1 unit 1 was brushed, so both the intent and the stored pass move on to unit 2. The
		// pass total and today's count for model 0 each grow by 10.
		assertEquals(2, ((PassListEntity) next.getSerializableExtra("PassListEntity")).getUnitNumber());
		PassListEntity saved = PassListDataBase.getInstance(unit).getPassListByNoOver(0).get(0);
		assertEquals(1, saved.getListNumber());
		assertEquals(2, saved.getUnitNumber());
		assertEquals(10, saved.getAllCount());
		assertEquals(10, BrushTodayDataBase.getInstance(unit).getTodayBrushTodayEntityList(0, today()).getWordCount());
	}

	@Test
	public void theLastRandomGroupShowsTheSuccessDialogUntilClosed() {
		// Set before the activity is built, so the value is in place when the screen starts.
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putBooleanValue("isShowCheckDialog", false);
		PassListEntity pass = new PassListEntity();
		// Brush model 3 and unit 307 are used here, and the intent carries a count of 2. The
		// shipped word database returns two random words for 307.
		pass.setBrushModel(3);
		pass.setIsOver("0");
		pass.setUnitNumber(307);
		pass.setToday(today());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnitSummaryActivity.class)
				.putExtra("tag", 3).putExtra("PassListEntity", pass).putExtra("count", 2);
		UnitSummaryActivity unit = Robolectric.buildActivity(UnitSummaryActivity.class, intent).setup().get();
		unit.findViewById(R.id.brushsetting).performClick();
		idle(100);
		Dialog success = ShadowDialog.getLatestDialog();
		// The success dialog must be a MySuccessDialogView and be showing. The activity keeps
		// running until that dialog's tv1 view is clicked.
		assertTrue(success instanceof MySuccessDialogView && success.isShowing());
		assertFalse(unit.isFinishing());
		success.findViewById(R.id.tv1).performClick();
		idle(100);
		assertTrue(unit.isFinishing());
	}
}
