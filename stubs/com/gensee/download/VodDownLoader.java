/*
 * Stand-in for the Gensee SDK's com.gensee.download.VodDownLoader, which downloads recorded Gensee
 * classes by VOD id (LiveDownloadService). The ids come from VodSite, which has no site here, so
 * the stand-in knows no VOD: its list stays empty, download(id) answers 4 ("目标不存在", 5 for an
 * empty id) and no OnDownloadListener event follows.
 */
package com.gensee.download;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class VodDownLoader
{
	public interface OnDownloadListener
	{
		void onDLPrepare(String downLoadId);

		void onDLStart(String downLoadId);

		void onDLPosition(String downLoadId, int percent);

		void onDLStop(String downLoadId);

		void onDLFinish(String downLoadId, String localPath);

		void onDLError(String downLoadId, int errCode);
	}

	/** download() results the service shows: 1 already queued, 3 storage, 4 no such VOD, 5 empty id, 6 no address. */
	public static final int RESULT_NOT_FOUND = 4;
	public static final int RESULT_EMPTY_ID = 5;

	private boolean mAutoDownloadNext;

	public static VodDownLoader instance(Context context, OnDownloadListener listener, String dir)
	{
		return new VodDownLoader();
	}

	public void setAutoDownloadNext(boolean autoDownloadNext)
	{
		mAutoDownloadNext = autoDownloadNext;
	}

	public List<VodDownLoadEntity> getDownloadList()
	{
		return new ArrayList<VodDownLoadEntity>();
	}

	public int download(String vodId)
	{
		if (vodId == null || vodId.length() == 0)
		{
			return RESULT_EMPTY_ID;
		}
		return RESULT_NOT_FOUND;
	}

	public void stop(String downLoadId)
	{
	}

	public void delete(List<String> downLoadIds)
	{
	}

	public void release()
	{
	}
}
