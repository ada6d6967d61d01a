package com.solvito.tiku.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件并报告进度（新版本安装包）
 */
public class DownloadUtils {
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 40 * 1000;

	public interface DownloadListener {
		/** 进度 0~100 */
		void downloading(int progress);

		void downloaded();
	}

	/**
	 * 下载 url 到 destFile。append 为 true 时从已有文件的末尾续传。
	 * 
	 * @return 文件的总字节数
	 */
	public static long download(String url, File destFile, boolean append, DownloadListener listener) throws Exception {
		long start = append && destFile.exists() ? destFile.length() : 0;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		if (start > 0) {
			conn.setRequestProperty("Range", "bytes=" + start + "-");
		}
		int responseCode = conn.getResponseCode();
		if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_PARTIAL) {
			throw new IOException("download failed: HTTP " + responseCode);
		}
		if (responseCode == HttpURLConnection.HTTP_OK) {
			start = 0;
		}
		long total = start + conn.getContentLength();
		File parent = destFile.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		InputStream in = conn.getInputStream();
		FileOutputStream out = new FileOutputStream(destFile, start > 0);
		long done = start;
		int lastProgress = -1;
		try {
			byte[] buffer = new byte[8 * 1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				done += len;
				if (total > 0 && listener != null) {
					int progress = (int) (done * 100 / total);
					if (progress != lastProgress) {
						lastProgress = progress;
						listener.downloading(progress);
					}
				}
			}
			out.flush();
		} finally {
			in.close();
			out.close();
			conn.disconnect();
		}
		if (listener != null) {
			listener.downloaded();
		}
		return done;
	}
}
