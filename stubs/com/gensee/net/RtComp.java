/*
 * Stand-in for the Gensee SDK's com.gensee.net.RtComp, which turns an InitParam into the join
 * parameter of a live room. PlayerLiveActivity implements RtComp.Callback: onInited(rtParam) hands
 * the parameter to RtSimpleImpl.joinWithParam, onErr(code) reports a failure. init asks the Gensee
 * site of the room, the InitParam's domain as the app's backend hands it out with the lessons, for
 * the room on a worker thread: http://<domain>/gensee/live?number=<number> (the backend stand-in
 * answers there, stubs/server) names the room's host, its teacher, who goes into the parameter.
 */
package com.gensee.net;

import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.InitParam;
import com.gensee.vod.VodSite;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RtComp {
	public interface Callback {
		void onInited(String rtParam);

		void onErr(int errCode);
	}

	/** Error codes PlayerLiveActivity shows: "直播间不存在", "请检查网络", "initParam 不正确". */
	private static final int ERR_NO_ROOM = 0;
	private static final int ERR_NETWORK = -104;
	public static final int ERR_PARAM = -107;

	private final Callback mCallback;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public RtComp(Callback callback) {
		mCallback = callback;
	}

	/**
	 * Calls back, on the main thread, onInited with the join parameter (the caller's user id and
	 * nick name and the room's host, "userId=..&nickName=..&hostId=..&hostName=..") or onErr: ERR_PARAM
	 * when the room number is missing, ERR_NETWORK when the site cannot be asked, ERR_NO_ROOM when it
	 * has no such room.
	 */
	public void init(final InitParam param) {
		new Thread("RtComp") {
			@Override
			public void run() {
				if (param == null || param.getNumber() == null || param.getNumber().length() == 0) {
					answer(null, ERR_PARAM);
					return;
				}
				JSONObject room;
				try {
					room = new JSONObject(VodSite.get("http://" + param.getDomain() + "/gensee/live?number="
							+ encode(param.getNumber())));
				} catch (IOException | JSONException e) {
					answer(null, ERR_NETWORK);
					return;
				}
				JSONObject host = room.optJSONObject("host");
				if (room.optInt("result", -1) != 0 || host == null) {
					answer(null, ERR_NO_ROOM);
					return;
				}
				answer("userId=" + param.getUserId() + "&nickName=" + encode(param.getNickName()) + "&hostId="
						+ host.optLong("id") + "&hostName=" + encode(host.optString("name")), 0);
			}
		}.start();
	}

	private void answer(final String rtParam, final int errCode) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (rtParam != null) {
					mCallback.onInited(rtParam);
				} else {
					mCallback.onErr(errCode);
				}
			}
		});
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
