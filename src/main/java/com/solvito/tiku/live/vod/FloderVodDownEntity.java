package com.solvito.tiku.live.vod;

import java.io.Serializable;

/**
 * 下载管理里的一个文件夹：一门课已下载完的回放（siteId 为课程ID），
 * 或 siteId 为 "-1" 的“正在下载”；number 个文件，共 getnLength 字节
 */
public class FloderVodDownEntity implements Serializable, Comparable<FloderVodDownEntity> {

	private static final long serialVersionUID = 1L;
	public String getVodSubject;
	public String siteId;
	public int number;
	public int getnPercent;
	public long getnLength;

	public FloderVodDownEntity() {

	}

	public FloderVodDownEntity(String siteId) {
		this.siteId = siteId;
	}

	@Override
	public boolean equals(Object o) {// 按课程ID比较
		FloderVodDownEntity tmp = (FloderVodDownEntity) o;
		return this.siteId.equals(tmp.siteId);
	}

	@Override
	public int hashCode() {
		return siteId == null ? 0 : siteId.hashCode();
	}

	/** “正在下载”（"-1"）排在最前，其余按课程ID */
	@Override
	public int compareTo(FloderVodDownEntity another) {
		return this.siteId.compareTo(another.siteId);
	}
}
