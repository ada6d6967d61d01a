/*
 * Stand-in for the Gensee SDK's com.gensee.download.VodDownLoader, which downloads recorded Gensee
 * classes by VOD id (LiveDownloadService). download(vodId) takes a VOD that VodSite handed back in
 * this process and queues it; one download runs at a time, on a worker thread, fetching the
 * class's media over HTTP (with a Range request to go on where a stopped download ended) into the
 * folder <dir>/<vodId>/ (dir: the one given to instance(), else <external storage>/GSVod), with the
 * class's chat beside it (VodObject.FILE_INFO): that folder is the local path VODPlayer plays.
 * Reports from the worker thread, as the SDK does: onDLPrepare, onDLStart, onDLPosition(percent)
 * as it grows, then onDLFinish(id, folder) or onDLError(id, 1 network / 2 storage); onDLStop from
 * stop(). With setAutoDownloadNext(true) the next waiting download starts when one ends.
 * The list (getDownloadList) is kept in <dir>/downloads.json, so a new instance finds it again;
 * release() leaves an unfinished download in its state, for the next instance to take up.
 * download() answers 0 queued, 1 already queued or done, 3 storage unusable, 4 no such VOD (not
 * handed back by VodSite), 5 empty id, 6 VOD without media address.
 */
package com.gensee.download;

import android.content.Context;
import android.os.Environment;

