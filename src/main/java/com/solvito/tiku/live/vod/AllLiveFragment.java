package com.solvito.tiku.live.vod;

import com.solvito.newer.tiku.BaseFragment;

/**
 * VIP学院的“全部”页。应用里没有全部课程的列表接口（课程只能从推送、通知、模考页的链接
 * 按ID打开详情页），所以这一页只说明暂无课程；notfysetData() 在回到本页时刷新它。
 */
public class AllLiveFragment extends BaseFragment {

	@Override
	public void onFirstUserVisible() {
		notfysetData();
	}

	public void notfysetData() {
		if (getView() != null) {
			showHideEmpty(true, "暂无课程", null);
		}
	}
}
