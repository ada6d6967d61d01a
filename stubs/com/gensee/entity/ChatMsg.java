/*
 * Stand-in for the Gensee SDK's com.gensee.entity.ChatMsg: a chat message replayed with a recorded
 * class (VODPlayer.OnVodPlayListener.onChat, read by PlayerSingleVodActivity and VodChatFragment).
 * getTimeStamp() is when it was sent, in ms from the start of the recording: VODPlayer hands it
 * over when playing reaches that time.
 */
package com.gensee.entity;

public class ChatMsg {
	private final long mSenderId;
	private final String mSender;
	private final String mContent;
	private final String mRichText;
	private final int mSenderRole;
	private final long mTimeStamp;

	public ChatMsg(long senderId, String sender, String content, String richText, int senderRole, long timeStamp) {
		mSenderId = senderId;
		mSender = sender;
		mContent = content;
		mRichText = richText;
		mSenderRole = senderRole;
		mTimeStamp = timeStamp;
	}

	public long getSenderId() {
		return mSenderId;
	}

	public String getSender() {
		return mSender;
	}

	public String getContent() {
		return mContent;
	}

	public String getRichText() {
		return mRichText;
	}

	public int getSenderRole() {
		return mSenderRole;
	}

	public long getTimeStamp() {
		return mTimeStamp;
	}
}
