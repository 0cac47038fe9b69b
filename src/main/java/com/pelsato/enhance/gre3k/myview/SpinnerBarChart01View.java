/*
 * Draws a seven-day bar chart of word counts, either plain or stacked, read from the brush records
 * (type 0) or the review records (any other type). The constructor first fills the labels and
 * series lists from the database, then chartDataSet wraps those same lists in BarData, then
 * chartRender creates the chart, sizes its value axis from getMaxY and styles it. render
 * recomputes the chart bounds from the view size on every draw, leaving mOffsetHeight free at the
 * top.
 */
package com.pelsato.enhance.gre3k.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import com.pelsato.enhance.gre3k.db.BrushTodayDataBase;
import com.pelsato.enhance.gre3k.db.ReviewListDataBase;
import com.pelsato.enhance.gre3k.entity.BrushTodayEntity;
import com.pelsato.enhance.gre3k.entity.ReviewListEntity;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.BarChart;
import org.xclcharts.chart.BarData;
import org.xclcharts.chart.StackBarChart;
import org.xclcharts.common.DensityUtil;
import org.xclcharts.common.IFormatterDoubleCallBack;
import org.xclcharts.common.IFormatterTextCallBack;
import org.xclcharts.renderer.XEnum;

public class SpinnerBarChart01View extends DemoView {
	private BrushTodayEntity brushToday;
	private ReviewListEntity reviewToday;
	private int colorline = Color.rgb(204, 204, 204);
	private String TAG = "SpinnerBarChart01View";
	/**
	 * Values other than 0 and 1 make initChart create no chart.
	 */
	private int mChartStyle = 0;// 0-BarChart,1-StackBarChart
	/**
	 * Pixel band kept free above the chart in render.
	 */
	private int mOffsetHeight = 0;
	private BarChart mChart = null;
	private List<String> chartLabels = new LinkedList<String>();
	private List<BarData> chartData = new LinkedList<BarData>();
	/**
	 * One value per label in each series; A and B are filled in both modes, C only in review mode.
	 */
	List<Double> dataSeriesA = new LinkedList<Double>();
	List<Double> dataSeriesB = new LinkedList<Double>();
	List<Double> dataSeriesC = new LinkedList<Double>();
	private int type = 0;
	private Context context;

	public SpinnerBarChart01View(Context context,int type, int chartStyle, int offsetHeight) {
		super(context);
		this.context = context;
		this.type = type;
		if(type == 0){
			initDataBrush();
		}else{
			initDataReview();
		}
		mChartStyle = chartStyle;
		mOffsetHeight = offsetHeight;
		chartDataSet();
		chartRender();
		// 綁定手势滑动事件
		this.bindTouch(this, mChart);
	}

