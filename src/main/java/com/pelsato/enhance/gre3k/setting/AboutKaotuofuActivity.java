/*
 * Shows a static about page: it sets the shared title bar to "关于我们", hides the right-hand item,
 * and renders a fixed HTML string into a TextView. The back button is the only view that reacts to
 * clicks, and it closes the activity.
 */
package com.pelsato.enhance.gre3k.setting;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.util.BaseActivity;
import com.umeng.message.PushAgent;

public class AboutKaotuofuActivity extends BaseActivity implements View.OnClickListener {
	private ImageView back_button;
	private TextView textview_title,iv_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_about_kaotuofu);
		// Reports the activity start to the push SDK before any view is set up.
		PushAgent.getInstance(this).onAppStart();
		
		initView();
	}

	private void initView() {
		back_button = (ImageView) findViewById(R.id.goback);
		back_button.setOnClickListener(this);
		textview_title = (TextView) findViewById(R.id.top_title);
		textview_title.setText("关于我们");
		// The title bar's right-hand view is cast to TextView and hidden because this page has no
		// action there.
		iv_right = (TextView) findViewById(R.id.brushsetting);
		iv_right.setVisibility(View.GONE);
		TextView textView_about = (TextView) findViewById(R.id.textView_about);
		
		// Html.fromHtml converts the markup into a Spanned, and only the tags and styles Android's
		// converter supports take effect in the TextView.
		textView_about.setText(Html.fromHtml("<!doctype html><head><style type='text/css'></style></head><body >"
				+"<div style='padding-top:15px;font-size:16px;color:#3298d9;'>关于智学通——最优质、最完善的备考服务</div>"
				+"<div style='font-size:12px;text-align:left;color:#243257;wordSpacing:10px;'>智学通(www.zhixuetong.example)致力于为广大用户提供最优质、最完善的备考服务，为所有参加考试的考生提供最完整的备考资料，并且提供一个先进的、智能的复习做题系统，使用户可以通过简单的点击鼠标、敲键盘，高效地完成学习、做题的过程，更加有序地记录和管理备考过程中的点滴感悟。</div>"
				+"<div style='font-size:14px;text-align:left;padding-top:25px;'>GRE智学通 (gre.zhixuetong.example)隶属于北京示例科技有限责任公司，联系电话 010-55550100，公司地址：北京市示例区示例路1号</div>"
				+"<br><br><br><br><div style='padding-top:15px;font-size:16px;'>智学通</div><div style='padding-top:15px;font-size:16px;'>Keep Moving Forward!</div><br><br></body></html>"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Any other view whose click reaches this listener falls through to default and is
		// ignored.
		case R.id.goback:
			finish();
			break;
			
		default:
			break;
		}
	}
}
