/*
 * Reads login responses. The two-argument parse builds an AccountInfo and stores the server token
 * through ExamApplication. The one-argument parse only refreshes that token. Both act only when
 * MsgCode is the string "1", and both leave the token untouched otherwise.
 */
package com.solvito.tiku.json;

import android.text.TextUtils;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.info.AccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * description:登陆Json解析
 * 
 */
public class LoginParser
{
	public static final String TAG = LoginParser.class.getSimpleName();
	// 错误信息，初始化时判空
	private static String error = null;

	public static AccountInfo parse(String returnData, String password)
	{
		AccountInfo info = null;
		if (!TextUtils.isEmpty(returnData))
		{
			try
			{
				info = new AccountInfo();
				JSONObject jsonObject = new JSONObject(returnData);
				if ("1".equals(jsonObject.optString("MsgCode")))
				{// 成功
					info.userId = jsonObject.optInt("UserID");
					info.userName = jsonObject.optString("UserName");
					// The password comes from the caller, not from the response, so the returned
					// account keeps whatever was passed in.
					info.password = password;
					info.groupID = jsonObject.optInt("GroupID");
					// The token is saved as a side effect before returning, so it stays set even
					// if the caller discards the account.
					ExamApplication.setToken(jsonObject.optString("Token"));
				} else
				{// 失败
					info.userId = -1;
					info.userName = jsonObject.optString("Msg");
					info = null;
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
				info = null;
			}

		}
		return info;
	}

	public static void parse(String returnData)
	{
		if (!TextUtils.isEmpty(returnData))
		{
			try
			{
				JSONObject jsonObject = new JSONObject(returnData);
				if ("1".equals(jsonObject.optString("MsgCode")))
				{
					ExamApplication.setToken(jsonObject.optString("Token"));
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	public static String getError()
	{
		return error;
	}

};
