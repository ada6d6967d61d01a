/*
 * Stand-in for the Gensee SDK's com.gensee.download.VodDownLoadEntity: one entry of VodDownLoader's
 * download list, read by LiveDownloadService.
 */
package com.gensee.download;

public class VodDownLoadEntity {
	private final String mDownLoadId;
	private final String mVodSubject;
	private final String mNickName;
	private final int mStatus;
	private final int mPercent;
	private final long mLength;

	public VodDownLoadEntity(String downLoadId, String vodSubject, String nickName, int status, int percent, long length) {
		mDownLoadId = downLoadId;
		mVodSubject = vodSubject;
		mNickName = nickName;
		mStatus = status;
		mPercent = percent;
		mLength = length;
	}

	public String getDownLoadId() {
		return mDownLoadId;
	}

	public String getVodSubject() {
		return mVodSubject;
	}

	public String getNickName() {
		return mNickName;
	}

	/** A VodDownLoadStatus code. */
	public int getnStatus() {
		return mStatus;
	}

	public int getnPercent() {
		return mPercent;
	}

	public long getnLength() {
		return mLength;
	}
}
