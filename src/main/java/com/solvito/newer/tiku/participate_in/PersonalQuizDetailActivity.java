package com.solvito.newer.tiku.participate_in;

import android.os.Bundle;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.wantiku.R;

/**
 * 提问详情：extras AskId（int）、UserId、Nick、askState（1 已解决），来自我的提问/我的回答/消息。
 */
public class PersonalQuizDetailActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_quiz_detail);
		setTitle("问题详情");
		String nick = getIntent().getStringExtra("Nick");
		int askState = getIntent().getIntExtra("askState", 0);
		((TextView) findViewById(R.id.tv_quiz_detail_nick)).setText(nick);
		((TextView) findViewById(R.id.tv_quiz_detail_state)).setText(askState == 1 ? "已解决" : "待解决");
	}
}
