package com.solvito.tiku.live.vod;

import android.os.Bundle;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.wantiku.R;

/**
 * 一节课的评价列表（回放列表的“评价”、老师的历史课程评价里点一节课，extras Sectionid、TeacherId）：
 * 整页是回放的评价页 CommentVodFragment，它按 extras 的 Sectionid 加载。
 */
public class SectionEvaluationListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_fragment);
		setTitle("课程评价");
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fl_fragment, new CommentVodFragment()).commit();
	}
}
