/*
 * Shows the course home page: a title bar, two tab buttons, and an inner ViewPager of two course
 * fragments. The pager is managed by the child fragment manager. A button click moves the pager to
 * a fixed position. The page-change listener keeps both buttons' selected state and colours in
 * step with the page and logs an analytics event per page. Views must be looked up in initView
 * before InitViewPager runs, since InitViewPager styles learning_button2.
 */
package com.branolia.courselib.gre;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.branolia.courselib.adapter.MyFragmentPagerAdapter;
import com.branolia.loginregister.lib.entity.MyShareEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 课程首页
 *
 */
public class GRECourseMainFragment extends Fragment{
	private View view;
	private TextView textview_title;
	private ImageView go_back_common_btn;
	private Button learning_button2;
	private Button learning_button3;
	private ViewPager mPager;
	private ArrayList<Fragment> fragmentsList;
	GRECoursePayFragment mLocourseFragment2;
	GRECoursePublicFragment mLocourseFragment3;
	/**
	 * Holds the last position passed to onPageSelected. It starts at 0 to match the initial page,
	 * and nothing in this class reads it.
	 */
	int currIndex = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field because InitViewPager finds vPager through it.
		// initView must run first, or learning_button2 would still be null when InitViewPager
		// styles it.
		view = inflater.inflate(R.layout.lo_course_home, container, false);
		initView(view);
		InitViewPager();
		return view;
	}
	

	private void initView(View view){
		go_back_common_btn = (ImageView) view.findViewById(R.id.back_button);
		go_back_common_btn.setVisibility(View.GONE);
		textview_title = (TextView) view.findViewById(R.id.textview_title);
		textview_title.setText("GRE课程");
		learning_button2 = (Button) view.findViewById(R.id.learning_button2);
		learning_button3 = (Button) view.findViewById(R.id.learning_button3);
		
		learning_button2.setTypeface(MyShareEntity.face_ch);
		learning_button3.setTypeface(MyShareEntity.face_ch);
		// The arguments are pager positions. learning_button2 goes to position 0
		// (GRECoursePublicFragment) and learning_button3 goes to position 1
		// (GRECoursePayFragment).
		learning_button2.setOnClickListener(new MyOnClickListener(0));
		learning_button3.setOnClickListener(new MyOnClickListener(1));
	}
	

	private void InitViewPager(){
		mPager = (ViewPager) view.findViewById(R.id.vPager);
		fragmentsList = new ArrayList<Fragment>();
		mLocourseFragment2 = new GRECoursePayFragment();
		mLocourseFragment3 = new GRECoursePublicFragment();
		// The order of these adds fixes the positions: the public fragment at 0 and the pay
		// fragment at 1. Swapping them would pair each button and analytics event with the other
		// page.
		fragmentsList.add(mLocourseFragment3);
		fragmentsList.add(mLocourseFragment2);
		
		// The child fragment manager is used because this pager is nested inside a fragment that
		// is itself a page of the activity's pager.
		mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));
		mPager.setCurrentItem(0);
		// The listener is attached only after setCurrentItem(0), so the first page gets no
		// onPageSelected call and no courseOpen event. The first button's selected state and
		// colour are therefore set by hand. learning_button3 keeps its layout defaults.
		learning_button2.setSelected(true);
		learning_button2.setTextColor(getResources().getColor(R.color.color_c12));
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	

	public class MyOnClickListener implements View.OnClickListener{
		private int index=0;
		public MyOnClickListener(int i){
			index=i;      
		}
		public void onClick(View v) {
			mPager.setCurrentItem(index);  
		}
	};
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// Example: tapping learning_button3 calls setCurrentItem(1), which leads to
			// onPageSelected(1). That logs courseGood, selects button 3 with color_c12, and greys
			// button 2 with color_c14. Any position other than 0 or 1 changes no button but still
			// updates currIndex.
			switch(position){
			case 0:
				MobclickAgent.onEvent(getActivity(), "courseOpen");
				learning_button2.setSelected(true);
				learning_button3.setSelected(false);
				learning_button2.setTextColor(getResources().getColor(R.color.color_c12));
				learning_button3.setTextColor(getResources().getColor(R.color.color_c14));
				break;
			case 1:
				MobclickAgent.onEvent(getActivity(), "courseGood");
				learning_button2.setSelected(false);
				learning_button3.setSelected(true);
				learning_button2.setTextColor(getResources().getColor(R.color.color_c14));
				learning_button3.setTextColor(getResources().getColor(R.color.color_c12));
				break;
			}
			currIndex = position;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}
}
