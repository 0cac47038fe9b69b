/*
 * Lazily creates one PublicChatManager; getIns locks on the class on every call, so concurrent
 * first calls still create only one instance.
 */
package com.branolia.courselib.muti;

public class PublicChatManager extends ChatManager {
	private static PublicChatManager publicChatManager = null;
	//获取PublicChatManager的实例（线程安全，单例）
	public static PublicChatManager getIns() {
		synchronized (PublicChatManager.class) {
			if (publicChatManager == null) {
				publicChatManager = new PublicChatManager();	
			}

		}
		return publicChatManager;
	}
}
