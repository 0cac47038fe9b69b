// Stand-in for the Gensee live SDK: what the room's screen sharing reports.
package com.gensee.callback;

public interface IAsCallBack {
	void onAsJoinConfirm(boolean ok);

	void onAsBegin(long owner);

	void onAsEnd();

	void onAsData(byte[] data, int width, int height);
}
