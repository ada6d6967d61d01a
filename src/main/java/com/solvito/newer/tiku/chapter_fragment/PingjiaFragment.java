package com.solvito.newer.tiku.chapter_fragment;

import com.solvito.tiku.live.vod.CommentVodFragment;
import com.solvito.wantiku.R;

/**
 * 章节视频播放页的评价：正在播放的小节（ChapterCourseId）在后台的评价，列表同回放的评价页
 */
public class PingjiaFragment extends CommentVodFragment {
	private int mChapterCourseId;

	/** 页面建立前设置小节 */
	public void initChapterCourseId(int chapterCourseId) {
		mChapterCourseId = chapterCourseId;
	}

	/** 换到另一个小节 */
	public void loadData(int chapterCourseId) {
		mChapterCourseId = chapterCourseId;
		reload();
	}

	@Override
	protected String evaluationUrl(int page) {
		return String.format(getString(R.string.url_chapter_evaluation_list), mChapterCourseId, page);
	}
}
