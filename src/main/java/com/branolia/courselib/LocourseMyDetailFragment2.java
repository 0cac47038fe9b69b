/*
 * Shows the class details of one course: its name, its QQ group number, and three tappable rows.
 * The rows open the group link, open a fixed web page, or place a phone call. The entity arrives
 * only through the one-argument constructor. With the empty constructor the layout is inflated but
 * left unfilled and no click listeners are attached, so onClick only ever runs with a non-null
 * entity.
 */
package com.branolia.courselib;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.branolia.courselib.entity.CourseDetailsEntity;

/**
 * The lint check is suppressed because the class has a constructor with arguments besides the
 * empty one.
 */
@SuppressLint("ValidFragment")
public class LocourseMyDetailFragment2 extends Fragment implements View.OnClickListener{
	
	private View view ;
	private CourseDetailsEntity mCourseDetailsEntity=null;
	public LocourseMyDetailFragment2() {
	}
	public LocourseMyDetailFragment2(CourseDetailsEntity mCourseDetailsEntity) {
		this.mCourseDetailsEntity=mCourseDetailsEntity;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.lo_course_my_details_flag2, container,
				false);
		// The guard keeps initView from dereferencing a null entity.
		if(mCourseDetailsEntity!=null){
			initView(view);
		}
		return view;
	}
	private void initView(View view){
		TextView lo_advisory_title_tv=(TextView) view.findViewById(R.id.lo_advisory_title_tv);
		TextView lo_advisory_group_tv=(TextView) view.findViewById(R.id.lo_advisory_group_tv);
		view.findViewById(R.id.advisory_into_layout).setOnClickListener(this);
		view.findViewById(R.id.advisory_suggest_layout).setOnClickListener(this);
		view.findViewById(R.id.advisory_other_layout).setOnClickListener(this);
		lo_advisory_title_tv.setText(mCourseDetailsEntity.getName());
		lo_advisory_group_tv.setText("班级QQ群群号:"+mCourseDetailsEntity.getQq_group());
		
	}
	
	/**
	 * Returns the entity passed at construction, or null after the empty constructor.
	 */
	public CourseDetailsEntity getCourseDetailsEntity(){
		return mCourseDetailsEntity;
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
		if(v.getId()==R.id.advisory_into_layout){
			// The group URL comes from the entity and is handed to whichever app handles
			// ACTION_VIEW for it.
			Uri uri =Uri.parse(mCourseDetailsEntity.getQq_group_url());
			Intent intent= new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intent);
		}
		else if(v.getId()==R.id.advisory_suggest_layout){
			String url="http://wpa.b.qq.com/cgi/wpa.php?ln=1&key=YOUR_WPA_KEY";
			Uri uri =Uri.parse(url);
			Intent intent= new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intent);
		}
		else if(v.getId()==R.id.advisory_other_layout){
			// ACTION_CALL dials at once instead of opening the dialer, which Android permits only
			// when the app holds the CALL_PHONE permission.
			Intent phoneIntent =  new Intent("android.intent.action.CALL",Uri.parse("tel:" +"400-000-0000" ));
			startActivity(phoneIntent);
		}
		
	}
	
}
