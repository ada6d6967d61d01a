package com.solvito.tiku.chapter.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 讲义下载器：在线程里把讲义地址的内容通过 HTTP 下载到文件
 * 状态与视频下载器相同：100 等待(新建或取消) 200 下载中 300 暂停(失败后也是) 400 完成
 */
public class DownloaderHandout {
	public static final int WAIT = 100;
	public static final int DOWNLOAD = 200;
	public static final int PAUSE = 300;
	public static final int FINISH = 400;

	public interface DownloadListener {
		void handleStatus(String handoutId, int status);

		void handleProcess(long start, long end, String handoutId);

		void handleException(Exception exception, int status);

		void handleCancel(String handoutId);
	}

	private File file;
	private String url;
	private String handoutId;
	private DownloadListener downloadListener;
	private int status = WAIT;
	private DownloadTask task;

	public DownloaderHandout(File file, String url, String handoutId) {
		this.file = file;
		this.url = url;
		this.handoutId = handoutId;
	}

	public void setDownloadListener(DownloadListener downloadListener) {
		this.downloadListener = downloadListener;
	}

	public synchronized int getStatus() {
		return status;
	}

	/** 从头开始下载 */
	public synchronized void start() {
		stopTask();
		status = DOWNLOAD;
		task = new DownloadTask();
		new Thread(task, "DownloaderHandout-" + handoutId).start();
	}

	public void pause() {
		synchronized (this) {
			if (status != DOWNLOAD) {
				return;
			}
			stopTask();
			status = PAUSE;
		}
		downloadListener.handleStatus(handoutId, PAUSE);
	}

	public void cancel() {
		synchronized (this) {
			stopTask();
			status = WAIT;
		}
		downloadListener.handleCancel(handoutId);
	}

	private void stopTask() {
		if (task != null) {
			task.cancelled = true;
			task = null;
		}
	}

	private class DownloadTask implements Runnable {
		volatile boolean cancelled = false;

		@Override
		public void run() {
			HttpURLConnection connection = null;
			InputStream in = null;
			OutputStream out = null;
			try {
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(30000);
				int code = connection.getResponseCode();
				if (code != HttpURLConnection.HTTP_OK) {
					fail(new IOException("HTTP " + code + " : " + url));
					return;
				}
				long total = connection.getContentLength();
				in = connection.getInputStream();
				out = new FileOutputStream(file);
				if (cancelled) {
					return;
				}
				downloadListener.handleStatus(handoutId, DOWNLOAD);
				byte[] buffer = new byte[8192];
				long done = 0;
				int n;
				while ((n = in.read(buffer)) != -1) {
					if (cancelled) {
						return;
					}
					out.write(buffer, 0, n);
					done += n;
					downloadListener.handleProcess(done, total > 0 ? total : done, handoutId);
				}
				out.close();
				out = null;
				synchronized (DownloaderHandout.this) {
					if (cancelled) {
						return;
					}
					status = FINISH;
					task = null;
				}
				downloadListener.handleStatus(handoutId, FINISH);
			} catch (IOException e) {
				fail(e);
			} finally {
				close(in);
				close(out);
				if (connection != null) {
					connection.disconnect();
				}
			}
		}

		private void fail(Exception e) {
			synchronized (DownloaderHandout.this) {
				if (cancelled) {
					return;
				}
				status = PAUSE;
				task = null;
			}
			downloadListener.handleException(e, PAUSE);
		}
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}
}
