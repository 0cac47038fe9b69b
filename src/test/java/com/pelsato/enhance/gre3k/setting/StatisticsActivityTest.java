/*
 * Seeds the pass and review databases through the context that TestData.install returns, then
 * builds the activity with Robolectric and reads every figure back from its text views. Both kinds
 * of row are set up before the activity is built, because setup() runs its lifecycle, and so any
 * loading, at once.
 */
package com.pelsato.enhance.gre3k.setting;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.dorlerio.greapp.TestData;
import com.pelsato.enhance.gre3k.db.PassListDataBase;
import com.pelsato.enhance.gre3k.db.ReviewListDataBase;
import com.pelsato.enhance.gre3k.entity.PassListEntity;
import com.pelsato.enhance.gre3k.entity.ReviewListEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 背词统计：各遍的背词数、时间、天数合计，今日只算没背完的那遍；复习数和今日复习来自复习表 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest {

	@Test
	public void showsTheTotalsAndTodaysFigures() throws Exception {
		Context context = TestData.install();
		// The rows are stamped with the current date, so they fall on today whatever day the test
		// runs.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		PassListEntity pass = new PassListEntity();
		pass.setBrushModel(0);
		pass.setIsOver("0");
		pass.setAllCount(120);
		pass.setAllUseTime(30 * 60000);
		pass.setBrushDayCount(3);
		pass.setTodayBrushCount(20);
		pass.setTodayUseTime(5 * 60000);
		pass.setToday(today);
		PassListDataBase.getInstance(context).insertPassList(pass);
		// 背完的一遍（大三千）：只进合计
		pass.setBrushModel(1);
		// The same entity is inserted again, so todayBrushCount 20, todayUseTime 5 minutes and
		// today's date carry over. Today's figures still read 20 and 5 rather than 40 and 10,
		// which shows that this finished pass adds nothing to today.
		pass.setIsOver("1");
		pass.setAllCount(3062);
		pass.setAllUseTime(100 * 60000);
		pass.setBrushDayCount(20);
		PassListDataBase.getInstance(context).insertPassList(pass);
		ReviewListEntity review = new ReviewListEntity();
		review.setType("00");
		review.setWordCount(40);
		review.setToday(today);
		ReviewListDataBase.getInstance(context).insertReviewList(review);
		// The second review row reuses the first row's date. Only this row sets useTime, so the
		// first row, with type "00", supplies just the count of 40.
		review.setType("01");
		review.setWordCount(7);
		review.setUseTime(2 * 60000);
		ReviewListDataBase.getInstance(context).insertReviewList(review);

		StatisticsActivity statistics = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
		assertEquals("背词统计", text(statistics, R.id.top_title));
		// 120 + 3062 = 3182 words over both passes.
		assertEquals("3182", text(statistics, R.id.tv_allbrushcount));
		// Times are stored in ms: (30 + 100) × 60000 ms is shown as 130 minutes.
		assertEquals("130", text(statistics, R.id.tv_allbrushtime));
		// 3 + 20 = 23 days.
		assertEquals("23", text(statistics, R.id.tv_allbrushday));
		assertEquals("40", text(statistics, R.id.tv_allreviewcount));
		assertEquals("20", text(statistics, R.id.tv_todaybrushcount));
		assertEquals("5", text(statistics, R.id.tv_todaybrushtime));
		assertEquals("7", text(statistics, R.id.tv_todayreviewcount));
		assertEquals("2", text(statistics, R.id.tv_todayreviewtime));
	}

	private static String text(StatisticsActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
