/*
 * Checked exception thrown by getStream and getStreamGB2312, carrying only the underlying
 * failure's message.
 */
package com.solvito.tiku.http;

public class HttpDownloadException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpDownloadException(String s) {
		super(s);
	}
}
