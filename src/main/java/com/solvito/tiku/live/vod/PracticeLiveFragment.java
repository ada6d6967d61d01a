package com.solvito.tiku.live.vod;

import com.solvito.newer.tiku.BaseFragment;

/**
 * 课程列表的“阶段测试”页（课程有阶段测试时才显示）。应用里没有阶段测试的接口，
 * 这一页只说明暂无阶段测试。
 */
public class PracticeLiveFragment extends BaseFragment {

	private String mWebCastCourseId;

	public void setWebCastCourseId(String webCastCourseId) {
		mWebCastCourseId = webCastCourseId;
	}

	@Override
	public void onFirstUserVisible() {
		showHideEmpty(true, "暂无阶段测试", null);
	}
}
