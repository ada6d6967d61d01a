/*
 * A ScrollView with smooth scrolling turned off that leaves mostly horizontal drags to its
 * children and reports scroll changes to two optional listeners. onInterceptTouchEvent adds up
 * absolute x and y movement from each ACTION_DOWN. While horizontal movement leads, it declines to
 * intercept, so a child keeps the gesture. onScrollChanged passes the new top offset to Callbacks
 * and all four offsets to ScrollListener.
 */
package com.solvito.newer.tiku.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	private boolean btag = true;
	private Callbacks mCallbacks;
	/**
	 * 滑动时累计的横纵距离，以及上一次触摸点的坐标。
	 */
	private float xDistance, yDistance, xLast, yLast;
	Context context;

	/**
	 * The one- and two-argument constructors chain down to this one.
	 */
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

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		// Each new gesture restarts the totals and records the touch point as the base for the
		// next move.
		case MotionEvent.ACTION_DOWN:
			xDistance = yDistance = 0f;
			xLast = ev.getX();
			yLast = ev.getY();

			break;
		case MotionEvent.ACTION_MOVE:
			final float curX = ev.getX();
			final float curY = ev.getY();

			// Totals add absolute steps, so back-and-forth motion still counts. Example: steps of
			// (+6,+2) then (+3,-4) give x 9 and y 6, so interception is refused.
			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			xLast = curX;
			yLast = curY;

			// Returning false leaves the move with the child. Otherwise ScrollView's own test
			// decides whether to take over vertical scrolling.
			if (xDistance > yDistance) {
				return false;
			}
		}

		return super.onInterceptTouchEvent(ev);
	}

	public void setScrollTag(boolean b) {
		this.btag = b;
	}

	public interface Callbacks {
		public void onScrollchanged(int scrollMax);

		public void onTouchDown();

		public void onTouchUp();
	}

	protected int computeVerticalScrollRange() {
		return super.computeVerticalScrollRange();
	}

	public void setCallbacks(Callbacks callbacks) {
		mCallbacks = callbacks;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mCallbacks != null) {
			// Only t, the new vertical offset, is passed on.
			mCallbacks.onScrollchanged(t);
		}
		if (mListener != null) {
			mListener.scrollOritention(l, t, oldl, oldt);
		}

	}

	/**
	 * Reports a fixed offset of 550 to Callbacks without moving the view.
	 */
	public void setScroll() {
		if (mCallbacks != null) {
			mCallbacks.onScrollchanged(550);
		}
	}

	/**
	 * Set through setScrollListener; it receives every scroll change after Callbacks.
	 */
	private ScrollListener mListener;

	public interface ScrollListener {
		void scrollOritention(int l, int t, int oldl, int oldt);
	}

	public void setScrollListener(ScrollListener l) {
		mListener = l;

	}
}
