/*
 * Stand-in for the Gensee SDK's com.gensee.entity.VodObject: a recorded class as its Gensee site
 * describes it (VodSite.OnVodListener.onVodDetail; the app only names the type). The stand-in keeps
 * what VODPlayer and VodDownLoader need: the VOD id, its subject, where its media is and the chat
 * sent during the class. The site's reply is JSON:
 *   {"result": 0, "vodId": "...", "subject": "...", "video": "<media address>",
 *    "chat": [{"time": <ms into the recording>, "senderId": <long>, "sender": "...", "content": "...",
 *              "richText": "...", "role": <1 host, 0 attendee>}, ...]}
 * A downloaded class is a folder holding FILE_INFO (the same JSON, "video" naming FILE_MEDIA) and
 * FILE_MEDIA. The objects a site handed back in this process are kept by their VOD id (find()).
 */
package com.gensee.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VodObject {
	public static final String FILE_INFO = "vod.json";
	public static final String FILE_MEDIA = "video.mp4";

	private static final Map<String, VodObject> sKnown = new HashMap<String, VodObject>();

	private final String mVodId;
	private final String mSubject;
	private final String mVideo;
	private final List<ChatMsg> mChatMsgs;
	private final JSONArray mChatJson;

	private VodObject(String vodId, String subject, String video, JSONArray chat) {
		mVodId = vodId;
		mSubject = subject;
		mVideo = video;
		mChatJson = chat;
		List<ChatMsg> msgs = new ArrayList<ChatMsg>();
		for (int i = 0; i < chat.length(); i++) {
			JSONObject c = chat.optJSONObject(i);
			msgs.add(new ChatMsg(c.optLong("senderId"), c.optString("sender"), c.optString("content"),
					c.optString("richText", c.optString("content")), c.optInt("role"), c.optLong("time")));
		}
		mChatMsgs = Collections.unmodifiableList(msgs);
	}

	/** A site's description of a recorded class. */
	public static VodObject fromJson(JSONObject json) throws JSONException {
		JSONArray chat = json.optJSONArray("chat");
		return new VodObject(json.getString("vodId"), json.optString("subject"), json.getString("video"),
				chat == null ? new JSONArray() : chat);
	}

	/** The recorded class a site handed back in this process under this VOD id, or null. */
	public static synchronized VodObject find(String vodId) {
		return sKnown.get(vodId);
	}

	public static synchronized void remember(VodObject vodObject) {
		sKnown.put(vodObject.mVodId, vodObject);
	}

	/** The downloaded class in this folder, its media being the folder's FILE_MEDIA; null when it holds none. */
	public static VodObject readFolder(File folder) {
		File info = new File(folder, FILE_INFO);
		File media = new File(folder, FILE_MEDIA);
		if (!info.isFile() || !media.isFile()) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(readText(info));
			json.put("video", media.getAbsolutePath());
			return fromJson(json);
		} catch (IOException | JSONException e) {
			return null;
		}
	}

	/** Writes FILE_INFO into the folder a download fills. */
	public void writeInfo(File folder) throws IOException {
		try {
			JSONObject json = toJson();
			json.put("video", FILE_MEDIA);
			OutputStream out = new FileOutputStream(new File(folder, FILE_INFO));
			try {
				out.write(json.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("vodId", mVodId);
		json.put("subject", mSubject);
		json.put("video", mVideo);
		json.put("chat", mChatJson);
		return json;
	}

	public String getVodId() {
		return mVodId;
	}

	public String getSubject() {
		return mSubject;
	}

	/** The media's address: an http URL at the site, or a local file of a downloaded class. */
	public String getVideo() {
		return mVideo;
	}

	/** The chat of the class, in the order it was sent. */
	public List<ChatMsg> getChatMsgs() {
		return mChatMsgs;
	}

	/** A file's text (UTF-8). */
	public static String readText(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			byte[] data = new byte[(int) file.length()];
			int n = 0;
			while (n < data.length) {
				int r = in.read(data, n, data.length - n);
				if (r < 0) {
					break;
				}
				n += r;
			}
			return new String(data, 0, n, "UTF-8");
		} finally {
			in.close();
		}
	}
}
