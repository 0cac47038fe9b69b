/*
 * An append-only message log guarded by the instance lock. Each read returns a snapshot list, so
 * messages added later do not appear in a list that was already returned.
 */
package com.branolia.courselib.muti;

import java.util.ArrayList;
import java.util.List;

/**
 * 一路聊天的记录（进程内，按收到的先后）。直播 SDK 在它自己的线程上加消息，界面在主线程读，
 * 所以加和读都加锁，读到的是一份拷贝。
 */
public class ChatManager {
	private final List<AbsChatMessage> msgs = new ArrayList<AbsChatMessage>();

	public synchronized void addMsg(AbsChatMessage msg) {
		msgs.add(msg);
	}

	public synchronized List<AbsChatMessage> getMsgs() {
		return new ArrayList<AbsChatMessage>(msgs);
	}
}
