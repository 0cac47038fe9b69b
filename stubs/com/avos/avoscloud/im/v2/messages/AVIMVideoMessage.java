// Stand-in for the LeanCloud IM SDK: a video message.
package com.avos.avoscloud.im.v2.messages;

public class AVIMVideoMessage extends AVIMFileMessage {
	public AVIMVideoMessage(String fileUrl) {
		super(fileUrl);
	}
}
