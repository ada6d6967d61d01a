/*
 * Stand-in for the Gensee SDK's com.gensee.callback.IChatCallBack: the chat events of a live room,
 * as ChatFragment implements them. RtSdk calls them on the main thread.
 */
package com.gensee.callback;

import com.gensee.routine.UserInfo;

public interface IChatCallBack {
	void onChatJoinConfirm(boolean ok);

	/** A private message from user to the caller. */
	void onChatWithPersion(UserInfo user, String msg, String rich);

	/** A public message in the room, the caller's own included. */
	void onChatWithPublic(UserInfo user, String msg, String rich);

	/** The caller's private message to userId was sent. */
	void onChatToPersion(long userId, String msg, String rich);

	void onChatEnable(boolean enable);
}
