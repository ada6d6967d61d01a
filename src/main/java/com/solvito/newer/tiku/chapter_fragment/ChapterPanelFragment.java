package com.solvito.newer.tiku.chapter_fragment;

import android.widget.ListView;

import com.solvito.newer.tiku.ExamApplication;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * 学习页上滑面板(及万能库课程页)里的章节页：视频目录、讲义目录、练习。
 * 面板用本页的列表滚动；切换科目时重新读取，记下的列表位置在重新读取后回到这里
 */
public abstract class ChapterPanelFragment extends ChapterBaseFragment {
	private SlidingUpPanelLayout mLayout;
	protected int mSubjectId;
	protected boolean mFlag1, mFlag2;// 调用方传入的开关
	protected int mSavePosition = 0;// saveStatus 记下的列表位置

	public ChapterPanelFragment() {
	}

	public ChapterPanelFragment(SlidingUpPanelLayout layout) {
		mLayout = layout;
		mSubjectId = ExamApplication.getSubjectID();
	}

	public ChapterPanelFragment(int subjectId, boolean flag1, boolean flag2) {
		mSubjectId = subjectId;
		mFlag1 = flag1;
		mFlag2 = flag2;
	}

	/** 本页的列表，建立之前为 null */
	protected abstract ListView getPanelList();

	/** 学习页的上滑面板用本页的列表滚动 */
	public void setMenuScroll() {
		if (mLayout != null) {
			mLayout.setScrollableView(getPanelList());
		}
	}

	/** 切换了科目，重新读取 */
	public void switchLoad() {
		mSubjectId = ExamApplication.getSubjectID();
		mSavePosition = 0;
		if (getPanelList() != null) {
			loadData();
		}
	}

	/** 记下列表的位置，重新读取后回到这里 */
	public void saveStatus() {
		if (getPanelList() != null) {
			mSavePosition = getPanelList().getFirstVisiblePosition();
		}
	}
}
