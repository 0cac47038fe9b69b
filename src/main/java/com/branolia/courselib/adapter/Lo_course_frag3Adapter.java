/*
 * Shows a list of courses, each with a banner image, a name and a status label, and inserts a
 * header view above the first course of each higher status. Rows are recycled through a ViewHolder
 * kept in the view tag, and every value is read from the list again on each bind. Tapping a row
 * opens the course detail screen with that course's banner and id.
 */
package com.branolia.courselib.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.branolia.courselib.entity.CourseDetailsEntity;
import com.branolia.courselib.image.ImageUtil;
import com.branolia.courselib.jump.ActivityJumpControl;

import java.util.ArrayList;

public class Lo_course_frag3Adapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<CourseDetailsEntity> list = null;
	/**
	 * One holder field reused by every getView call, pointing at whichever row was bound last.
	 */
	ViewHolder holder = null;
	LayoutInflater inflater;
	private com.branolia.courselib.image.ImageUtil.ImageCallback callBack;

	public Lo_course_frag3Adapter(Context c,
			ArrayList<CourseDetailsEntity> list,
			com.branolia.courselib.image.ImageUtil.ImageCallback callBack) {
		mContext = c;
		inflater = LayoutInflater.from(c);
		this.list = list;
		this.callBack = callBack;
	}

	/**
	 * Replaces the list reference and redraws; the new list must not be null, since getCount calls
	 * size on it.
	 */
	public void dataChanged(ArrayList<CourseDetailsEntity> list) {
		this.list = list;
		Lo_course_frag3Adapter.this.notifyDataSetChanged();
	}

	/**
	 * Adds the new items to the current list in place; a null or empty batch adds nothing but
	 * still triggers a redraw.
	 */
	public void appendList(ArrayList<CourseDetailsEntity> mList) {
		if (mList != null) {
			if (mList != null && mList.size() > 0) {
				this.list.addAll(mList);
			}
		}
		Lo_course_frag3Adapter.this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when there is no recycled view; recycled rows carry their
		// holder in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lo_course_frag3_item, null);
			holder = new ViewHolder();
			holder.lo_course_title = (TextView) convertView
					.findViewById(R.id.lo_course_title);
			holder.layout1 = convertView.findViewById(R.id.layout1);
			holder.course_status_tv = (TextView) convertView
					.findViewById(R.id.course_status_tv);
			holder.course_time_tv = (TextView) convertView
					.findViewById(R.id.course_time_tv);
			holder.lo_course_iv = (ImageView) convertView
					.findViewById(R.id.lo_course_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 访问服务器获取图片
		ImageUtil.setThumbnailView(list.get(position).getBanner(),
				holder.lo_course_iv, mContext, callBack, false, 8);
		// Every field below is set on each bind, because a recycled row still shows the previous
		// row's values.
		holder.lo_course_title.setText(list.get(position).getName());
		// The first row always shows the header; a later row shows it only when its flag is
		// greater than the previous row's, so flags 0,0,1,2 give headers on rows 0, 2 and 3.
		if (position == 0) {
			holder.layout1.setVisibility(View.VISIBLE);
		} else {
			if (list.get(position).getFlag_curriculum() > list
					.get(position - 1).getFlag_curriculum()) {
				holder.layout1.setVisibility(View.VISIBLE);
			} else {
				holder.layout1.setVisibility(View.GONE);
			}
		}
		// Flag 0 shows "course in progress", 1 "not started" and 2 "ended"; any other value leaves
		// the label as it was, which on a recycled row is the previous course's status.
		if (list.get(position).getFlag_curriculum() == 0) {
			holder.course_status_tv.setText("课程进行中");
		} else if (list.get(position).getFlag_curriculum() == 1) {
			holder.course_status_tv.setText("课程未开始");
		} else if (list.get(position).getFlag_curriculum() == 2) {
			holder.course_status_tv.setText("课程已结束");
		}
		// The click reads the list at click time using the bound position, and casts the context
		// to Activity, so the adapter must be built with an Activity.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityJumpControl.getInstance((Activity) mContext)
						.gotoLoCourseMyDetailsActivity(
								list.get(position).getBanner(),
								list.get(position).getId() + "");
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView lo_course_title;
		View layout1;
		TextView course_status_tv;
		TextView course_time_tv;
		ImageView lo_course_iv;
	}

	/**
	 * Returns the adapter's own list, so changes made to it show up after the next
	 * notifyDataSetChanged.
	 */
	public ArrayList<CourseDetailsEntity> getList() {
		return list;
	}

}
