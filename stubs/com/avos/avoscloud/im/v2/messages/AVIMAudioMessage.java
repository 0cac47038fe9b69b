// Stand-in for the LeanCloud IM SDK: a voice message and how long it plays.
package com.avos.avoscloud.im.v2.messages;

public class AVIMAudioMessage extends AVIMFileMessage {
	private final double duration;

	/** duration: in seconds. */
	public AVIMAudioMessage(String fileUrl, double duration) {
		super(fileUrl);
		this.duration = duration;
	}

	public double getDuration() {
		return duration;
	}
}
