/*
 * Stand-in for the bokecc CC video SDK's com.bokecc.sdk.mobile.exception.DreamwinException: why a
 * Downloader failed (DownloadListener.handleException).
 */
package com.bokecc.sdk.mobile.exception;

public class DreamwinException extends Exception {
	private final ErrorCode mErrorCode;

	public DreamwinException(ErrorCode errorCode, String message, Throwable cause) {
		super(message, cause);
		mErrorCode = errorCode;
	}

	public ErrorCode getErrorCode() {
		return mErrorCode;
	}
}
