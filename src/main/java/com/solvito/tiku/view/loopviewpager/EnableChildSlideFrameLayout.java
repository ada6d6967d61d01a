package com.solvito.tiku.view.loopviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 轮播图外框：落在外框(轮播图之外)的手势也交给里面的 ViewPager 滑动；
 * 只有一页不需要循环时 setDisableLoop(true) 关闭。
 */
public class EnableChildSlideFrameLayout extends FrameLayout {
	private boolean mDisableLoop;

	public EnableChildSlideFrameLayout(Context context) {
		super(context);
	}

	public EnableChildSlideFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EnableChildSlideFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDisableLoop(boolean disableLoop) {
		mDisableLoop = disableLoop;
	}

	private ViewPager findPager() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof ViewPager) {
				return (ViewPager) child;
			}
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ViewPager pager = findPager();
		if (!mDisableLoop && pager != null) {
			event.offsetLocation(-pager.getLeft(), -pager.getTop());
			return pager.dispatchTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
}
