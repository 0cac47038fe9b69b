// Stand-in for the Gensee live SDK: the result of a room task (join, chat, release...).
package com.gensee.taskret;

public interface OnTaskRet {
	void onTaskRet(boolean ret, int id, String desc);
}
