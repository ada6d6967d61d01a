/*
 * Stand-in for the Gensee SDK's com.gensee.download.VodDownLoadStatus: the states of a VOD
 * download. The app stores getStatus() in its database and uses 100 itself for "preparing", so
 * the codes here are small and distinct.
 */
package com.gensee.download;

public enum VodDownLoadStatus {
	BEGIN(0), START(1), WAIT(2), STOP(3), FINISH(4), FAILED(5), DENY(6);

	private final int mStatus;

	VodDownLoadStatus(int status) {
		mStatus = status;
	}

	public int getStatus() {
		return mStatus;
	}
}
