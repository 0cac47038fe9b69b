/*
 * Holds one chat message as plain fields with no checks; subclasses add fields, and ChatManager
 * keeps instances in the order they are added.
 */
package com.branolia.courselib.muti;

/**
 * 直播间的一条聊天：文字、富文本（直播 SDK 给的带表情的版本）、发送人昵称、时间（毫秒）。
 */
public abstract class AbsChatMessage {
	private String msg;
	private String rich;
	private String mSendName;
	/**
	 * Timestamp in milliseconds, as set by the caller; nothing here reads the clock.
	 */
	private long time;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getRich() {
		return rich;
	}

	public void setRich(String rich) {
		this.rich = rich;
	}

	public String getmSendName() {
		return mSendName;
	}

	public void setmSendName(String mSendName) {
		this.mSendName = mSendName;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
