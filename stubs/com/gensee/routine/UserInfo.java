/*
 * Stand-in for the Gensee SDK's com.gensee.routine.UserInfo: a member of a live room, as the room
 * callbacks hand it over (ChatFragment, QAChatFragment, PlayerLiveActivity). The stand-in room
 * holds the caller, an attendee, and its teacher, the host; nobody is presenter or panelist.
 */
package com.gensee.routine;

public class UserInfo {
	private final long mId;
	private final String mName;
	private final boolean mHost;

	public UserInfo(long id, String name, boolean host) {
		mId = id;
		mName = name;
		mHost = host;
	}

	public long getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public boolean IsHost() {
		return mHost;
	}

	public boolean IsPresentor() {
		return false;
	}

	public boolean IsPanelist() {
		return false;
	}
}
