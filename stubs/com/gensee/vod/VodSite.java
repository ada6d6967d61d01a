/*
 * Stand-in for the Gensee SDK's com.gensee.vod.VodSite, which asks the Gensee site of a recorded
 * class for its VOD (OffLineLiveFragment to play it, LiveLoadActivity to download it). The site is
 * the InitParam's domain, as the app's backend hands it out with the lessons: getVodObject asks it,
 * on a worker thread, for http://<domain>/gensee/vod?number=<number>&pwd=<vod password>&nickname=..
 * (the backend stand-in answers there, stubs/server) and reports from that thread, as the SDK does:
 * onVodDetail(VodObject) then onVodObject(vodId), the id VODPlayer.play and VodDownLoader.download
 * take. A site's VOD id is the room number it was asked for, which the app also stores as the vodid
 * of its download rows (LiveVedioLoadParser). Failures go to onVodErr with the codes the callers
 * show: -100 domain missing or unknown, -101 timeout, -103 site not available, -107 no number,
 * and the site's own result (15 no such VOD, 16 wrong VOD password).
 */
package com.gensee.vod;

import android.content.Context;
import android.net.Uri;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;

public class VodSite {
	public interface OnVodListener {
		void onVodDetail(VodObject vodObject);

		void onVodErr(int errCode);

		void onVodObject(String vodId);

		void onChatHistory(String vodId, List<ChatMsg> msgs, int page, boolean more);

		void onQaHistory(String vodId, List<QAMsg> msgs, int page, boolean more);
	}

	public static final int ERR_DOMAIN = -100;
	public static final int ERR_TIMEOUT = -101;
	public static final int ERR_SITE_UNAVAILABLE = -103;
	public static final int ERR_PARAM = -107;

	private OnVodListener mListener;

	public VodSite(Context context) {
	}

	public void setVodListener(OnVodListener listener) {
		mListener = listener;
	}

	public void getVodObject(final InitParam param) {
		final OnVodListener listener = mListener;
		new Thread("VodSite") {
			@Override
			public void run() {
				if (isEmpty(param.getNumber())) {
					listener.onVodErr(ERR_PARAM);
					return;
				}
				if (isEmpty(param.getDomain())) {
					listener.onVodErr(ERR_DOMAIN);
					return;
				}
				String url = "http://" + param.getDomain() + "/gensee/vod?number=" + Uri.encode(param.getNumber())
						+ "&pwd=" + Uri.encode(param.getVodPwd() == null ? "" : param.getVodPwd())
						+ "&nickname=" + Uri.encode(param.getNickName() == null ? "" : param.getNickName());
				JSONObject reply;
				try {
					reply = new JSONObject(get(url));
				} catch (UnknownHostException e) {
					listener.onVodErr(ERR_DOMAIN);
					return;
				} catch (SocketTimeoutException e) {
					listener.onVodErr(ERR_TIMEOUT);
					return;
				} catch (IOException | JSONException e) {
					listener.onVodErr(ERR_SITE_UNAVAILABLE);
					return;
				}
				int result = reply.optInt("result", -1);
				if (result != 0) {
					listener.onVodErr(result);
					return;
				}
				VodObject vodObject;
				try {
					vodObject = VodObject.fromJson(reply);
				} catch (JSONException e) {
					listener.onVodErr(ERR_SITE_UNAVAILABLE);
					return;
				}
				VodObject.remember(vodObject);
				listener.onVodDetail(vodObject);
				listener.onVodObject(vodObject.getVodId());
			}
		}.start();
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** The body of a GET from a Gensee site (RtComp asks the site of a live room through it too). */
	public static String get(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
