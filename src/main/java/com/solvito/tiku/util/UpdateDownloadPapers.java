package com.solvito.tiku.util;

import android.content.Context;

import com.solvito.tiku.db.ExamORM;
import com.solvito.tiku.http.HttpDownload;

/**
 * 重新下载真题试卷（含最新的作答记录），更新本地已下载的试卷
 */
public class UpdateDownloadPapers implements Runnable {
	private String mUrl;
	private int mAreaId;
	private int mPaperId;
	private Context mContext;

	public UpdateDownloadPapers(String url, int areaId, int paperId, Context context) {
		mUrl = url;
		mAreaId = areaId;
		mPaperId = paperId;
		mContext = context.getApplicationContext();
	}

	@Override
	public void run() {
		try {
			String content = new HttpDownload(mUrl).getContent();
			if (content != null && content.length() > 0) {
				ExamORM.getInstance(mContext).insertExamDownload(mAreaId, mPaperId, content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
