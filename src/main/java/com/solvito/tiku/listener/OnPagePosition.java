package com.solvito.tiku.listener;

/**
 * 试卷页切换：跳到 pagePosition 页，-1 表示下一页
 */
public interface OnPagePosition {
	void onPagePosition(int pagePosition);
}
