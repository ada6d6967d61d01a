package com.solvito.tiku.SLcailiao;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/**
 * 申论材料列表的适配器：按段落(section)分组，每组第一行显示组头，
 * SLcailiaoListView 顶部固定显示当前组的组头(pinned header)。
 */
public abstract class SlcailiaoAdapter extends BaseAdapter implements SectionIndexer {

	/** 不显示固定组头 */
	public static final int PINNED_HEADER_GONE = 0;
	/** 固定组头显示在顶部 */
	public static final int PINNED_HEADER_VISIBLE = 1;
	/** 固定组头被下一组的组头向上推 */
	public static final int PINNED_HEADER_PUSHED_UP = 2;

	/**
	 * 请求下一页数据(分页加载的列表使用)
	 */
	protected abstract void onNextPageRequested(int page);

	/**
	 * 设置行内组头：displaySectionHeader 为 true 时该行是本组第一行
	 */
	protected abstract void bindSectionHeader(View view, int position, boolean displaySectionHeader);

	/**
	 * 行的内容
	 */
	public abstract View getAmazingView(int position, View convertView, ViewGroup parent);

	/**
	 * 设置顶部固定组头的内容，alpha 为被推起时的透明度(0-255)
	 */
	public abstract void configurePinnedHeader(View header, int position, int alpha);

	@Override
	public abstract String[] getSections();

	/**
	 * 第一可见行为 position 时固定组头的状态
	 */
	public int getPinnedHeaderState(int position) {
		if (position < 0 || getCount() == 0) {
			return PINNED_HEADER_GONE;
		}
		int section = getSectionForPosition(position);
		int nextSectionPosition = getPositionForSection(section + 1);
		if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
			return PINNED_HEADER_PUSHED_UP;
		}
		return PINNED_HEADER_VISIBLE;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View res = getAmazingView(position, convertView, parent);
		int section = getSectionForPosition(position);
		bindSectionHeader(res, position, getPositionForSection(section) == position);
		return res;
	}
}