	/**
	 * The latest record's date anchors the window: i runs from 6 down to 0, giving the six days
	 * before the anchor and then the anchor itself, each labelled MM-dd by cutting chars 5 to 10
	 * of yyyy-MM-dd.
	 */
	private void initDataBrush() {
		 brushToday =BrushTodayDataBase.getInstance(context).getlastBrushTodayEntityList();
		 BrushTodayEntity brushToday0;
		 BrushTodayEntity brushToday1;
		 BrushTodayEntity brushToday3;
		 BrushTodayEntity brushToday4;
		 if(brushToday.getToday() != null){


			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

			for(int i = 6 ; i > -1 ;i--){
				try {
					// Each pass parses the same anchor string, so a parse failure happens on the
					// first pass and the break leaves every list empty.
					Date date = formatter.parse(brushToday.getToday());
					Calendar dayc1 = new GregorianCalendar();
					dayc1.setTime(date);
					dayc1.add(Calendar.DATE, - i);
					Date monday = dayc1.getTime();
					String preMonday = formatter.format(monday);
					chartLabels.add(preMonday.substring(5, 10));

					brushToday0 =BrushTodayDataBase.getInstance(context).getTodayBrushTodayEntityList(0,preMonday);
					brushToday1 =BrushTodayDataBase.getInstance(context).getTodayBrushTodayEntityList(1,preMonday);
					brushToday3 =BrushTodayDataBase.getInstance(context).getTodayBrushTodayEntityList(3,preMonday);
					brushToday4 =BrushTodayDataBase.getInstance(context).getTodayBrushTodayEntityList(4,preMonday);
					// Categories 0 and 3 add up into series A, and 1 and 4 into series B; a record
					// counts only when its getToday is non-null, and a day with neither gets 0.
					if (brushToday0.getToday() != null && brushToday3.getToday()!=null) {
						dataSeriesA.add(brushToday0.getWordCount() + brushToday3.getWordCount()+0D);
					} else if (brushToday0.getToday() != null) {
						dataSeriesA.add(brushToday0.getWordCount()+0D);
					} else if (brushToday3.getToday() != null) {
						dataSeriesA.add(brushToday3.getWordCount()+0D);
					} else {
						dataSeriesA.add(0D );
					}
					if (brushToday1.getToday() != null && brushToday4.getToday()!=null) {
						dataSeriesB.add(brushToday1.getWordCount() + brushToday4.getWordCount()+0D);
					} else if (brushToday1.getToday() != null) {
						dataSeriesB.add(brushToday1.getWordCount()+0D);
					} else if (brushToday4.getToday() != null) {
						dataSeriesB.add(brushToday4.getWordCount()+0D);
					} else {
						dataSeriesB.add(0D );
					}


				} catch (ParseException e) {
					e.printStackTrace();
					break;
				}
			}


		}else{
			// With no latest record the chart shows one zero bar per series, labelled with the
			// full yyyy-MM-dd of the current day.
			dataSeriesA.add(0D);
			dataSeriesB.add(0D);
			Date d = new Date();     
	        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");  
	        String today = df.format(d);    
			chartLabels.add(today);

		}



	}
	private void initDataReview() {
		reviewToday =ReviewListDataBase.getInstance(context).getlastReviewTodayEntityList();
		if(reviewToday.getToday() != null){


			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

			for(int i = 6 ; i > -1 ;i--){
				try {
					Date date = formatter.parse(reviewToday.getToday());
					Calendar dayc1 = new GregorianCalendar();
					dayc1.setTime(date);
					dayc1.add(Calendar.DATE, - i);
					Date monday = dayc1.getTime();
					String preMonday = formatter.format(monday);
					chartLabels.add(preMonday.substring(5, 10));

					// Review keys "01", "11" and "21" feed series A, B and C; A and B count only
					// when getToday is non-null, while C counts whenever the entity is non-null.
					ReviewListEntity brushToday0 =ReviewListDataBase.getInstance(context).getTodayReviewListEntityList("01",preMonday);
					ReviewListEntity brushToday1 =ReviewListDataBase.getInstance(context).getTodayReviewListEntityList("11",preMonday);
					ReviewListEntity brushToday2 =ReviewListDataBase.getInstance(context).getTodayReviewListEntityList("21",preMonday);

					if (brushToday0.getToday() != null) {
						dataSeriesA.add(brushToday0.getWordCount() + 0D);
					} else{
						dataSeriesA.add(0D );
					}
					if (brushToday1.getToday() != null) {
						dataSeriesB.add(brushToday1.getWordCount() + 0D);
					} else {
						dataSeriesB.add(0D );
					}
					if (brushToday2 !=null) {
						dataSeriesC.add(brushToday2.getWordCount() + 0D);
					} else {
						dataSeriesC.add(0D );
					}


				} catch (ParseException e) {
					e.printStackTrace();
					break;
				}
			}


		}else{
			dataSeriesA.add(0D);
			dataSeriesB.add(0D);
			dataSeriesC.add(0D);
			Date d = new Date();     
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");  
			String today = df.format(d);    
			chartLabels.add(today);

		}



	}

	/**
	 * Largest single value across A and B, plus C in review mode; 0 when every value is 0.
	 */
	private double getMaxY() {
		double max = 0D;
		for(double ds : dataSeriesA)
		{
			if(ds > max){
				max = ds;
			}
		}
		for(double ds : dataSeriesB)
		{
			if(ds > max){
				max = ds;
			}
		}
		if(type != 0){
			for(double ds : dataSeriesC)
			{
				if(ds > max){
					max = ds;
				}
			}
		}
		return max;
	}

