/*
 * Stand-in for the Gensee SDK's com.gensee.room.RtSdk: what the app sends to its live room
 * (ChatFragment, QAChatFragment, PlayerLiveActivity). The room is the local one RtSimpleImpl joins:
 * a public message comes back to the chat callback as onChatWithPublic from the sender, a private
 * one as onChatToPersion, a question as onQaQuestion(question, 0); every request answers its
 * OnTaskRet, with false when the caller is not in the room. Besides the caller the room holds only
 * its teacher (the host), who opens no microphone, answers nothing, starts no vote and calls no
 * roll. Callbacks run on the main thread.
 */
package com.gensee.room;

import android.os.Handler;
import android.os.Looper;

import com.gensee.callback.IChatCallBack;
import com.gensee.callback.IQACallback;
import com.gensee.callback.IVoteCallBack;
import com.gensee.qa.QaQuestion;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;

public class RtSdk {
	private final RtSimpleImpl mImpl;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private IChatCallBack mChatCallBack;
	private IQACallback mQaCallback;
	private IVoteCallBack mVoteCallBack;
	private UserInfo mSelf;
	private UserInfo mHost;
	private boolean mJoined;
	/** Left (the app's room page closed, maybe before the site answered RtComp): no join after that. */
	private boolean mLeft;
	private int mQuestionCount;

	RtSdk(RtSimpleImpl impl) {
		mImpl = impl;
	}

	void join(final UserInfo self, final UserInfo host) {
		if (mLeft) {
			return;
		}
		mSelf = self;
		mHost = host;
		mJoined = true;
		RTRoom.getIns().setUserId(self.getId());
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mImpl.onJoin(true);
				mImpl.onRoomJoin(0, self, false);
				mImpl.onRoomUserJoin(self);
				mImpl.onRoomUserJoin(host);
			}
		});
	}

	void failJoin() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mImpl.onJoin(false);
				mImpl.onRoomJoin(1, null, false);
			}
		});
	}

	void leave() {
		mLeft = true;
		if (!mJoined) {
			return;
		}
		mJoined = false;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mImpl.onRoomUserLeave(mHost);
				mImpl.onRoomLeave(0);
			}
		});
	}

	public void release(final OnTaskRet ret) {
		mJoined = false;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (ret != null) {
					ret.onTaskRet(true, 0, null);
				}
				mImpl.onRelease(0);
			}
		});
	}

	public void setVoteCallback(IVoteCallBack callBack) {
		mVoteCallBack = callBack;
	}

	public void setChatCallback(IChatCallBack callBack) {
		mChatCallBack = callBack;
	}

	public void setQACallback(IQACallback callback) {
		mQaCallback = callback;
	}

	public UserInfo getSelfUserInfo() {
		return mSelf;
	}

	public void chatWithPublic(final String text, final String rich, OnTaskRet ret) {
		if (!mJoined) {
			answer(ret, false);
			return;
		}
		final UserInfo self = mSelf;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mChatCallBack != null) {
					mChatCallBack.onChatWithPublic(self, text, rich);
				}
			}
		});
		answer(ret, true);
	}

	public void chatWithPersion(final String text, final String rich, final long userId, OnTaskRet ret) {
		if (!mJoined) {
			answer(ret, false);
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mChatCallBack != null) {
					mChatCallBack.onChatToPersion(userId, text, rich);
				}
			}
		});
		answer(ret, true);
	}

	public void qaAddQuestion(String text, OnTaskRet ret) {
		if (!mJoined) {
			answer(ret, false);
			return;
		}
		mQuestionCount++;
		final QaQuestion question = new QaQuestion(mSelf.getId() + "-" + mQuestionCount, text, mSelf.getName(),
				mSelf.getId(), System.currentTimeMillis());
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mQaCallback != null) {
					mQaCallback.onQaQuestion(question, 0);
				}
			}
		});
		answer(ret, true);
	}

	public void roomRollcallAck(OnTaskRet ret) {
		answer(ret, mJoined);
	}

	public void roomHandup(String data, OnTaskRet ret) {
		answer(ret, mJoined);
	}

	public void roomHanddown(boolean all, OnTaskRet ret) {
		answer(ret, mJoined);
	}

	public void audioCloseMic(OnTaskRet ret) {
		answer(ret, mJoined);
	}

	public void audioOpenSpeaker(OnTaskRet ret) {
		answer(ret, mJoined);
	}

	public void audioCloseSpeaker(OnTaskRet ret) {
		answer(ret, mJoined);
	}

	private void answer(final OnTaskRet ret, final boolean ok) {
		if (ret == null) {
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				ret.onTaskRet(ok, ok ? 0 : -1, ok ? null : "not in the room");
			}
		});
	}
}
