/*
 * Shows a user's trade records in rows of lo_course_my_traderecord_item, with the subject, a
 * formatted creation time and an amount line. The list can be swapped with dataChanged or extended
 * with appendList, and both refresh the view. getList hands back the same list object the adapter
 * draws from.
 */
package com.branolia.courselib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.branolia.courselib.entity.CourseUsertraderecordEntity;
import com.branolia.courselib.utils.DateUtils;
import com.branolia.courselib.utils.StringUtil;

import java.util.ArrayList;

public class Lo_course_tradereAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<CourseUsertraderecordEntity> list = null;

	public Lo_course_tradereAdapter(Context mContext,
			ArrayList<CourseUsertraderecordEntity> list) {

		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		this.list = list;
	}

	/**
	 * Replaces the reference, so later appendList calls add to the list passed here.
	 */
	public void dataChanged(ArrayList<CourseUsertraderecordEntity> list) {

		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Adds in place to the held list, so that list must be modifiable. A null or empty batch adds
	 * nothing but still triggers a refresh.
	 */
	public void appendList(ArrayList<CourseUsertraderecordEntity> mList) {

		if (mList != null && mList.size() > 0) {
			list.addAll(mList);
		}
		notifyDataSetChanged();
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

	LayoutInflater inflater;

	/**
	 * Reassigned on every getView call for the row being bound.
	 */
	ViewHolder holder = null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.lo_course_my_traderecord_item, null);
			this.holder = new ViewHolder();
			this.holder.lo_course_tra_title = (TextView) convertView
					.findViewById(R.id.lo_course_tra_title);

			this.holder.lo_course_tra_time = (TextView) convertView
					.findViewById(R.id.lo_course_tra_time);

			this.holder.lo_course_tra_number = (TextView) convertView
					.findViewById(R.id.lo_course_tra_number);

			convertView.setTag(this.holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		this.holder.lo_course_tra_title.setText(list.get(position).getSubject());
		// The parsed createtime is multiplied by 1000 before formatting, so "1500000000" is passed
		// on as 1500000000000.
		String str_date = DateUtils.getDateToString(StringUtil
				.getLongFromString(list.get(position).getCreatetime()) * 1000l);
		this.holder.lo_course_tra_time.setText(str_date);
		// The op string is put directly before the fee with no separator and followed by the unit
		// label. For example, op "-" and fee "30" give "-30" plus the unit.
		this.holder.lo_course_tra_number.setText(list.get(position).getOp()+list.get(position).getManfen_fee() + "满分币");
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView lo_course_tra_title;
		TextView lo_course_tra_time;
		TextView lo_course_tra_number;
	}

	public ArrayList<CourseUsertraderecordEntity> getList() {
		return list;
	}
}
