/*
 * Stand-in for the Gensee SDK's com.gensee.routine.UserInfo: a member of a live room, as the room
 * callbacks hand it over (ChatFragment, QAChatFragment, PlayerLiveActivity). The members the
 * stand-in room makes are attendees: not host, presenter or panelist.
 */
package com.gensee.routine;

public class UserInfo
{
	private final long mId;
	private final String mName;

	public UserInfo(long id, String name)
	{
		mId = id;
		mName = name;
	}

	public long getId()
	{
		return mId;
	}

	public String getName()
	{
		return mName;
	}

	public boolean IsHost()
	{
		return false;
	}

	public boolean IsPresentor()
	{
		return false;
	}

	public boolean IsPanelist()
	{
		return false;
	}
}
