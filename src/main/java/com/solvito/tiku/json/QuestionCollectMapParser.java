/*
 * Reads a favourites response whose DynamicDataResult object carries a status S and a List of
 * entries, mapping each RealQuestionId to its IsFavor flag; any other status stores Msg in error.
 */
package com.solvito.tiku.json;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionCollectMapParser {
	private String TAG = QuestionCollectMapParser.class.getSimpleName();

	private String error;

	public String getError() {
		return error;
	}
	
	/**
	 * The map is created first and is always returned: empty input, a failed status or a parse
	 * exception leave it empty, and a bad element keeps the entries put before it.
	 */
	public  HashMap<String, Integer> parser(String returnData) {
		
		HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
		if (!TextUtils.isEmpty(returnData)) {
			try {
				JSONObject jsonObject = new JSONObject(returnData).optJSONObject("DynamicDataResult");
				if ("1".equals(jsonObject.optString("S"))) {
					JSONArray jsonArray = jsonObject.getJSONArray("List");
					int len =  jsonArray.length();
					for (int i = 0; i < len; i++) {
						JSONObject jsonObjectList = jsonArray.getJSONObject(i);
						String RealQuestionId = jsonObjectList.getString("RealQuestionId");
						Integer IsFavor = jsonObjectList.getInt("IsFavor");
						hashMap.put(RealQuestionId, IsFavor);
					}
				} else {
					error =jsonObject.optString("Msg");
				}
			} catch (Exception e) {
			}
		}
		return hashMap;
	}

}
