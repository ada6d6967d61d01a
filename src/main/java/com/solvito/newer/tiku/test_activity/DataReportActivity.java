package com.solvito.newer.tiku.test_activity;

import android.os.Bundle;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.tiku.view.NormalDistributionView;
import com.solvito.wantiku.R;

/**
 * 预测分数报告：预测分（estimateScore，小于 0 表示还没有）在总分（totalScore）里的位置。
 */
public class DataReportActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_data_report);
		setTitle("预测分数");
		int estimateScore = getIntent().getIntExtra("estimateScore", -1);
		int totalScore = getIntent().getIntExtra("totalScore", 0);

		((TextView) findViewById(R.id.tv_estimate_score)).setText(estimateScore < 0 ? "--" : "" + estimateScore);
		((TextView) findViewById(R.id.tv_total_score)).setText("/" + totalScore + "分");

		NormalDistributionView distributionView = (NormalDistributionView) findViewById(R.id.normal_distribution_view);
		distributionView.setData(totalScore, estimateScore, totalScore / 2);
		distributionView.doDraw();
	}
}
