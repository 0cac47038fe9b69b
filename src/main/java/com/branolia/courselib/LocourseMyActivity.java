/*
 * Shows the signed-in user's courses in a list screen. onCreate builds the views and starts
 * GetusecourseTask with the stored passport_id. The task fetches the course data off the UI
 * thread. Back on the UI thread, it hides the loading views and either installs a
 * Lo_course_frag3Adapter or shows the empty layout. The adapter gets the shared image callback so
 * that rows load their pictures through ImageUtil. The sign-up button closes this screen and sends
 * a broadcast, while the back button only closes it.
 */
package com.branolia.courselib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.activity.HomeMoreFragment;
import com.branolia.courselib.adapter.Lo_course_frag3Adapter;
import com.branolia.courselib.entity.CourseDetailsEntity;
import com.branolia.courselib.entity.CourseUseDetailsEntity;
import com.branolia.courselib.image.ImageUtil;
import com.branolia.courselib.json.UserBusiness;
import com.branolia.courselib.myview.GifView;
import com.branolia.courselib.myview.XListView;
import com.branolia.courselib.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LocourseMyActivity extends Activity implements XListView.IXListViewListener  {
	/**
	 * 返回按钮
	 */
	private ImageButton back_button;
	/**
	 * 报名按钮
	 */
	private Button lo_course_signup_bt;
	/**
	 * XListview
	 */
	private XListView mListView;
	/**
	 * Starts at 1 and is only advanced by onLoadMore.
	 */
	private int page = 1;//下拉加载时 需要 是第几页
	private Lo_course_frag3Adapter mLo_course_frag3Adapter = null;
	private RelativeLayout no_list_layout,rl_loading;
	private GifView loading;
	/**
	 * Starts empty. In onCreate an empty list triggers the fetch, and any other size reuses the
	 * existing adapter instead.
	 */
	ArrayList<CourseDetailsEntity> mcdeList = new ArrayList<CourseDetailsEntity>();
	/**
	 * Holds the last non-null result delivered by GetusecourseTask.
	 */
	private CourseUseDetailsEntity mCourseUseDetailsEntity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lo_course_frag3);
		initView();
	    // passport_id falls back to 0 when nothing is stored, so both this log and the request
	    // below then carry "0".
	    Log.i("ssss", SharedPreferencesUtil.getInstance(this).getInt("passport_id", 0)+"");
	    if(mcdeList.size()==0){
	    	// The id is turned into a string because the task takes String parameters. One task is
	    	// executed per onCreate.
	    	new GetusecourseTask().execute(SharedPreferencesUtil.getInstance(this).getInt("passport_id", 0)+"");	
	    }else{
	    	loading.setVisibility(View.GONE);
	    	rl_loading.setVisibility(View.GONE);
	    	if(mLo_course_frag3Adapter != null){
	    		mListView.setAdapter(mLo_course_frag3Adapter);
			}
	    }
		
	}
	private void initView(){
		mListView = (XListView) findViewById(R.id.lo_list_show);
		no_list_layout=(RelativeLayout)findViewById(R.id.no_list_layout);
		rl_loading=(RelativeLayout)findViewById(R.id.rl_loading);
		lo_course_signup_bt=(Button)findViewById(R.id.lo_course_signup_bt);
		back_button=(ImageButton)findViewById(R.id.back_button);
		loading = (GifView) findViewById(R.id.loading);
		loading.setMovieResource(R.raw.loading);
		// The loading overlay is visible from the start and is hidden only in onPostExecute.
		rl_loading.setVisibility(View.VISIBLE);
		// Both pull gestures are switched off here, so the list is filled only by the single fetch
		// from onCreate.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this);
		lo_course_signup_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Closes this screen and HomeMoreFragment.act, then broadcasts "go_intent" with
				// record_type 3.
				finish();
				// act is a static reference that is null when that screen is not open, and the
				// check avoids a NullPointerException.
				if (HomeMoreFragment.act != null) {
					HomeMoreFragment.act.finish();
				}
				Intent in=new Intent("go_intent");
				in.putExtra("record_type", 3);
				sendBroadcast(in);
			}
		});
		back_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	 /**
	  * Passed into every adapter the task builds. A NullPointerException from ImageUtil.loadImage,
	  * such as one caused by a missing ImageView, is logged instead of crashing the list.
	  */
	 ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {   
	        public void loadImage(ImageView imageView, Bitmap bitmap,   
	                String imagePath) {   
	        	try {
	        		ImageUtil.loadImage(LocourseMyActivity.this, bitmap, imageView,8);
				} catch (NullPointerException e) {
					Log.e("error", "ImageView = null");
				}
	        	
	        }   
    };
	public class GetusecourseTask extends AsyncTask<String, String, CourseUseDetailsEntity>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected CourseUseDetailsEntity doInBackground(String... params) {
			// Runs on a worker thread, so the blocking usecourse request does not stall the UI.
			// params[0] is the passport_id string from onCreate.
			UserBusiness login = new UserBusiness(LocourseMyActivity.this);
			return login.usecourse(params[0]);
		}

		@Override
		protected void onPostExecute(CourseUseDetailsEntity result) {
			super.onPostExecute(result);
			// A null result hides the loading views, shows no_list_layout and sets no adapter.
			if(result!=null){
				loading.setVisibility(View.GONE);
				rl_loading.setVisibility(View.GONE);
				no_list_layout.setVisibility(View.GONE);
				mCourseUseDetailsEntity=result;
				// Only a non-empty list gets an adapter. If building it throws, the error is only
				// printed, which leaves the list empty with the loading views already hidden.
				if(result.getUseCourseList().size()>0){
					try {
						mLo_course_frag3Adapter = new Lo_course_frag3Adapter(LocourseMyActivity.this,result.getUseCourseList(),callback);
						mListView.setAdapter(mLo_course_frag3Adapter);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}else{
					no_list_layout.setVisibility(View.VISIBLE);
				}
				
			}else{
				loading.setVisibility(View.GONE);
				rl_loading.setVisibility(View.GONE);
				no_list_layout.setVisibility(View.VISIBLE);
			}
		}
	}
	@Override
	public void onRefresh() {
	}


	@Override
	public void onLoadMore() {
		// Only counts the request; no fetch is started here.
		page++;
	}
	/**
	 * 停止刷新
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		Date date=new Date();
		// hh is the 12-hour clock with no AM/PM marker, so 14:05 shows as 02:05.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        try {   
        	mListView.setRefreshTime(df.format(date));
        }catch (Exception e) {
        	// If formatting throws, a fixed label is shown in place of a time.
        	mListView.setRefreshTime("刚刚");
        } 
		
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
