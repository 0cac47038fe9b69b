/*
 * Shows a screen of recommended apps. onCreate sets up the shared title bar, hides its right-hand
 * item, and registers this activity as the click listener for the back button and four row
 * layouts. onClick closes the screen on back. For each row it starts an ACTION_VIEW intent on a
 * fixed web address, so the system chooses an installed app, such as a browser, to open it.
 */
package com.pelsato.enhance.gre3k.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.util.BaseActivity;
import com.umeng.message.PushAgent;

public class TuiJianActivity extends BaseActivity implements View.OnClickListener {
	private TextView textview_title;
	private ImageView back_button;
	private TextView iv_right;
	/**
	 * The four tappable rows; each one's id selects its address in onClick.
	 */
	LinearLayout recom_app_layout1,recom_app_layout2,recom_app_layout3,recom_app_layout4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuijian);
		// Reports this screen's start to the push agent before the views are set up.
		PushAgent.getInstance(this).onAppStart();

		textview_title=(TextView) findViewById(R.id.top_title);
		back_button=(ImageView) findViewById(R.id.goback);
		back_button.setOnClickListener(this);
		textview_title.setText("更多应用");
		iv_right=(TextView) findViewById(R.id.brushsetting);
		iv_right.setVisibility(View.GONE);
		recom_app_layout1=(LinearLayout) findViewById(R.id.recom_app_layout1);
		recom_app_layout2=(LinearLayout) findViewById(R.id.recom_app_layout2);
		recom_app_layout3=(LinearLayout) findViewById(R.id.recom_app_layout3);
		recom_app_layout4=(LinearLayout) findViewById(R.id.recom_app_layout4);
		recom_app_layout1.setOnClickListener(this);
		recom_app_layout2.setOnClickListener(this);
		recom_app_layout3.setOnClickListener(this);
		recom_app_layout4.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Declared once and created anew in each case, so no intent data carries over between
		// taps.
		Intent intent;
		switch (v.getId()) {
		case R.id.goback:
			finish();

			break;
		// The cases run 1, 4, 3, 2, so each address is matched by view id, not by row order.
		case R.id.recom_app_layout1:
			intent=new Intent();
			intent.setData(Uri.parse("http://app.mi.com/detail/47955"));
			intent.setAction(Intent.ACTION_VIEW);         
			// Needs an installed app that can view http addresses; if none exists, startActivity
			// throws ActivityNotFoundException.
			startActivity(intent);
			break;
		case R.id.recom_app_layout4:
			intent=new Intent();
			intent.setData(Uri.parse("http://app.mi.com/detail/70322"));
			intent.setAction(Intent.ACTION_VIEW);         
			startActivity(intent);
			break;
		case R.id.recom_app_layout3:
			intent=new Intent();
			intent.setData(Uri.parse("http://app.mi.com/detail/81035"));
			intent.setAction(Intent.ACTION_VIEW);         
			startActivity(intent);
			break;
		case R.id.recom_app_layout2:
			intent=new Intent();
			intent.setData(Uri.parse("http://app.mi.com/detail/92380"));
			intent.setAction(Intent.ACTION_VIEW);         
			startActivity(intent);
			break;

		}		
	}
}
