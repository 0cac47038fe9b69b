package com.pelsato.enhance.gre3k.setting;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.util.BaseActivity;
import com.umeng.fb.Conversation;
import com.umeng.fb.Conversation.Reply;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 意见反馈：通过友盟反馈的会话发送反馈，并列出已发送的反馈。
 */
public class MyFeedBackActivity extends BaseActivity implements View.OnClickListener {
	private ImageView back_button;
	private TextView textview_title, iv_right;
	private ListView fb_reply_list;
	private SwipeRefreshLayout fb_reply_refresh;
	private EditText fb_send_content;
	private Button fb_send_btn;
	private Conversation mConversation;
	private ReplyAdapter adapter;
	private List<Reply> replyList = new ArrayList<Reply>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		PushAgent.getInstance(this).onAppStart();

		textview_title = (TextView) findViewById(R.id.top_title);
		textview_title.setText("意见反馈");
		back_button = (ImageView) findViewById(R.id.goback);
		back_button.setOnClickListener(this);
		iv_right = (TextView) findViewById(R.id.brushsetting);
		iv_right.setVisibility(View.GONE);

		// 本机的默认反馈会话，之前发过的反馈都在里面
		mConversation = new FeedbackAgent(this).getDefaultConversation();

		fb_reply_list = (ListView) findViewById(R.id.fb_reply_list);
		adapter = new ReplyAdapter();
		fb_reply_list.setAdapter(adapter);
		fb_send_content = (EditText) findViewById(R.id.fb_send_content);
		fb_send_btn = (Button) findViewById(R.id.fb_send_btn);
		fb_send_btn.setOnClickListener(this);
		fb_reply_refresh = (SwipeRefreshLayout) findViewById(R.id.fb_reply_refresh);
		// 下拉刷新：重新读取会话里的回复
		fb_reply_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				sync();
				fb_reply_refresh.setRefreshing(false);
			}
		});
		sync();
	}

	/**
	 * 从会话读取全部回复并刷新列表，停在最新一条
	 */
	private void sync() {
		replyList = mConversation.getReplyList();
		adapter.notifyDataSetChanged();
		fb_reply_list.setSelection(replyList.size() - 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback:
			finish();
			break;
		// 发送反馈
		case R.id.fb_send_btn:
			String content = fb_send_content.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
				break;
			}
			fb_send_content.setText("");
			mConversation.addUserReply(content);
			sync();
			break;
		default:
			break;
		}
	}

	class ReplyAdapter extends BaseAdapter {
		private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		@Override
		public int getCount() {
			return replyList.size();
		}

		@Override
		public Object getItem(int position) {
			return replyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(MyFeedBackActivity.this).inflate(
						R.layout.custom_fb_user_reply, parent, false);
				holder = new ViewHolder();
				holder.fb_reply_content = (TextView) convertView.findViewById(R.id.fb_reply_content);
				holder.fb_reply_date = (TextView) convertView.findViewById(R.id.fb_reply_date);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Reply reply = replyList.get(position);
			holder.fb_reply_content.setText(reply.getContent());
			holder.fb_reply_date.setText(format.format(new Date(reply.getCreatedAt())));
			return convertView;
		}

		class ViewHolder {
			TextView fb_reply_content;
			TextView fb_reply_date;
		}
	}
}
