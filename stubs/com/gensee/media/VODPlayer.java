/*
 * Stand-in for the Gensee SDK's com.gensee.media.VODPlayer, which plays a recorded Gensee class
 * (a VOD id from VodSite or a file VodDownLoader wrote) into a GSVideoView and a GSDocViewGx
 * (PlayerSingleVodActivity). Neither can exist here (VodSite reports failure, VodDownLoader
 * downloads nothing), so play() reports onError(1), which the activity shows as "播放失败", and
 * setSpeed answers false. Callbacks run on the main thread.
 */
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

import java.util.List;

public class VODPlayer
{
	public interface OnVodPlayListener
	{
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

	/** onError code for a failed play(). */
	public static final int ERR_PLAY = 1;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private GSVideoView mVideoView;
	private GSDocViewGx mDocView;

	public void setGSVideoView(GSVideoView videoView)
	{
		mVideoView = videoView;
	}

	public void setGSDocViewGx(GSDocViewGx docView)
	{
		mDocView = docView;
	}

	public void play(String vodIdOrLocalPath, final OnVodPlayListener listener, String pwd, boolean isLive)
	{
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				listener.onError(ERR_PLAY);
			}
		});
	}

	public void pause()
	{
	}

	public void resume()
	{
	}

	public void stop()
	{
	}

	public void release()
	{
	}

	public void seekTo(int position)
	{
	}

	public void setSpeed(PlaySpeed speed, final OnTaskRet ret)
	{
		if (ret == null)
		{
			return;
		}
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				ret.onTaskRet(false, -1, "not playing");
			}
		});
	}
}
