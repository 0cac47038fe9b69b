// Stand-in for the LeanCloud IM SDK: a picture message.
package com.avos.avoscloud.im.v2.messages;

public class AVIMImageMessage extends AVIMFileMessage {
	public AVIMImageMessage(String fileUrl) {
		super(fileUrl);
	}
}
