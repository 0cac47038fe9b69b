/*
 * Sets up the app's entry screen. It prepares the shared typeface, inflates the main layout and
 * sets the static product line. It also makes sure a nonzero passport id is stored, then hosts a
 * single GRECourseMainFragment in a ViewPager. Everything happens once, in onCreate, before any
 * fragment view is built.
 */
package com.branolia.courselib.gre;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorlerio.greapp.R;
import com.branolia.courselib.adapter.MyFragmentAdapter;
import com.branolia.courselib.image.Configs;
import com.branolia.courselib.utils.SharedPreferencesUtil;
import com.branolia.loginregister.lib.entity.MyShareEntity;

import java.util.ArrayList;
import java.util.List;

public class GRECourseMainActivity extends FragmentActivity  {
	private ViewPager viewPager_main;
	private LinearLayout content;
	private List<Fragment> list = null;
	private GRECourseMainFragment mGRECourseMainFragment;
	private RelativeLayout main_all;
	private FragmentManager fragmentManager;
	private SharedPreferences sPreferences; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before the fragment views exist, because GRECourseMainFragment later reads
		// MyShareEntity.face_ch for its two tab buttons.
		MyShareEntity.createTypeface(this);
		setContentView(R.layout.gre_activity_main);
		// PRODUCT_LINE is a static field, so it is set here, before any fragment code runs, and
		// every later reader sees this value.
		Configs.PRODUCT_LINE = "gre-sanqian";
		// With nobody signed in (no passport, or 0 after logging out), the sample account is used.
		if (SharedPreferencesUtil.getInstance(this).getInt("passport_id", 0) == 0) {
			// commit() writes synchronously. The defaults are stored before initView builds any
			// fragment. The two commits are separate, so for a moment passport_id is set while
			// username is not.
			SharedPreferencesUtil.getInstance(this).edit().putInt("passport_id", 9091).commit();
			SharedPreferencesUtil.getInstance(this).edit().putString("username", "sampleAccount").commit();
		}
		fragmentManager = getSupportFragmentManager();
		initView();
		
		 sPreferences = SharedPreferencesUtil.getInstance(this);
	}
	/**
	 * The adapter gets a list holding one fragment, so the pager has exactly one page, at index 0.
	 */
	private void initView(){
		 viewPager_main = (ViewPager)findViewById(R.id.viewPager_main);
		 content = (LinearLayout) findViewById(R.id.content);
			main_all = (RelativeLayout) this.findViewById(R.id.main_all);
		 list = new ArrayList<Fragment>();
		 mGRECourseMainFragment = new GRECourseMainFragment();
		 list.add(mGRECourseMainFragment);
		 viewPager_main.setOffscreenPageLimit(2);
		 viewPager_main.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), list));
		 viewPager_main.setCurrentItem(0);
	}
	

	
}
