// Stand-in for the Gensee live SDK: what the room reports to the app.
package com.gensee.callback;

import android.content.Context;

import com.gensee.common.ServiceType;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;

public interface IRoomCallBack {
	void onInit(boolean ok);

	void onJoin(boolean ok);

	/** err 0: joined as self. */
	void onRoomJoin(int err, UserInfo self);

	/** reason 0: left by the user. */
	void onRoomLeave(int reason);

	void onRoomReconnecting();

	void onRoomLock(boolean locked);

	void onRoomUserJoin(UserInfo user);

	void onRoomUserUpdate(UserInfo user);

	void onRoomUserLeave(UserInfo user);

	Context onGetContext();

	ServiceType getServiceType();

	void onRoomPublish(State state);

	void onRoomRecord(State state);

	void onRoomData(String key, long value);

	void onRoomBroadcastMsg(String msg);

	void onRoomRollcall(int timeout);

	void onRoomRollcallAck(long userId);

	void onRoomHandup(long userId, String data);

	void onRoomHanddown(long userId);

	void OnUpgradeNotify(String downloadUrl);

	void onFreeMode(boolean isFreeMode);

	void onRoomSubject(String subject);

	String onSettingAppPlatform();

	void onLottery(byte cmd, String info);
}
