package com.solvito.newer.tiku.test_activity;

import android.os.Bundle;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseFragmentActivity;
import com.solvito.tiku.info.PaperAnswerCartInfo;
import com.solvito.tiku.live.vod.MokaoJiexiFragment;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.NormalDistributionView;
import com.solvito.wantiku.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.text.DecimalFormat;

/**
 * 模考大赛数据报告：上面是本场成绩（我的得分、平均分、最高分、击败率与分数分布），
 * 上滑的面板是解析报告 MokaoJiexiFragment（答题卡、错题/全部解析）。
 * extra "bundle"：PaperId、ExamFightId、MaxScore、AvgScore、DefeatRate、ScoreOfMaxUsers、PaperScore、UserScore、
 * PaperName、ExamDate、tab（0 数据报告，1 解析：面板展开）；MokaoJiexiFragment 读同一个 bundle。
 */
public class DataReportMokaoActivity extends BaseFragmentActivity {
	private SlidingUpPanelLayout mLayout;
	private MokaoJiexiFragment mMokaoJiexiFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_data_report_mokao);
		setTitle("模考报告");
		Bundle bundle = getIntent().getBundleExtra("bundle");
		mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);

		DecimalFormat df = new DecimalFormat("0.##");
		double paperScore = bundle.getDouble("PaperScore");
		double userScore = bundle.getDouble("UserScore");
		double avgScore = bundle.getDouble("AvgScore");
		((TextView) findViewById(R.id.tv_paper_name)).setText(bundle.getString("PaperName"));
		((TextView) findViewById(R.id.tv_exam_date)).setText(bundle.getString("ExamDate"));
		((TextView) findViewById(R.id.tv_user_score)).setText(df.format(userScore) + "/" + df.format(paperScore));
		((TextView) findViewById(R.id.tv_avg_score)).setText(df.format(avgScore));
		((TextView) findViewById(R.id.tv_max_score)).setText(df.format(bundle.getDouble("MaxScore")));
		((TextView) findViewById(R.id.tv_score_of_max_users)).setText(df.format(bundle.getDouble("ScoreOfMaxUsers")));
		((TextView) findViewById(R.id.tv_defeat_rate)).setText(new DecimalFormat("0.00").format(bundle.getDouble("DefeatRate")) + "%");

		NormalDistributionView distributionView = (NormalDistributionView) findViewById(R.id.normal_distribution_view);
		distributionView.setData((int) paperScore, (int) userScore, (int) avgScore);
		distributionView.doDraw();

		mMokaoJiexiFragment = new MokaoJiexiFragment(mLayout);
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_mokao_jiexi, mMokaoJiexiFragment).commit();

		mLayout.setPanelHeight(Utils.dip2px(this, 48));
		if (bundle.getInt("tab") == 1) {
			mLayout.post(new Runnable() {
				@Override
				public void run() {
					mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
				}
			});
		}
	}

	/** 答题卡里点一题：看这题的解析 */
	public void startAsynsisPapers(PaperAnswerCartInfo paperAnswerCartInfo, boolean wrongParseDefault) {
		mMokaoJiexiFragment.startAsynsisPapers(paperAnswerCartInfo, wrongParseDefault);
	}
}
