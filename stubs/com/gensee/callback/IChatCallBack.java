// Stand-in for the Gensee live SDK: what the room's chat reports.
package com.gensee.callback;

import com.gensee.routine.UserInfo;

public interface IChatCallBack {
	void onChatMode(int mode);

	void onChatJoinConfirm(boolean ok);

	/** A private message from user. */
	void onChatWithPersion(UserInfo user, String msg, String rich);

	/** A public message from user, the own ones included. */
	void onChatWithPublic(UserInfo user, String msg, String rich);

	/** A private message that self sent to toUserId. */
	void onChatToPersion(long toUserId, String msg, String rich);

	void onChatEnable(boolean enable);
}
