package com.solvito.tiku.view.loopviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 加上翻页变换(PageTransformer)，给循环轮播图用
 */
public class ViewPagerModify extends ViewPager {
	/**
	 * 翻页时对每一页做变换；position 为该页相对当前页的位置(0 当前页，-1 左边一页，1 右边一页)
	 */
	public interface PageTransformer {
		void transformPage(View page, float position);
	}

	public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
	}

	private PageTransformer mPageTransformer;

	public ViewPagerModify(Context context) {
		super(context);
	}

	public ViewPagerModify(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param reverseDrawingOrder 保持接口形式，页面按添加顺序绘制
	 */
	public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
		mPageTransformer = transformer;
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		super.onPageScrolled(position, offset, offsetPixels);
		if (mPageTransformer != null) {
			int scrollX = getScrollX();
			int clientWidth = getWidth() - getPaddingLeft() - getPaddingRight();
			if (clientWidth <= 0) {
				return;
			}
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				float transformPos = (float) (child.getLeft() - getPaddingLeft() - scrollX) / clientWidth;
				mPageTransformer.transformPage(child, transformPos);
			}
		}
	}
}
