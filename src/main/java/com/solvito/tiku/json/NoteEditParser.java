/*
 * Reports whether a note edit succeeded by reading S inside the EditNoteResult object, and keeps a
 * failure message for getError.
 */
package com.solvito.tiku.json;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * description:编辑笔记Json解析
 * 
 */
public class NoteEditParser
{
	public static final String TAG = NoteEditParser.class.getSimpleName();
	// 错误信息，初始化时判空
	private static String error = null;

	public static boolean parse(String returnData)
	{
		boolean flag = false;
		if (!TextUtils.isEmpty(returnData))
		{
			try
			{
				// A missing EditNoteResult throws and is caught, so the result stays false.
				JSONObject jsonObject = new JSONObject(returnData).getJSONObject("EditNoteResult");
				if ("1".equals(jsonObject.optString("S")))
				{// 成功
					flag = true;
				} else
				{// 失败
					// error is static and written only here, so a later success leaves this
					// message in place.
					error = jsonObject.optString("Msg");
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}

		}
		return flag;
	}

	public static String getError()
	{
		return error;
	}

};
