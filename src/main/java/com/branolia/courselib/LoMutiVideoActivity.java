/*
 * Joins a live classroom session through the Gensee SDK and shows its document area, video, chat
 * and course details on one screen. Room details arrive as a serialized MutiVidoEntity extra, and
 * the join runs as a chain of callbacks: enterTheStudio, then onInited, then rtSdk.initWithParam,
 * then onInit, then join, then onRoomJoin. Incoming and outgoing chat messages are stored in the
 * public and private chat managers, and mHandler then reloads the adapter for the conversation
 * chosen by mUserID. Leaving the room, a failed join and the back key all end in rtSdk.release,
 * whose callback finishes the activity.
 */
package com.branolia.courselib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.greapp.R;
import com.gensee.callback.IAsCallBack;
import com.gensee.callback.IAudioCallBack;
import com.gensee.callback.IChatCallBack;
import com.gensee.callback.ILodCallBack;
import com.gensee.callback.IQACallback;
import com.gensee.callback.IRoomCallBack;
import com.gensee.callback.IVideoCallBack;
import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.net.RtComp;
import com.gensee.pdu.GSDocView;
import com.gensee.qa.QaAnswer;
import com.gensee.qa.QaQuestion;
import com.gensee.room.RTRoom;
import com.gensee.room.RtSdk;
import com.gensee.routine.LiveodItem;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.RTLog;
import com.gensee.view.GSVideoView;
import com.branolia.courselib.adapter.OnChatAdapter;
import com.branolia.courselib.muti.MutiVidoEntity;
import com.branolia.courselib.muti.PrivateChatManager;
import com.branolia.courselib.muti.PrivateChatMessage;
import com.branolia.courselib.muti.PublicChatManager;
import com.branolia.courselib.muti.PublicChatMessage;
import com.branolia.courselib.utils.StringUtil;

import java.util.Calendar;
import java.util.List;

/**
 * The activity itself is the listener for every SDK callback group it registers, so room, chat,
 * video and task results all land in the methods below.
 */
