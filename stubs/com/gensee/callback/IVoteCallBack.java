/*
 * Stand-in for the Gensee SDK's com.gensee.callback.IVoteCallBack: the vote and answer-card events
 * of a live room, as PlayerLiveActivity implements them. The stand-in room holds no votes, so
 * none of them is called.
 */
package com.gensee.callback;

import com.gensee.card.Card;
import com.gensee.vote.VoteGroup;

public interface IVoteCallBack {
	void onVoteAdd(VoteGroup vote);

	void onVoteDeadline(VoteGroup vote);

	void onVoteDel(VoteGroup vote);

	void onVoteJoinConfirm(boolean ok);

	void onVotePostUrl(String url, long id);

	void onVotePublish(VoteGroup vote);

	void onVotePublishResult(VoteGroup vote);

	void onVoteSubmit(VoteGroup vote);

	void onCardEnd();

	void onCardPublish(Card card);

	void onCardResultPublish(int a, int b, int[] c, int[] d);

	void onCardSubmit(long userId, int[] answers);
}
