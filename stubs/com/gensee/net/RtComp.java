/*
 * Stand-in for the Gensee SDK's com.gensee.net.RtComp, which turns an InitParam into the join
 * parameter of a live room. PlayerLiveActivity implements RtComp.Callback: onInited(rtParam) hands
 * the parameter to RtSimpleImpl.joinWithParam, onErr(code) reports a failure. No first-commit file
 * constructs RtComp: the stand-in's constructor and init(InitParam) are for the live room's onCreate.
 */
package com.gensee.net;

import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.InitParam;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RtComp
{
	public interface Callback
	{
		void onInited(String rtParam);

		void onErr(int errCode);
	}

	/** Error code PlayerLiveActivity shows as "initParam 不正确". */
	public static final int ERR_PARAM = -107;

	private final Callback mCallback;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public RtComp(Callback callback)
	{
		mCallback = callback;
	}

	/**
	 * Calls back, on the main thread, onInited with the join parameter (the caller's user id and
	 * nick name, "userId=..&nickName=..") or onErr(ERR_PARAM) when the room number is missing.
	 */
	public void init(InitParam param)
	{
		if (param == null || param.getNumber() == null || param.getNumber().length() == 0)
		{
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					mCallback.onErr(ERR_PARAM);
				}
			});
			return;
		}
		final String rtParam = "userId=" + param.getUserId() + "&nickName=" + encode(param.getNickName());
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				mCallback.onInited(rtParam);
			}
		});
	}

	private static String encode(String s)
	{
		try
		{
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
