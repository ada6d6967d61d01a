/*
 * Stand-in for the bokecc CC video SDK's com.bokecc.sdk.mobile.play.DWMediaPlayer, the player of
 * CCPlayChapterActivity: an android.media.MediaPlayer that plays a downloaded file
 * (setDRMVideoPath) or, for a video id, the address the app's backend stand-in serves for it
 * (setVideoPlayInfo, StandInServer.videoUrl). The files are plain media files, so there is no
 * DRM server: its port is not used, nor the CC user id and API key.
 */
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.media.MediaPlayer;

import com.bokecc.sdk.mobile.StandInServer;

import java.io.IOException;

public class DWMediaPlayer extends MediaPlayer {
	public void setDRMServerPort(int port) {
	}

	public void setVideoPlayInfo(String videoId, String userId, String apiKey, Context context) {
		String url = StandInServer.videoUrl(videoId);
		try {
			setDataSource(url);
		} catch (IOException e) {
			throw new IllegalStateException("cannot open " + url, e);
		}
	}

	public void setDRMVideoPath(String path, Context context) throws IOException {
		setDataSource(path);
	}
}