import com.gensee.entity.VodObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class VodDownLoader {
	public interface OnDownloadListener {
		void onDLPrepare(String downLoadId);

		void onDLStart(String downLoadId);

		void onDLPosition(String downLoadId, int percent);

		void onDLStop(String downLoadId);

		void onDLFinish(String downLoadId, String localPath);

		void onDLError(String downLoadId, int errCode);
	}

	public static final int RESULT_QUEUED = 0;
	public static final int RESULT_IN_QUEUE = 1;
	public static final int RESULT_STORAGE = 3;
	public static final int RESULT_NOT_FOUND = 4;
	public static final int RESULT_EMPTY_ID = 5;
	public static final int RESULT_NO_ADDRESS = 6;

	/** onDLError codes. */
	public static final int ERR_NETWORK = 1;
	public static final int ERR_STORAGE = 2;

	private static final String LIST_FILE = "downloads.json";

	private final File mDir;
	private final OnDownloadListener mListener;
	private final List<Entry> mEntries = new ArrayList<Entry>();
	private boolean mAutoDownloadNext;
	private Task mTask;

	private static class Entry {
		VodObject vod;
		int status;
		int percent;
		long length;
	}

	private VodDownLoader(File dir, OnDownloadListener listener) {
		mDir = dir;
		mListener = listener;
		load();
	}

	public static VodDownLoader instance(Context context, OnDownloadListener listener, String dir) {
		return new VodDownLoader(dir != null ? new File(dir)
				: new File(Environment.getExternalStorageDirectory(), "GSVod"), listener);
	}

	public synchronized void setAutoDownloadNext(boolean autoDownloadNext) {
		mAutoDownloadNext = autoDownloadNext;
	}

	public synchronized List<VodDownLoadEntity> getDownloadList() {
		List<VodDownLoadEntity> list = new ArrayList<VodDownLoadEntity>();
		for (Entry e : mEntries) {
			list.add(new VodDownLoadEntity(e.vod.getVodId(), e.vod.getSubject(), "", e.status, e.percent, e.length));
		}
		return list;
	}

	public synchronized int download(String vodId) {
		if (vodId == null || vodId.length() == 0) {
			return RESULT_EMPTY_ID;
		}
		Entry entry = find(vodId);
		if (entry != null) {
			if (entry.status == VodDownLoadStatus.FINISH.getStatus() || isRunning(entry)
					|| entry.status == VodDownLoadStatus.WAIT.getStatus()) {
				startNext();
				return RESULT_IN_QUEUE;
			}
			// stopped, failed or left unfinished by an earlier instance: queue it again
			entry.status = VodDownLoadStatus.WAIT.getStatus();
			save();
			startNext();
			return RESULT_QUEUED;
		}
		VodObject vod = VodObject.find(vodId);
		if (vod == null) {
			return RESULT_NOT_FOUND;
		}
		if (vod.getVideo() == null || vod.getVideo().length() == 0) {
			return RESULT_NO_ADDRESS;
		}
		if (!mDir.isDirectory() && !mDir.mkdirs()) {
			return RESULT_STORAGE;
		}
		entry = new Entry();
		entry.vod = vod;
		entry.status = VodDownLoadStatus.WAIT.getStatus();
		mEntries.add(entry);
		save();
		startNext();
		return RESULT_QUEUED;
	}

	public void stop(String downLoadId) {
		synchronized (this) {
			Entry entry = find(downLoadId);
			if (entry == null) {
				return;
			}
			if (isRunning(entry)) {
				mTask.cancel();
				mTask = null;
			} else if (entry.status != VodDownLoadStatus.WAIT.getStatus()) {
				return;
			}
			entry.status = VodDownLoadStatus.STOP.getStatus();
			save();
		}
		mListener.onDLStop(downLoadId);
		synchronized (this) {
			if (mAutoDownloadNext) {
				startNext();
			}
		}
	}

	public synchronized void delete(List<String> downLoadIds) {
		for (String id : downLoadIds) {
			Entry entry = find(id);
			if (entry == null) {
				continue;
			}
			if (isRunning(entry)) {
				mTask.cancel();
				mTask = null;
			}
			mEntries.remove(entry);
			deleteTree(new File(mDir, id));
		}
		save();
		if (mAutoDownloadNext) {
			startNext();
		}
	}

	/** Stops the download under way without changing its state; this instance does no more. */
	public synchronized void release() {
		if (mTask != null) {
			mTask.cancel();
			mTask = null;
		}
		mAutoDownloadNext = false;
	}

	private Entry find(String vodId) {
		for (Entry e : mEntries) {
			if (e.vod.getVodId().equals(vodId)) {
				return e;
			}
		}
		return null;
	}

	private boolean isRunning(Entry entry) {
		return mTask != null && mTask.entry == entry;
	}

	/** Starts the first waiting download when none runs. */
	private void startNext() {
		if (mTask != null) {
			return;
		}
		for (Entry e : mEntries) {
			if (e.status == VodDownLoadStatus.WAIT.getStatus()) {
				mTask = new Task(e);
				mTask.start();
				return;
			}
		}
	}

	private class Task extends Thread {
		final Entry entry;
		private volatile boolean mCancelled;
		private volatile HttpURLConnection mConnection;

		Task(Entry entry) {
			super("VodDownLoader-" + entry.vod.getVodId());
			this.entry = entry;
		}

		void cancel() {
			mCancelled = true;
			HttpURLConnection connection = mConnection;
			if (connection != null) {
				connection.disconnect();
			}
		}

		/** Moves the entry on, unless it was cancelled meanwhile; false when it was. */
		private boolean advance(int status) {
			synchronized (VodDownLoader.this) {
				if (mCancelled) {
					return false;
				}
				entry.status = status;
				if (status == VodDownLoadStatus.FINISH.getStatus() || status == VodDownLoadStatus.FAILED.getStatus()) {
					mTask = null;
				}
				save();
				return true;
			}
		}

		@Override
		public void run() {
			String id = entry.vod.getVodId();
			if (!advance(VodDownLoadStatus.BEGIN.getStatus())) {
				return;
			}
			mListener.onDLPrepare(id);
			File folder = new File(mDir, id);
			File media = new File(folder, VodObject.FILE_MEDIA);
			if (!folder.isDirectory() && !folder.mkdirs()) {
				fail(ERR_STORAGE);
				return;
			}
			long done = media.isFile() ? media.length() : 0;
			InputStream in = null;
			OutputStream out = null;
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(entry.vod.getVideo()).openConnection();
				mConnection = connection;
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(30000);
				if (done > 0) {
					connection.setRequestProperty("Range", "bytes=" + done + "-");
				}
				int code = connection.getResponseCode();
				if (code == HttpURLConnection.HTTP_OK) {
					done = 0;
				} else if (code != HttpURLConnection.HTTP_PARTIAL || done == 0) {
					fail(ERR_NETWORK);
					return;
				}
				long rest = connection.getContentLength();
				synchronized (VodDownLoader.this) {
					entry.length = rest < 0 ? 0 : done + rest;
				}
				in = connection.getInputStream();
				try {
					out = new FileOutputStream(media, done > 0);
				} catch (IOException e) {
					fail(ERR_STORAGE);
					return;
				}
				if (!advance(VodDownLoadStatus.START.getStatus())) {
					return;
				}
				mListener.onDLStart(id);
				byte[] buffer = new byte[8192];
				int reported = -1;
				int n;
				while ((n = in.read(buffer)) != -1) {
					if (mCancelled) {
						return;
					}
					out.write(buffer, 0, n);
					done += n;
					int percent = entry.length > 0 ? (int) (done * 100 / entry.length) : 0;
					if (percent != reported && percent < 100) {
						reported = percent;
						synchronized (VodDownLoader.this) {
							entry.percent = percent;
						}
						mListener.onDLPosition(id, percent);
					}
				}
				out.close();
				out = null;
				if (entry.length > 0 && done < entry.length) {
					fail(ERR_NETWORK);
					return;
				}
				entry.vod.writeInfo(folder);
				synchronized (VodDownLoader.this) {
					entry.percent = 100;
					entry.length = done;
				}
				if (!advance(VodDownLoadStatus.FINISH.getStatus())) {
					return;
				}
				mListener.onDLFinish(id, folder.getAbsolutePath());
				next();
			} catch (IOException e) {
				fail(ERR_NETWORK);
			} finally {
				close(in);
				close(out);
				HttpURLConnection connection = mConnection;
				if (connection != null) {
					connection.disconnect();
				}
			}
		}

		private void fail(int errCode) {
			if (!advance(VodDownLoadStatus.FAILED.getStatus())) {
				return;
			}
			mListener.onDLError(entry.vod.getVodId(), errCode);
			next();
		}

		private void next() {
			synchronized (VodDownLoader.this) {
				if (mAutoDownloadNext) {
					startNext();
				}
			}
		}
	}

	// ---- the list, kept beside the downloads ----

	private void load() {
		File file = new File(mDir, LIST_FILE);
		if (!file.isFile()) {
			return;
		}
		try {
			JSONArray list = new JSONArray(VodObject.readText(file));
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				Entry entry = new Entry();
				entry.vod = VodObject.fromJson(item.getJSONObject("vod"));
				entry.status = item.getInt("status");
				entry.percent = item.optInt("percent");
				entry.length = item.optLong("length");
				mEntries.add(entry);
			}
		} catch (IOException | JSONException e) {
			// an unreadable list is an empty one
			mEntries.clear();
		}
	}

	private void save() {
		try {
			JSONArray list = new JSONArray();
			for (Entry e : mEntries) {
				JSONObject item = new JSONObject();
				item.put("vod", e.vod.toJson());
				item.put("status", e.status);
				item.put("percent", e.percent);
				item.put("length", e.length);
				list.put(item);
			}
			if (!mDir.isDirectory() && !mDir.mkdirs()) {
				return;
			}
			OutputStream out = new FileOutputStream(new File(mDir, LIST_FILE));
			try {
				out.write(list.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException | JSONException e) {
			// the list stays in memory; a later change writes it again
		}
	}

	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// done with it either way
			}
		}
	}
}
