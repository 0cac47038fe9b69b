// Stand-in for the LeanCloud IM SDK: a chat user by client id, who opens conversations by id.
package com.avos.avoscloud.im.v2;

import java.util.HashMap;
import java.util.Map;

public class AVIMClient {
	private static final Map<String, AVIMClient> CLIENTS = new HashMap<String, AVIMClient>();
	private final String clientId;

	private AVIMClient(String clientId) {
		this.clientId = clientId;
	}

	public static synchronized AVIMClient getInstance(String clientId) {
		AVIMClient client = CLIENTS.get(clientId);
		if (client == null) {
			client = new AVIMClient(clientId);
			CLIENTS.put(clientId, client);
		}
		return client;
	}

	public String getClientId() {
		return clientId;
	}

	/** The conversation with this id, as seen by this client; every client shares its messages. */
	public AVIMConversation getConversation(String conversationId) {
		return new AVIMConversation(this, conversationId);
	}
}
