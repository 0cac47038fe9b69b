/*
 * Shows a list of words, one row per WordListInfo, and reuses row views through a ViewHolder
 * stored in each row's tag. When ifCollect is 0, each row also shows a review-count icon taken
 * from the WordRecordEntity at the same position in recordList. Otherwise the icon is hidden and
 * the text gets a left padding.
 */
package com.pelsato.enhance.gre3k.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.entity.WordListInfo;
import com.pelsato.enhance.gre3k.entity.WordRecordEntity;

import java.util.ArrayList;

public class OneWordListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<WordListInfo> list ;
    /**
     * 0 turns on the review-count icons; this needs the four-argument constructor, because the
     * other one leaves recordList null.
     */
    private int ifCollect=1;
    /**
     * Read by position alongside list, so it needs at least as many entries as list when ifCollect
     * is 0.
     */
    private ArrayList<WordRecordEntity> recordList;

    public OneWordListAdapter(Context context, ArrayList<WordListInfo> piList, int ifCollect) {
        super();
        this.context = context;
        this.list = piList;
        this.ifCollect = ifCollect;
    }

    public OneWordListAdapter(Context context, ArrayList<WordListInfo> piList, int ifCollect, ArrayList<WordRecordEntity> recordList) {
        super();
        this.context = context;
        this.list = piList;
        this.ifCollect = ifCollect;
        this.recordList=recordList;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no view to recycle; recycled rows carry their
        // holder in the tag, so each field below is reset on every call.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.onewordlist_iten,null);
            holder.tv_content = (TextView) convertView.findViewById(R.id.wordcontent);
            holder.iv_collect_r = (ImageView) convertView.findViewById(R.id.iv_collect_r);
            holder.rating = (ImageView) convertView.findViewById(R.id.rating);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        holder.tv_content.setText(list.get(position).getContent());

        if(ifCollect==0){
            holder.tv_content.setLeft(0);
            holder.rating.setVisibility(View.VISIBLE);
            // getSuccess values of 0 or less show icon 0, and 1, 2 and 3 show their own icons. Any
            // value above 3 hides the icon; for example, 5 hides it.
            if(recordList.get(position).getSuccess()<=0){
                holder.rating.setImageResource(R.drawable.reviewcount_0);
            }else if(recordList.get(position).getSuccess()==1){
                holder.rating.setImageResource(R.drawable.reviewcount_1);
            }else if(recordList.get(position).getSuccess()==2){
                holder.rating.setImageResource(R.drawable.reviewcount_2);
            }else if(recordList.get(position).getSuccess()==3){
                holder.rating.setImageResource(R.drawable.reviewcount_3);
            }else{
                holder.rating.setVisibility(View.GONE);
            }
        }else{
            // Because ifCollect is fixed for the adapter, a reused row always goes through the
            // same branch, and this padding never mixes with the setLeft(0) layout above.
            holder.tv_content.setPadding(24,0,0,0);
            holder.rating.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder
    {
        ImageView iv_collect_r,rating;
        TextView tv_content;
    }
}
