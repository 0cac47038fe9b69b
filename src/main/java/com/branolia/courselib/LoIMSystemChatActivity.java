/*
 * Shows a course's group chat under a course summary header with a sign-up button. onCreate reads
 * the course id and details from the intent and the chat name from shared preferences, then builds
 * the views. It then starts GetConverIDTask, which looks up the conversation id off the main
 * thread. When an id comes back, the conversation is opened through the IM client under that name,
 * the message handler is attached and the stored messages fill messageList. messageList is the one
 * list used for sending, receiving and the adapter, and each of those changes ends in refreshList.
 * Sending is refused until mConversation is set.
 */
package com.branolia.courselib;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.dorlerio.greapp.R;
import com.branolia.courselib.adapter.IMSystemMessageAdapter;
import com.branolia.courselib.entity.CourseDetailsEntity;
import com.branolia.courselib.json.UserBusiness;
import com.branolia.courselib.jump.ActivityJumpControl;
import com.branolia.courselib.utils.SharedPreferencesUtil;

import java.util.ArrayList;

/**
 * 课程报名咨询：课程的群聊会话（LeanCloud IM），顶部课程信息和报名按钮
 */
public class LoIMSystemChatActivity extends Activity implements
		View.OnClickListener {
	private ImageView go_back_common_btn;
	private TextView textview_title, lo_course_de_title, lo_course_de_price;
	private View lo_course_lay1, lo_course_collapse_bt, lo_course_unfold;
	private Button lo_course_sign_up_bt, btn_send;
	private EditText et_sendmessage;
	private ListView mListView;
	private IMSystemMessageAdapter adapter;
	/**
	 * The adapter is built over this list, and refreshList hands the same list back through
	 * dataChanged after each change.
	 */
	private ArrayList<AVIMMessage> messageList = new ArrayList<AVIMMessage>();
	/** 课程的会话，取到会话id之前为 null */
	private AVIMConversation mConversation = null;
	/** 聊天用户名，消息的发送者和适配器区分自己的消息都用它 */
	private String username;
	/**
	 * Course id from the intent; it is both the key for the conversation lookup and an argument of
	 * the sign-up jump.
	 */
	String cid;
	CourseDetailsEntity mCourseDetailsEntity = null;
	/**
	 * Kept so onDestroy can cancel the lookup.
	 */
	private GetConverIDTask mConverIDTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lo_chat_system);
		// Extras must be read before initView, which reads the course name and price from
		// mCourseDetailsEntity.
		cid = getIntent().getStringExtra("cid");
		mCourseDetailsEntity = (CourseDetailsEntity) getIntent()
				.getSerializableExtra("mCourseDetailsEntity");
		username = SharedPreferencesUtil.getInstance(this).getString(
				"username", "");
		initView();
		// 取课程的会话id
		mConverIDTask = new GetConverIDTask();
		// The two strings arrive in doInBackground as params[0] and params[1].
		mConverIDTask.execute("course", cid);
	}

	private void initView() {
		go_back_common_btn = (ImageView) findViewById(R.id.back_button);
		go_back_common_btn.setOnClickListener(this);
		textview_title = (TextView) findViewById(R.id.textview_title);
		textview_title.setText("报名咨询");
		// 我的账户：满分币余额、充值、交易记录
		findViewById(R.id.right_button).setOnClickListener(this);
		// 课程信息
		lo_course_lay1 = findViewById(R.id.lo_course_lay1);
		lo_course_de_title = (TextView) findViewById(R.id.lo_course_de_title);
		lo_course_de_price = (TextView) findViewById(R.id.lo_course_de_price);
		lo_course_de_title.setText(mCourseDetailsEntity.getName());
		// price 是满分币，10 满分币 = 1 元
		lo_course_de_price.setText(mCourseDetailsEntity.getPrice() / 10 + "");
		lo_course_sign_up_bt = (Button) findViewById(R.id.lo_course_sign_up_bt);
		lo_course_sign_up_bt.setOnClickListener(this);
		// 收起、展开课程信息
		lo_course_collapse_bt = findViewById(R.id.lo_course_collapse_bt);
		lo_course_collapse_bt.setOnClickListener(this);
		lo_course_unfold = findViewById(R.id.lo_course_unfold);
		lo_course_unfold.setOnClickListener(this);
		// 消息列表
		mListView = (ListView) findViewById(R.id.list);
		adapter = new IMSystemMessageAdapter(this, messageList);
		mListView.setAdapter(adapter);
		// 输入框
		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back_button) {
			finish();
		} else if (id == R.id.lo_course_sign_up_bt) {
			// 报名：去购买页，班次未选（"0"）
			ActivityJumpControl.getInstance(this).gotoLoCourseAccountsBuyActivity(
					mCourseDetailsEntity, "0", cid);
		} else if (id == R.id.right_button) {
			ActivityJumpControl.getInstance(this).gotoLoCourseAccountsActivity();
		} else if (id == R.id.lo_course_collapse_bt) {
			lo_course_lay1.setVisibility(View.GONE);
			lo_course_unfold.setVisibility(View.VISIBLE);
		} else if (id == R.id.lo_course_unfold) {
			lo_course_unfold.setVisibility(View.GONE);
			lo_course_lay1.setVisibility(View.VISIBLE);
		} else if (id == R.id.btn_send) {
			String text = et_sendmessage.getText().toString();
			// Only empty or null text is dropped; text made of spaces alone is still sent.
			if (TextUtils.isEmpty(text)) {
				return;
			}
			// Until the lookup task has opened the conversation there is nowhere to send, so the
			// user is asked to retry.
			if (mConversation == null) {
				Toast.makeText(this, "正在连接会话,稍后重试.", Toast.LENGTH_SHORT).show();
				return;
			}
			AVIMTextMessage message = new AVIMTextMessage();
			message.setText(text);
			mConversation.sendMessage(message);
			// The message is listed at once, before the server has answered the send.
			messageList.add(message);
			refreshList();
			// The input is cleared only after a send is issued, so a refused send keeps the typed
			// text.
			et_sendmessage.setText("");
		}
	}

	/**
	 * 刷新消息列表并停在最新一条
	 */
	private void refreshList() {
		adapter.dataChanged(messageList);
		// Selecting the last index scrolls the newest message into view.
		mListView.setSelection(messageList.size() - 1);
	}

	/**
	 * 会话里来的消息（自己发出的那条已在列表里，只刷新它的发送状态）
	 */
	AVIMMessageHandler messageHandler = new AVIMMessageHandler() {

		@Override
		public void onMessage(AVIMMessage message, AVIMConversation conversation) {
			// Membership is checked with contains, so a message already in the list is not added
			// twice; the list is redrawn either way.
			if (!messageList.contains(message)) {
				messageList.add(message);
			}
			refreshList();
		}
	};

	@Override
	protected void onDestroy() {
		if (mConverIDTask != null) {
			// cancel(false) lets a running lookup finish, but AsyncTask then calls onCancelled
			// instead of onPostExecute, so no conversation is opened for a destroyed activity.
			mConverIDTask.cancel(false);
		}
		if (mConversation != null) {
			// Detaching the handler stops later messages from reaching this activity's list and
			// adapter.
			mConversation.setMessageHandler(null);
		}
		super.onDestroy();
	}

	/**
	 * 获取课程会话id，参数：类型、课程ID
	 */
	public class GetConverIDTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			UserBusiness login = new UserBusiness(LoIMSystemChatActivity.this);
			// Runs off the main thread; a null result is treated as a failed lookup in
			// onPostExecute.
			return login.courseImConverID(params[0], params[1]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (null != result) {
				// 以用户名登录聊天，打开课程会话，先列出已有的消息
				mConversation = AVIMClient.getInstance(username).getConversation(
						result);
				mConversation.setMessageHandler(messageHandler);
				// Messages stored in the conversation are appended after anything already listed,
				// then shown with the newest one selected.
				messageList.addAll(mConversation.getMessages());
				refreshList();
			} else {
				Toast.makeText(LoIMSystemChatActivity.this, "获取会话失败,请稍后重试.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
