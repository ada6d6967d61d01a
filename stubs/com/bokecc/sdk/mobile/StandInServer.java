/*
 * Part of the stand-in for the bokecc CC video SDK (com.bokecc.sdk.mobile): where DWMediaPlayer and
 * Downloader fetch a CC video by its id. The real SDK asks CC's servers; the stand-in asks the
 * app's backend stand-in, on the host of the url_* strings (src/main/res/values/urls.xml), at
 * <baseUrl>video/<videoId>. Tests may point baseUrl elsewhere.
 */
package com.bokecc.sdk.mobile;

import android.net.Uri;

public class StandInServer {
	public static String baseUrl = "http://localhost:8099/";

	public static String videoUrl(String videoId) {
		return baseUrl + "video/" + Uri.encode(videoId);
	}
}
