/*
 * A process-wide store of one-to-one chats keyed by a user id. Each key gets its own ChatManager
 * when its first message arrives, and all map access runs under the instance lock.
 */
package com.branolia.courselib.muti;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 私聊记录：和每个人的对话各是一路 ChatManager，按对方的用户 id 存。
 */
public class PrivateChatManager {
	/**
	 * Created lazily by getIns and never reset here, so the chats last as long as the process.
	 */
	private static PrivateChatManager privateChatManager = null;
	private final Map<Long, ChatManager> chats = new HashMap<Long, ChatManager>();

	//获取PrivateChatManager的实例（线程安全，单例）
	public static PrivateChatManager getIns() {
		synchronized (PrivateChatManager.class) {
			if (privateChatManager == null) {
				privateChatManager = new PrivateChatManager();
			}
		}
		return privateChatManager;
	}

	public synchronized void addMsg(long userId, PrivateChatMessage msg) {
		ChatManager chat = chats.get(userId);
		if (chat == null) {
			chat = new ChatManager();
			chats.put(userId, chat);
		}
		chat.addMsg(msg);
	}

	/** 和 userId 的对话；还没有时是空表 */
	public synchronized List<AbsChatMessage> getMsgs(long userId) {
		ChatManager chat = chats.get(userId);
		// A fresh ChatManager yields an empty copy, so callers get an empty list, never null, for
		// an unknown id.
		return chat == null ? new ChatManager().getMsgs() : chat.getMsgs();
	}
}
