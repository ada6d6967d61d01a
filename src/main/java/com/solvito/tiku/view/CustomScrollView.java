/*
 * Lets the scroll view take over a touch gesture only while the movement is mainly vertical. Once
 * a scroll step moves more sideways than up or down, interception stays off until the finger
 * lifts, leaving the gesture to child views.
 */
package com.solvito.tiku.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

	private GestureDetector  mGestureDetector  = new GestureDetector (new YScrollDetector());
	View.OnTouchListener mGestureListener;
	private boolean canScroll = true;// 当前是否为纵向滑动
	public CustomScrollView (Context context, AttributeSet attrs) {
		super (context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP)
			canScroll = true;
		  // Because of the short-circuit, the gesture detector only sees events the ScrollView
		  // itself would already intercept.
		  return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev) ;
	}
	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			// The flag only changes while it is still true, so one sideways step latches it off
			// for the rest of the gesture.
			if (canScroll) {
				if (Math.abs(distanceY) >= Math.abs(distanceX))
					canScroll = true;
				else 
					canScroll = false;
			}
			return canScroll;
		}
	}
}
