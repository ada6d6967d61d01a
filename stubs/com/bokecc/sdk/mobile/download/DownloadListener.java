/*
 * Stand-in for the bokecc CC video SDK's com.bokecc.sdk.mobile.download.DownloadListener, as
 * DownloadChapterService implements it. Downloader calls it from its download thread.
 */
package com.bokecc.sdk.mobile.download;

import com.bokecc.sdk.mobile.exception.DreamwinException;

public interface DownloadListener {
	/** done bytes of total (0 when the server gives no length) of videoId are in the file. */
	void handleProcess(long done, long total, String videoId);

	/** A Downloader status: 100 waiting, 200 downloading, 300 paused, 400 finished. */
	void handleStatus(String videoId, int status);

	/** The download failed and stopped; status is the Downloader's status now (300, paused). */
	void handleException(DreamwinException exception, int status);

	void handleCancel(String videoId);
}
