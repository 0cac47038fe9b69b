/*
 * Checks the statistics screen after seeding one brushing record of 6 words and one review record
 * of 3 words, both for today. chartIn reads each chart container's only child. Through reflection
 * on SpinnerBarChart01View it reads the private dataSeriesA and mChart, which give the seven-day
 * series and the chart type. Selecting spinner item 1 must rebuild both charts as stacked bars
 * with the same data.
 */
package com.pelsato.enhance.gre3k.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.dorlerio.greapp.R;
import com.dorlerio.greapp.TestData;
import com.pelsato.enhance.gre3k.db.BrushTodayDataBase;
import com.pelsato.enhance.gre3k.db.ReviewListDataBase;
import com.pelsato.enhance.gre3k.entity.BrushTodayEntity;
import com.pelsato.enhance.gre3k.entity.ReviewListEntity;
import com.pelsato.enhance.gre3k.myview.SpinnerBarChart01View;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xclcharts.chart.BarChart;
import org.xclcharts.chart.StackBarChart;

/** 数据统计：新用户背了几个词、复习了几个词，两张图按 spinner 换成堆叠样式 */
@RunWith(RobolectricTestRunner.class)
public class ChartsActivityTest {

	@Before
	public void setUp() throws Exception {
		Context context = TestData.install();
		// Both rows use today's yyyy-MM-dd date, so they land on the last day of the series.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		BrushTodayEntity brush = new BrushTodayEntity();
		brush.setType(0);
		brush.setWordCount(6);
		brush.setToday(today);
		BrushTodayDataBase.getInstance(context).insertBrushTodayList(brush);
		ReviewListEntity review = new ReviewListEntity();
		review.setType("01");
		review.setWordCount(3);
		review.setToday(today);
		ReviewListDataBase.getInstance(context).insertReviewList(review);
	}

	private static Object field(Object chart, String name) throws Exception {
		// Fields are looked up on SpinnerBarChart01View, so f.get throws if the child is any other
		// class.
		Field f = SpinnerBarChart01View.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(chart);
	}

	/** 图表容器里的图：七天的数据，最后一天是今天的词数；样式设完（柱上数值显示） */
	private BarChart chartIn(ChartsActivity activity, int container, double todayCount) throws Exception {
		ViewGroup lay = (ViewGroup) activity.findViewById(container);
		// Exactly one child, so a rebuilt chart replaces the old one instead of sitting beside it.
		assertEquals(1, lay.getChildCount());
		Object view = lay.getChildAt(0);
		@SuppressWarnings("unchecked")
		List<Double> a = (List<Double>) field(view, "dataSeriesA");
		assertEquals(7, a.size());
		// Index 6 is the seventh and last day, which is today. A delta of 0 requires the exact
		// count.
		assertEquals(todayCount, a.get(6), 0);
		BarChart chart = (BarChart) field(view, "mChart");
		assertTrue(chart.getBar().isItemLabelVisible());
		return chart;
	}

	@Test
	public void littleDataChartsSwitchToStackedBars() throws Exception {
		ChartsActivity activity = Robolectric.buildActivity(ChartsActivity.class).setup().get();
		// Idling the main looper runs the queued work that builds the charts before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(chartIn(activity, R.id.lay_chart, 6) instanceof StackBarChart);
		assertFalse(chartIn(activity, R.id.lay_chart1, 3) instanceof StackBarChart);

		((Spinner) activity.findViewById(R.id.spinner1)).setSelection(1);
		// The same idle is needed after the selection before the rebuilt charts can be seen.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(chartIn(activity, R.id.lay_chart, 6) instanceof StackBarChart);
		assertTrue(chartIn(activity, R.id.lay_chart1, 3) instanceof StackBarChart);
	}
}
