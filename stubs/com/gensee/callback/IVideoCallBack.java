// Stand-in for the Gensee live SDK: what the room's video reports.
package com.gensee.callback;

import com.gensee.routine.UserInfo;

public interface IVideoCallBack {
	void onVideoJoinConfirm(boolean ok);

	void onVideoCameraAvailiable(boolean ok);

	void onVideoCameraOpened();

	void onVideoCameraClosed();

	void onVideoJoin(UserInfo user);

	void onVideoLeave(long userId);

	void onVideoActived(UserInfo user, boolean actived);

	void onVideoDisplay(UserInfo user);

	void onVideoUndisplay(long userId);

	void onVideoDataRender(long userId, int width, int height, int frameFormat, float displayRatio, byte[] data);
}