public class LoMutiVideoActivity extends Activity implements RtComp.Callback, IRoomCallBack,
		IAudioCallBack, IChatCallBack, IAsCallBack, IVideoCallBack, ILodCallBack,
		IQACallback, View.OnClickListener, View.OnTouchListener, OnTaskRet {

	private final static String TAG = "LoMutiVideoActivity";
	private RtSdk rtSdk;
	/**
	 * Set by onInited and reused by onJoin to re-initialise after a failed join; onRoomLeave
	 * clears it so that no re-initialisation happens after leaving.
	 */
	private String rtParam;
	/**
	 * Non-null only between a successful onRoomJoin (err 0) and the next release(); onBackPressed
	 * uses this to decide between leaving the room and closing directly.
	 */
	private UserInfo self;
	private ServiceType serviceType = ServiceType.ST_CASTLINE;
	/**
	 * Selects which conversation the chat adapter shows; the value -1000 means the public chat,
	 * and the chat callbacks compare against it to decide whether the visible list needs a
	 * refresh.
	 */
	private long mUserID = -1000;// 公聊是-1000
	private RelativeLayout docLayout;
	private GSDocView docView;
	private MutiVidoEntity mMutiVidoEntity;
	private TextView flag1_tv_value1, flag1_tv_value2, nutivideo_today_tv;
	private String lo_course_value1 = "", lo_teacher_value2 = "", lo_course_title = "";
	private Button mutivideo_back_bt, mutivideo_full_screen_bt;
	/**
	 * Holds 0 for the normal layout and 1 for full screen; the full-screen button flips it.
	 */
	private int full_screen = 0;
	private LinearLayout advisory_suggest_layout;
	private LinearLayout advisory_other_layout;
	private String qq_consult = "", qq_group_url = "";
	private View layout_main, layout_item1, layout_item2, layout_item3, layout_item4;
	private RelativeLayout flag1_main_layout1, flag1_main_layout2, flag1_main_layout3,
			flag1_main_layout4, layout_into_course_1, layout_into_course_2, layout_into_course_3,
			layout_into_course_4, item1_lay1, item2_lay1, item3_lay1, item4_lay1;

	private EditText mChatEditText; //聊天编辑框
	private OnChatAdapter mOnChatAdapter; //聊天内容适配器
	private Button mSendmsgButton;//发送信息按钮
	private ListView mContextListView;

	private GSVideoView videoViewLod;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// rtSdk and docView are set up before enterTheStudio because onInit later hands docView to
		// rtSdk.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lo_course_mutivideo);
        Intent intent = getIntent();
        lo_course_value1 = intent.getStringExtra("lo_course_value1");
        lo_teacher_value2 = intent.getStringExtra("lo_teacher_value2");
        qq_consult = intent.getStringExtra("qq_consult");
        qq_group_url = intent.getStringExtra("qq_group_url");
        lo_course_title = intent.getStringExtra("lo_course_title");

        // Without this extra no room is joined, and the screen shows only the static course
        // details.
        mMutiVidoEntity = (MutiVidoEntity)intent.getSerializableExtra("mve");

		rtSdk = new RtSdk();
		docView = (GSDocView) findViewById(R.id.docView);

		if (mMutiVidoEntity != null) {
			enterTheStudio();
		}

		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Looks up every panel and button and registers this activity as the click listener for each,
	 * so all taps are handled in onClick by view id.
	 */
	private void initView() {

		layout_main =  findViewById(R.id.layout_main);
		layout_item1 =  findViewById(R.id.layout_item1);
		layout_item2 =  findViewById(R.id.layout_item2);
		layout_item3 =  findViewById(R.id.layout_item3);
		layout_item4 =  findViewById(R.id.layout_item4);

		//进入直播间底部布局
		advisory_suggest_layout = (LinearLayout) findViewById(R.id.advisory_suggest_layout);
		advisory_other_layout = (LinearLayout) findViewById(R.id.advisory_other_layout);
		//意见反馈底部布局
		flag1_main_layout1 = (RelativeLayout) findViewById(R.id.flag1_main_layout1);
		flag1_main_layout2 = (RelativeLayout) findViewById(R.id.flag1_main_layout2);
		flag1_main_layout3 = (RelativeLayout) findViewById(R.id.flag1_main_layout3);
		flag1_main_layout4 = (RelativeLayout) findViewById(R.id.flag1_main_layout4);
		//进入直播间布局
		layout_into_course_1 = (RelativeLayout) findViewById(R.id.layout_into_course_1);
		layout_into_course_2 = (RelativeLayout) findViewById(R.id.layout_into_course_2);
		layout_into_course_3 = (RelativeLayout) findViewById(R.id.layout_into_course_3);
		layout_into_course_4 = (RelativeLayout) findViewById(R.id.layout_into_course_4);

		//意见反馈顶部叉按钮
		item1_lay1 = (RelativeLayout) findViewById(R.id.item1_lay1);
		item2_lay1 = (RelativeLayout) findViewById(R.id.item2_lay1);
		item3_lay1 = (RelativeLayout) findViewById(R.id.item3_lay1);
		item4_lay1 = (RelativeLayout) findViewById(R.id.item4_lay1);

		//课程四要素
		docLayout = (RelativeLayout) findViewById(R.id.docLayout);
		flag1_tv_value1 = (TextView) findViewById(R.id.flag1_tv_value1);
		flag1_tv_value2 = (TextView) findViewById(R.id.flag1_tv_value2);
		nutivideo_today_tv = (TextView) findViewById(R.id.nutivideo_today_tv);
		mutivideo_back_bt = (Button) findViewById(R.id.mutivideo_back_bt);
		mutivideo_full_screen_bt = (Button) findViewById(R.id.mutivideo_full_screen_bt);
		//进入直播间聊天布局
		mChatEditText = (EditText) findViewById(R.id.chat_edittext);
		mContextListView = (ListView) findViewById(R.id.chat_context_listview);
		mSendmsgButton = (Button) findViewById(R.id.chat_sendmsg);

		mOnChatAdapter = new OnChatAdapter(this);
		mContextListView.setAdapter(mOnChatAdapter);
		mSendmsgButton.setOnClickListener(this);

		advisory_other_layout.setOnClickListener(this);
		advisory_suggest_layout.setOnClickListener(this);
		flag1_main_layout1.setOnClickListener(this);
		flag1_main_layout2.setOnClickListener(this);
		flag1_main_layout3.setOnClickListener(this);
		flag1_main_layout4.setOnClickListener(this);
		layout_into_course_1.setOnClickListener(this);
		layout_into_course_2.setOnClickListener(this);
		layout_into_course_3.setOnClickListener(this);
		layout_into_course_4.setOnClickListener(this);

		item1_lay1.setOnClickListener(this);
		item2_lay1.setOnClickListener(this);
		item3_lay1.setOnClickListener(this);
		item4_lay1.setOnClickListener(this);

        mutivideo_back_bt.setOnClickListener(this);
        mutivideo_full_screen_bt.setOnClickListener(this);

        flag1_tv_value1.setText(lo_course_value1);
        flag1_tv_value2.setText(lo_teacher_value2);

        // Java string concatenation turns a missing title extra into the text "null" here.
        nutivideo_today_tv.setText("今日直播:" + lo_course_title);
    }

	/**
	 * 进入课堂(直播间)
	 */
	private void enterTheStudio() {
		String domain = mMutiVidoEntity.getDomain();
		String number = mMutiVidoEntity.getNumber();
		String account = "";
		String pwd = "";
		String nickName = mMutiVidoEntity.getName();
		String joinPwd = "";
		String joinUid = mMutiVidoEntity.getUid();

		RtComp action = new RtComp(this, this);
		InitParam p = new InitParam();
		p.setDomain(domain);
		p.setNumber(number);
		p.setLoginAccount(account);
		p.setLoginPwd(pwd);
		p.setNickName(nickName);
		p.setJoinPwd(joinPwd);
		p.setServiceType(serviceType);
		p.setUserId(StringUtil.getLongFromString(joinUid));

        action.initWithGensee(p);
	}

	@Override
	public void onInited(String rtParam) {
		this.rtParam = rtParam;
		rtSdk.initWithParam("", rtParam, this);
	}

	@Override
	public void onErr(int err) {
		RTLog.d(TAG, "onErr = " + err);
		switch (err) {
		case -107:
			toast("initParam 不正确");
			break;
		case -106:
			toast("请选择正确服务类型（webcast meeting training）");
			break;
		case -104:
			toast("请检查网络");
			break;
		case -101:
			toast("连接超时，请重试");
			break;
		case -100:
			toast("domain不正确");
			break;
		case 0:
			toast("直播间不存在");
			break;
		case 4:
			toast("口令错误");
			break;
		default:
			toast("初始化错误，错误码：" + err + ",请查对");
			break;
		}
	}

	@Override
	public void onInit(boolean ok) {
		RTLog.d(TAG, "OnInit = " + ok);
		if (ok) {
			rtSdk.setDocView(docView);//设置课件区域回调接口
			rtSdk.setVideoCallBack(this);//设置播放直播回调
			rtSdk.setAudioCallback(this);//设置音频回调接口
			rtSdk.setLodCallBack(this);//设置录播回调
			rtSdk.setChatCallback(this);//设置聊天回调接口
			rtSdk.setAsCallBack(this);//屏幕共享回调
			rtSdk.setQACallback(this);

			// This result only reports whether the join request was sent; whether the room was
			// actually entered is reported in onRoomJoin.
			rtSdk.join(new OnTaskRet() {

				@Override
				public void onTaskRet(boolean ret, int id, String desc) {
					RTLog.i("join ret = " + ret);
					if (!ret) {
						toast("加入失败");
					}
				}

			});// 初始化完后需要执行加入方法才可以进入直播间
		}
	}

	@Override
	public void onRoomJoin(int err, UserInfo self) {
		RTLog.d(TAG, "onRoomJoin = " + err + " self " + self);
		switch (err) {
		case 0:
			LoMutiVideoActivity.this.self = self;
			toast("加入成功");

			break;
		case 2:
			toast("直播间（课堂）被锁定");
			break;
		case 3:
			toast("组织者已经加入（老师已经加入）");
			break;
		case 4:
			toast("人数已满");
			break;
		case 5:
			toast("音频编码不匹配");
			break;
		case -1:
			toast("加入参数错误");
			break;
		default:
			break;
		}
		if (err != 0) {
			release();
		}

	}

	@Override
	public void onRoomLeave(int reason) {
		RTLog.d(TAG, "onRoomLeave = " + reason);
		rtParam = null;
		switch (reason) {
		case 0:
			toast("已经退出直播（课堂）");
			break;
		case 1:
			toast("被踢出直播（课堂）");
			break;
		case 2:
			toast("超时，直播(课堂已过期)");
			break;
		case 3:
			toast("直播（课堂）已经关闭");
			break;
		}
		release();
	}

	/**
	 * Clears self first, so a back press during release closes directly instead of trying to leave
	 * again.
	 */
	private void release() {
		self = null;
		release(new OnTaskRet() {
			@Override
			public void onTaskRet(boolean ret, int id, String desc) {
				// finish is posted through runOnUiThread so it runs on the main thread whichever
				// thread delivers the release result; it runs whether or not release succeeded.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						finish();
					}
				});

			}

		});
	}

	@Override
	public void onRoomReconnecting() {
		toast("正在重连中");
	}

	@Override
	public void onRoomLock(boolean locked) {

	}

	@Override
	public void onRoomUserJoin(UserInfo userInfo) {

	}

	@Override
	public void onRoomUserUpdate(UserInfo userInfo) {

	}

	@Override
	public void onRoomUserLeave(UserInfo userInfo) {

	}

	@Override
	public Context onGetContext() {
		return this;
	}

	@Override
	public void onAudioJoinConfirm(boolean ok) {
	}

	@Override
	public void onAudioMicOpened() {
	}

	@Override
	public void onAudioMicClosed() {
	}

	@Override
	public void onAudioSpeakerOpened() {
	}

	@Override
	public void onAudioSpeakerClosed() {
	}

	/**
	 * @param audioLevel
	 *            音频电平
	 * @param userId
	 */
	@Override
	public void onAudioLevel(int audioLevel, long userId) {
	}

	@Override
	public void onAsJoinConfirm(boolean ok) {
	}

	@Override
	public void onAsBegin(long owner) {
	}

	@Override
	public void onAsEnd() {
	}

	/**
	 * 离开直播
	 */
	private void leaveCast() {
		rtSdk.leave(false, null);// 离开直播
	}

	/**
	 * 在activity退出的时候，离开直播
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		leaveCast();
	}

	@Override
	public ServiceType getServiceType() {
		return null;
	}

	@Override
	public void onAsData(byte[] data, int width, int height) {
	}

	@Override
	public void onAudioMicAvailable(boolean isAvailable) {
	}

	@Override
	public void onRoomPublish(State state) {

	}

	@Override
	public void onRoomRecord(State state) {

	}

	@Override
	public void onRoomData(String key, long value) {

	}

	@Override
	public void onRoomBroadcastMsg(String msg) {

	}

	@Override
	public void onRoomRollcall(int timeout) {

	}

	@Override
	public void onRoomRollcallAck(long userId) {

	}

	@Override
	public void onRoomHandup(long userId, String data) {

	}

	@Override
	public void onRoomHanddown(long userId) {

	}

	@Override
	public void onLodFailed(String id) {
	}

	@Override
	public void onLodStart(LiveodItem liveodItem) {
	}

	@Override
	public void onLodSkip(LiveodItem liveodItem) {

	}

	@Override
	public void onLodPause(LiveodItem liveodItem) {

	}

	@Override
	public void onLodStop(LiveodItem liveodItem) {
	}

	@Override
	public void onLodPlaying(LiveodItem liveodItem) {
	}

	@Override
	public void onLodAdd(LiveodItem liveodItem) {
	}

	@Override
	public void onLodRemove(String id) {
	}

	@Override
	public void onVideoJoinConfirm(boolean ok) {
	}

	@Override
	public void onVideoCameraAvailiable(boolean ok) {
	}

	@Override
	public void onVideoCameraOpened() {
	}

	@Override
	public void onVideoCameraClosed() {
	}

	/**
	 * Only the user whose id matches this fixed constant is shown when their video joins; all
	 * other users are ignored here.
	 */
	@Override
	public void onVideoJoin(UserInfo user) {
		// 观看者
		if(user != null){
			long userId = user.getId();
			if(9151314442816847872L == userId){
				rtSdk.displayVideo(userId, null);
			}
		}

	}

	@Override
	public void onVideoLeave(long userId) {
		// Mirrors onVideoJoin: only the same fixed id is hidden when it leaves.
		if(9151314442816847872L == userId){
			rtSdk.unDisplayVideo(userId, null);
		}
	}

	@Override
	public void onVideoActived(UserInfo user, boolean actived) {
		if(user != null){
			long userId = user.getId();
			if (actived) {
				rtSdk.displayVideo(userId, null);
			} else {
				rtSdk.unDisplayVideo(userId, null);
			}
		}
	}

	@Override
	public void onVideoDisplay(UserInfo userInfo) {

	}

	@Override
	public void onVideoUndisplay(long userId) {

	}

	@Override
	public void onVideoDataRender(long userId, int width, int height, int frameFormat, float displayRatio,  byte[] data) {
	}

	/**
	 * 加入
	 */
	@Override
	public void onJoin(boolean ok) {
		if (!ok) {
			release(new OnTaskRet() {
				@Override
				public void onTaskRet(boolean ret, int id, String desc) {
					if (rtParam != null) {
                        rtSdk.initWithParam("", rtParam, LoMutiVideoActivity.this);
                    }
				}
			});
		}
	}

	/**
	 * Shared by both release paths: one finishes the activity, the other re-initialises.
	 */
	private void release(OnTaskRet ret) {
		rtSdk.release(ret);
	}

	@Override
	public void OnUpgradeNotify(String downloadUrl) {
	}

	public void onChatMode(boolean isChatMode) {
	}

	@Override
	public void onFreeMode(boolean isFreeMode) {
	}

	/**
	 * Posts to the UI thread so that SDK callbacks can show messages from whatever thread they run
	 * on.
	 */
	private void toast(final String msg) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(LoMutiVideoActivity.this.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Built during activity construction on the main thread, so handleMessage runs there; every
	 * message, whatever its what value, reloads the adapter for the conversation in mUserID.
	 */
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			mOnChatAdapter.init(mUserID);
		};
	};
	/**
	 * Dispatches on the clicked view's id; views without a matching branch do nothing.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.chat_sendmsg) {
			//发送聊天信息
			String mStringText = mChatEditText.getText().toString();
			// The send result arrives in this activity's onTaskRet, which refreshes the chat list.
			rtSdk.chatWithPublic(mStringText, this);
			mChatEditText.setText("");
		}else if(v.getId() == R.id.flag1_main_layout1){
			//意见反馈收缩布局
			intOutAnimation(layout_item1, layout_main);
			layout_main.setVisibility(View.GONE);
			layout_item1.setVisibility(View.VISIBLE);
			layout_item2.setVisibility(View.GONE);
			layout_item3.setVisibility(View.GONE);
			layout_item4.setVisibility(View.GONE);

		}else if(v.getId() == R.id.flag1_main_layout2){
			//意见反馈收缩布局
			intOutAnimation(layout_item2, layout_main);
			layout_main.setVisibility(View.GONE);
			layout_item1.setVisibility(View.GONE);
			layout_item2.setVisibility(View.VISIBLE);
			layout_item3.setVisibility(View.GONE);
			layout_item4.setVisibility(View.GONE);

		}else if(v.getId() == R.id.flag1_main_layout3){
			//意见反馈收缩布局
			intOutAnimation(layout_item3, layout_main);
			layout_main.setVisibility(View.GONE);
			layout_item3.setVisibility(View.VISIBLE);
			layout_item2.setVisibility(View.GONE);
			layout_item1.setVisibility(View.GONE);
			layout_item4.setVisibility(View.GONE);


		}else if(v.getId() == R.id.flag1_main_layout4){
			//意见反馈收缩布局
			intOutAnimation(layout_item4, layout_main);
			layout_main.setVisibility(View.GONE);
			layout_item4.setVisibility(View.VISIBLE);
			layout_item2.setVisibility(View.GONE);
			layout_item3.setVisibility(View.GONE);
			layout_item1.setVisibility(View.GONE);

		}else if(v.getId() == R.id.item1_lay1){
			//意见反馈		意见收缩
			layout_main.setVisibility(View.VISIBLE);
			layout_item4.setVisibility(View.GONE);
			layout_item2.setVisibility(View.GONE);
			layout_item3.setVisibility(View.GONE);
			layout_item1.setVisibility(View.GONE);

		}else if(v.getId() == R.id.item2_lay1){
			//意见反馈		意见收缩
			layout_main.setVisibility(View.VISIBLE);
			layout_item4.setVisibility(View.GONE);
			layout_item2.setVisibility(View.GONE);
			layout_item3.setVisibility(View.GONE);
			layout_item1.setVisibility(View.GONE);


		}else if(v.getId() == R.id.item3_lay1){
			//意见反馈		意见收缩
			layout_main.setVisibility(View.VISIBLE);
			layout_item4.setVisibility(View.GONE);
			layout_item2.setVisibility(View.GONE);
			layout_item3.setVisibility(View.GONE);
			layout_item1.setVisibility(View.GONE);


		}else if(v.getId() == R.id.item4_lay1){
			//意见反馈		意见收缩
			layout_main.setVisibility(View.VISIBLE);
			layout_item4.setVisibility(View.GONE);
			layout_item2.setVisibility(View.GONE);
			layout_item3.setVisibility(View.GONE);
			layout_item1.setVisibility(View.GONE);

		}else if(v.getId() == R.id.advisory_suggest_layout){
			// Opens the stored consult link with whatever app handles an ACTION_VIEW of that URI.
			Uri uri = Uri.parse(qq_consult);
			Intent intent2 = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intent2);

		}else if(v.getId() == R.id.advisory_other_layout){
			Uri uri2 = Uri.parse(qq_group_url);
			Intent intent22 = new Intent(Intent.ACTION_VIEW,uri2);
			startActivity(intent22);

		} else if(v.getId() == R.id.mutivideo_full_screen_bt){
			// Going to full screen stretches the document area to fill the parent and locks
			// landscape. Going back restores a height of 325, which RelativeLayout.LayoutParams
			// takes as pixels, not dp, and locks portrait.
			if(full_screen == 0){
				full_screen = 1;
				docLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				full_screen = 0;
				docLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 325));
				mutivideo_full_screen_bt.setVisibility(View.VISIBLE);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} else if(v.getId() == R.id.mutivideo_back_bt){
			finish();
		}
	}

	/**
	 * 退出向下动画
	 */
	private void intOutAnimation(View v1, View v2) {
		// v1 gets the enter animation and v2 the exit animation; the caller sets the visibility
		// changes right after starting them.
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(LoMutiVideoActivity.this, R.anim.activity_enter);
		Animation hyperspaceJumpAnimation1 = AnimationUtils.loadAnimation(LoMutiVideoActivity.this, R.anim.activity_exit);
		// 执行动画
		v1.startAnimation(hyperspaceJumpAnimation);
		v2.startAnimation(hyperspaceJumpAnimation1);
	}



	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		switch (newConfig.orientation) {
			case Configuration.ORIENTATION_LANDSCAPE:

				break;

			case Configuration.ORIENTATION_PORTRAIT:

				break;
			default:
				break;
		}
	}




	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onBackPressed() {
		if (self == null) {
			release();
			super.onBackPressed();
		} else {
			leaveCast();
		}

	}

	@Override
	public void onQaJoinConfirm(int result) {
	}

	@Override
	public void onQaSettingUpdate(boolean isAutoDispatchQuestion,
			boolean isAutoPublishQuestion, boolean isQAEnable) {
		GenseeLog.d(TAG, "onQaSettingUpdate isAutoDispatchQuestion = "
				+ isAutoDispatchQuestion + " isAutoPublishQuestion = "
				+ isAutoPublishQuestion + " isQAEnable = " + isQAEnable);
	}

	@Override
	public void onQaQuestion(QaQuestion qaQuestion, int type) {
		GenseeLog.d(TAG, "onQaQuestion " + type);
		if (1 == type || 0 == type) {
			StringBuilder sb = new StringBuilder();
			sb.append("问答：\n问：");

			String qusId = qaQuestion.getStrQuestionId();
			String qusContent = qaQuestion.getStrQuestionContent();
			String qusOwnerName = qaQuestion.getStrQuestionOwnerName();
			String taggedUserName = qaQuestion.getStrTaggedUserName();
			long qusTime = qaQuestion.getDwQuestionTime();
			sb.append(qusContent).append('\n');
			List<QaAnswer> qaAnswers = qaQuestion.getQaAnswerList();
			if (null == qaAnswers) {
				return;
			}

			for (QaAnswer answer : qaAnswers) {
				if (null == answer) {
					continue;
				}
				String ansId = answer.getStrAnswerId();
				String ansContent = answer.getStrAnswerContent();
				String ansName = answer.getStrAnswerOwnerName();
				long ansOwnerId = answer.getLlAnswerOwnerId();
				long ansTime = answer.getDwAnswerTime();

				sb.append("答：").append(ansName).append('-').append(ansContent)
						.append('\n');
			}

		}
	}

	public void closeVote() {
	}

	@Override
	public void onRoomSubject(String subject) {
	}

	@Override
	public String onSettingAppPlatform() {
		return "";
	}

	@Override
	public void onLottery(byte cmd, String info) {

	}

	@Override
	public void onChatMode(int mode) {

	}
	@Override
	public void onChatJoinConfirm(boolean bRet) {

	}
	@Override
	public void onChatWithPersion(UserInfo mUserInfo, String msg, String rich) {
		PrivateChatMessage mPrivateChatMessage = new PrivateChatMessage();
		mPrivateChatMessage.setMsg(msg);
		mPrivateChatMessage.setTime(Calendar.getInstance().getTimeInMillis());
		mPrivateChatMessage.setmSendID(mUserInfo.getId());
		mPrivateChatMessage.setRich(rich);
		mPrivateChatMessage.setmSendName(mUserInfo.getName());
		PrivateChatManager.getIns().addMsg(mUserInfo.getId(), mPrivateChatMessage);
		//私聊信息不用每次更新
		if(mUserID == mUserInfo.getId()){
			mHandler.sendEmptyMessage(0);
		}


	}

	@Override
	public void onChatWithPublic(UserInfo mUserInfo, String msg, String rich) {
		PublicChatMessage mPublicChatMessage = new PublicChatMessage();
		mPublicChatMessage.setMsg(msg);
		mPublicChatMessage.setRich(rich);
		mPublicChatMessage.setmSendName(mUserInfo.getName());
		mPublicChatMessage.setTime(Calendar.getInstance().getTimeInMillis());
		PublicChatManager.getIns().addMsg(mPublicChatMessage);
		//公聊消息显示在自己界面才更新UI
		if(mUserID == -1000L){
			mHandler.sendEmptyMessage(0);
		}
	}


	@Override
	public void onChatToPersion(long toUserId, String msg, String rich) {
		PrivateChatMessage mPrivateChatMessage = new PrivateChatMessage();
		mPrivateChatMessage.setMsg(msg);
		mPrivateChatMessage.setTime(Calendar.getInstance().getTimeInMillis());
		mPrivateChatMessage.setmSendID(RTRoom.getIns().getUserId());
		mPrivateChatMessage.setRich(rich);
		mPrivateChatMessage.setReceiveUserId(toUserId);
		mPrivateChatMessage.setmSendName(rtSdk.getSelfUserInfo().getName());
		PrivateChatManager.getIns().addMsg(toUserId, mPrivateChatMessage);
		mHandler.sendEmptyMessage(0);
	}

	@Override
	public void onChatEnable(boolean isEnable) {
	}

	public void selectAvatar(String avatar, int resId) {

	}

	@Override
	public void onTaskRet(boolean ret, int id, String desc) {
		mHandler.sendEmptyMessage(0);
	}
}
