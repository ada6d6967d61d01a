package com.solvito.tiku.live;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solvito.wantiku.R;
import com.gensee.room.RtSdk;
import com.gensee.vote.VoteGroup;

/**
 * 老师发布的投票（从底部弹出）；VoteGroup 不带题目，只提示有投票
 */
public class VoteWindow extends Dialog implements View.OnClickListener {
	protected TextView mTvTitle;
	protected TextView mTvMsg;

	public VoteWindow(Context context, int theme) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_vote);
		setCanceledOnTouchOutside(true);
		mTvTitle = (TextView) findViewById(R.id.tv_vote_title);
		mTvMsg = (TextView) findViewById(R.id.tv_vote_msg);
		findViewById(R.id.btn_vote_close).setOnClickListener(this);
	}

	public void init(RtSdk rtSdk, VoteGroup voteGroup) throws Exception {
		mTvTitle.setText("投票");
		mTvMsg.setText("老师发起了投票，请在电脑端参与投票");
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
