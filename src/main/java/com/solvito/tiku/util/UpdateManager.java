package com.solvito.tiku.util;

import android.content.Context;

import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.UpdateInfo;

import org.json.JSONObject;

/**
 * 查询新版本：{VersionCode, Url, Description}
 */
public class UpdateManager
{
	/** 版本查询地址的名字（urls.xml 里的 url_*） */
	private static final String UPDATE_URL_NAME = "url_app_update";

	private Context mContext;

	public UpdateManager(Context context)
	{
		mContext = context;
	}

	/**
	 * 服务器上的最新版本；没有配置版本查询地址时为 null
	 */
	public UpdateInfo getUpDateInfo() throws Exception
	{
		int urlId = mContext.getResources().getIdentifier(UPDATE_URL_NAME, "string", mContext.getPackageName());
		if (urlId == 0)
		{
			return null;
		}
		String content = new HttpDownload(mContext.getString(urlId)).getContent();
		JSONObject jsonObject = new JSONObject(content);
		UpdateInfo info = new UpdateInfo();
		info.setVersionCode(jsonObject.optInt("VersionCode"));
		info.setUrl(jsonObject.optString("Url"));
		info.setDescription(jsonObject.optString("Description"));
		return info;
	}
}
