// Stand-in for the LeanCloud IM SDK: a message that carries a file, named by its URL.
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMMessage;

public class AVIMFileMessage extends AVIMMessage {
	private final String fileUrl;

	/** fileUrl: where the file is (a local file path works as well). */
	public AVIMFileMessage(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getFileUrl() {
		return fileUrl;
	}
}
