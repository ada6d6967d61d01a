// Stand-in for jfeinstein10's SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu): a view holding the
// content above and the menu behind it (on the left, or on the right in mode RIGHT, as wide as this view less the
// behind offset). When sliding is enabled a sideways drag (from the edge, or anywhere in TOUCHMODE_FULLSCREEN) moves the
// content aside to show the menu; let go past half way and the menu opens (OnOpenedListener) or else closes again.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SlidingMenu extends ViewGroup {
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	private static final int LEFT = 0;
	private static final int TOUCHMODE_MARGIN = 0;

	public interface OnOpenedListener {
		void onOpened();
	}

	private View mContent;
	private View mMenu;
	private int mMode = LEFT;
	private int mBehindOffset;
	private boolean mSlidingEnabled = true;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private OnOpenedListener mOnOpenedListener;

	private final int mTouchSlop;
	private final int mMarginSize;
	private int mOffset;
	private boolean mOpen;
	private boolean mDragging;
	private float mDownX;
	private float mDownY;
	private float mLastX;

	public SlidingMenu(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMarginSize = (int) (48 * context.getResources().getDisplayMetrics().density);
	}

	/** Sets the view above (called by SlidingFragmentActivity.setContentView). */
	public void setContent(View content) {
		if (mContent != null) {
			removeView(mContent);
		}
		mContent = content;
		addView(content);
	}

	/** Sets the view behind (called by SlidingFragmentActivity.setBehindContentView). */
	public void setMenu(View menu) {
		if (mMenu != null) {
			removeView(mMenu);
		}
		mMenu = menu;
		addView(menu, 0);
		setOffset(mOffset);
	}

	public void setMode(int mode) {
		mMode = mode;
		requestLayout();
	}

	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setSlidingEnabled(boolean enabled) {
		mSlidingEnabled = enabled;
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		mOnOpenedListener = listener;
	}

	private int getMenuWidth() {
		return Math.max(0, getWidth() - mBehindOffset);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		if (mContent != null) {
			mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), exactHeight);
		}
		if (mMenu != null) {
			mMenu.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - mBehindOffset), MeasureSpec.EXACTLY), exactHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		if (mContent != null) {
			mContent.layout(0, 0, width, height);
		}
		if (mMenu != null) {
			int menuWidth = mMenu.getMeasuredWidth();
			int left = mMode == RIGHT ? width - menuWidth : 0;
			mMenu.layout(left, 0, left + menuWidth, height);
		}
		setOffset(mOpen ? getMenuWidth() : mOffset);
	}

	/** Moves the content aside by offset pixels (0 closed, the menu's width open). */
	private void setOffset(int offset) {
		mOffset = Math.max(0, Math.min(getMenuWidth(), offset));
		if (mContent != null) {
			mContent.setTranslationX(mMode == RIGHT ? -mOffset : mOffset);
		}
		if (mMenu != null) {
			mMenu.setVisibility(mOffset > 0 ? VISIBLE : INVISIBLE);
		}
	}

	private boolean onContent(float x) {
		return mMode == RIGHT ? x < getWidth() - mOffset : x > mOffset;
	}

	/** Whether a drag by dx from where the finger went down moves the menu the way it can go. */
	private boolean canStartDrag(float dx) {
		if (mOpen) {
			return mMode == RIGHT ? dx > 0 : dx < 0;
		}
		if (mMode == RIGHT ? dx >= 0 : dx <= 0) {
			return false;
		}
		if (mTouchModeAbove == TOUCHMODE_FULLSCREEN) {
			return true;
		}
		return mMode == RIGHT ? mDownX > getWidth() - mMarginSize : mDownX < mMarginSize;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mSlidingEnabled) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mLastX = mDownX;
			mDragging = false;
			// with the menu open, a touch on what shows of the content belongs to the menu
			return mOpen && onContent(mDownX);
		case MotionEvent.ACTION_MOVE:
			return checkDragStart(ev);
		default:
			return false;
		}
	}

	private boolean checkDragStart(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) && canStartDrag(dx)) {
			mDragging = true;
			mLastX = ev.getX();
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mSlidingEnabled && !mDragging) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mLastX = mDownX;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (checkDragStart(ev)) {
				float delta = ev.getX() - mLastX;
				mLastX = ev.getX();
				setOffset(mOffset + (int) (mMode == RIGHT ? -delta : delta));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging ? mOffset > getMenuWidth() / 2 : mOpen && !onContent(ev.getX())) {
				open();
			} else {
				mOpen = false;
				setOffset(0);
			}
			mDragging = false;
			return true;
		}
		return true;
	}

	private void open() {
		setOffset(getMenuWidth());
		if (!mOpen) {
			mOpen = true;
			if (mOnOpenedListener != null) {
				mOnOpenedListener.onOpened();
			}
		}
	}
}
