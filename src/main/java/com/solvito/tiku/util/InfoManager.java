/*
 * Holds playback state (a state code, the current play time and a player-callback flag) in one
 * shared instance.
 */
package com.solvito.tiku.util;

public class InfoManager {

	private int playState;
	private int playCurrentTime;// 当前播放的时间
	/**
	 * Created when the class loads, so getInstance returns it from the first call.
	 */
	public static InfoManager infoManager = new InfoManager();
	private boolean isPlayyerCallback;// 判断是否是播放器回调，默认false

	public static InfoManager getInstance() {
		return infoManager;
	}

	private InfoManager() {
	}

	public boolean isPlayyerCallback() {
		return isPlayyerCallback;
	}

	public void setPlayyerCallback(boolean isPlayyerCallback) {
		this.isPlayyerCallback = isPlayyerCallback;
	}

	public int getPlayState() {
		return playState;
	}

	public void setPlayState(int playState) {
		this.playState = playState;
	}

	public int getPlayCurrentTime() {
		return playCurrentTime;
	}

	public void setPlayCurrentTime(int playCurrentTime) {
		this.playCurrentTime = playCurrentTime;
	}
}
