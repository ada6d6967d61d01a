/*
 * Builds a URL from a master id and an action and requests it once. The two ints are filled into
 * the url_masterid_count string resource, the response is fetched through HttpDownload, and only
 * the URL and the content are logged. Any exception during the request is caught and printed.
 */
package com.solvito.tiku.util;

import android.util.Log;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.wantiku.R;

public class MasterIdCountRunnable implements Runnable {
	int masterId;
	int action;

	public MasterIdCountRunnable(int id, int action) {
		this.masterId = id;
		this.action = action;
	}

	@Override
	public void run() {
		String url = String.format(ExamApplication.getInstance().getString(R.string.url_masterid_count), masterId,
				action);
		Log.v("CountRunnable", "url = " + url);
		try {
			HttpDownload httpDownload = new HttpDownload(url);
			String content = httpDownload.getContent();
			Log.v("CountRunnable", "content = " + content);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
