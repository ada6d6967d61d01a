/*
 * Supplies one DisplayAnalysisView for each question entry to a ViewPager, and builds each page
 * from the shared parameter map, the whole list, its own entry and its index. Built pages are
 * tracked by position through soft references, which destroyItem drops, so the refresh methods can
 * reach live pages without keeping them from being collected.
 */
package com.solvito.newer.tiku.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.solvito.newer.tiku.view.DisplayAnalysisView;
import com.solvito.tiku.info.PaperXiaoTiInfo;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DisplayAnalysisAdapter extends PagerAdapter{
	private List<PaperXiaoTiInfo> mPaperXiaoTiInfoList;
	/**
	 * Holds only pages that are between instantiateItem and destroyItem, and the collector may
	 * still clear any of these references.
	 */
	private HashMap<Integer, SoftReference<DisplayAnalysisView>> hashViews = null;
	private HashMap<String, Object> hashMap;  //Map中包含各种参数
	private Activity mActivity;


	public DisplayAnalysisAdapter(List<PaperXiaoTiInfo> paperXiaoTiInfoList,
			HashMap<String, Object> hashMap, 
			Activity mActivity) {
		super();
		this.hashMap = hashMap;
		this.mPaperXiaoTiInfoList = paperXiaoTiInfoList;
		this.mActivity = mActivity;
		hashViews = new HashMap<Integer, SoftReference<DisplayAnalysisView>>();
	}

	@Override
	public int getCount() {
		return mPaperXiaoTiInfoList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		DisplayAnalysisView view = new DisplayAnalysisView(mActivity);
		container.addView(view,-1,-1);
		// The view is attached first and registered only after initview, so refresh calls reach
		// only pages that are initialised.
		view.initview(hashMap, mPaperXiaoTiInfoList, mPaperXiaoTiInfoList.get(position), position);
		hashViews.put(position, new SoftReference<DisplayAnalysisView>(view));
		return view;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		hashViews.remove(position);
		container.removeView((View)object);
	}

	/**
	 * 刷新所有已创建页面的模式UI
	 */
	public void refreshDisplayPapersView(int position) {
		// The position argument is not used; every tracked page whose reference is still live
		// refreshes its mode UI.
		Iterator iter = hashViews.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			@SuppressWarnings("unchecked")
			SoftReference<DisplayAnalysisView> value = (SoftReference<DisplayAnalysisView>) entry.getValue();
			if (value!=null) {
				DisplayAnalysisView displayPapersView = value.get();
				if (displayPapersView!=null) {
					displayPapersView.refreshModeUI();
				}
			}
		}
	}
	
	public void refreshPlayVideoState(int currentItem) {
	
	}
	
	/**
	 * 刷新笔记
	 */
	public void refreshPaperNoteView(int position) {
		// The page at position must be built and not yet collected, because both the map entry and
		// the referenced view are dereferenced without a check.
		DisplayAnalysisView displayPapersView = hashViews.get(position).get();
		displayPapersView.refreshNoteViewUI();
	}
	
	/**
	 * 刷新题号显示
	 * @param position
	 */
	public void refreshPaperQuestionNumber(int position) {
		// Has the same precondition: the page at position must be built and still referenced.
		DisplayAnalysisView displayPapersView = hashViews.get(position).get();
		displayPapersView.refreshNumberUI();
	}

	public void setPaperXiaoTiInfoList(List<PaperXiaoTiInfo> mPaperXiaoTiInfoList) {
		// getItemPosition is not overridden, so pages that are already built keep their views and
		// only the page count is checked again.
		this.mPaperXiaoTiInfoList = mPaperXiaoTiInfoList;
		notifyDataSetChanged();
	}
	
	
}
