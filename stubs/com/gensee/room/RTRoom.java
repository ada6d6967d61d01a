/*
 * Stand-in for the Gensee SDK's com.gensee.room.RTRoom: the room the app is in. ChatFragment reads
 * the caller's own user id from it; RtSdk sets it on joining.
 */
package com.gensee.room;

public class RTRoom {
	private static final RTRoom sIns = new RTRoom();

	private long mUserId;

	public static RTRoom getIns() {
		return sIns;
	}

	public long getUserId() {
		return mUserId;
	}

	void setUserId(long userId) {
		mUserId = userId;
	}
}
