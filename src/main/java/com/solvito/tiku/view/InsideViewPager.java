/*
 * A ViewPager that, while dispatching touches, passes vertical drags to a SlidingUpPanelLayout as
 * MotionEventInfo objects and keeps its parent from intercepting the gesture. On a down event it
 * records the raw pointer position and sends the panel a down event. On a move event it sends the
 * vertical step only while the finger stays nearly vertical. Both setters must be called before
 * the first touch, since the down branch uses mLayout and mLinSliding without null checks. Every
 * event is still passed on to ViewPager's own dispatch, so paging keeps working.
 */
package com.solvito.tiku.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.sothree.slidinguppanel.MotionEventInfo;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class InsideViewPager extends ViewPager {

	SlidingUpPanelLayout mLayout;
	private LinearLayout mLinSliding;
	private int oldY = 0;
	private int oldMoveY = 0;
	private int oldX = 0;

	float curX = 0;
	float downX = 0;
	// 定义Context
	private Context mContext;
	private boolean flag;

	public InsideViewPager(Context context) {
		super(context);
		this.mContext = context;
	}

	public InsideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		final int action = MotionEventCompat.getActionMasked(ev);
		Log.v("Scroll", "action :: " + action);

		MotionEventInfo motionEventInfo = new MotionEventInfo();
		motionEventInfo.action = action;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			oldY = (int) ev.getRawY();
			oldX = (int) ev.getRawX();
			oldMoveY = (int) ev.getRawY();

			// The point under the finger is reported as a fixed x and the bottom edge of the
			// sliding layout as y, not the touch coordinates.
			motionEventInfo.ChildUnderX = 360;
			motionEventInfo.ChildUnderY = mLinSliding.getBottom();

			mLayout.processMoveListener(motionEventInfo);
			getParent().requestDisallowInterceptTouchEvent(true);

			break;
		case MotionEvent.ACTION_MOVE:
			int newY = (int) ev.getRawY();

			// The step is measured from the previous move sample, not from the down point, so the
			// panel receives small incremental deltas.
			motionEventInfo.dy = newY - oldMoveY;

			Log.v("processMoveListener", "oldMoveY - newY :: "  + (oldMoveY - newY) + ",Math.abs((ev.getRawX() - oldX)) :: " + Math.abs((ev.getRawX() - oldX)));
			oldMoveY = newY;
			// oldX is reset only while each step drifts less than 20 px sideways, so the drift is
			// measured per step and not from the down point.
			if (Math.abs(ev.getRawX() - oldX) < 20) {
				oldX = (int) ev.getRawX();
				// oldY keeps the down position, so moves within 2 px of where the finger landed
				// are not forwarded.
				if (Math.abs((newY - oldY)) > 2) {
					if(mLayout != null) {
						mLayout.processMoveListener(motionEventInfo);
					}
				}
			} else {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setSlidingUpPanelLayout(SlidingUpPanelLayout mLayout) {
		this.mLayout = mLayout;
	}

	public void setLinSliding(LinearLayout mLinSliding) {
		this.mLinSliding = mLinSliding;
	}

}
