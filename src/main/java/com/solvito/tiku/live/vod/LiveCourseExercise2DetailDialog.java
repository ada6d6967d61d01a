package com.solvito.tiku.live.vod;

import android.os.Bundle;

/**
 * 老师推送的试卷商品：阅后即焚(type 0)、全真模考(1)、提分密卷(2)、精华3套卷(3)。
 * 应用里没有这些试卷的购买页，只告知老师的推荐
 */
public class LiveCourseExercise2DetailDialog extends BroadcastDialogActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String name = getIntent().getStringExtra("TitleName").replace("购买", "").trim();
		mTvContent.setText("老师推荐：" + name);
		mBtnConfirm.setText("我知道了");
	}

	@Override
	protected void onConfirm() {
		finish();
	}
}
