package com.solvito.newer.tiku.chapter_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvito.newer.tiku.BaseFragment;

/**
 * 章节视频播放页的评价：还没有评价的接口，显示暂无评价
 */
public class PingjiaFragment extends BaseFragment {
	private int mChapterCourseId;
	private boolean isViewCreated = false;

	/** 页面建立前设置小节 */
	public void initChapterCourseId(int chapterCourseId) {
		mChapterCourseId = chapterCourseId;
	}

	/** 换到另一个小节 */
	public void loadData(int chapterCourseId) {
		mChapterCourseId = chapterCourseId;
		if (isViewCreated) {
			showHideEmpty(true, "暂无评价", null);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		isViewCreated = true;
		showHideEmpty(true, "暂无评价", null);
		return view;
	}
}
