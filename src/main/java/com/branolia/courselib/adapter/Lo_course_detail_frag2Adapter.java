/*
 * Lists a course's schedule entries, numbering rows from 1 and rendering each entry as HTML so
 * that markup such as <br> shows as a line break. Rows reuse recycled views through a ViewHolder
 * kept in each view's tag.
 */
package com.branolia.courselib.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlerio.greapp.R;

import java.util.ArrayList;

/**
 * 课程详情“课程安排”（lo_course_detail_frag2_item）：每行一项安排，左边是序号，
 * 右边是安排内容，里面的 <br> 按换行显示。
 */
public class Lo_course_detail_frag2Adapter extends BaseAdapter {
	private ArrayList<String> dateList = null;
	/**
	 * A shared field that each getView call points at the holder of the row being bound.
	 */
	ViewHolder holder = null;
	LayoutInflater inflater;

	public Lo_course_detail_frag2Adapter(Context c, ArrayList<String> dateList) {
		inflater = LayoutInflater.from(c);
		this.dateList = dateList;
	}

	@Override
	public int getCount() {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only new rows inflate the layout and look up their two TextViews; a recycled row
			// takes its holder from the tag.
			convertView = inflater.inflate(R.layout.lo_course_detail_frag2_item, null);
			holder = new ViewHolder();
			holder.item_day = (TextView) convertView.findViewById(R.id.item_day);
			holder.item_value = (TextView) convertView.findViewById(R.id.item_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Numbering is position plus one: the first row, position 0, shows 1.
		holder.item_day.setText(String.valueOf(position + 1));
		holder.item_value.setText(Html.fromHtml(dateList.get(position)));
		return convertView;
	}

	class ViewHolder {
		TextView item_day;
		TextView item_value;
	}
}
