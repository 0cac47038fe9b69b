/*
 * Shows the ended task cards as timeline rows: start-to-end dates, mode, order, List/Unit range
 * and a completion badge, with connector lines above and below each row. Dates come from the
 * card's start and end strings parsed as yyyy-MM-dd. A month/year header is shown on the first row
 * and wherever the end month or year changes from the row before. The adapter handles no clicks.
 */
package com.pelsato.enhance.gre3k.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.entity.OptionalEntity;
import com.pelsato.enhance.gre3k.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 备份列表适配器
 * 
 *          已经结束备份列表
 */
public class OptionalList2Adapter extends BaseAdapter 
{
	
    Context context;
    List<OptionalEntity> list;
    
	/**
	 * Keeps the caller's list by reference; rows read it when bound.
	 */
	public OptionalList2Adapter(Context context,List<OptionalEntity> piList)
	{
		super();
		this.context = context;
		this.list = piList;
		
	}
	@Override
	public int getCount() {
		
		return list.size();
		
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index, not the entity.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		// Same view-holder reuse as the other adapters: inflate and look up views once per new
		// row, then take the holder from the tag.
		if(convertView == null)
		{
			holder = new ViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.optional_list2_item, null);
			
			holder.rl_date = (RelativeLayout) convertView.findViewById(R.id.rl_date);
			holder.tv_mon = (TextView) convertView.findViewById(R.id.tv_mon);
			holder.tv_year = (TextView) convertView.findViewById(R.id.tv_year);
			holder.im_point = (ImageView) convertView.findViewById(R.id.im_point);
			holder.im_optional_date = (TextView) convertView.findViewById(R.id.im_optional_date);
			
			holder.line_top = convertView.findViewById(R.id.line_top);
			holder.line_bottom = convertView.findViewById(R.id.line_bottom);
			
			holder.tv_model = (TextView) convertView.findViewById(R.id.tv_model);
			holder.tv_luanxu = (TextView) convertView.findViewById(R.id.tv_luanxu);
			holder.tv_Section = (TextView) convertView.findViewById(R.id.tv_Section);
			
			holder.progress = (TextView) convertView.findViewById(R.id.tv_progress);
			holder.im_progress = (ImageView) convertView.findViewById(R.id.im_progress);

			convertView.setTag(holder);
			
			
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// A new formatter is built on each bind; both dates are parsed before any view text is
		// set, since the header check and the date texts need them.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		Date dataStart = null;
		try {
			date = formatter.parse(list.get(position).getEndDate());
			dataStart = formatter.parse(list.get(position).getStartDate());
		} catch (ParseException e) {

			e.printStackTrace();
		}

		// The date header is shown only when the end month or year differs from the end date of
		// the previous row in the list, so the result does not depend on binding order.
		if (position == 0) {
			// The first row has nothing above it, so its top line is hidden and its header always
			// shown.
			holder.line_top.setVisibility(View.INVISIBLE);
			holder.rl_date.setVisibility(View.VISIBLE);
		
		} else {

			holder.line_top.setVisibility(View.VISIBLE);
			Date prevDate = null;
			try {
				prevDate = formatter.parse(list.get(position - 1).getEndDate());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (prevDate.getMonth() == date.getMonth() && prevDate.getYear() == date.getYear()) {
				holder.rl_date.setVisibility(View.INVISIBLE);
			} else {
				holder.rl_date.setVisibility(View.VISIBLE);
			}

		}

		// 设置年份，日期，和月份
		holder.tv_year.setText(new StringBuilder().append(1900 + date.getYear()).toString());
		// Date.getMonth is zero-based, hence the +1, and getDate is the day of the month; the text
		// reads month/day - month/day for start and end. The year line above adds 1900 because
		// Date.getYear counts from 1900.
		holder.im_optional_date.setText(new StringBuilder().append(dataStart.getMonth() + 1).append("/").append(dataStart.getDate())
				.append(" - ").append(date.getMonth() + 1).append("/").append(date.getDate()).toString());
		
		// Only models 0, 1 and 2 set a label; other values leave a recycled row's old text.
		if(list.get(position).getModel() == 0 )
		{
			holder.tv_model.setText("小三千");
		}
		else if(list.get(position).getModel() == 1)
		{
			holder.tv_model.setText("大三千");
		}else if(list.get(position).getModel() == 2)
		{
			holder.tv_model.setText("极速刷词");
		}
		
		if(list.get(position).getLuanxu() == 0)
		{
			holder.tv_luanxu.setText("顺序");
		}
		else
		{
			holder.tv_luanxu.setText("乱序");
		}
		
		holder.tv_Section.setText("List " + list.get(position).getStartList() + " Unit " + list.get(position).getStartUnit() 
									+ " ~ " 
									+ "List " + list.get(position).getEndList() + " Unit " + list.get(position).getEndUnit());
		
		
		// The last row hides its bottom line so the timeline stops there.
		if (list.size() - 1 == position) {
			holder.line_bottom.setVisibility(View.INVISIBLE);
		} else {
			holder.line_bottom.setVisibility(View.VISIBLE);
		}
		
		// 加载动画
	     holder.mAnimationRight = AnimationUtils.loadAnimation(context, R.anim.rotate_right);
		 holder.mAnimationRight.setFillAfter(true);    //表示动画结束后保持结束时的状态
		 // A freshly loaded rotate_right animation is attached to the progress text on every bind,
		 // replacing the one left by a recycled row.
		 holder.progress.setAnimation(holder.mAnimationRight);
		 
		// Progress at or above the total shows the finished badge and 100%, which also covers
		// totals of zero, e.g. progress 0 of 0 lands here. Zero or negative progress otherwise
		// shows 0%, and anything between is formatted by Utils.getPercent0.
		if(list.get(position).getProgress() >= list.get(position).getCountAll())
		{
			holder.im_progress.setImageResource(R.drawable.im_optional_over);
			holder.progress.setText("100%");
		}	
		else if(list.get(position).getProgress() <= 0)
		{
			holder.progress.setText("0%");
			holder.im_progress.setImageResource(R.drawable.im_optional_noover);
		}
		else
		{
			holder.im_progress.setImageResource(R.drawable.im_optional_noover);
			holder.progress.setText(Utils.getPercent0(list.get(position).getProgress(), list.get(position).getCountAll()));
		}
		return convertView;
	}
	
	
	class ViewHolder
	{
		RelativeLayout rl_date;
		
		TextView tv_mon;
		TextView tv_year;
		ImageView im_point;
		TextView im_optional_date;
		
		Animation mAnimationRight;
		
		View line_top;
		View line_bottom;
		
		TextView tv_model;
		TextView tv_luanxu;
		TextView tv_Section;
		
		TextView progress;
		ImageView im_progress;
	}
	
	 private int tempYear;
	 private int Month;

}
