// Stand-in for the LeanCloud IM SDK: an in-memory conversation that keeps what is sent and delivers it.
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVIMConversation {
	private static final Map<String, List<AVIMMessage>> MESSAGES = new HashMap<String, List<AVIMMessage>>();
	private static final Map<String, AVIMMessageHandler> HANDLERS = new HashMap<String, AVIMMessageHandler>();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private final AVIMClient client;
	private final String conversationId;

	AVIMConversation(AVIMClient client, String conversationId) {
		this.client = client;
		this.conversationId = conversationId;
	}

	public String getConversationId() {
		return conversationId;
	}

	/** The handler of this conversation id (one at a time; null removes it). */
	public void setMessageHandler(AVIMMessageHandler handler) {
		synchronized (HANDLERS) {
			HANDLERS.put(conversationId, handler);
		}
	}

	/**
	 * Stores the message as sent by this client (state sending), then, on the main thread, marks it
	 * sent and delivers it to the conversation's handler.
	 */
	public void sendMessage(final AVIMMessage message) {
		message.sending(client.getClientId(), System.currentTimeMillis());
		synchronized (MESSAGES) {
			List<AVIMMessage> list = MESSAGES.get(conversationId);
			if (list == null) {
				list = new ArrayList<AVIMMessage>();
				MESSAGES.put(conversationId, list);
			}
			list.add(message);
		}
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				message.sent();
				AVIMMessageHandler handler;
				synchronized (HANDLERS) {
					handler = HANDLERS.get(conversationId);
				}
				if (handler != null) {
					handler.onMessage(message, AVIMConversation.this);
				}
			}
		});
	}

	/** Every message of the conversation so far, oldest first. */
	public List<AVIMMessage> getMessages() {
		synchronized (MESSAGES) {
			List<AVIMMessage> list = MESSAGES.get(conversationId);
			return list == null ? new ArrayList<AVIMMessage>() : new ArrayList<AVIMMessage>(list);
		}
	}
}
