/*
 * Stand-in for the Gensee SDK's com.gensee.vod.VodSite, which asks a Gensee site for the VOD id of
 * a recorded class (OffLineLiveFragment to play it, LiveLoadActivity to download it). There is no
 * Gensee site here: getVodObject reports onVodErr(-103), which both callers show as "站点不可用".
 * Callbacks run on the main thread.
 */
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;

import java.util.List;

public class VodSite
{
	public interface OnVodListener
	{
		void onVodDetail(VodObject vodObject);

		void onVodErr(int errCode);

		void onVodObject(String vodId);

		void onChatHistory(String vodId, List<ChatMsg> msgs, int page, boolean more);

		void onQaHistory(String vodId, List<QAMsg> msgs, int page, boolean more);
	}

	/** onVodErr code: the site is not available. */
	public static final int ERR_SITE_UNAVAILABLE = -103;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnVodListener mListener;

	public VodSite(Context context)
	{
	}

	public void setVodListener(OnVodListener listener)
	{
		mListener = listener;
	}

	public void getVodObject(InitParam param)
	{
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (mListener != null)
				{
					mListener.onVodErr(ERR_SITE_UNAVAILABLE);
				}
			}
		});
	}
}
