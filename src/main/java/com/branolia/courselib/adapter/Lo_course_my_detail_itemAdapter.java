/*
 * Binds a list of course item entities into rows of the lo_course_my_detail_item_item layout, one
 * row per entry. getView parses each entry's type string to an integer. That integer picks the
 * bracketed label and whether the icon shows. It also decides whether tapping the row opens the
 * entry's URL in the web activity through ActivityJumpControl. The list is held by reference, so
 * whoever changes it must call notifyDataSetChanged.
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
import com.branolia.courselib.entity.CourseMyDetailsItemClassItemEntity;
import com.branolia.courselib.jump.ActivityJumpControl;
import com.branolia.courselib.utils.StringUtil;

import java.util.ArrayList;

public class Lo_course_my_detail_itemAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<CourseMyDetailsItemClassItemEntity> dateList = null;

	/**
	 * mContext is cast to Activity when a row is tapped, so it must be an Activity for those taps
	 * to work.
	 */
	public Lo_course_my_detail_itemAdapter(Context mContext,
			ArrayList<CourseMyDetailsItemClassItemEntity> dateList) {

		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		this.dateList = dateList;

	}

	/**
	 * Holds the row currently being bound and is reassigned on every getView call, so it is only
	 * meaningful within that call.
	 */
	ViewHolder holder = null;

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

		// The position doubles as the id, so an item's id changes if entries before it are added
		// or removed.
		return position;
	}

	LayoutInflater inflater;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Lookups are done once per inflated row; a recycled convertView already carries its
		// ViewHolder in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.lo_course_my_detail_item_item, null);
			this.holder = new ViewHolder();
			this.holder.item_type = (TextView) convertView
					.findViewById(R.id.item_type);
			this.holder.item_imageview = (ImageView) convertView
					.findViewById(R.id.item_imageview);
			this.holder.item_value = (TextView) convertView
					.findViewById(R.id.item_value);

			convertView.setTag(this.holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Types 0, 3 and 6 show the icon and are the only ones that react to taps. For a value
		// outside 0 to 7 neither the label nor the icon is set, so a recycled row keeps what it
		// showed before.
		final int type = StringUtil.getIntegerFromString(dateList.get(position)
				.getType());
		if (type == 0) {
			holder.item_type.setText("【直播】");
			holder.item_imageview.setVisibility(View.VISIBLE);
		} else if (type == 1) {
			holder.item_type.setText("【练习】");
			holder.item_imageview.setVisibility(View.GONE);
		} else if (type == 2) {
			holder.item_type.setText("【课件】");
			holder.item_imageview.setVisibility(View.GONE);
		} else if (type == 3) {
			holder.item_type.setText("【视频】");
			holder.item_imageview.setVisibility(View.VISIBLE);
		} else if (type == 4) {
			holder.item_type.setText("【作业批改】");
			holder.item_imageview.setVisibility(View.GONE);
		} else if (type == 5) {
			holder.item_imageview.setVisibility(View.GONE);
			holder.item_type.setText("【口语批改】");
		} else if (type == 6) {
			holder.item_type.setText("【回放】");
			holder.item_imageview.setVisibility(View.VISIBLE);
		} else if (type == 7) {
			holder.item_type.setText("【模考】");
			holder.item_imageview.setVisibility(View.GONE);
		}

		holder.item_value.setText(dateList.get(position).getName());

		// A new listener is set on each bind, so a recycled row never acts on the previous entry's
		// type or position. Types 0, 3 and 6 all open the entry's getUrl() in the web activity;
		// other types do nothing on tap.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (type == 0) {
					ActivityJumpControl.getInstance((Activity) mContext)
							.gotoLoLoadURLWebActivity(
									dateList.get(position).getUrl());
				} else if (type == 3) {
					ActivityJumpControl.getInstance((Activity) mContext)
							.gotoLoLoadURLWebActivity(
									dateList.get(position).getUrl());
				} else if (type == 6) {
					ActivityJumpControl.getInstance((Activity) mContext)
							.gotoLoLoadURLWebActivity(
									dateList.get(position).getUrl());
				}

			}
		});

		return convertView;

	}

	/**
	 * Caches the three child views found once per inflated row.
	 */
	class ViewHolder {
		ImageView item_imageview;
		TextView item_type;
		TextView item_value;
	}

}
