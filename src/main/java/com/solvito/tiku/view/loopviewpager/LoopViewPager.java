package com.solvito.tiku.view.loopviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首尾相接的轮播 ViewPager。对外的页码(setCurrentItem、getCurrentRealItem、
 * 监听器收到的 position)都是真实页码。
 */
public class LoopViewPager extends ViewPagerModify {
	private LoopPagerAdapterWrapper mAdapter;
	private ViewPager.OnPageChangeListener mOuterPageChangeListener;

	public LoopViewPager(Context context) {
		super(context);
		init();
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		super.setOnPageChangeListener(onPageChangeListener);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		mAdapter = new LoopPagerAdapterWrapper(adapter);
		super.setAdapter(mAdapter);
		super.setCurrentItem(toInnerPosition(0), false);
	}

	private boolean isLoop() {
		return mAdapter != null && mAdapter.isLoop();
	}

	private int toInnerPosition(int realPosition) {
		return isLoop() ? realPosition + 1 : realPosition;
	}

	private int toRealPosition(int innerPosition) {
		return isLoop() ? mAdapter.toReal(innerPosition) : innerPosition;
	}

	public int getCurrentRealItem() {
		return toRealPosition(super.getCurrentItem());
	}

	/**
	 * 平滑翻到真实页 item；item 等于页数时翻到第一页的副本，停下后再跳回第一页
	 */
	public void setCurrentRealItem(int item) {
		super.setCurrentItem(toInnerPosition(item), true);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(toInnerPosition(item), false);
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mOuterPageChangeListener = listener;
	}

	private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		private int mPreviousPosition = -1;

		@Override
		public void onPageSelected(int position) {
			int realPosition = toRealPosition(position);
			if (mPreviousPosition != realPosition) {
				mPreviousPosition = realPosition;
				if (mOuterPageChangeListener != null) {
					mOuterPageChangeListener.onPageSelected(realPosition);
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (mOuterPageChangeListener != null) {
				mOuterPageChangeListener.onPageScrolled(toRealPosition(position), positionOffset,
						positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (isLoop() && state == ViewPager.SCROLL_STATE_IDLE) {
				// 停在副本页时无动画跳到对应的真实页
				int position = LoopViewPager.super.getCurrentItem();
				int realCount = mAdapter.getRealCount();
				if (position == 0) {
					LoopViewPager.super.setCurrentItem(realCount, false);
				} else if (position == realCount + 1) {
					LoopViewPager.super.setCurrentItem(1, false);
				}
			}
			if (mOuterPageChangeListener != null) {
				mOuterPageChangeListener.onPageScrollStateChanged(state);
			}
		}
	};
}
