// Stand-in for the app's variant of umano's AndroidSlidingUpPanel (com.sothree.slidinguppanel.SlidingUpPanelLayout): its
// first child is the main content, its second the panel, of which the bottom panel height shows when collapsed. A
// vertical drag on the panel (or the steps handed to processMoveListener) slides it up to cover the layout or back
// down; let go and it settles on the nearer end. With the panel expanded, a drag down scrolls the scrollable view
// first, until it is at its top. The listener hears every slide and each arrival at the expanded or collapsed end.
package com.sothree.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SlidingUpPanelLayout extends ViewGroup {
	public interface PanelSlideListener {
		void onPanelSlide(View panel, float slideOffset);

		void onPanelCollapsed(View panel);

		void onPanelExpanded(View panel);

		void onPanelAnchored(View panel);

		void onPanelHidden(View panel);
	}

	private static final int COLLAPSED = 0;
	private static final int EXPANDED = 1;
	private static final int DRAGGING = 2;

	private int mPanelHeight;
	private View mScrollableView;
	private PanelSlideListener mPanelSlideListener;
	// 0 collapsed .. 1 expanded
	private float mSlideOffset;
	private int mState = COLLAPSED;

	private final int mTouchSlop;
	private boolean mDownOnPanel;
	private boolean mDragging;
	private boolean mExternalDrag;
	private float mInitialX;
	private float mInitialY;
	private float mLastY;

	public SlidingUpPanelLayout(Context context) {
		this(context, null);
	}

	public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setPanelHeight(int height) {
		mPanelHeight = Math.max(0, height);
		requestLayout();
	}

	public void setScrollableView(View scrollableView) {
		mScrollableView = scrollableView;
	}

	public void setPanelSlideListener(PanelSlideListener listener) {
		mPanelSlideListener = listener;
	}

	public enum PanelState {
		EXPANDED, COLLAPSED
	}

	/** Slides the panel straight to the given end. */
	public void setPanelState(PanelState state) {
		if (getPanel() != null) {
			setSlideOffset(state == PanelState.EXPANDED ? 1 : 0);
		}
	}

	/** Drives the panel from touches that another view received: ACTION_DOWN starts, ACTION_MOVE moves by dy. */
	public void processMoveListener(MotionEventInfo info) {
		if (info.action == MotionEvent.ACTION_DOWN) {
			mExternalDrag = true;
		} else if (info.action == MotionEvent.ACTION_MOVE && mExternalDrag) {
			if (info.dy > 0 && scrollableViewCanScrollUp()) {
				return;
			}
			dragBy(info.dy);
		}
	}

	private View getPanel() {
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	private boolean scrollableViewCanScrollUp() {
		return mScrollableView != null && mScrollableView.canScrollVertically(-1);
	}

	private int getCollapsedTop() {
		return getMeasuredHeight() - mPanelHeight;
	}

	private int getSlideRange() {
		View panel = getPanel();
		return panel == null ? 0 : Math.max(0, panel.getMeasuredHeight() - mPanelHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		if (getChildCount() > 0) {
			getChildAt(0).measure(exactWidth,
					MeasureSpec.makeMeasureSpec(Math.max(0, height - mPanelHeight), MeasureSpec.EXACTLY));
		}
		View panel = getPanel();
		if (panel != null) {
			int lpHeight = panel.getLayoutParams().height;
			int heightSpec;
			if (lpHeight == LayoutParams.MATCH_PARENT) {
				heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
			} else if (lpHeight == LayoutParams.WRAP_CONTENT) {
				heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
			} else {
				heightSpec = MeasureSpec.makeMeasureSpec(Math.min(lpHeight, height), MeasureSpec.EXACTLY);
			}
			panel.measure(exactWidth, heightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		if (getChildCount() > 0) {
			View main = getChildAt(0);
			main.layout(0, 0, width, main.getMeasuredHeight());
		}
		View panel = getPanel();
		if (panel != null) {
			int top = getCollapsedTop() - (int) (mSlideOffset * getSlideRange());
			panel.layout(0, top, width, top + panel.getMeasuredHeight());
		}
	}

	private void dragBy(int dy) {
		View panel = getPanel();
		if (panel == null) {
			return;
		}
		int collapsedTop = getCollapsedTop();
		int range = getSlideRange();
		int top = Math.max(collapsedTop - range, Math.min(collapsedTop, panel.getTop() + dy));
		setSlideOffset(range == 0 ? 0 : (collapsedTop - top) / (float) range);
	}

	private void setSlideOffset(float offset) {
		View panel = getPanel();
		mSlideOffset = offset;
		int top = getCollapsedTop() - (int) (offset * getSlideRange());
		panel.offsetTopAndBottom(top - panel.getTop());
		if (mPanelSlideListener != null) {
			mPanelSlideListener.onPanelSlide(panel, offset);
		}
		int state = offset >= 1 ? EXPANDED : offset <= 0 ? COLLAPSED : DRAGGING;
		if (state != mState) {
			mState = state;
			if (mPanelSlideListener != null && state == EXPANDED) {
				mPanelSlideListener.onPanelExpanded(panel);
			} else if (mPanelSlideListener != null && state == COLLAPSED) {
				mPanelSlideListener.onPanelCollapsed(panel);
			}
		}
	}

	private void settle() {
		if (mState == DRAGGING) {
			setSlideOffset(mSlideOffset >= 0.5f ? 1 : 0);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		int action = ev.getActionMasked();
		if (mExternalDrag && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			mExternalDrag = false;
			settle();
		}
		return handled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			View panel = getPanel();
			mInitialX = ev.getX();
			mInitialY = ev.getY();
			mLastY = mInitialY;
			mDragging = false;
			mDownOnPanel = panel != null && mInitialY >= panel.getTop();
			return false;
		case MotionEvent.ACTION_MOVE:
			return checkDragStart(ev);
		default:
			return false;
		}
	}

	private boolean checkDragStart(MotionEvent ev) {
		if (!mDragging && mDownOnPanel && !mExternalDrag) {
			float dx = ev.getX() - mInitialX;
			float dy = ev.getY() - mInitialY;
			if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)
					&& (dy < 0 ? mSlideOffset < 1 : mSlideOffset > 0 && !scrollableViewCanScrollUp())) {
				mDragging = true;
				mLastY = ev.getY();
			}
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return mDownOnPanel;
		case MotionEvent.ACTION_MOVE:
			if (checkDragStart(ev)) {
				int dy = (int) (ev.getY() - mLastY);
				dragBy(dy);
				mLastY += dy;
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				settle();
			}
			return true;
		}
		return true;
	}
}
