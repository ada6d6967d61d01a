/*
 * Stand-in for the Gensee SDK's com.gensee.qa.QaAnswer: an answer to a question of a live room,
 * read by QAChatFragment.
 */
package com.gensee.qa;

public class QaAnswer {
	private final String mId;
	private final String mContent;
	private final String mOwnerName;
	private final long mOwnerId;
	private final long mTime;

	public QaAnswer(String id, String content, String ownerName, long ownerId, long time) {
		mId = id;
		mContent = content;
		mOwnerName = ownerName;
		mOwnerId = ownerId;
		mTime = time;
	}

	public String getStrAnswerId() {
		return mId;
	}

	public String getStrAnswerContent() {
		return mContent;
	}

	public String getStrAnswerOwnerName() {
		return mOwnerName;
	}

	public long getLlAnswerOwnerId() {
		return mOwnerId;
	}

	public long getDwAnswerTime() {
		return mTime;
	}
}
