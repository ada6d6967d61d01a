/*
 * A ScrollView that shares vertical drags with an embedded ListView. It keeps two flags: isScroll
 * is true when the view has reached the bottom of its content, and isListTop is true when the list
 * is at its top. onInterceptTouchEvent uses them to decide whether the drag goes to this view or
 * to the list. Horizontal drags are never intercepted. Scroll offsets are reported to the optional
 * Callbacks and ScrollListener.
 */
package com.solvito.newer.tiku.wanneng;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	/**
	 * The distances are absolute movement totals since the last ACTION_DOWN; xLast and yLast hold
	 * the previous touch point.
	 */
	private float xDistance, yDistance, xLast, yLast;

	Context context;
	private boolean btag = true;
	private boolean isScroll = false;
	/**
	 * Starts true and is updated only by the scroll listener installed in setListView.
	 */
	boolean isListTop = true;

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSmoothScrollingEnabled(false);
		this.context = context;
	}

	public MyScrollView(Context context) {
		this(context, null);
		setSmoothScrollingEnabled(false);
		this.context = context;
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		setSmoothScrollingEnabled(false);
		this.context = context;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ScrollView#onInterceptTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// ACTION_DOWN falls through to super as well, so ScrollView can begin its own drag
			// tracking.
			xDistance = yDistance = 0f;
			xLast = ev.getX();
			yLast = ev.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			final float curX = ev.getX();
			final float curY = ev.getY();

			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);

			// A positive dis means the finger moves down, which pulls content toward the top.
			float dis = curY - yLast;

			xLast = curX;
			yLast = curY;

			// Uses totals since ACTION_DOWN, so a gesture that starts horizontally stays with the
			// child until its vertical total exceeds the horizontal one; a tie goes on to the
			// vertical checks.
			if (xDistance > yDistance) {
				intercept = false;
				return intercept;
			}
			// Finger moving down: this view intercepts when it is not at the bottom or the list is
			// at its top. Example: at the bottom with the list partly scrolled, a 10px downward,
			// 2px sideways move returns false, and the list scrolls.
			if (dis > 0) {
				if (!isScroll || isListTop) {
					break;
				}
			} else {
				// Finger moving up: once this view is at the bottom, the drag goes to the list.
				if (!isScroll) {
					break;
				}
			}

			intercept = false;
			return intercept;
		}

		// ACTION_UP, ACTION_CANCEL and the allowed moves use ScrollView's default interception.
		intercept = super.onInterceptTouchEvent(ev);
		return intercept;
	}

	public void setScrollTag(boolean b) {
		btag = b;
	}

	protected int computeVerticalScrollRange() {
		return super.computeVerticalScrollRange();

	}

	private Callbacks mCallbacks;

	public interface Callbacks {
		public void onTouchDown();

		public void onTouchUp();

		public void onScrollchanged(int l);
	}

	public void setCallbacks(Callbacks callbacks) {
		this.mCallbacks = callbacks;
	}

	private int oldfirstVisibleItem;

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mCallbacks != null)
			this.mCallbacks.onScrollchanged(t);
		if (this.mListener != null) {
			mListener.scrollOritention(l, t, oldl, oldt);
		}
		View view = (View) getChildAt(0);

		// Detects the bottom: a 2000px child in an 800px view gives true once scrollY reaches 1200
		// (2000 <= 1200 + 800).
		if (view.getMeasuredHeight() <= getScrollY() + getHeight()) {
			isScroll = true;
		} else {
			isScroll = false;
		}

		Log.e("======",
				"======" + view.getMeasuredHeight() + ", " + getScrollY() + ", "
						+ getHeight());
	}

	/**
	 * Passes the fixed value 550 to onScrollchanged without changing the real scroll position.
	 */
	public void setScroll() {
		if (mCallbacks != null)
			this.mCallbacks.onScrollchanged(550);

	}

	/** 设置滚动接口 **/
	public void setScrollListener(ScrollListener l) {
		this.mListener = l;
	}

	public interface ScrollListener {
		void scrollOritention(int l, int t, int oldl, int oldt);
	}

	private ScrollListener mListener;

	public void setScroll(boolean b) {
		// Overrides the bottom flag only until the next onScrollChanged recomputes it.
		isScroll = b;
	}

	private ListView listView;

	/**
	 * Checks only the first visible position and ignores the item's offset, unlike isListTop.
	 */
	private boolean isListViewTop() {
		if (listView != null
				&& listView.getFirstVisiblePosition() == 0) {
			return true;
		}
		return false;
	}

	public void setListView(ListView lv) {
		this.listView = lv;
		if (listView != null) {
			// Replaces any scroll listener the list already had.
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view,
												 int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
									 int visibleItemCount, int totalItemCount) {
					if (firstVisibleItem == 0) {
						View firstVisibleItemView = listView.getChildAt(0);
						if (firstVisibleItemView != null) {
							// The list counts as at the top only when item 0 is fully aligned; a
							// top of -15 gives false.
							if (firstVisibleItemView.getTop() == 0) {
								isListTop = true;
							} else {
								isListTop = false;
							}
						} else {
							// No laid-out child yet is treated as being at the top.
							isListTop = true;
						}
					} else {
						isListTop = false;
					}
				}
			});
		}
	}

	private float getHeaderY() {

		// Requires setListView to have been given a non-null list; returns -1 when the list has no
		// child laid out.
		View headerView = listView.getChildAt(0);

		if (headerView != null) {
			return headerView.getY();
		} else {
			return -1;
		}
	}

}
