/*
 * Turns a head-teacher JSON response into a HeadMasterInfo, returning null for null or empty input
 * and for any MsgCode other than the string "1".
 */
package com.solvito.tiku.json;

import android.text.TextUtils;

import com.solvito.tiku.info.HeadMasterInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * description:班主任信息Json解析
 * 
 */
public class HeadMasterParser
{
	public static final String TAG = HeadMasterParser.class.getSimpleName();
	// 错误信息，初始化时判空
	private static String error = null;

	public static HeadMasterInfo parse(String returnData)
	{
		HeadMasterInfo info = null;
		if (!TextUtils.isEmpty(returnData))
		{
			try
			{
				info = new HeadMasterInfo();
				JSONObject jsonObject = new JSONObject(returnData);
				if ("1".equals(jsonObject.optString("MsgCode")))
				{// 成功
					// optString and optInt fill absent keys with an empty string and 0, so a
					// success response never fails on a missing field.
					info.avatar = jsonObject.optString("avatar");
					info.businessCard = jsonObject.optString("businessCard");
					info.className = jsonObject.optString("className");
					info.instruction = jsonObject.optString("instruction");
					info.introduce = jsonObject.optString("introduce");
					info.masterId = jsonObject.optInt("masterId");
					info.masterName = jsonObject.optString("masterName");
					info.qq = jsonObject.optString("qq");
					info.qrCode = jsonObject.optString("qrCode");
					info.weChat = jsonObject.optString("weChat");
				} else
				{// 失败
					info = null;
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}

		}
		return info;
	}

	public static String getError()
	{
		return error;
	}

};
