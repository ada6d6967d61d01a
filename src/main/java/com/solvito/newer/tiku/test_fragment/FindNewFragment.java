package com.solvito.newer.tiku.test_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solvito.newer.tiku.BaseFragment;
import com.solvito.newer.tiku.test_activity.HomeActivity;
import com.solvito.newer.tiku.tools.TouristManager;
import com.solvito.tiku.config.VersionConfig;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 首页“发现”：考试倒计时（点击设置考试日期），排行榜、中奖榜、推荐与微社区的入口
 */
public class FindNewFragment extends BaseFragment implements View.OnClickListener {

	private Button mBtnExamTime;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_fragment_find, null);
		mBtnExamTime = (Button) view.findViewById(R.id.btn_examtime);
		mBtnExamTime.setOnClickListener(this);
		view.findViewById(R.id.rl_rank).setOnClickListener(this);
		view.findViewById(R.id.rl_lucky_rank).setOnClickListener(this);
		view.findViewById(R.id.rl_recommend).setOnClickListener(this);
		view.findViewById(R.id.rl_community).setOnClickListener(this);
		setContentView(view);
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		refresh();
		return rootView;
	}

	/** 考试日期（首页与设置存在 "ExamTime_" + 考试大类）的倒计时 */
	public void refresh() {
		if (mBtnExamTime == null) {
			return;
		}
		String examTime = getExamTime();
		if ("".equals(examTime)) {
			mBtnExamTime.setText("设置考试时间");
		} else {
			mBtnExamTime.setText("距考试倒计时" + HomeActivity.getShengYuDays(examTime) + "天");
		}
	}

	private String getExamTime() {
		return MySharedPreferences.getMySharedPreferences(getActivity())
				.getValue("ExamTime_" + VersionConfig.getSubjectParent(), "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_examtime:
			MobclickAgent.onEvent(getActivity(), "V3_find_examtime");
			((HomeActivity) getActivity()).showDateDialog(true, getExamTime(), mBtnExamTime);
			break;
		case R.id.rl_rank:
			TouristManager.onClick(getActivity(), TouristManager.TYPE_FIND, 1, false, new TouristManager.ClickListener() {
				@Override
				public void onClick() {
					IntentUtil.startRankActivity(getActivity());
				}
			});
			break;
		case R.id.rl_lucky_rank:
			IntentUtil.startLuckyRankActivity(getActivity());
			break;
		case R.id.rl_recommend:
			IntentUtil.startRecommendActivity(getActivity());
			break;
		case R.id.rl_community:
			Bundle bundle = new Bundle();
			bundle.putString("SheQuURL", getString(R.string.url_community));
			IntentUtil.startWeiSheQuActivity(getActivity(), bundle);
			break;
		}
	}
}
