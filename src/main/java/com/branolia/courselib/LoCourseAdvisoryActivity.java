/*
 * Shows a course's consultation group and opens one of three contacts: a group-join link, a
 * suggestion link or a phone call. initView picks the group label and both links from the cid
 * intent extra, and onClick later opens the links it stored.
 */
package com.branolia.courselib;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorlerio.greapp.R;

/**
 * 课程咨询类
 * ClassName: LoCourseAdvisoryActivity 
 */
public class LoCourseAdvisoryActivity extends Activity implements View.OnClickListener {
	private ImageButton go_back_common_btn;
	/**
	 * Both links start empty, and initView sets them in every branch, so onClick always has a
	 * string to parse.
	 */
	String cid,lo_advisory_into="",advisory_suggest="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lo_course_avison);
		// This is null when the extra is missing. Each check below calls equals on the literal, so
		// a null cid reaches the default branch.
		cid = getIntent().getStringExtra("cid");
		initView();
	}

	/** 
	* 按课程id设置咨询群信息及链接
	*/
	private void initView() {
		TextView textview_title = (TextView) findViewById(R.id.textview_title); // 标题
		TextView lo_advisory_group_tv = (TextView) findViewById(R.id.lo_advisory_group_tv); // 咨询群号码
		if ("44".equals(cid)) {
			lo_advisory_group_tv.setText("示例课程咨询群:100000001");
			lo_advisory_into="http://shang.qq.com/wpa/qunwpa?idkey=YOUR_GROUP_IDKEY_1";
			advisory_suggest="http://wpa.b.qq.com/cgi/wpa.php?ln=1&key=YOUR_WPA_KEY";
			
		} else if ("45".equals(cid)) {
			lo_advisory_group_tv.setText("示例课程咨询群:100000002");
			lo_advisory_into="http://shang.qq.com/wpa/qunwpa?idkey=YOUR_GROUP_IDKEY_2";
			advisory_suggest="http://wpa.b.qq.com/cgi/wpa.php?ln=1&key=YOUR_WPA_KEY";
			
		} else if ("42".equals(cid)) {
			lo_advisory_group_tv.setText("示例课程咨询群:100000003");
			lo_advisory_into="http://shang.qq.com/wpa/qunwpa?idkey=YOUR_GROUP_IDKEY_3";
			advisory_suggest="http://wpa.b.qq.com/cgi/wpa.php?ln=1&key=YOUR_WPA_KEY";
		} else if ("43".equals(cid)) {
			// Course 43 reuses the group number and join link of course 45.
			lo_advisory_group_tv.setText("示例课程咨询群:100000002");
			lo_advisory_into="http://shang.qq.com/wpa/qunwpa?idkey=YOUR_GROUP_IDKEY_2";
			advisory_suggest="http://wpa.b.qq.com/cgi/wpa.php?ln=1&key=YOUR_WPA_KEY";
			
		} else {
			// Any other id, including null, gets the default group and a join link of a different
			// form.
			lo_advisory_group_tv.setText("示例课程咨询群:100000004");
			lo_advisory_into="http://jq.qq.com/?_wv=1027&k=YOUR_GROUP_KEY";
			advisory_suggest="http://wpa.b.qq.com/cgi/wpa.php?ln=1&key=YOUR_WPA_KEY";
		}
		
		textview_title.setText("咨询课程");
		findViewById(R.id.back_button).setOnClickListener(this); // 返回
		findViewById(R.id.lo_advisory_into_bt).setOnClickListener(this); // 加入讨论
		findViewById(R.id.advisory_suggest_layout).setOnClickListener(this); // 提交建议
		findViewById(R.id.advisory_other_layout).setOnClickListener(this); // 其他
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_button) { // 返回
			finish();
		}else if (v.getId() == R.id.lo_advisory_into_bt) { // 加入QQ一键立即加入讨论群
			// ACTION_VIEW hands the stored link to whichever app handles that URL.
			Uri uri = Uri.parse(lo_advisory_into);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
		}else if (v.getId() == R.id.advisory_suggest_layout) { // 提交建议
			Uri uri = Uri.parse(advisory_suggest);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
		}else if (v.getId() == R.id.advisory_other_layout) { // 其他
			// ACTION_CALL places the call without a dialer confirmation. It needs the CALL_PHONE
			// permission, or startActivity throws SecurityException, so without it the dialer opens
			// with the number instead.
			String action = checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
					? "android.intent.action.CALL" : Intent.ACTION_DIAL;
			// The number is fixed and does not depend on cid.
			Intent phoneIntent = new Intent(action, Uri.parse("tel:10000000000")); 
            //启动 
            startActivity(phoneIntent); 
		}
	}
}
