package com.solvito.newer.tiku.chapter_fragment;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * 章节讲义目录(url_chapter_vedio "2")，点小节阅读
 */
public class ChapterHandoutFragment extends ChapterTreeFragment {

	public ChapterHandoutFragment() {
		super(false);
	}

	public ChapterHandoutFragment(SlidingUpPanelLayout layout) {
		super(false, layout);
	}

	public ChapterHandoutFragment(String tag, int subjectId, boolean flag1, boolean flag2) {
		super(false, tag, subjectId, flag1, flag2);
	}
}
