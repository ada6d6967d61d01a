package com.solvito.newer.tiku.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.solvito.newer.tiku.test_activity.DisplayPapersActivity;
import com.solvito.newer.tiku.view.DisplayPapersView;
import com.solvito.tiku.info.PaperXiaoTiInfo;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 做题页的 ViewPager 适配器，每一页是一个 DisplayPapersView(大题说明、小题或答题卡)
 */
public class DisplayPaperAdapter extends PagerAdapter{
	private List<PaperXiaoTiInfo> mPaperXiaoTiInfoList;
	private HashMap<Integer, SoftReference<DisplayPapersView>> hashViews = null;
	private HashMap<String, Object> hashMap;  //Map中包含各种参数
	private DisplayPapersActivity mActivity;


	public DisplayPaperAdapter(List<PaperXiaoTiInfo> paperXiaoTiInfoList,
			HashMap<String, Object> hashMap, 
			DisplayPapersActivity mActivity) {
		super();
		this.hashMap = hashMap;
		this.mPaperXiaoTiInfoList = paperXiaoTiInfoList;
		this.mActivity = mActivity;
		hashViews = new HashMap<Integer, SoftReference<DisplayPapersView>>();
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

		DisplayPapersView view = new DisplayPapersView(mActivity);
		container.addView(view,-1,-1);
		view.initview(hashMap, mPaperXiaoTiInfoList, mPaperXiaoTiInfoList.get(position));
		hashViews.put(position, new SoftReference<DisplayPapersView>(view));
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
		Iterator iter = hashViews.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			@SuppressWarnings("unchecked")
			SoftReference<DisplayPapersView> value = (SoftReference<DisplayPapersView>) entry.getValue();
			if (value!=null) {
				DisplayPapersView displayPapersView = value.get();
				if (displayPapersView!=null) {
					displayPapersView.refreshModeUI();
				}
			}
		}
	}

	/**
	 * 切到答题卡页时刷新答题卡
	 */
	public void refreshAnserCartView(int position) {
		DisplayPapersView displayPapersView = getView(position);
		if (displayPapersView != null) {
			displayPapersView.refrshAnserCart();
		}
	}

	/**
	 * 交卷(模考离场、到时收卷)
	 */
	public void onSubmitPaper(int position) {
		DisplayPapersView displayPapersView = getView(position);
		if (displayPapersView != null) {
			displayPapersView.onSubmitPaper();
		}
	}

	private DisplayPapersView getView(int position) {
		SoftReference<DisplayPapersView> value = hashViews.get(position);
		return value == null ? null : value.get();
	}
}
