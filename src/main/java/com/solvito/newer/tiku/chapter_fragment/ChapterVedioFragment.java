package com.solvito.newer.tiku.chapter_fragment;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * 章节视频目录(url_chapter_vedio "1")，点小节播放
 */
public class ChapterVedioFragment extends ChapterTreeFragment {

	public ChapterVedioFragment() {
		super(true);
	}

	public ChapterVedioFragment(SlidingUpPanelLayout layout) {
		super(true, layout);
	}

	public ChapterVedioFragment(String tag, int subjectId, boolean flag1, boolean flag2) {
		super(true, tag, subjectId, flag1, flag2);
	}
}
