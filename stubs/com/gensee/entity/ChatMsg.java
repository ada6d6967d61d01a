/*
 * Stand-in for the Gensee SDK's com.gensee.entity.ChatMsg: a chat message replayed with a recorded
 * class (VODPlayer.OnVodPlayListener.onChat, read by PlayerSingleVodActivity and VodChatFragment).
 */
package com.gensee.entity;

public class ChatMsg
{
	private final long mSenderId;
	private final String mSender;
	private final String mContent;
	private final String mRichText;
	private final int mSenderRole;

	public ChatMsg(long senderId, String sender, String content, String richText, int senderRole)
	{
		mSenderId = senderId;
		mSender = sender;
		mContent = content;
		mRichText = richText;
		mSenderRole = senderRole;
	}

	public long getSenderId()
	{
		return mSenderId;
	}

	public String getSender()
	{
		return mSender;
	}

	public String getContent()
	{
		return mContent;
	}

	public String getRichText()
	{
		return mRichText;
	}

	public int getSenderRole()
	{
		return mSenderRole;
	}
}
