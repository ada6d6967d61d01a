package com.solvito.tiku.db;

/**
 * 视频播放进度(id 视频id, len 已播放毫秒数)
 */
public class VedioTime {
	private String id;
	private String len;

	public VedioTime() {
	}

	public VedioTime(String id, String len) {
		this.id = id;
		this.len = len;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLen() {
		return len;
	}

	public void setLen(String len) {
		this.len = len;
	}
}