	private void initChart(int chartStyle) {
		switch (chartStyle) {
		case 0:
			mChart = new BarChart();
			break;
		case 1:
			mChart = new StackBarChart();
			((StackBarChart) mChart).setTotalLabelVisible(true);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void chartRender() {
		try {
			initChart(mChartStyle);
			int[] ltrb = getBarLnDefaultSpadding();
			// Left padding is fixed at 35dp; the other sides keep the default bar padding.
			mChart.setPadding(DensityUtil.dip2px(getContext(), 35), ltrb[1], ltrb[2], ltrb[3]);
			mChart.setDataSource(chartData);
			// 设定分类标签
			mChart.setCategories(chartLabels);

			// max is truncated to an int; the axis top is twice it, or three times for the stacked
			// review chart with three stacked series, so max 40 gives 80 or 120.
			int max = (int) getMaxY();
			if (mChartStyle == 0) {
				mChart.getDataAxis().setAxisMax(max * 2);
			} else {
				if (type == 0) {
					mChart.getDataAxis().setAxisMax(max * 2);
				} else {
					mChart.getDataAxis().setAxisMax(max * 3);

				}
			}

			mChart.getDataAxis().setAxisMin(0);
			// Each branch rounds max down to its unit and yields a step equal to that unit. For
			// example, 57 gives 50 / 5 = 10, and 1450 gives 1400 / 7 = 200; below 10 the unit is 1.
			if (max < 10) {
				mChart.getDataAxis().setAxisSteps(1);
			} else if (max < 100) {
				mChart.getDataAxis().setAxisSteps((max - max % 10) / ((max - max % 10) / 10));

			} else if (max < 1000) {

				mChart.getDataAxis().setAxisSteps((max - max % 100) / ((max - max % 100) / 100));
			} else if (max < 2000) {
				mChart.getDataAxis().setAxisSteps((max - max % 200) / ((max - max % 200) / 200));

			} else if (max < 3100) {
				mChart.getDataAxis().setAxisSteps((max - max % 300) / ((max - max % 300) / 300));

			} else if (max < 4100) {
				mChart.getDataAxis().setAxisSteps((max - max % 400) / ((max - max % 400) / 400));

			} else if (max < 5100) {
				mChart.getDataAxis().setAxisSteps((max - max % 500) / ((max - max % 500) / 500));

			} else {
				mChart.getDataAxis().setAxisSteps((max - max % 1000) / ((max - max % 1000) / 1000));

			}
			mChart.getDataAxis().setDetailModeSteps(1);

			mChart.getDataAxis().getAxisPaint().setTextSize(12);
			mChart.getCategoryAxis().getAxisPaint().setTextSize(12);
			mChart.getDataAxis().getAxisPaint().setStrokeWidth(2);
			mChart.getCategoryAxis().getAxisPaint().setStrokeWidth(2);
			mChart.getDataAxis().getTickMarksPaint().setStrokeWidth(2);
			mChart.getCategoryAxis().getTickMarksPaint().setStrokeWidth(2);
			mChart.getDataAxis().getAxisPaint().setColor(colorline);
			mChart.getCategoryAxis().getAxisPaint().setColor(colorline);
			mChart.getDataAxis().getTickMarksPaint().setColor(colorline);
			mChart.getCategoryAxis().getTickMarksPaint().setColor(colorline);

			mChart.getDataAxis().setLabelFormatter(new IFormatterTextCallBack() {

				@Override
				public String textFormatter(String value) {
					// Axis labels arrive as text, are parsed back to numbers and shown with no
					// decimals.
					Double tmp = Double.parseDouble(value);
					DecimalFormat df = new DecimalFormat("#0");
					String label = df.format(tmp).toString();
					return label;
				}

			});

			// 柱上的数值
			mChart.getBar().getItemLabelPaint().setTypeface(Typeface.DEFAULT);
			mChart.getBar().getItemLabelPaint().setTextSize(DensityUtil.dip2px(getContext(), 8));
			mChart.setBarCenterStyle(XEnum.BarCenterStyle.TICKMARKS);
			mChart.getBar().getItemLabelPaint().setColor(Color.rgb(72, 61, 139));
			mChart.getBar().getItemLabelPaint().setFakeBoldText(false);
			mChart.getBar().setBarInnerMargin(0f);
			mChart.getBar().setItemLabelVisible(true);
			mChart.setItemLabelFormatter(new IFormatterDoubleCallBack() {

				@Override
				public String doubleFormatter(Double value) {
					String label = "";
					// Zero values get an empty label, so empty days show no number over the bar.
					if (value != 0D) {
						DecimalFormat df = new DecimalFormat("#0");
						label = df.format(value).toString();
					}
					return label;
				}

			});

			// 分类标签旋转
			mChart.getCategoryAxis().setTickLabelRotateAngle(-45f);

			Paint labelPaint = mChart.getCategoryAxis().getTickLabelPaint();
			// 右对齐
			 labelPaint.setTextAlign(Paint.Align.RIGHT);

			mChart.ActiveListenItemClick(); // 监听点击
			mChart.showClikedFocus();
			// Panning is limited to the horizontal direction, along the seven day categories.
			mChart.setPlotPanMode(XEnum.PanMode.HORIZONTAL); // 只能横向拖动

		} catch (Exception e) {
			// Any setup failure is only logged, leaving the chart as configured up to that point.
			Log.e(TAG, e.toString());
		}
	}

	// chart数据设定
	private void chartDataSet() {

		// The BarData objects wrap the same lists the init methods filled; the order added to
		// chartData sets the series order, and review mode puts C first.
		if(type == 0){
			BarData BarDataA = new BarData("小三千", dataSeriesA, Color.rgb(136, 196,225));
			BarData BarDataB = new BarData("大三千", dataSeriesB, Color.rgb(135, 224, 177));
			chartData.add(BarDataA);
			chartData.add(BarDataB);

		}else{
			BarData BarDataA = new BarData("未掌握", dataSeriesA,  Color.rgb(242, 156,156));
			BarData BarDataB = new BarData("收藏", dataSeriesB,  Color.rgb(243, 229, 154));
			BarData BarDataC = new BarData("近期", dataSeriesC,  Color.rgb(174, 185, 232));
			chartData.add(BarDataC);
			chartData.add(BarDataA);
			chartData.add(BarDataB);

		}
	}

	@Override
	public void render(Canvas canvas) {
		try {
			// Bounds come from the current width and height on each draw, which is why
			// onSizeChanged needs no extra work.
			mChart.setChartRange(0.0f, mOffsetHeight, this.getWidth(), this.getHeight() - mOffsetHeight);
			mChart.render(canvas);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

}
