package com.solvito.tiku.live;

import android.content.Context;

import com.gensee.room.RtSdk;
import com.gensee.vote.VoteGroup;

/**
 * 老师公布的投票结果（从底部弹出）
 */
public class VoteAnswerWindow extends VoteWindow {
	public VoteAnswerWindow(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void init(RtSdk rtSdk, VoteGroup voteGroup) throws Exception {
		mTvTitle.setText("投票结果");
		mTvMsg.setText("老师公布了投票结果");
	}
}
