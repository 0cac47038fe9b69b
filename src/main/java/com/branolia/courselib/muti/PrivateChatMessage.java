/*
 * A private-chat message is the base text fields plus sender and receiver ids; PrivateChatManager
 * files it under whichever user id the caller passes.
 */
package com.branolia.courselib.muti;

/**
 * 私聊的一条：另记发送人和接收人的 id。
 */
public class PrivateChatMessage extends AbsChatMessage {
	private long mSendID;
	private long receiveUserId;

	public long getmSendID() {
		return mSendID;
	}

	public void setmSendID(long mSendID) {
		this.mSendID = mSendID;
	}

	public long getReceiveUserId() {
		return receiveUserId;
	}

	public void setReceiveUserId(long receiveUserId) {
		this.receiveUserId = receiveUserId;
	}
}
