/*
 * Stand-in for the Gensee SDK's com.gensee.callback.IQACallback: the question-and-answer events of a
 * live room, as QAChatFragment implements them. RtSdk calls them on the main thread.
 */
package com.gensee.callback;

import com.gensee.qa.QaQuestion;

public interface IQACallback {
	void onQaJoinConfirm(int result);

	void onQaSettingUpdate(boolean a, boolean b, boolean c);

	/** A question asked (action 0) or updated with answers in the room. */
	void onQaQuestion(QaQuestion question, int action);
}
