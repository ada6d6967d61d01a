/*
 * Reports whether a save-favourite request succeeded by checking that the SaveFavorResult object's
 * status S equals "1", storing Msg in error otherwise.
 */
package com.solvito.tiku.json;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class SingleQuestionCollectParser {
	private String TAG = SingleQuestionCollectParser.class.getSimpleName();

	private String error;

	public String getError() {
		return error;
	}
	
	/**
	 * Empty input or any parse exception returns false without setting error.
	 */
	public  boolean parser(String returnData) {
		boolean isSucess = false;
		HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
		if (!TextUtils.isEmpty(returnData)) {
			try {
				JSONObject jsonObject = new JSONObject(returnData).optJSONObject("SaveFavorResult");
				if ("1".equals(jsonObject.optString("S"))) {
					isSucess = true;
				} else {
					error =jsonObject.optString("Msg");;
				}
			} catch (Exception e) {
			}
		}
		return isSucess;
	}

}
