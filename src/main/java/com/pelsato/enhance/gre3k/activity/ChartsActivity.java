/*
 * Shows two bar charts whose style is chosen from a spinner. onCreate binds the views, fills the
 * spinner from the spinnerbarstyle string array and draws both charts with style 0. Each later
 * spinner selection passes its position to renderChart, which rebuilds both charts.
 */
package com.pelsato.enhance.gre3k.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.myview.SpinnerBarChart01View;
import com.pelsato.enhance.gre3k.util.BaseActivity;

import org.xclcharts.common.DensityUtil;

public class ChartsActivity extends BaseActivity implements View.OnClickListener {
	private ImageView ll_back;
	private TextView tv_title,iv_right;
	private Spinner mSpinner  = null;
	private LinearLayout mLaychart  = null; 
	private LinearLayout mLaychart1  = null; 
	
	/**
	 * Passed to each chart; it is read from the spinner in initView, which runs inside onCreate
	 * before the first layout pass, when getHeight() returns 0.
	 */
	private int mMoveHeight = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charts);
		initView();
		String[] mItems = getResources().getStringArray(R.array.spinnerbarstyle);
        
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, 
                                     android.R.layout.simple_spinner_item, mItems);
        
        mSpinner.setAdapter(adapter);
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
					
				renderChart(position);
			}
        });
		// Draws the initial charts directly instead of waiting for a selection callback from the
		// spinner.
		renderChart(0);
	}
	
	/**
	 * Builds a fresh 300 by 400 dp chart for each container, passing 0 to the first and 1 to the
	 * second along with the style. Each container is emptied first, so repeated selections replace
	 * the charts instead of stacking new ones under the old.
	 */
	private void renderChart( int temStyle)
    {
      
    	RelativeLayout.LayoutParams layoutParams = 
                new RelativeLayout.LayoutParams( 
                        DensityUtil.dip2px(getApplicationContext(), 300), 
                        DensityUtil.dip2px(getApplicationContext(), 400) ); 

        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLaychart.removeAllViews();
        
        //直方
        SpinnerBarChart01View chart1 = new SpinnerBarChart01View(this,0,temStyle,mMoveHeight);
        mLaychart.addView(chart1, layoutParams);
        
        
    	RelativeLayout.LayoutParams layoutParams1 = 
                new RelativeLayout.LayoutParams( 
                        DensityUtil.dip2px(getApplicationContext(), 300), 
                        DensityUtil.dip2px(getApplicationContext(), 400) ); 

        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLaychart1.removeAllViews();
        
        //直方
        SpinnerBarChart01View chart = new SpinnerBarChart01View(this,1,temStyle,mMoveHeight);
        mLaychart1.addView(chart, layoutParams1);
    }
	
	
	private void initView() {
		tv_title = (TextView) findViewById(R.id.top_title);
		tv_title.setText("数据统计");
		iv_right = (TextView) findViewById(R.id.brushsetting);
		iv_right.setVisibility(View.GONE);
		ll_back = (ImageView) findViewById(R.id.goback);
		ll_back.setOnClickListener(this);

		mLaychart = (LinearLayout) findViewById(R.id.lay_chart);
		mLaychart1 = (LinearLayout) findViewById(R.id.lay_chart1);

		mSpinner = (Spinner)findViewById(R.id.spinner1);
		
		mMoveHeight = mSpinner.getHeight();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback:
			finish();
			break;
		default:
			break;
		}

	}

}
