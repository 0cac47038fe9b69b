/*
 * Shows one of the user's own courses. The intent supplies the course id and a banner image path,
 * the banner is loaded as a thumbnail, and a background task fetches the course entity. When the
 * task finishes it hides the loading overlay, fills the title, teacher and a start–end date range
 * from the entity, and only then builds the two-page ViewPager whose fragments receive that
 * entity. Tab buttons and the page-change listener keep the selection in step with the pager, and
 * tab clicks do nothing until the pager exists.
 */
package com.branolia.courselib;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.branolia.courselib.adapter.MyFragmentPagerAdapter;
import com.branolia.courselib.entity.CourseDetailsEntity;
import com.branolia.courselib.image.ImageUtil;
import com.branolia.courselib.image.ImageUtil.ImageCallback;
import com.branolia.courselib.json.UserBusiness;
import com.branolia.courselib.myview.GifView;
import com.branolia.courselib.utils.DateUtils;
import com.branolia.courselib.utils.SharedPreferencesUtil;
import com.branolia.courselib.utils.StringUtil;
import com.branolia.loginregister.lib.entity.MyShareEntity;

import java.util.ArrayList;

public class LoCourseMyDetailsActivity extends FragmentActivity implements
		OnClickListener {
	private ImageView go_back_common_btn;
	/**
	 * Null until the fetch finishes, because InitViewPager is called only from onPostExecute.
	 */
	private ViewPager mPager;// 页卡内容
	private ImageView lo_course_iv;
	private TextView textview_title, lo_course_de_title, lo_course_de_time,
			lo_course_de_tea_tv;;
	private Button learning_button1, learning_button2;;
	private ArrayList<Fragment> fragmentsList;
	LocourseMyDetailFragment1 mLocourseFragment1;
	LocourseMyDetailFragment2 mLocourseFragment2;
	String cid;
	String banner;
	int currIndex = 0;
	/**
	 * Set by onPostExecute to whatever the fetch returned, including null, and then passed to both
	 * fragments.
	 */
	CourseDetailsEntity mCourseDetailsEntity = null;
	private GifView loading;
	private RelativeLayout rl_loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lo_course_my_details);
		cid = getIntent().getStringExtra("cid");
		banner = getIntent().getStringExtra("banner");

		// The fetch starts before InitView, but onPostExecute runs on the UI thread after onCreate
		// returns, so the views it touches are already bound by then.
		new GetcourseInfoTask().execute(
				SharedPreferencesUtil.getInstance(this).getInt(
						"passport_id", 0)
						+ "", cid);

		InitView();
	}

	private void InitView() {
		rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
		loading = (GifView) findViewById(R.id.loading);
		loading.setMovieResource(R.raw.loading);
		// The loading overlay stays visible until onPostExecute hides it, whether the fetch
		// succeeded or not.
		rl_loading.setVisibility(View.VISIBLE);
		go_back_common_btn = (ImageView) findViewById(R.id.back_button);
		textview_title = (TextView) findViewById(R.id.textview_title);
		lo_course_iv = (ImageView) findViewById(R.id.lo_course_iv);
		lo_course_de_tea_tv = (TextView) findViewById(R.id.lo_course_de_tea_tv);
		lo_course_de_time = (TextView) findViewById(R.id.lo_course_de_time);
		lo_course_de_title = (TextView) findViewById(R.id.lo_course_de_title);
		textview_title.setText("我的课程");
		learning_button1 = (Button) findViewById(R.id.learning_button1);
		learning_button2 = (Button) findViewById(R.id.learning_button2);
		learning_button1.setOnClickListener(new MyOnClickListener(0));
		learning_button2.setOnClickListener(new MyOnClickListener(1));

		learning_button1.setTypeface(MyShareEntity.face_ch);
		learning_button2.setTypeface(MyShareEntity.face_ch);
		go_back_common_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Loads the banner thumbnail into the header image through the callback below; the same 8
		// is passed on to ImageUtil.loadImage there.
		ImageUtil.setThumbnailView(banner, lo_course_iv, this,
				callback, false, 8);
	}

	/**
	 * Receives the decoded bitmap and hands it to ImageUtil.loadImage. A NullPointerException
	 * there, for example from a missing ImageView, is only logged, so a failed image load does not
	 * crash the screen.
	 */
	ImageCallback callback=new ImageCallback() {
		
		@Override
		public void loadImage(ImageView imageView, Bitmap bitmap, String imagePath) {
			try {
				ImageUtil.loadImage(LoCourseMyDetailsActivity.this, bitmap, imageView,
						8);
			} catch (NullPointerException e) {
				Log.e("error", "ImageView = null");
			}
		}
	};

	/**
	 * Each fragment gets the entity as fetched, which is null if the fetch failed. The first tab's
	 * state is set by hand because the listener is attached only afterwards.
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		fragmentsList = new ArrayList<Fragment>();

		mLocourseFragment1 = new LocourseMyDetailFragment1(mCourseDetailsEntity);
		mLocourseFragment2 = new LocourseMyDetailFragment2(mCourseDetailsEntity);
		fragmentsList.add(mLocourseFragment1);
		fragmentsList.add(mLocourseFragment2);
		mPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentsList));
		mPager.setCurrentItem(0);
		learning_button1.setSelected(true);
		learning_button1.setTextColor(getResources().getColor(
				R.color.color_c12));
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements OnClickListener {
		private int index = 0;

		public MyOnClickListener(int position) {
			index = position;
		}

		@Override
		public void onClick(View v) {
			// Tab buttons are clickable before the fetch finishes, while mPager is still null, so
			// early clicks are ignored.
			if (mPager != null) {
				mPager.setCurrentItem(index);
			}

		}
	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * 获取我的课程详情，参数：passport_id、课程ID
	 */
	public class GetcourseInfoTask extends
			AsyncTask<String, String, CourseDetailsEntity> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected CourseDetailsEntity doInBackground(String... params) {
			UserBusiness login = new UserBusiness(LoCourseMyDetailsActivity.this);
			// Uses courseMyInfo, the user's own course endpoint, with passport_id text and course
			// id in that order.
			return login.courseMyInfo(params[0], params[1]);
		}

		@Override
		protected void onPostExecute(CourseDetailsEntity result) {
			super.onPostExecute(result);
			// Stored even when null, and the overlay is hidden in both cases; the text fields are
			// filled only for a non-null result.
			mCourseDetailsEntity = result;
			loading.setVisibility(View.GONE);
			rl_loading.setVisibility(View.GONE);
			if (null != result) {
				lo_course_de_title.setText(mCourseDetailsEntity.getName());
				lo_course_de_tea_tv.setText(mCourseDetailsEntity
						.getTeacher_name());
				// Start and end times are parsed from strings to long, formatted with
				// getDateToStringYueRi, and joined with "-".
				lo_course_de_time.setText(DateUtils.getDateToStringYueRi(
						StringUtil.getLongFromString(
								mCourseDetailsEntity.getTask_starttime())
								.longValue())
						+ "-"
						+ DateUtils.getDateToStringYueRi(StringUtil
								.getLongFromString(
										mCourseDetailsEntity.getTask_endtime())
								.longValue()));
			}
			// 页卡在课程信息加载完成后才初始化
			InitViewPager();
		}
	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Same scheme as the three-tab screen, for two tabs: the chosen tab is selected and
			// coloured color_c12, and the other gets color_c14.
			switch (arg0) {
			case 0:

				learning_button1.setSelected(true);
				learning_button2.setSelected(false);
				learning_button1.setTextColor(getResources().getColor(
						R.color.color_c12));
				learning_button2.setTextColor(getResources().getColor(
						R.color.color_c14));
				break;
			case 1:
				learning_button2.setSelected(true);
				learning_button1.setSelected(false);
				learning_button2.setTextColor(getResources().getColor(
						R.color.color_c12));
				learning_button1.setTextColor(getResources().getColor(
						R.color.color_c14));
				break;
				}
			currIndex = arg0;
		}
	}

}
