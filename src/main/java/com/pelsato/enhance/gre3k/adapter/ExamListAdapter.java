/*
 * Fills a ListView with one row per PointItem definition. Each row shows the item's father text
 * and its HTML father content, which goes through FileUtils.underlineReplace and MxgsaTagHandler.
 * For styles 1 and 4 the row also shows an extra block with labelled example, antonym and synonym
 * lines taken from the item's children.
 */
package com.pelsato.enhance.gre3k.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.entity.PointItem;
import com.pelsato.enhance.gre3k.myview.MxgsaTagHandler;
import com.branolia.courselib.utils.FileUtils;
import com.pelsato.enhance.gre3k.util.Utils;

import java.util.List;

public class ExamListAdapter extends BaseAdapter {

	LayoutInflater inflater;
	Context context;
	List<PointItem> list;
	/**
	 * Same value as the activity's tag; only 1 and 4 turn on the extra block.
	 */
	int flag_style;
	public ExamListAdapter(Context context, List<PointItem> piList,
			int flag_style) {
		super();
		this.context = context;
		this.list = piList;
		this.flag_style = flag_style;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the PointItem; callers must index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call and convertView is not reused, so no view state
		// carries over between positions.
		convertView=inflater.inflate(R.layout.exam_list_item, null);
		TextView tv=(TextView)convertView.findViewById(R.id.item_tv);
		TextView web=(TextView)convertView.findViewById(R.id.item_web);	
		tv.setText(list.get(position).getFather());
        web.setText(Html.fromHtml(FileUtils.underlineReplace(list.get(position).getFatherContent()),null,new MxgsaTagHandler(context)));

		LinearLayout ll_big3k=(LinearLayout)convertView.findViewById(R.id.ll_big3k);
 
 		TextView tv_example=(TextView)convertView.findViewById(R.id.tv_example);
 		TextView tv_f=(TextView)convertView.findViewById(R.id.tv_f);
 		TextView tv_j=(TextView)convertView.findViewById(R.id.tv_j);
 		TextView tv_example1=(TextView)convertView.findViewById(R.id.tv_example1);
 		TextView tv_f1=(TextView)convertView.findViewById(R.id.tv_f1);
 		TextView tv_j1=(TextView)convertView.findViewById(R.id.tv_j1);        
 		
		if (1 == flag_style||4 == flag_style) {
			ll_big3k.setVisibility(View.VISIBLE);
			// Every child writes into the same six views, so the row ends up showing the texts of
			// the last child, and each line is hidden unless that child has text for it. With no
			// children the views keep their layout defaults.
			for(int i=0;i<list.get(position).getChild().size();i++){
 				tv_example.setVisibility(View.VISIBLE);
				tv_example1.setVisibility(View.VISIBLE);
				tv_f.setVisibility(View.VISIBLE);
				tv_f1.setVisibility(View.VISIBLE);
				tv_j.setVisibility(View.VISIBLE);
				tv_j1.setVisibility(View.VISIBLE);
				
				// The "【例】" line is shown only when Utils.strIsNull returns true for the example;
				// otherwise its label and text are hidden. The two checks below follow the same
				// rule for the antonym and synonym texts.
				if(Utils.strIsNull(list.get(position).getChild().get(i).getExample())){
 					tv_example.setText("【例】");
 					tv_example1.setText(list.get(position).getChild().get(i).getExample());
				}else{
 					tv_example.setVisibility(View.GONE);
 					tv_example1.setVisibility(View.GONE);
				}
			 
				if(Utils.strIsNull(list.get(position).getChild().get(i).getChild_f())){
 					tv_f.setText("【反】");
 					tv_f1.setText(list.get(position).getChild().get(i).getChild_f());
				}else{
 					tv_f.setVisibility(View.GONE);
 					tv_f1.setVisibility(View.GONE);
				}
				
				if(Utils.strIsNull(list.get(position).getChild().get(i).getChild_j())){
 					tv_j.setText("【近】");
 					tv_j1.setText(list.get(position).getChild().get(i).getChild_j());
				}else{
 					tv_j.setVisibility(View.GONE);
 					tv_j1.setVisibility(View.GONE);
				}
			}
			// A one-item list gets the bt_padding1 left position; longer lists use
			// activity_vertical_margin.
			if (list.size() == 1) {
				ll_big3k.setLeft(context.getResources().getDimensionPixelSize(R.dimen.bt_padding1));
			}else{
				
				ll_big3k.setLeft(context.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin));
			}
		} else {
			ll_big3k.setVisibility(View.GONE);
		}
		return convertView;
	}
	class ViewHolder
	{
		TextView tv,web;
		ListView ll_big3k;
	}

}
