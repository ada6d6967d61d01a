/*
 * Decides whether a paper submission succeeded from the S field of the SaveUserPaperResult object,
 * keeping the Msg text in the static error otherwise.
 */
package com.solvito.tiku.json;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitPapersParser {

	public static final String TAG = LoginParser.class.getSimpleName();
	private static String error;

	public static String getError() {
		return error;
	}

	/**
	 * getJSONObject throws when the wrapper is missing, so that case, empty input and bad JSON all
	 * return false.
	 */
	public static boolean parse(String returnData) {
		boolean isLoginSuccess = false;
		JSONObject jsonObject;
		if (TextUtils.isEmpty(returnData)) {
		} else {
			try {
				jsonObject = new JSONObject(returnData);
				jsonObject = jsonObject.getJSONObject("SaveUserPaperResult");
				if ("1".equals(jsonObject.optString("S"))) { // S 为 1 表示成功
					isLoginSuccess = true;
				} else {
					error = jsonObject.optString("Msg");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return isLoginSuccess;
	}

}
