/*
 * Shows the items of one course entry passed as a serializable intent extra. The header combines
 * the entry's creation date, formatted by getDateToStringYueRi, with its title. The item list
 * fills an XListView with pull-to-refresh and load-more both disabled. The back button finishes
 * the activity through onClick.
 */
package com.branolia.courselib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.branolia.courselib.adapter.Lo_course_my_detail_itemAdapter;
import com.branolia.courselib.entity.CourseMyDetailsItemEntity;
import com.branolia.courselib.myview.XListView;
import com.branolia.courselib.utils.DateUtils;
import com.branolia.courselib.utils.StringUtil;

public class LoCourseMyDetailsItemActivity extends Activity implements
		OnClickListener {
	private ImageButton go_back_common_btn;
	private XListView mListView;
	private CourseMyDetailsItemEntity mCourseMyDetailsItemEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lo_course_my_detail_item);
		// initView uses this entity directly, so the caller must put "mCourseMyDetailsItemEntity"
		// in the intent.
		mCourseMyDetailsItemEntity = (CourseMyDetailsItemEntity) getIntent()
				.getSerializableExtra("mCourseMyDetailsItemEntity");
		initView();
	}

	private void initView() {
		go_back_common_btn = (ImageButton) findViewById(R.id.back_button);
		TextView textview_title = (TextView) findViewById(R.id.textview_title);
		TextView lo_my_detail_title_tv = (TextView) findViewById(R.id.lo_my_detail_title_tv);
		// The creation time string is parsed to a long, formatted as a date, and placed directly
		// before the title with no separator.
		lo_my_detail_title_tv.setText(DateUtils.getDateToStringYueRi(StringUtil
				.getLongFromString(
						mCourseMyDetailsItemEntity.getCreatetime()).longValue())
				+ mCourseMyDetailsItemEntity.getTitle());
		go_back_common_btn.setOnClickListener(this);
		textview_title.setText("课程内容");
		mListView = (XListView) findViewById(R.id.lo_list_my_detail);
		// 不允许加载更多
		mListView.setPullLoadEnable(false);
		// 不允许下拉
		mListView.setPullRefreshEnable(false);
		mListView.setAdapter(new Lo_course_my_detail_itemAdapter(this,
				mCourseMyDetailsItemEntity.getItemList()));

	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, and it closes the screen.
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;

		}
	}
}
