// Stand-in for the LeanCloud IM SDK: a message of a conversation, with its sender, time and sending state.
package com.avos.avoscloud.im.v2;

public class AVIMMessage {
	private volatile String from;
	private volatile long timestamp;
	private volatile AVIMMessageStatus status = AVIMMessageStatus.NONE;

	public enum AVIMMessageStatus {
		NONE(0), SENDING(1), SENT(2);

		private final int code;

		AVIMMessageStatus(int code) {
			this.code = code;
		}

		public int getStatusCode() {
			return code;
		}
	}

	/** The client id of the sender. */
	public String getFrom() {
		return from;
	}

	/** When it was sent, in ms. */
	public long getTimestamp() {
		return timestamp;
	}

	public AVIMMessageStatus getMessageStatus() {
		return status;
	}

	void sending(String from, long timestamp) {
		this.from = from;
		this.timestamp = timestamp;
		this.status = AVIMMessageStatus.SENDING;
	}

	void sent() {
		status = AVIMMessageStatus.SENT;
	}
}
