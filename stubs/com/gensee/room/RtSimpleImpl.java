/*
 * Stand-in for the Gensee SDK's com.gensee.room.RtSimpleImpl: a live room seen from the app.
 * PlayerLiveActivity subclasses it, overriding the room events below, and joins with the parameter
 * RtComp handed over. The stand-in room is local: joining opens it with the caller and the host the
 * parameter names, its teacher (onJoin, onRoomJoin(0, self), onRoomUserJoin(self), onRoomUserJoin(host));
 * what the caller sends through getRtSdk() comes back as room events; leave() ends the room: the
 * host leaves (onRoomUserLeave(host)), then onRoomLeave(0), and RtSdk.release ends with onRelease(0).
 * Events arrive on the main thread. Nobody publishes in it, so no video or document is rendered.
 */
package com.gensee.room;

import android.content.Context;

import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public abstract class RtSimpleImpl {
	private final RtSdk mRtSdk = new RtSdk(this);
	private GSVideoView mVideoView;
	private GSDocViewGx mDocView;

	public RtSdk getRtSdk() {
		return mRtSdk;
	}

	/** The view the room's video is drawn in. */
	public void setVideoView(GSVideoView videoView) {
		mVideoView = videoView;
	}

	/** The view the room's documents are drawn in. */
	public void setGSDocViewGx(GSDocViewGx docView) {
		mDocView = docView;
	}

	/** Joins with rtParam from RtComp.Callback.onInited; a parameter without a user id fails with onRoomJoin(1, null, false). */
	public void joinWithParam(String name, String rtParam) {
		long userId = 0;
		String nickName = null;
		long hostId = 0;
		String hostName = null;
		boolean haveId = false;
		if (rtParam != null) {
			for (String pair : rtParam.split("&")) {
				int eq = pair.indexOf('=');
				if (eq < 0) {
					continue;
				}
				String key = pair.substring(0, eq);
				String value = decode(pair.substring(eq + 1));
				if ("userId".equals(key)) {
					try {
						userId = Long.parseLong(value);
						haveId = true;
					} catch (NumberFormatException e) {
						haveId = false;
					}
				} else if ("nickName".equals(key)) {
					nickName = value;
				} else if ("hostId".equals(key)) {
					hostId = Long.parseLong(value);
				} else if ("hostName".equals(key)) {
					hostName = value;
				}
			}
		}
		if (!haveId) {
			mRtSdk.failJoin();
			return;
		}
		mRtSdk.join(new UserInfo(userId, nickName == null || nickName.length() == 0 ? name : nickName, false),
				new UserInfo(hostId, hostName, true));
	}

	public void leave(boolean close) {
		mRtSdk.leave();
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	// Room events, overridden by the app.

	public abstract void onChatMode(int chatMode);

	public abstract void onAudioMicAvailable(boolean available);

	public abstract void onAudioMicClosed();

	public abstract void onAudioMicOpened();

	public abstract Context onGetContext();

	protected abstract void onVideoStart();

	protected abstract void onVideoEnd();

	public abstract void onJoin(boolean ok);

	/** The room's resources are released: 0 left on request, 1 kicked out, 2 time over, 3 room closed. */
	protected abstract void onRelease(int reason);

	public void onRoomRollcallAck(long userId) {
	}

	public void onRoomRollcall(int timeoutSeconds) {
	}

	public void onLottery(byte type, String userList) {
	}

	public void onRoomUserUpdate(UserInfo user) {
	}

	public void onRoomUserJoin(UserInfo user) {
	}

	public void onRoomUserLeave(UserInfo user) {
	}

	public void onRoomBroadcastMsg(String msg) {
	}

	public void onRoomLeave(int reason) {
	}

	/** result 0 joined; otherwise 1 failed, 2 locked, 3 host present, 4 full, 5 code mismatch, 6 over. */
	public void onRoomJoin(int result, UserInfo self, boolean reconnect) {
	}

	public void onRoomPublish(State state) {
	}
}
