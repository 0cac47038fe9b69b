// Stand-in for the LeanCloud IM SDK: receives the messages delivered to a conversation.
package com.avos.avoscloud.im.v2;

public interface AVIMMessageHandler {
	void onMessage(AVIMMessage message, AVIMConversation conversation);
}
