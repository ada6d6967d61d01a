/*
 * Parses a search response wrapped in GetSearchResult into a map with TotalCount and
 * TotalPageCount as Integers and SearchInfoList as SearchSubjectInfo objects, one per
 * SearchQuestionEntityList element. A status other than "1" records Msg in error, which callers
 * can read after a null result.
 */
package com.solvito.tiku.json;

import android.text.TextUtils;

import com.solvito.tiku.info.SearchSubjectInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchSubjectInfoParser {
	private String TAG = SearchSubjectInfoParser.class.getSimpleName();
	private String error;
	
	public String getError() {
		return error;
	}
	
	public  HashMap<String, Object> parser(String returnData) {
		
		// Stays null for empty input, a failed status or a parse exception; when the wrapper is
		// absent, optJSONObject returns null, the next call throws, and the empty catch swallows
		// it.
		HashMap<String, Object> hashMap = null;
		if (TextUtils.isEmpty(returnData)) {
			hashMap = null;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(returnData).optJSONObject("GetSearchResult");
				if ("1".equals(jsonObject.optString("S"))) {
					hashMap = new HashMap<String, Object>();
					hashMap.put("TotalCount", jsonObject.getInt("TotalCount"));
					hashMap.put("TotalPageCount", jsonObject.getInt("TotalPageCount"));
					// If an entry fails from here on, the map is still returned, holding the two
					// counts but no SearchInfoList key.
					JSONArray jsonArray = jsonObject.getJSONArray("SearchQuestionEntityList");
						List<SearchSubjectInfo> searchInfoList = new ArrayList<SearchSubjectInfo>();
					int i, len =  jsonArray.length();
					for (i = 0; i < len; i++) {
						JSONObject objectSearchQuestion = jsonArray.getJSONObject(i);
						SearchSubjectInfo searchSubjectInfo = new SearchSubjectInfo();
						searchSubjectInfo.setBasicQuestionId(objectSearchQuestion.getInt("BasicQuestionId"));
						searchSubjectInfo.setQuestionContent(objectSearchQuestion.getString("QuestionContent"));
						searchSubjectInfo.setOrderNumber(objectSearchQuestion.getInt("OrderNumber"));
						searchSubjectInfo.setPaperId(objectSearchQuestion.getInt("PaperId"));
						searchSubjectInfo.setPaperName(objectSearchQuestion.getString("PaperName"));
						// QuestionId alone uses optString, so a missing one becomes "" while each
						// other missing field in this loop throws.
						searchSubjectInfo.setQuestionId(objectSearchQuestion.optString("QuestionId"));
						searchSubjectInfo.setQuestionTitle(objectSearchQuestion.getString("QuestionTitle"));
						searchSubjectInfo.setQuestionTypeId(objectSearchQuestion.getInt("QuestionTypeId"));
						searchSubjectInfo.setExamSiteId(objectSearchQuestion.getInt("ExamSiteId"));
						searchInfoList.add(searchSubjectInfo);
					}
					hashMap.put("SearchInfoList", searchInfoList); 
				} else {
					error =jsonObject.optString("Msg");
				}
			} catch (Exception e) {
			}
		}
		return hashMap;
	}

}
