/*
 * Shows a course's details page for the course id passed in the intent extra "cid". A fixed chain
 * of id comparisons fills the header image, teacher, title and sometimes the duration, while a
 * background task fetches the full course entity using the stored passport_id. A three-page
 * ViewPager hosts fragments built with the same id, and the three header buttons and the
 * page-change listener keep the tab selection in step with the pager. The sign-up button logs an
 * analytics event for some ids, then opens the chat screen only when the user is logged in and the
 * fetched entity has arrived. The right-hand button opens the advisory screen for the same id.
 */
package com.branolia.courselib;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.greapp.R;
import com.branolia.courselib.adapter.MyFragmentPagerAdapter;
import com.branolia.courselib.entity.CourseDetailsEntity;
import com.branolia.courselib.json.UserBusiness;
import com.branolia.courselib.jump.ActivityJumpControl;
import com.branolia.courselib.utils.SharedPreferencesUtil;
import com.branolia.loginregister.lib.entity.MyShareEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class LoCourseDetailsActivity extends FragmentActivity implements
		OnClickListener {
	private ImageView go_back_common_btn;
	private Button right_button;
	private ViewPager mPager;// 页卡内容
	private ImageView lo_course_iv;
	private Button lo_course_sign_up_bt;
	private TextView textview_title, lo_course_de_title, lo_course_de_time,
			lo_course_de_tea_tv;;
	private Button learning_button1, learning_button2, learning_button3;;
	private ArrayList<Fragment> fragmentsList;
	LocourseDetailFragment1 mLocourseFragment1;
	LocourseDetailFragment2 mLocourseFragment2;
	LocourseDetailFragment3 mLocourseFragment3;
	/**
	 * Course id from the intent. If the extra is absent it is null, no header branch matches, and
	 * the fragments receive null.
	 */
	String cid;
	/**
	 * Last selected page index, 0 to 2. It is written by onPageSelected.
	 */
	int currIndex = 0;
	/**
	 * Stays null until the background fetch returns a non-null entity; onClick checks it before
	 * opening the chat screen.
	 */
	CourseDetailsEntity mCourseDetailsEntity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lo_course_details);
		cid = getIntent().getStringExtra("cid");
		// The fetch starts before the views are built, and its result only sets
		// mCourseDetailsEntity, so it does not depend on InitView. The stored passport_id is sent
		// as text, so a missing id is sent as "0".
		new GetcourseInfoTask().execute(
				SharedPreferencesUtil.getInstance(this).getInt(
						"passport_id", 0)
						+ "", cid);

		InitView();
		InitViewPager();

	}

	/**
	 * Binds the header and tab views and wires their listeners. Header content comes from the cid
	 * chain below, not from the fetched entity, so an id outside the chain keeps the layout's
	 * default image and texts.
	 */
	private void InitView() {
		go_back_common_btn = (ImageView) findViewById(R.id.back_button);
		lo_course_iv = (ImageView) findViewById(R.id.lo_course_iv);
		lo_course_sign_up_bt = (Button) findViewById(R.id.lo_course_sign_up_bt);
		right_button = (Button) findViewById(R.id.right_button);
		right_button.setText("咨询课程");
		right_button.setVisibility(View.VISIBLE);
		right_button.setOnClickListener(this);
		right_button.setTypeface(MyShareEntity.face_ch);
		lo_course_sign_up_bt.setOnClickListener(this);
		textview_title = (TextView) findViewById(R.id.textview_title);
		lo_course_de_title = (TextView) findViewById(R.id.lo_course_de_title);
		lo_course_de_time = (TextView) findViewById(R.id.lo_course_de_time);
		lo_course_de_tea_tv = (TextView) findViewById(R.id.lo_course_de_tea_tv);
		textview_title.setText("课程详情");
		learning_button1 = (Button) findViewById(R.id.learning_button1);
		learning_button2 = (Button) findViewById(R.id.learning_button2);
		learning_button3 = (Button) findViewById(R.id.learning_button3);
		// Each tab button carries its page index (0, 1, 2), which matches the order in which
		// InitViewPager adds the fragments.
		learning_button1.setOnClickListener(new MyOnClickListener(0));
		learning_button2.setOnClickListener(new MyOnClickListener(1));
		learning_button3.setOnClickListener(new MyOnClickListener(2));

		learning_button1.setTypeface(MyShareEntity.face_ch);
		learning_button2.setTypeface(MyShareEntity.face_ch);
		learning_button3.setTypeface(MyShareEntity.face_ch);
		lo_course_sign_up_bt.setTypeface(MyShareEntity.face_ch);
		// Each known id picks a background drawable, teacher text and title text; the comparisons
		// are on strings, so "044" or " 44" would match nothing.
		if ("44".equals(cid)) {
			lo_course_iv
					.setBackgroundResource(R.drawable.lo_course_toefl_bg);
			lo_course_de_tea_tv.setText("林晓燕");
			lo_course_de_title.setText("TOELF All in One 听力班");
		} else if ("45".equals(cid)) {
			lo_course_iv
					.setBackgroundResource(R.drawable.lo_course_toefl_bg);
			lo_course_de_tea_tv.setText("陈思远");
			lo_course_de_title.setText("TOELF All in One 口语班");
		} else if ("42".equals(cid)) {
			lo_course_iv
					.setBackgroundResource(R.drawable.lo_course_toefl_bg);
			lo_course_de_tea_tv.setText("刘洋");
			lo_course_de_title.setText("TOELF All in One 阅读班");
		} else if ("43".equals(cid)) {
			lo_course_iv
					.setBackgroundResource(R.drawable.lo_course_toefl_bg);
			lo_course_de_tea_tv.setText("陈思远");
			lo_course_de_title.setText("TOELF All in One 写作班");
		} else if ("93".equals(cid)) {
			// Ids 93 and 198 also set the duration text; the other branches leave
			// lo_course_de_time as the layout defines it.
			lo_course_iv
					.setBackgroundResource(R.drawable.lo_course_toefl_bg);
			lo_course_de_tea_tv.setText("待定");
			lo_course_de_time.setText("3天");
			lo_course_de_title.setText("考满分托福点题班");
		} else if ("125".equals(cid)) {
			lo_course_iv.setBackgroundResource(R.drawable.lo_course_gre_bg);
			lo_course_de_tea_tv.setText("孙浩");
			lo_course_de_title.setText("GRE All in One 写作班");
		} else if ("177".equals(cid)) {
			lo_course_iv.setBackgroundResource(R.drawable.lo_course_gre_bg);
			lo_course_de_tea_tv.setText("郑磊");
			lo_course_de_title.setText("GRE All in One 填空班");
		} else if ("178".equals(cid)) {
			lo_course_iv.setBackgroundResource(R.drawable.lo_course_gre_bg);
			lo_course_de_tea_tv.setText("吴建国");
			lo_course_de_title.setText("GRE All in One 阅读班");
		} else if ("198".equals(cid)) {
			lo_course_iv.setBackgroundResource(R.drawable.lo_course_gre_bg);
			lo_course_de_tea_tv.setText("待定");
			lo_course_de_time.setText("3天");
			lo_course_de_title.setText("GRE考满分机经班");
		}
		go_back_common_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Must run after InitView because it styles learning_button1. The order in which fragments are
	 * added here fixes the page indices used by the tab buttons and onPageSelected.
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		fragmentsList = new ArrayList<Fragment>();

		mLocourseFragment1 = new LocourseDetailFragment1(cid);
		mLocourseFragment2 = new LocourseDetailFragment2(cid);
		mLocourseFragment3 = new LocourseDetailFragment3(cid);
		fragmentsList.add(mLocourseFragment1);
		fragmentsList.add(mLocourseFragment2);
		fragmentsList.add(mLocourseFragment3);
		mPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentsList));
		mPager.setCurrentItem(0);
		// The page-change listener is only attached below, so it cannot apply the first tab's
		// selected state and colour; they are set here by hand.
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
			// Page index that this button selects when clicked.
			index = position;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);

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
		// Handles both the sign-up button and the right-hand header button, since the activity
		// registers itself for both.
		int id = v.getId();
		if (id == R.id.lo_course_sign_up_bt) {
			// Only ids 125, 177, 178 and 198 log a "courseGet" event, each with its own label;
			// other ids skip logging and go straight to the login check.
			if ("125".equals(cid))
				MobclickAgent.onEvent(LoCourseDetailsActivity.this, "courseGet",
						"写作");// 自定义事件，数量统计

			else if ("177".equals(cid))
				MobclickAgent.onEvent(LoCourseDetailsActivity.this, "courseGet",
						"填空");// 自定义事件，数量统计

			else if ("178".equals(cid))
				MobclickAgent.onEvent(LoCourseDetailsActivity.this, "courseGet",
						"阅读");// 自定义事件，数量统计

			else if ("198".equals(cid))
				MobclickAgent.onEvent(LoCourseDetailsActivity.this, "courseGet",
						"机经");// 自定义事件，数量统计
			// A passport_id of 0, the default when none is stored, counts as logged out. If the
			// user is logged in but the fetch has not returned, or returned null, a toast asks
			// them to retry, because the chat screen needs the entity.
			if (SharedPreferencesUtil.getInstance(LoCourseDetailsActivity.this)
					.getInt("passport_id", 0) != 0)
				if (null != mCourseDetailsEntity)
					ActivityJumpControl.getInstance(
							LoCourseDetailsActivity.this)
							.gotoLoIMSystemChatActivity(mCourseDetailsEntity,
									cid);
				else
					Toast.makeText(LoCourseDetailsActivity.this,
							"正在获取课程信息,稍后重试.", 0).show();
			else
				Toast.makeText(LoCourseDetailsActivity.this, "请您先登录", 0).show();
		} else if (id == R.id.right_button) {
			// The advisory screen needs only the course id, so this works before the fetch
			// finishes and without login.
			ActivityJumpControl.getInstance(LoCourseDetailsActivity.this)
					.gotoLoCourseAdvisoryActivity(cid);
		}
	}

	/**
	 * 获取课程详情，参数：passport_id、课程ID
	 */
	public class GetcourseInfoTask extends
			AsyncTask<String, String, CourseDetailsEntity> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected CourseDetailsEntity doInBackground(String... params) {
			// Runs off the UI thread. params[0] is the passport_id text and params[1] is the
			// course id, in the order onCreate passes them.
			UserBusiness login = new UserBusiness(LoCourseDetailsActivity.this);
			return login.courseInfo(params[0], params[1]);
		}

		@Override
		protected void onPostExecute(CourseDetailsEntity result) {
			super.onPostExecute(result);
			// A null result leaves the field as it was, so the sign-up button keeps showing the
			// retry toast.
			if (null != result) {
				mCourseDetailsEntity = result;
			}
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

			// Exactly one tab is selected and coloured color_c12, and the others get color_c14.
			// For example, selecting page 1 selects learning_button2 and greys buttons 1 and 3. An
			// index outside 0 to 2 matches no case and only updates currIndex.
			switch (arg0) {
			case 0:

				learning_button1.setSelected(true);
				learning_button2.setSelected(false);
				learning_button3.setSelected(false);
				learning_button1.setTextColor(getResources().getColor(
						R.color.color_c12));
				learning_button2.setTextColor(getResources().getColor(
						R.color.color_c14));
				learning_button3.setTextColor(getResources().getColor(
						R.color.color_c14));
				break;
			case 1:
				learning_button2.setSelected(true);
				learning_button3.setSelected(false);
				learning_button1.setSelected(false);
				learning_button2.setTextColor(getResources().getColor(
						R.color.color_c12));
				learning_button1.setTextColor(getResources().getColor(
						R.color.color_c14));
				learning_button3.setTextColor(getResources().getColor(
						R.color.color_c14));
				break;
			case 2:
				learning_button2.setSelected(false);
				learning_button3.setSelected(true);
				learning_button1.setSelected(false);
				learning_button2.setTextColor(getResources().getColor(
						R.color.color_c14));
				learning_button3.setTextColor(getResources().getColor(
						R.color.color_c12));
				learning_button1.setTextColor(getResources().getColor(
						R.color.color_c14));
				break;
			}
			currIndex = arg0;
		}
	}

}
