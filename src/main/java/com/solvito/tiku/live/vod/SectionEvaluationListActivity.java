package com.solvito.tiku.live.vod;

import android.os.Bundle;
import android.view.View;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.wantiku.R;

/**
 * 一节课的评价列表（回放列表的“评价”、老师的历史课程评价里点一节课，extras Sectionid、TeacherId）。
 * 应用里没有课节评价的接口，页面只说明暂无评价。
 */
public class SectionEvaluationListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_teacher_evaluation_list);
		setTitle("课程评价");
		findViewById(R.id.include_network).setVisibility(View.GONE);
		findViewById(R.id.list).setVisibility(View.GONE);
		findViewById(R.id.tv_live_no).setVisibility(View.VISIBLE);
	}
}
