package com.solvito.newer.tiku.participate_in;

import android.os.Bundle;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.wantiku.R;

/**
 * 追问对话：extras AskId、ReplyId、UserId（来自消息详情）。
 */
public class PersonalTalkActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_personal_talk);
		setTitle("追问");
	}
}
