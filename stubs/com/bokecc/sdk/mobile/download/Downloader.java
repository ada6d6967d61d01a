/*
 * Stand-in for the bokecc CC video SDK's com.bokecc.sdk.mobile.download.Downloader, as
 * DownloadChapterService drives it: downloads the CC video videoId over HTTP from the app's backend
 * stand-in (StandInServer.videoUrl) into the file it is given, on a background thread, and reports
 * to its DownloadListener from that thread. Status codes, read by getStatus() and reported by
 * handleStatus: 100 waiting (new or cancelled), 200 downloading, 300 paused (also after a failure,
 * reported by handleException), 400 finished. start() downloads from the beginning, resume()
 * continues a paused download from the file's length (HTTP Range). The CC user id and API key are
 * not used.
 */
package com.bokecc.sdk.mobile.download;

import com.bokecc.sdk.mobile.StandInServer;
import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.exception.ErrorCode;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {
	public static final int WAIT = 100;
	public static final int DOWNLOAD = 200;
	public static final int PAUSE = 300;
	public static final int FINISH = 400;

	private static final int BUFFER_SIZE = 8192;
	/** Least time between two handleProcess calls, in ns. */
	private static final long PROGRESS_INTERVAL = 100000000L;

	private final File mFile;
	private final String mVideoId;
	private DownloadListener mListener;
	private int mStatus = WAIT;
	private Task mTask;

	public Downloader(File file, String videoId, String userId, String apiKey) {
		mFile = file;
		mVideoId = videoId;
	}

	public void setDownloadListener(DownloadListener listener) {
		mListener = listener;
	}

	public synchronized int getStatus() {
		return mStatus;
	}

	/** Downloads the video from its beginning, stopping a download under way. */
	public synchronized void start() {
		begin(false);
	}

	/** Continues a paused download where the file ends. */
	public synchronized void resume() {
		if (mStatus == PAUSE) {
			begin(true);
		}
	}

	public void pause() {
		synchronized (this) {
			if (mStatus != DOWNLOAD) {
				return;
			}
			stopTask();
			mStatus = PAUSE;
		}
		mListener.handleStatus(mVideoId, PAUSE);
	}

	public void cancel() {
		synchronized (this) {
			stopTask();
			mStatus = WAIT;
		}
		mListener.handleCancel(mVideoId);
	}

	private void begin(boolean resume) {
		stopTask();
		mStatus = DOWNLOAD;
		mTask = new Task(resume);
		new Thread(mTask, "CC-Downloader-" + mVideoId).start();
	}

	private void stopTask() {
		if (mTask != null) {
			mTask.cancel();
			mTask = null;
		}
	}

	private class Task implements Runnable {
		private final boolean mResume;
		private volatile boolean mCancelled;
		private volatile HttpURLConnection mConnection;

		Task(boolean resume) {
			mResume = resume;
		}

		void cancel() {
			mCancelled = true;
			HttpURLConnection connection = mConnection;
			if (connection != null) {
				connection.disconnect();
			}
		}

		@Override
		public void run() {
			long done = mResume && mFile.exists() ? mFile.length() : 0;
			HttpURLConnection connection = null;
			InputStream in = null;
			OutputStream out = null;
			try {
				connection = (HttpURLConnection) new URL(StandInServer.videoUrl(mVideoId)).openConnection();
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
					fail(ErrorCode.SERVER_ERROR, "HTTP " + code, null);
					return;
				}
				long length = contentLength(connection);
				long total = length < 0 ? 0 : done + length;
				in = connection.getInputStream();
				try {
					out = new FileOutputStream(mFile, done > 0);
				} catch (IOException e) {
					fail(ErrorCode.FILE_ERROR, "cannot write " + mFile, e);
					return;
				}
				if (mCancelled) {
					return;
				}
				mListener.handleStatus(mVideoId, DOWNLOAD);
				byte[] buffer = new byte[BUFFER_SIZE];
				long lastReport = System.nanoTime();
				int n;
				while ((n = in.read(buffer)) != -1) {
					if (mCancelled) {
						return;
					}
					try {
						out.write(buffer, 0, n);
					} catch (IOException e) {
						fail(ErrorCode.FILE_ERROR, "cannot write " + mFile, e);
						return;
					}
					done += n;
					long now = System.nanoTime();
					if (now - lastReport >= PROGRESS_INTERVAL) {
						lastReport = now;
						mListener.handleProcess(done, total, mVideoId);
					}
				}
				out.close();
				out = null;
				if (total > 0 && done < total) {
					fail(ErrorCode.NETWORK_ERROR, "connection closed at " + done + " of " + total, null);
					return;
				}
				synchronized (Downloader.this) {
					if (mCancelled) {
						return;
					}
					mStatus = FINISH;
					mTask = null;
				}
				mListener.handleProcess(done, total > 0 ? total : done, mVideoId);
				mListener.handleStatus(mVideoId, FINISH);
			} catch (IOException e) {
				fail(ErrorCode.NETWORK_ERROR, e.getMessage(), e);
			} finally {
				closeQuietly(in);
				closeQuietly(out);
				if (connection != null) {
					connection.disconnect();
				}
			}
		}

		private void fail(ErrorCode errorCode, String message, Throwable cause) {
			synchronized (Downloader.this) {
				if (mCancelled) {
					return;
				}
				mStatus = PAUSE;
				mTask = null;
			}
			mListener.handleException(new DreamwinException(errorCode, message, cause), PAUSE);
		}
	}

	private static long contentLength(HttpURLConnection connection) {
		String value = connection.getHeaderField("Content-Length");
		if (value == null) {
			return -1;
		}
		try {
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			// nothing more to do with a stream that is finished with
		}
	}
}
