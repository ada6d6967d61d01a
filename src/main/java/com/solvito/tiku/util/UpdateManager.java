package com.solvito.tiku.util;

import android.content.Context;

import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.UpdateInfo;
import com.solvito.wantiku.R;

import org.json.JSONObject;

/**
 * 查询新版本：{VersionCode, Url, Description}
 */
public class UpdateManager {
	private Context mContext;

	public UpdateManager(Context context) {
		mContext = context;
	}

	/**
	 * 服务器上的最新版本
	 */
	public UpdateInfo getUpDateInfo() throws Exception {
		String content = new HttpDownload(mContext.getString(R.string.url_app_update)).getContent();
		JSONObject jsonObject = new JSONObject(content);
		UpdateInfo info = new UpdateInfo();
		info.setVersionCode(jsonObject.optInt("VersionCode"));
		info.setUrl(jsonObject.optString("Url"));
		info.setDescription(jsonObject.optString("Description"));
		return info;
	}
}
