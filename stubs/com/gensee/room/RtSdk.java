// Stand-in for the Gensee live SDK: a live room that one joins and whose public chat echoes what is sent.
package com.gensee.room;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gensee.callback.IAsCallBack;
import com.gensee.callback.IAudioCallBack;
import com.gensee.callback.IChatCallBack;
import com.gensee.callback.ILodCallBack;
import com.gensee.callback.IQACallback;
import com.gensee.callback.IRoomCallBack;
import com.gensee.callback.IVideoCallBack;
import com.gensee.pdu.GSDocView;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;

/** Every answer comes on the main thread, after the call has returned. */
public class RtSdk {
	private final Handler main = new Handler(Looper.getMainLooper());
	private IRoomCallBack room;
	private IChatCallBack chat;
	private UserInfo self;
	private boolean joined;

	/** rtParam comes from RtComp.onInited; onInit(false) when it names no room. */
	public void initWithParam(String url, String rtParam, final IRoomCallBack callback) {
		room = callback;
		Uri q = Uri.parse("?" + (rtParam == null ? "" : rtParam));
		String number = q.getQueryParameter("number");
		final boolean ok = !TextUtils.isEmpty(number);
		if (ok) {
			long uid;
			try {
				uid = Long.parseLong(q.getQueryParameter("uid"));
			} catch (NumberFormatException e) {
				uid = 0;
			}
			self = new UserInfo(uid, q.getQueryParameter("nickname"));
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				callback.onInit(ok);
			}
		});
	}

	/** No courseware is shown: the view stays plain. */
	public void setDocView(GSDocView docView) {
	}

	public void setVideoCallBack(IVideoCallBack callback) {
	}

	public void setAudioCallback(IAudioCallBack callback) {
	}

	public void setLodCallBack(ILodCallBack callback) {
	}

	public void setChatCallback(IChatCallBack callback) {
		chat = callback;
	}

	public void setAsCallBack(IAsCallBack callback) {
	}

	public void setQACallback(IQACallback callback) {
	}

	/** After initWithParam's onInit(true): the task answers, then onJoin and onRoomJoin(0, self). */
	public void join(final OnTaskRet ret) {
		main.post(new Runnable() {
			@Override
			public void run() {
				boolean ok = self != null && room != null;
				answer(ret, ok, "join");
				if (ok) {
					joined = true;
					RTRoom.getIns().setSelf(self);
					room.onJoin(true);
					room.onRoomJoin(0, self);
				}
			}
		});
	}

	/** Leaving a joined room reports onRoomLeave(0). */
	public void leave(boolean end, final OnTaskRet ret) {
		main.post(new Runnable() {
			@Override
			public void run() {
				boolean was = joined;
				joined = false;
				RTRoom.getIns().setSelf(null);
				answer(ret, was, "leave");
				if (was && room != null) {
					room.onRoomLeave(0);
				}
			}
		});
	}

	/** Drops the room; initWithParam is needed before joining again. */
	public void release(final OnTaskRet ret) {
		main.post(new Runnable() {
			@Override
			public void run() {
				joined = false;
				self = null;
				chat = null;
				RTRoom.getIns().setSelf(null);
				answer(ret, true, "release");
			}
		});
	}

	/** There is no video in the stand-in's rooms; the task answers whether one is joined. */
	public void displayVideo(long userId, final OnTaskRet ret) {
		postAnswer(ret, "displayVideo");
	}

	public void unDisplayVideo(long userId, final OnTaskRet ret) {
		postAnswer(ret, "unDisplayVideo");
	}

	/** A sent message comes back to everyone in the room, self included, through onChatWithPublic. */
	public void chatWithPublic(final String msg, final OnTaskRet ret) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (joined && chat != null) {
					chat.onChatWithPublic(self, msg, msg);
				}
				answer(ret, joined, "chatWithPublic");
			}
		});
	}

	public UserInfo getSelfUserInfo() {
		return self;
	}

	private void postAnswer(final OnTaskRet ret, final String what) {
		main.post(new Runnable() {
			@Override
			public void run() {
				answer(ret, joined, what);
			}
		});
	}

	private static void answer(OnTaskRet ret, boolean ok, String what) {
		if (ret != null) {
			ret.onTaskRet(ok, 0, what);
		}
	}
}
