/*
 * Shows a course's timetable in an XListView with pull-to-refresh and load-more turned off, one
 * row per day from the course's itemMyList. The course comes through the second constructor;
 * without it, the inflated layout is returned with no adapter set.
 */
package com.branolia.courselib;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlerio.greapp.R;
import com.branolia.courselib.adapter.Lo_course_my_detail_frag1Adapter;
import com.branolia.courselib.entity.CourseDetailsEntity;
import com.branolia.courselib.myview.XListView;

/**
 *	我的课程详情页-Fragment1：课程表
 */
@SuppressLint("ValidFragment")
public class LocourseMyDetailFragment1 extends Fragment {

	private View view;
	private XListView mListView;
	private CourseDetailsEntity mCourseDetailsEntity = null;

	/**
	 * Android uses this constructor when it recreates the fragment, which leaves the course null
	 * and the list empty.
	 */
	public LocourseMyDetailFragment1() {
	}

	public LocourseMyDetailFragment1(CourseDetailsEntity mCourseDetailsEntity) {
		this.mCourseDetailsEntity = mCourseDetailsEntity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.lo_course_my_details_flag1, container,
				false);
		// 没有取到课程信息时列表留空
		if (mCourseDetailsEntity != null) {
			initView(view);
		}
		return view;
	}

	private void initView(View view) {
		mListView = (XListView) view.findViewById(R.id.lo_list_detail_2);
		// 不允许加载更多
		mListView.setPullLoadEnable(false);
		// 不允许下拉
		mListView.setPullRefreshEnable(false);
		// 每天一行：日期+标题，点击进入当天的课程内容
		mListView.setAdapter(new Lo_course_my_detail_frag1Adapter(getActivity(),
				mCourseDetailsEntity.getItemMyList()));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
