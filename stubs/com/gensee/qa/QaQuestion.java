/*
 * Stand-in for the Gensee SDK's com.gensee.qa.QaQuestion: a question of a live room with its
 * answers, read by QAChatFragment. The stand-in room hands back the questions the caller asks.
 */
package com.gensee.qa;

import java.util.ArrayList;
import java.util.List;

public class QaQuestion {
	private final String mId;
	private final String mContent;
	private final String mOwnerName;
	private final long mOwnerId;
	private final long mTime;
	private final List<QaAnswer> mAnswers = new ArrayList<QaAnswer>();

	public QaQuestion(String id, String content, String ownerName, long ownerId, long time) {
		mId = id;
		mContent = content;
		mOwnerName = ownerName;
		mOwnerId = ownerId;
		mTime = time;
	}

	public String getStrQuestionId() {
		return mId;
	}

	public String getStrQuestionContent() {
		return mContent;
	}

	public String getStrQuestionOwnerName() {
		return mOwnerName;
	}

	/** The user the question is addressed to: none in the stand-in room. */
	public String getStrTaggedUserName() {
		return "";
	}

	public long getLlQuestionOwnerId() {
		return mOwnerId;
	}

	public long getDwQuestionTime() {
		return mTime;
	}

	public List<QaAnswer> getQaAnswerList() {
		return mAnswers;
	}
}
