/*
 * Drives the screen that adds a custom brushing card, using a Robolectric-built activity over
 * installed test data. pick opens one field's wheel dialog, records where both wheels stood, turns
 * them and confirms. save presses the save control and returns the latest toast text. The single
 * test meets the validation messages in order (missing mode, then an end before the start), fixes
 * the start, saves, and reads the stored card back from OptionalDataBase.
 */
package com.pelsato.enhance.gre3k.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.dorlerio.greapp.TestData;
import com.pelsato.enhance.gre3k.db.OptionalDataBase;
import com.pelsato.enhance.gre3k.entity.OptionalEntity;

import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 添加任务卡：在转轮上选模式和起止位置，保存时逐项检查，存进 zixuan 并算好单词数 */
@RunWith(RobolectricTestRunner.class)
public class BrushOptionalAddActivityTest {

	private BrushOptionalAddActivity add;

	@Before
	public void setUp() throws Exception {
		TestData.install();
		add = Robolectric.buildActivity(BrushOptionalAddActivity.class).setup().get();
	}

	/** 点开一项的转轮，（转动后）点“确定”；返回打开时转轮停在哪里（List、Unit） */
	private int[] pick(int item, int list, int unit) {
		add.findViewById(item).performClick();
		Dialog wheel = ShadowDialog.getLatestDialog();
		WheelView lists = wheel.findViewById(R.id.wheel_start_list);
		WheelView units = wheel.findViewById(R.id.wheel_start_unit);
		// Wheel positions are read before they are changed, so a caller can check that reopening a
		// field restores its last choice.
		int[] shown = { lists.getCurrentItem(), units.getCurrentItem() };
		lists.setCurrentItem(list);
		units.setCurrentItem(unit);
		wheel.findViewById(R.id.tv_quit).performClick();
		// Confirming is followed by WordBookSteps.idle(0) before returning, so the caller reads
		// the field text only after that step.
		WordBookSteps.idle(0);
		return shown;
	}

	private String save() {
		add.findViewById(R.id.brushsetting).performClick();
		// This returns whatever toast came last, so after a save that passes validation the value
		// can be an older message; the test ignores it in that case.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void addACardFromListOneUnitTwoToListTwoUnitOne() {
		// With nothing picked, the mode check is the one that must fail first.
		assertEquals("背词模式不能为空！", save());
		pick(R.id.tv_1, 0, 0);
		assertEquals("小三千", ((TextView) add.findViewById(R.id.tv_1)).getText().toString());
		// 开始先错选成 List 2 Unit 2，结束选 List 2 Unit 1：结束在开始之前，存不了
		pick(R.id.tv_2, 1, 1);
		// Wheel indices are zero-based: (1, 1) gave a start of List 2 Unit 2 and (1, 0) gives an
		// end of List 2 Unit 1, which is earlier than the start.
		pick(R.id.tv_3, 1, 0);
		assertEquals("结束位置必须大于开始位置！", save());
		// 再打开开始位置：转轮停在上次选的 List 2 Unit 2，改成 List 1 Unit 2
		int[] shown = pick(R.id.tv_2, 0, 1);
		// Index 1 on both wheels is the earlier List 2 Unit 2 choice, so the dialog reopens at the
		// last selection.
		assertEquals(1, shown[0]);
		assertEquals(1, shown[1]);
		assertEquals("List 1 Unit 2", ((TextView) add.findViewById(R.id.tv_2)).getText().toString());
		save();
		// A save that passes every check finishes the screen.
		assertTrue(add.isFinishing());

		// isOver 0 selects unfinished cards, and exactly one must exist after one valid save.
		List<OptionalEntity> cards = OptionalDataBase.getInstance(add).getOptionalEntityListByIsOver(0);
		assertEquals(1, cards.size());
		OptionalEntity card = cards.get(0);
		assertEquals(0, card.getModel());
		assertEquals(0, card.getLuanxu());
		// Stored numbers are one-based, so wheel indices (0, 1) are stored as startList 1 and
		// startUnit 2.
		assertEquals(1, card.getStartList());
		assertEquals(2, card.getStartUnit());
		assertEquals(2, card.getEndList());
		assertEquals(1, card.getEndUnit());
		// 100 is the word count stored for the range List 1 Unit 2 through List 2 Unit 1 in the
		// test data.
		assertEquals(100, card.getCountAll());
		// The reading position begins at the card's start point.
		assertEquals(1, card.getIndexList());
		assertEquals(2, card.getIndexUnit());
	}
}
