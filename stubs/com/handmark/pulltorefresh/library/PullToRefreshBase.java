// Stand-in for Chris Banes' Android-PullToRefresh library (com.handmark.pulltorefresh.library.PullToRefreshBase):
// a vertical LinearLayout around the view a subclass makes in createRefreshableView, with a header above and a footer
// below it, hidden by negative padding. Pulling down at the top (or up at the bottom), as the Mode lets, scrolls the
// header (footer) into sight; let go past its height and the listener is told to refresh until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final float FRICTION = 2.0f;

	private final T mRefreshableView;
	private final TextView mHeader;
	private final TextView mFooter;
	private final int mLoadingSize;
	private final int mTouchSlop;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	private boolean mRefreshing;
	private boolean mBeingDragged;
	private boolean mPullingFromStart;
	private float mInitialX;
	private float mInitialY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mLoadingSize = (int) (56 * context.getResources().getDisplayMetrics().density);
		mHeader = newLoadingView(context);
		mFooter = newLoadingView(context);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingSize));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingSize));
		setPadding(getPaddingLeft(), -mLoadingSize, getPaddingRight(), -mLoadingSize);
	}

	private static TextView newLoadingView(Context context) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		return view;
	}

	/** Makes the view that is pulled (a list, for the app). */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view shows its first line, so that a pull down may start. */
	protected boolean isReadyForPullStart() {
		return !mRefreshableView.canScrollVertically(-1);
	}

	/** Whether the refreshable view shows its last line, so that a pull up may start. */
	protected boolean isReadyForPullEnd() {
		return !mRefreshableView.canScrollVertically(1);
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		scrollTo(0, 0);
	}

	@Override
	public boolean canScrollVertically(int direction) {
		// a view around this one (a sliding panel) asks the list, not the frame
		return mRefreshableView.canScrollVertically(direction);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED || mRefreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialX = event.getX();
			mInitialY = event.getY();
			mBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mBeingDragged) {
				float dy = event.getY() - mInitialY;
				if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(event.getX() - mInitialX)) {
					if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
						startDrag(true, event.getY());
					} else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
						startDrag(false, event.getY());
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mBeingDragged = false;
			break;
		}
		return mBeingDragged;
	}

	private void startDrag(boolean fromStart, float y) {
		mBeingDragged = true;
		mPullingFromStart = fromStart;
		mInitialY = y;
		TextView label = fromStart ? mHeader : mFooter;
		label.setText(fromStart ? "下拉刷新" : "上拉加载更多");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mBeingDragged) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			float pulled = (event.getY() - mInitialY) / FRICTION;
			int scroll = mPullingFromStart ? Math.min(0, Math.round(-pulled)) : Math.max(0, Math.round(-pulled));
			scroll = Math.max(-mLoadingSize * 2, Math.min(mLoadingSize * 2, scroll));
			scrollTo(0, scroll);
			boolean farEnough = Math.abs(scroll) >= mLoadingSize;
			if (mPullingFromStart) {
				mHeader.setText(farEnough ? "松开刷新" : "下拉刷新");
			} else {
				mFooter.setText(farEnough ? "松开加载" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mBeingDragged = false;
			if (Math.abs(getScrollY()) >= mLoadingSize && event.getActionMasked() == MotionEvent.ACTION_UP) {
				refresh();
			} else {
				scrollTo(0, 0);
			}
			return true;
		}
		return true;
	}

	private void refresh() {
		mRefreshing = true;
		if (mPullingFromStart) {
			mHeader.setText("正在刷新…");
			scrollTo(0, -mLoadingSize);
		} else {
			mFooter.setText("正在加载…");
			scrollTo(0, mLoadingSize);
		}
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mPullingFromStart) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}
}
