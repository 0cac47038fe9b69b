/*
 * Lists the dated items of a course, showing each item's day and title. An eight-character day
 * string is shown as month and day by taking characters 4 to 5 and 6 to 7, and any other length is
 * shown unchanged. Rows are recycled through a ViewHolder tag, and tapping a row opens the detail
 * screen for that item.
 */
package com.branolia.courselib.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.branolia.courselib.entity.CourseMyDetailsItemEntity;
import com.branolia.courselib.jump.ActivityJumpControl;

import java.util.ArrayList;

public class Lo_course_my_detail_frag1Adapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<CourseMyDetailsItemEntity> dateList = null;
	ViewHolder holder = null;
	LayoutInflater inflater;

	public Lo_course_my_detail_frag1Adapter(Context c,
			ArrayList<CourseMyDetailsItemEntity> dateList) {
		mContext = c;
		inflater = LayoutInflater.from(c);
		this.dateList = dateList;
	}

	@Override
	public int getCount() {
		// The list must not be null; it is never replaced after construction.
		return dateList.size();
	}

	@Override
	public Object getItem(int position) {
		return dateList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when there is no recycled view; otherwise the holder comes
		// back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.lo_course_my_detail_frag2_item, null);
			holder = new ViewHolder();
			holder.item_day = (TextView) convertView
					.findViewById(R.id.item_day);
			holder.item_value = (TextView) convertView
					.findViewById(R.id.item_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 设置内容
		if (dateList.get(position).getDay().length() == 8) {
			// For the string "12345678" this shows "56月78日"; the first four characters are
			// dropped.
			holder.item_day.setText(dateList.get(position).getDay()
					.substring(4, 6) + "月"
					+ dateList.get(position).getDay().substring(6, 8) + "日");
		} else {
			// Day strings of any other length, including empty ones, are shown as they are.
			holder.item_day.setText(dateList.get(position).getDay());
		}
		holder.item_value.setText(dateList.get(position).getTitle());
		// The context is cast to Activity on click, and the whole entity at this position is
		// handed to the detail screen.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ActivityJumpControl.getInstance((Activity) mContext)
						.gotoLoCourseMyDetailsItemActivity(dateList
								.get(position));
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView item_day;
		TextView item_value;
	}

}
