/*
 * Opens BrushModelIntroductionActivity with an int "tag" extra and reads its texts. Tag 0 shows
 * the mode explanations from string resources, with ll_need_gone visible. Tag 1 relabels the l3
 * and b3 rows as the unmastered and favourite word lists, and hides ll_need_gone and quickbrush.
 */
package com.pelsato.enhance.gre3k.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorlerio.greapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 模式说明：背词的四种模式；从复习卡片进来讲三个复习列表 */
@RunWith(RobolectricTestRunner.class)
public class BrushModelIntroductionActivityTest {

	/**
	 * Each call builds a new screen to resumed with only the "tag" extra set.
	 */
	private static BrushModelIntroductionActivity open(int tag) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrushModelIntroductionActivity.class);
		intent.putExtra("tag", tag);
		return Robolectric.buildActivity(BrushModelIntroductionActivity.class, intent).setup().get();
	}

	private static String text(BrushModelIntroductionActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void introducesTheBrushModesAndTheReviewLists() {
		BrushModelIntroductionActivity modes = open(0);
		assertEquals("模式说明", text(modes, R.id.top_title));
		assertEquals(modes.getString(R.string.introduction_l3), text(modes, R.id.l3));
		assertEquals(modes.getString(R.string.introduction_b3), text(modes, R.id.b3));
		assertEquals(modes.getString(R.string.introduction_brushword), text(modes, R.id.quickbrush));
		assertEquals(View.VISIBLE, modes.findViewById(R.id.ll_need_gone).getVisibility());

		BrushModelIntroductionActivity lists = open(1);
		assertEquals("未掌握单词", text(lists, R.id.tv_l3));
		assertEquals("收藏的单词", text(lists, R.id.tv_b3));
		assertEquals(View.GONE, lists.findViewById(R.id.ll_need_gone).getVisibility());
		// Tag 1 hides the quick-brush text along with the ll_need_gone block.
		assertEquals(View.GONE, lists.findViewById(R.id.quickbrush).getVisibility());
	}
}
