// Stand-in for the Gensee live SDK: the room that this app has joined.
package com.gensee.room;

import com.gensee.routine.UserInfo;

public class RTRoom {
	private static final RTRoom INS = new RTRoom();
	private volatile UserInfo self;

	public static RTRoom getIns() {
		return INS;
	}

	void setSelf(UserInfo self) {
		this.self = self;
	}

	/** Own id in the joined room; 0 when not in a room. */
	public long getUserId() {
		UserInfo u = self;
		return u == null ? 0 : u.getId();
	}
}
