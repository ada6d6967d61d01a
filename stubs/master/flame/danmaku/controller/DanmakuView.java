/*
 * Stand-in for DanmakuFlameMaster's barrage view (the IDanmakuView at R.id.sv_danmaku in the live
 * and VOD player layouts). A plain View that keeps the items added to it, in order, without drawing
 * them: prepare() reports prepared() on the main thread, start/pause/resume run its clock,
 * show/hide make it visible/invisible, release() drops the items.
 */
package master.flame.danmaku.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.List;

public class DanmakuView extends View implements IDanmakuView {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BaseDanmaku> mDanmakus = new ArrayList<BaseDanmaku>();
	private DrawHandler.Callback mCallback;
	private OnDanmakuClickListener mClickListener;
	private boolean mPrepared;
	private boolean mStarted;
	private boolean mPaused;
	/** Uptime at which the clock read 0. */
	private long mBase;
	/** The clock's reading while paused. */
	private long mPausedTime;

	public DanmakuView(Context context) {
		super(context);
	}

	public DanmakuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mPrepared = true;
				if (mCallback != null) {
					mCallback.prepared();
				}
			}
		});
	}

	@Override
	public boolean isPrepared() {
		return mPrepared;
	}

	@Override
	public void setCallback(DrawHandler.Callback callback) {
		mCallback = callback;
	}

	@Override
	public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
		mClickListener = listener;
	}

	@Override
	public void showFPS(boolean show) {
	}

	@Override
	public void enableDanmakuDrawingCache(boolean enable) {
	}

	@Override
	public void start() {
		mBase = SystemClock.uptimeMillis();
		mStarted = true;
		mPaused = false;
	}

	@Override
	public void pause() {
		if (mStarted && !mPaused) {
			mPausedTime = getCurrentTime();
			mPaused = true;
		}
	}

	@Override
	public void resume() {
		if (mPaused) {
			mBase = SystemClock.uptimeMillis() - mPausedTime;
			mPaused = false;
		}
	}

	@Override
	public boolean isPaused() {
		return mPaused;
	}

	@Override
	public void show() {
		setVisibility(View.VISIBLE);
	}

	@Override
	public void hide() {
		setVisibility(View.INVISIBLE);
	}

	@Override
	public void release() {
		mHandler.removeCallbacksAndMessages(null);
		mDanmakus.clear();
		mPrepared = false;
		mStarted = false;
		mPaused = false;
	}

	@Override
	public long getCurrentTime() {
		if (!mStarted) {
			return 0;
		}
		if (mPaused) {
			return mPausedTime;
		}
		return SystemClock.uptimeMillis() - mBase;
	}

	@Override
	public void addDanmaku(BaseDanmaku danmaku) {
		mDanmakus.add(danmaku);
	}

	/** The items added since the last release(), oldest first. */
	public List<BaseDanmaku> getDanmakus() {
		return new ArrayList<BaseDanmaku>(mDanmakus);
	}
}
