/*
 * Part of the stand-in for the bokecc CC video SDK: the kind of a DreamwinException. DownloadChapterService
 * logs and broadcasts Value().
 */
package com.bokecc.sdk.mobile.exception;

public enum ErrorCode {
	/** The server could not be reached or the connection broke. */
	NETWORK_ERROR(1),
	/** The server answered with an HTTP error. */
	SERVER_ERROR(2),
	/** The file could not be written. */
	FILE_ERROR(3);

	private final int mValue;

	ErrorCode(int value) {
		mValue = value;
	}

	public int Value() {
		return mValue;
	}
}
