/*
 * Backs a chat list whose rows show sender name, send time and text. The messages come from one of
 * two chat managers: init with the public-chat id reads the public list, and any other id reads
 * the private chat with that user. Until init runs the adapter shows an empty list.
 */
package com.branolia.courselib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.branolia.courselib.muti.AbsChatMessage;
import com.branolia.courselib.muti.PrivateChatManager;
import com.branolia.courselib.muti.PublicChatManager;
import com.branolia.courselib.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间聊天列表（chat_listitem_layout）：每行发送人、时间（时:分:秒）、内容。
 * init(-1000) 显示公聊，其他 id 显示和这个人的私聊；在主线程调用。
 */
public class OnChatAdapter extends BaseAdapter {
	/** 公聊的“用户 id” */
	private static final long PUBLIC_CHAT = -1000;

	private LayoutInflater inflater;
	/**
	 * Starts empty, so getCount returns 0 before init is called.
	 */
	private List<AbsChatMessage> msgs = new ArrayList<AbsChatMessage>();

	public OnChatAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps in the chosen list and tells the list view to redraw; calling it again with another id
	 * switches between public and private chat.
	 */
	public void init(long userId) {
		if (userId == PUBLIC_CHAT) {
			msgs = PublicChatManager.getIns().getMsgs();
		} else {
			msgs = PrivateChatManager.getIns().getMsgs(userId);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return msgs.size();
	}

	@Override
	public Object getItem(int position) {
		return msgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Views are inflated and looked up only when the list has no recycled row to reuse.
			convertView = inflater.inflate(R.layout.chat_listitem_layout, null);
			holder = new ViewHolder();
			holder.chatnametext = (TextView) convertView.findViewById(R.id.chatnametext);
			holder.chattimetext = (TextView) convertView.findViewById(R.id.chattimetext);
			holder.chatcontexttextview = (TextView) convertView.findViewById(R.id.chatcontexttextview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AbsChatMessage msg = msgs.get(position);
		holder.chatnametext.setText(msg.getmSendName());
		holder.chattimetext.setText(DateUtils.getDateToStringShiFenMiao(msg.getTime()));
		holder.chatcontexttextview.setText(msg.getMsg());
		return convertView;
	}

	class ViewHolder {
		TextView chatnametext;
		TextView chattimetext;
		TextView chatcontexttextview;
	}
}
