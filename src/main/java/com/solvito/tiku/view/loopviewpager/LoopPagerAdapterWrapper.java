package com.solvito.tiku.view.loopviewpager;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 循环轮播的适配器包装：真实 n 页(n &gt; 1)前后各加一页，共 n + 2 个虚拟位置
 * (0 是最后一页的副本，n + 1 是第一页的副本)。
 * 被包装的适配器收到的是虚拟位置，用 getVirtual / getReal 换算。
 */
public class LoopPagerAdapterWrapper extends PagerAdapter {
	/** 正在建页的轮播的真实页数，供被包装适配器里的静态 getReal 使用 */
	private static int sRealCount;

	private final PagerAdapter mAdapter;

	public LoopPagerAdapterWrapper(PagerAdapter adapter) {
		mAdapter = adapter;
	}

	/**
	 * 虚拟位置对应的缓存位置(0 .. n + 1)
	 */
	public static int getVirtual(int position) {
		return position;
	}

	/**
	 * 虚拟位置对应的真实数据位置(0 .. n - 1)
	 */
	public static int getReal(int position) {
		return getReal(position, sRealCount);
	}

	/**
	 * 本轮播的虚拟位置对应的真实位置，按被包装适配器当前的页数
	 */
	int toReal(int position) {
		return getReal(position, mAdapter.getCount());
	}

	private static int getReal(int position, int realCount) {
		if (realCount == 0) {
			return 0;
		}
		int real = (position - 1) % realCount;
		if (real < 0) {
			real += realCount;
		}
		return real;
	}

	public int getRealCount() {
		return mAdapter.getCount();
	}

	boolean isLoop() {
		return mAdapter.getCount() > 1;
	}

	@Override
	public int getCount() {
		int count = mAdapter.getCount();
		return count > 1 ? count + 2 : count;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		sRealCount = mAdapter.getCount();
		return mAdapter.instantiateItem(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		mAdapter.destroyItem(container, position, object);
	}

	@Override
	public void startUpdate(ViewGroup container) {
		mAdapter.startUpdate(container);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		mAdapter.finishUpdate(container);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		mAdapter.setPrimaryItem(container, position, object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return mAdapter.isViewFromObject(view, object);
	}

	@Override
	public Parcelable saveState() {
		return mAdapter.saveState();
	}

	@Override
	public void restoreState(Parcelable bundle, ClassLoader classLoader) {
		mAdapter.restoreState(bundle, classLoader);
	}
}
