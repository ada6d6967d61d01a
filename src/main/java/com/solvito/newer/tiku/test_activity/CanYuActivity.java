/*
 * Presents three buttons that each record an analytics event through MobclickAgent and then open a
 * personal quiz, response or evaluation screen with a custom transition. onCreate sets the content
 * layout, then initView finds the buttons, then executeControl attaches their listeners.
 */
package com.solvito.newer.tiku.test_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.participate_in.PersonalEvaluationActivity;
import com.solvito.newer.tiku.participate_in.PersonalQuizActivity;
import com.solvito.newer.tiku.participate_in.PersonalResponseActivity;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

public class CanYuActivity extends BaseActivity {

	private Button mBtnAsk,mBtnAnswer,mBtnComment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_canyu);
		setTitle("参与");
		// initView must run after setContentLayout and before executeControl, or the listeners
		// would be set on null buttons.
		initView();
		executeControl();
	}
	private void executeControl() {
		mBtnAsk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each button sends its own event id before navigating, so taps can be counted
				// separately.
				MobclickAgent.onEvent(CanYuActivity.this,"V2_PersonalMyQuiz");
				Intent intentQuiz=new Intent();
				intentQuiz.setClass(CanYuActivity.this, PersonalQuizActivity.class);
				startActivity(intentQuiz);
				// Called right after startActivity so the opening screen slides in from the right.
				overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
			}
		});
		mBtnAnswer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(CanYuActivity.this,"V2_PersonalMyResponse");
				Intent intentResponse=new Intent();
				intentResponse.setClass(CanYuActivity.this, PersonalResponseActivity.class);
				startActivity(intentResponse);
				overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
			}
		});
		mBtnComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(CanYuActivity.this,"V2_PersonalMyEvaluation");
				Intent intentEvaluation=new Intent();
				intentEvaluation.setClass(CanYuActivity.this, PersonalEvaluationActivity.class);
				startActivity(intentEvaluation);
				overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
			}
		});
	}
	private void initView() {
		// Searches the inflated content view; an id missing from new_activity_canyu yields null
		// and breaks executeControl.
		mBtnAsk=(Button) getContentView().findViewById(R.id.my_ask);
		mBtnAnswer=(Button) getContentView().findViewById(R.id.my_answer);
		mBtnComment=(Button) getContentView().findViewById(R.id.my_comment);
	}
	
}
