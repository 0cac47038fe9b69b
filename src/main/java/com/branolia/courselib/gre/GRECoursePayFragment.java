/*
 * Shows the paid-course page: four course rows and a video button. This fragment is the click
 * listener for all five. onClick switches on the view id. A row click logs a courseDetail
 * analytics event labelled with the subject, then opens the course details screen for a fixed
 * course id string. The video button opens a web video screen with a fixed URL and logs no event.
 */
package com.branolia.courselib.gre;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dorlerio.greapp.R;
import com.branolia.courselib.jump.ActivityJumpControl;
import com.umeng.analytics.MobclickAgent;

/**
 * 收费课程主界面、详情
 */
public class GRECoursePayFragment extends Fragment implements View.OnClickListener {
	private View view;
	private RelativeLayout flag2_item_layout1;
	private RelativeLayout flag2_item_layout2;
	private RelativeLayout flag2_item_layout3;
	private RelativeLayout flag2_item_layout5;
	private Button play_vedio_bt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.gre_course_pay_flag2, container, false);
		initView(view);
        return view;
	}
	
	/**
	 * The fragment registers itself as the listener for all five views, so each click reaches
	 * onClick. The ids found here must match the case labels there.
	 */
	private void initView(View view){
		flag2_item_layout1 = (RelativeLayout) view.findViewById(R.id.RelativeLayout1);
		flag2_item_layout2 = (RelativeLayout) view.findViewById(R.id.RelativeLayout2);
		flag2_item_layout3 = (RelativeLayout) view.findViewById(R.id.RelativeLayout3);
		flag2_item_layout5 = (RelativeLayout) view.findViewById(R.id.RelativeLayout5);
		play_vedio_bt = (Button) view.findViewById(R.id.play_vedio_bt);
		
		flag2_item_layout1.setOnClickListener(this);
		flag2_item_layout2.setOnClickListener(this);
		flag2_item_layout3.setOnClickListener(this);
		flag2_item_layout5.setOnClickListener(this);
		play_vedio_bt.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Each case is keyed by the view's resource id, so a view without a matching case does
		// nothing.
		switch (v.getId()) {
		case R.id.play_vedio_bt:
			ActivityJumpControl.getInstance(getActivity()).gotoLoWebVedioActivity("http://p.bokecc.com/qrplay.bo?uid=YOUR_BOKECC_UID&vid=67680DC0A328BDA89C33DC5901307461");
			break;
		case R.id.RelativeLayout1:
			// The third argument is the analytics label shown for the subject. For example,
			// tapping RelativeLayout2 logs courseDetail with label "填空" and then opens details for
			// course id "177".
			MobclickAgent.onEvent(getActivity(), "courseDetail", "写作");
			ActivityJumpControl.getInstance(getActivity()).gotoLoCourseDetailsActivity("125");			
			break;
		case R.id.RelativeLayout2:
			MobclickAgent.onEvent(getActivity(), "courseDetail", "填空");
			ActivityJumpControl.getInstance(getActivity()).gotoLoCourseDetailsActivity("177");			
			break;
		case R.id.RelativeLayout3:
			MobclickAgent.onEvent(getActivity(), "courseDetail", "阅读");
			ActivityJumpControl.getInstance(getActivity()).gotoLoCourseDetailsActivity("178");			
			break;
		case R.id.RelativeLayout5:
			MobclickAgent.onEvent(getActivity(), "courseDetail", "机经");
			ActivityJumpControl.getInstance(getActivity()).gotoLoCourseDetailsActivity("198");
			break;
		// Any other id is ignored, so clicks on views not listed above have no effect.
		default:
			break;
		}
	}
}
