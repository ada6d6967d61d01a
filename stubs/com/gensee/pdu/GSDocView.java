/*
 * Stand-in for the Gensee SDK's com.gensee.pdu.GSDocView: the surface a live room or recorded
 * class draws its documents (PPT) on. A plain SurfaceView: nothing is published to draw, so it
 * keeps its show mode and reports taps to its OnDocViewEventListener (PlayerLiveActivity and
 * PlayerSingleVodActivity toggle their controls and the show mode there), unless touch is
 * forbidden, when touches go to the parent (the draggable small window).
 */
package com.gensee.pdu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;

public class GSDocView extends SurfaceView {
	public interface OnDocViewEventListener {
		boolean onSingleClicked(GSDocView view);

		boolean onDoubleClicked(GSDocView view);

		boolean onEndHDirection(GSDocView view, int a, int b);
	}

	/** getShowMode() of a view that fills its window; PlayerLiveActivity tests for 1. */
	private static final int SHOW_FILL = 1;
	private static final int SHOW_ADAPT = 2;

	private int mShowMode = SHOW_ADAPT;
	private boolean mTouchForbidden;
	private OnDocViewEventListener mListener;
	private final GestureDetector mGestureDetector;

	public GSDocView(Context context) {
		this(context, null);
	}

	public GSDocView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return mListener != null && mListener.onSingleClicked(GSDocView.this);
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				return mListener != null && mListener.onDoubleClicked(GSDocView.this);
			}
		});
	}

	public void showFillView() {
		mShowMode = SHOW_FILL;
	}

	public void showAdaptView() {
		mShowMode = SHOW_ADAPT;
	}

	public int getShowMode() {
		return mShowMode;
	}

	public void setTouchforbidden(boolean forbidden) {
		mTouchForbidden = forbidden;
	}

	public void setOnDocViewClickedListener(OnDocViewEventListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mTouchForbidden) {
			return false;
		}
		return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
