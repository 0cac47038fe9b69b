/*
 * Explains the study modes on a fixed layout whose texts and pictures depend on the intent's "tag"
 * extra. With tag 0 it fills four descriptions from string resources. With any other value it
 * relabels three sections for recent, unmastered and favorite words and writes their descriptions
 * inline. It then hides the fourth description and the ll_need_gone block and swaps three
 * pictures.
 */
package com.pelsato.enhance.gre3k.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.util.BaseActivity;

public class BrushModelIntroductionActivity extends BaseActivity {

	private ImageView goback;
	private TextView top_title;
	private TextView iv_right;
	private TextView gre;
	private TextView l3;
	private TextView b3;
	private TextView quickbrush;
	private TextView tv_gre;
	private TextView tv_l3;
	private TextView tv_b3;
	private TextView tv_quickbrush;
	/**
	 * Defaults to 0 when the extra is absent, which selects the mode descriptions from resources.
	 */
	private int tag = 0;
	private ImageView image1;
	private ImageView image2;
	private ImageView image3;
	private ImageView image4;
	private LinearLayout ll_need_gone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brush_model_introduction);
		tag = getIntent().getIntExtra("tag", 0);
		initView();
		if(tag == 0){
			gre.setText(getResources().getString(R.string.introduction_gre));
			l3.setText(getResources().getString(R.string.introduction_l3));
			b3.setText(getResources().getString(R.string.introduction_b3));
			quickbrush.setText(getResources().getString(R.string.introduction_brushword));
		}else{
			tv_b3.setText("收藏的单词");
			tv_l3.setText("未掌握单词");
			tv_gre.setText("近期单词");	
			gre.setText("记录最近七天内通过“小三千”和“大三千”模式背过的单词，超过七天自动清除。暂不收录用“极速刷词”模式刷过的单词。");
			l3.setText("收录做题过程中做错过、或是标记为“不记得了”的单词。这里的单词要连续做对三次以上才会被标记为“已掌握”，并从表中消除。");
			b3.setText("对学习过程中所有收藏过的单词进行复习。");
			ll_need_gone.setVisibility(View.GONE);
			quickbrush.setVisibility(View.GONE);
			image1.setImageResource(R.drawable.image_introduction5);
			image2.setImageResource(R.drawable.image_introduction6);
			image3.setImageResource(R.drawable.image_introduction7);
		}
	}

	/**
	 * Looks up every view that both branches of onCreate write to and sets the fixed title, so it
	 * must run before those branches.
	 */
	private void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("模式说明");

		goback = (ImageView) findViewById(R.id.goback);
		goback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		iv_right = (TextView) findViewById(R.id.brushsetting);
		iv_right.setVisibility(View.GONE);

		gre = (TextView) findViewById(R.id.gre);
		l3 = (TextView) findViewById(R.id.l3);
		b3 = (TextView) findViewById(R.id.b3);
		quickbrush = (TextView) findViewById(R.id.quickbrush);
		tv_gre = (TextView) findViewById(R.id.tv_gre);
		tv_l3 = (TextView) findViewById(R.id.tv_l3);
		tv_b3 = (TextView) findViewById(R.id.tv_b3);
		tv_quickbrush = (TextView) findViewById(R.id.tv_quickbrush);
		
		ll_need_gone = (LinearLayout) findViewById(R.id.ll_need_gone);
		image1 = (ImageView) findViewById(R.id.image1);
		image2 = (ImageView) findViewById(R.id.image2);
		image3 = (ImageView) findViewById(R.id.image3);
		image4 = (ImageView) findViewById(R.id.image4);	
	}
	
}
