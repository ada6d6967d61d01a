package com.solvito.tiku.live.vod;

import com.solvito.newer.tiku.BaseFragment;

/**
 * 回放播放页的“评价”页。应用里没有课节评价的接口，这一页只说明暂无评价。
 */
public class CommentVodFragment extends BaseFragment {

	@Override
	public void onFirstUserVisible() {
		showHideEmpty(true, "暂无评价", null);
	}
}
