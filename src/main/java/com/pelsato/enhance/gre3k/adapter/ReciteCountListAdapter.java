/*
 * Lists completed passes (PassListEntity), one row each, showing the pass number, an order label
 * and the date span with the count of days actually studied. Rows are numbered from the end of the
 * list, and the order label is derived from the brush model value.
 */
package com.pelsato.enhance.gre3k.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.entity.PassListEntity;

import java.util.ArrayList;

public class ReciteCountListAdapter extends BaseAdapter
{

	/**
	 * Shared by reference with the caller; count, numbering and row data all read it when bound.
	 */
	private ArrayList<PassListEntity> list;
	private Context mContext;

	public ReciteCountListAdapter(Context context, ArrayList<PassListEntity> list)
	{
		mContext = context;
		this.list = list;
	}

	@Override
	public Object getItem(int position)
	{
		// Unlike the other adapters, this returns the entity itself.
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// New rows inflate and cache their three text views; recycled rows reuse the holder from
		// the tag.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.recite_count_list_item, null);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
			holder.tv_until_time = (TextView) convertView.findViewById(R.id.tv_until_time);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// Numbering counts down from the list size: with 3 entries, position 0 shows pass 3 and
		// position 2 shows pass 1.
		holder.tv_count.setText("第"+(list.size()-position)+"遍");
		// Brush models 0, 1 and 2 show the in-order label; every other value shows the shuffled
		// one.
		if((list.get(position).getBrushModel()==0)||(list.get(position).getBrushModel()==1)||(list.get(position).getBrushModel()==2)){
			holder.tv_tag.setText("顺序");
		}else {
			holder.tv_tag.setText("乱序");
		}
		// Both times must be present, and each must be at least 10 characters, since the first 10
		// are cut out for the span. Otherwise the text is cleared so a recycled row does not keep
		// the previous span.
		if((list.get(position).getStartTime()!=null)&&(list.get(position).getEndTime()!=null)){
			holder.tv_until_time.setText(list.get(position).getStartTime().substring(0, 10)+"至"+list.get(position).getEndTime().substring(0, 10)+"，实际背 "+list.get(position).getBrushDayCount()+" 天");
		}else {
			holder.tv_until_time.setText("");
		}
		return convertView;
	}

	/**
	 * Holds the row's three text views between binds.
	 */
	class ViewHolder
	{
		TextView tv_count;
		TextView tv_tag;
		TextView tv_until_time;
	}

	

}
