/*
 * Holds the page data for a ViewPager in a list supplied by the subclass, and the page count is
 * that list's size. setCategoryList stores a height for subclasses and copies in the new items. It
 * then cancels any pending refresh, lets the subclass rebuild its fragments through
 * updateFragment, and refreshes the pager now, after 500 ms, or not at all. Delayed refreshes are
 * posted to the main looper.
 */
package com.solvito.newer.tiku.wanneng;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public abstract class FragmentUpdateListAdapter<T> extends FragmentPagerAdapter {

	FragmentManager mFragmentManager;
	final List<T> mListData;
	Handler mUpdateDataHandler;

	/** 更新界面的时候 不做全局刷新 **/
	public static final int NOUPDATE = 0;
	/** 不需要更新界面的时候，异步同步界面 **/
	public static final int NOSYNCUPDATE = 1;
	/** 需要立即同步更新界面 **/
	public static final int SYNCUPDATE = 2;

	public FragmentUpdateListAdapter(FragmentManager fm) {
		super(fm);
		mFragmentManager = fm;
		// Called from the constructor, before subclass fields are initialized, so implementations
		// must not rely on their own instance state.
		mListData = createContainer();
		if (mListData == null) {
			throw new IllegalStateException(
					"creatcontainer method must not return null");
		}
		// Bound to the main looper so a delayed refresh runs on the UI thread whatever thread
		// called setCategoryList.
		mUpdateDataHandler = new Handler(Looper.getMainLooper());
		mUpdateCallBack = new Runnable() {

			@Override
			public void run() {
				if (mListData != null) {
					notifyDataSetChanged();
				}
			}
		};
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public int getItemPosition(Object object) {
		// Marks every current page as gone on each notifyDataSetChanged, so the pager tears pages
		// down and instantiates them again.
		return POSITION_NONE;
	};

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	/**
	 * 
	 * @param isRemoveLastCallback
	 *            是否移除上一次的回调
	 * @param isRemoveFragmentCache
	 *            是否移除以前的缓存fragment
	 * @param mode
	 *            是否同步更新
	 * @param milliseconds
	 *            异步更新的延时
	 */
	private final void updateCategory(boolean isRemoveLastCallback,
			boolean isRemoveFragmentCache, int mode, long milliseconds) {
		if (isRemoveLastCallback) {
			// Cancels an earlier delayed refresh that has not run yet, so repeated updates do not
			// pile up notifications.
			mUpdateDataHandler.removeCallbacks(mUpdateCallBack);
		}
		updateFragment(isRemoveFragmentCache);
		// NOUPDATE and any unknown mode skip notifyDataSetChanged, so the caller must refresh the
		// pager itself.
		switch (mode) {
		case NOSYNCUPDATE:
			mUpdateDataHandler.postDelayed(mUpdateCallBack, milliseconds);
			break;
		case SYNCUPDATE:
			if (mListData != null) {
				notifyDataSetChanged();
			}
			break;
		}
	}

	private Runnable mUpdateCallBack;
	/**
	 * Set by setCategoryList and passed by subclasses to each fragment they create.
	 */
	protected int height;

	public void setCategoryList(int height, final List<T> dataList,
							boolean isRemoveLastCallback, boolean isRemoveFragmentCache, int mode) {
		this.height = height;
		// A null list only updates height; the current items and pages stay as they are.
		if (dataList != null) {
			mListData.clear();
			// Copies the elements, so later changes to the caller's list do not change the
			// adapter's contents.
			mListData.addAll(dataList);
			updateCategory(isRemoveLastCallback,
					isRemoveFragmentCache,mode,500);
		}
	}

	protected abstract List<T> createContainer();

	/**
	 * 
	 * @param isRemoveFragmentCache
	 *            是否移除之前的所有fragments
	 */
	public abstract void updateFragment(boolean isRemoveFragmentCache);

}
