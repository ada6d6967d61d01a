/*
 * Stand-in for the Gensee SDK's com.gensee.media.VODPlayer, which plays a recorded Gensee class
 * (PlayerSingleVodActivity): a VOD id that VodSite handed back in this process, or the folder
 * VodDownLoader downloaded it into. An android.media.MediaPlayer plays the class's media (the
 * site's address, e.g. the backend stand-in's /video/<id>, or the downloaded file) on the
 * GSVideoView's surface; the GSDocViewGx stays as it is, as there is no document to draw. Reports,
 * on the main thread: onCaching(true) while preparing, then onCaching(false), onInit(0, true,
 * duration in ms, no documents) and onVideoStart(); every second onPosition(ms) and, when
 * GenseeConfig.isNeedChatMsg is set, onChat with the class's chat sent since the last report (a
 * seek skips what lies between); onSeek(ms) when a seek is done, onPlayPause/onPlayResume, and
 * onPlayStop when the class has played to its end. onError takes the codes the activity shows:
 * 1 play, 2 pause, 3 resume, 5 seek failed. setSpeed answers through its OnTaskRet.
 */
package com.gensee.media;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.gensee.common.GenseeConfig;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.VodObject;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VODPlayer {
	public interface OnVodPlayListener {
		void onInit(int result, boolean haveVideo, int duration, List<DocInfo> docInfos);

		void onPlayStop();

		void onPosition(int position);

		void onVideoSize(int position, int videoWidth, int videoHeight);

		void onPageSize(int width, int height, int extra);

		void onSeek(int position);

		void onAudioLevel(int level);

		/** 1 play, 2 pause, 3 resume, 4 stop, 5 seek failed. */
		void onError(int errCode);

		void onPlayPause();

		void onPlayResume();

		void onCaching(boolean caching);

		void onVideoStart();

		void onChat(List<ChatMsg> msgs);

		void onDocInfo(List<DocInfo> docInfos);
	}

	public static final int ERR_PLAY = 1;
	public static final int ERR_PAUSE = 2;
	public static final int ERR_RESUME = 3;
	public static final int ERR_SEEK = 5;

	private static final long POSITION_INTERVAL = 1000;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private GSVideoView mVideoView;
	private MediaPlayer mPlayer;
	private OnVodPlayListener mListener;
	private List<ChatMsg> mChatMsgs = new ArrayList<ChatMsg>();
	private boolean mPrepared;
	private boolean mPaused;
	/** Position up to which the chat has been handed over (-1: none yet). */
	private long mChatPosition;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			if (mPlayer == null || !mPrepared) {
				return;
			}
			int position = mPlayer.getCurrentPosition();
			mListener.onPosition(position);
			reportChat(position);
			mHandler.postDelayed(this, POSITION_INTERVAL);
		}
	};

	private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			if (mPlayer != null) {
				mPlayer.setDisplay(holder);
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (mPlayer != null) {
				mPlayer.setDisplay(null);
			}
		}
	};

	public void setGSVideoView(GSVideoView videoView) {
		mVideoView = videoView;
	}

	public void setGSDocViewGx(GSDocViewGx docView) {
	}

	/** Plays a VOD id VodSite handed back, or a folder VodDownLoader finished; pwd and isLive are not needed. */
	public void play(String vodIdOrLocalPath, OnVodPlayListener listener, String pwd, boolean isLive) {
		release();
		mListener = listener;
		VodObject vod = new File(vodIdOrLocalPath).isDirectory()
				? VodObject.readFolder(new File(vodIdOrLocalPath)) : VodObject.find(vodIdOrLocalPath);
		if (vod == null) {
			post(ERR_PLAY);
			return;
		}
		mChatMsgs = vod.getChatMsgs();
		mChatPosition = -1;
		mPlayer = new MediaPlayer();
		mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mPrepared = true;
				mListener.onCaching(false);
				mListener.onInit(0, true, mp.getDuration(), new ArrayList<DocInfo>());
				mp.start();
				mListener.onVideoStart();
				mHandler.post(mTick);
			}
		});
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mHandler.removeCallbacks(mTick);
				reportChat(Long.MAX_VALUE);
				mListener.onPlayStop();
			}
		});
		mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(MediaPlayer mp) {
				mListener.onSeek(mp.getCurrentPosition());
			}
		});
		mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				mHandler.removeCallbacks(mTick);
				mPrepared = false;
				mListener.onError(ERR_PLAY);
				return true;
			}
		});
		if (mVideoView != null) {
			SurfaceHolder holder = mVideoView.getHolder();
			holder.addCallback(mSurfaceCallback);
			if (holder.getSurface() != null && holder.getSurface().isValid()) {
				mPlayer.setDisplay(holder);
			}
		}
		try {
			mPlayer.setDataSource(vod.getVideo());
		} catch (IOException | RuntimeException e) {
			release();
			post(ERR_PLAY);
			return;
		}
		mListener.onCaching(true);
		mPlayer.prepareAsync();
	}

	public void pause() {
		if (!mPrepared || mPaused) {
			post(ERR_PAUSE);
			return;
		}
		mPlayer.pause();
		mPaused = true;
		mHandler.removeCallbacks(mTick);
		mListener.onPlayPause();
	}

	public void resume() {
		if (!mPrepared || !mPaused) {
			post(ERR_RESUME);
			return;
		}
		mPlayer.start();
		mPaused = false;
		mListener.onPlayResume();
		mHandler.post(mTick);
	}

	/** Stops playing; onPlayStop is kept for the end of the class. */
	public void stop() {
		mHandler.removeCallbacks(mTick);
		if (mPrepared) {
			mPlayer.stop();
			mPrepared = false;
		}
	}

	public void release() {
		mHandler.removeCallbacksAndMessages(null);
		if (mVideoView != null) {
			mVideoView.getHolder().removeCallback(mSurfaceCallback);
		}
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		mPrepared = false;
		mPaused = false;
	}

	public void seekTo(int position) {
		if (!mPrepared) {
			post(ERR_SEEK);
			return;
		}
		mChatPosition = position;
		mPlayer.seekTo(position);
	}

	public void setSpeed(PlaySpeed speed, OnTaskRet ret) {
		boolean done = false;
		if (mPrepared) {
			try {
				boolean playing = mPlayer.isPlaying();
				mPlayer.setPlaybackParams(new PlaybackParams().setSpeed(factor(speed)));
				if (!playing) {
					// setting a speed starts a paused player
					mPlayer.pause();
				}
				done = true;
			} catch (IllegalStateException | IllegalArgumentException e) {
				done = false;
			}
		}
		ret.onTaskRet(done, done ? 0 : -1, done ? speed.name() : "not playing");
	}

	private static float factor(PlaySpeed speed) {
		switch (speed) {
			case SPEED_125:
				return 1.25f;
			case SPEED_150:
				return 1.5f;
			case SPEED_175:
				return 1.75f;
			case SPEED_200:
				return 2f;
			case SPEED_250:
				return 2.5f;
			case SPEED_300:
				return 3f;
			case SPEED_350:
				return 3.5f;
			case SPEED_400:
				return 4f;
			default:
				return 1f;
		}
	}

	/** Hands over the chat sent after the last report and up to this position. */
	private void reportChat(long position) {
		if (!GenseeConfig.isNeedChatMsg) {
			mChatPosition = position;
			return;
		}
		List<ChatMsg> due = new ArrayList<ChatMsg>();
		for (ChatMsg msg : mChatMsgs) {
			if (msg.getTimeStamp() > mChatPosition && msg.getTimeStamp() <= position) {
				due.add(msg);
			}
		}
		mChatPosition = position;
		if (!due.isEmpty()) {
			mListener.onChat(due);
		}
	}

	private void post(final int errCode) {
		final OnVodPlayListener listener = mListener;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onError(errCode);
			}
		});
	}
}
