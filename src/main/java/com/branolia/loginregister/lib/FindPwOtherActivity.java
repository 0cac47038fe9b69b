/*
 * Shows an instruction to recover the password on a website, rendered from an HTML snippet so part
 * of it is coloured, and opens that address in another app when the text is tapped; the back
 * button just closes the screen.
 */
package com.branolia.loginregister.lib;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.util.BaseActivity;

public class FindPwOtherActivity extends BaseActivity {
	private LinearLayout ll_tv;
	private ImageButton back_button;
	private TextView textview_title;
	
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpw_other_main);

		
		ll_tv = (LinearLayout) findViewById(R.id.ll_tv);
		back_button = (ImageButton) findViewById(R.id.back_button);
		textview_title = (TextView) findViewById(R.id.textview_title);
		TextView tv = (TextView) findViewById(R.id.tv);
		
		 String s = "1.请电脑访问示例学习网" +
		            "<font color=blue>(http://passport.example/account/seekpassword)</font>，"
		            + "通过网站提供的方式找回密码";
		          // Html.fromHtml turns the font tag into a colour span. The address shown in the
		          // text and the one opened on tap are two separate literals, so changing one
		          // leaves the other as it was.
		          tv.setText(Html.fromHtml(s));
		
		
		
		

		textview_title.setText("找回密码");
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FindPwOtherActivity.this.finish();
			}
		});
    	
    	tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent= new Intent();     
				
				// An implicit ACTION_VIEW intent with an http address lets the system pick which
				// installed app opens it.
				intent.setAction("android.intent.action.VIEW");
				
				Uri content_url = Uri.parse("http://passport.example/account/seekpassword");
				
				intent.setData(content_url);
				
				startActivity(intent);   
			}
		});

	}
}
