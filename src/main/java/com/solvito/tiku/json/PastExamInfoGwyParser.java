/*
 * Parses past-exam paper list responses into a map holding a list of PastExamInfo under
 * pastExamInfoList and paging data under pageModelInfo. parser reads the GetGwyPaperResult
 * wrapper. parserTwo accepts either GetGwyRecommendPaperNewResult or GetGwyPaperResult and also
 * reads nested statistics and the area id. Both return null only for empty input. Any other
 * failure yields a map that is empty or holds the list without the paging data, and a failed flag
 * also stores Msg in error for getError.
 */
package com.solvito.tiku.json;

import android.text.TextUtils;

import com.solvito.tiku.info.PageModelInfo;
import com.solvito.tiku.info.PastExamInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PastExamInfoGwyParser {
    public final String TAG = PastExamInfoGwyParser.class.getSimpleName();
    /**
     * Holds the last Msg from a response whose S was not "1"; neither method ever clears it.
     */
    private String error;

    public String getError() {
        return error;
    }

    public HashMap<String, Object> parser(String returnData) {
        if (TextUtils.isEmpty(returnData)) {
            return null;
        }
        JSONObject jsonObject = null;
        // The map is created before parsing, so this method signals failure with an empty map
        // rather than null, plus a message in error when the flag was read.
        HashMap<String, Object> result = new HashMap<String, Object>();
        try {

            jsonObject = new JSONObject(returnData);
            // optJSONObject yields null when the wrapper is missing or not an object. The null
            // check below then leaves the map empty without setting error.
            jsonObject = jsonObject.optJSONObject("GetGwyPaperResult");
            if (jsonObject != null && !jsonObject.equals("null")) {
                if ("1".equals(jsonObject.optString("S"))) {


                    JSONArray jsonArray = jsonObject.getJSONArray("EntityList");
                    ArrayList<PastExamInfo> pastExamInfoList = new ArrayList<PastExamInfo>();
                    for (int i = 0, len = jsonArray.length(); i < len; i++) {
                        JSONObject jsonobj = jsonArray.getJSONObject(i);
                        PastExamInfo pastExamInfo = new PastExamInfo();
                        pastExamInfo.setDifficultyFactor(jsonobj.optString("DifficultyFactor"));
                        pastExamInfo.setPaperName(jsonobj.optString("PaperName"));
                        // Counts and the id default to 0, and text fields to an empty string, when
                        // the entry lacks them.
                        pastExamInfo.setFinishCount(jsonobj.optInt("FinishCount"));
                        pastExamInfo.setUnFinishCount(jsonobj.optInt("UnFinishCount"));
                        pastExamInfo.setPaperId(jsonobj.optInt("PaperId"));
                        pastExamInfo.setExamUserCount(jsonobj.optInt("ExamUserCount"));
                        // IsNew keeps the PastExamInfo default unless the key is present. When
                        // present it must be numeric, or the exception ends the parse before the
                        // list reaches the map.
                        if (jsonobj.has("IsNew")) {
                            pastExamInfo.setIsNew(jsonobj.getInt("IsNew"));
                        }
                        pastExamInfoList.add(pastExamInfo);
                    }
                    result.put("pastExamInfoList", pastExamInfoList);

                    // The list is already in the map at this point. A missing PageModel therefore
                    // ends the parse with pastExamInfoList present and pageModelInfo absent; the
                    // paging fields themselves default to 0.
                    PageModelInfo pageModelInfo = new PageModelInfo();
                    JSONObject pageModelObject = jsonObject.getJSONObject("PageModel");
                    pageModelInfo.setCurrentPageIndex(pageModelObject.optInt("CurrentPageIndex"));
                    pageModelInfo.setPageCount(pageModelObject.optInt("PageCount"));
                    pageModelInfo.setPageSize(pageModelObject.optInt("PageSize"));
                    pageModelInfo.setTotalSum(pageModelObject.optInt("TotalSum"));
                    result.put("pageModelInfo", pageModelInfo);

                } else {
                    if (jsonObject != null && !jsonObject.equals("null")) {
                        error = jsonObject.optString("Msg");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public HashMap<String, Object> parserTwo(String returnData) {
        if (TextUtils.isEmpty(returnData)) {
            return null;
        }
        JSONObject jsonObject = null;
        HashMap<String, Object> result = new HashMap<String, Object>();
        try {

            jsonObject = new JSONObject(returnData);
            // The recommend wrapper wins when both keys exist. When neither exists, jsonObject
            // stays the whole response and its own S field is checked.
            if (jsonObject.has("GetGwyRecommendPaperNewResult")) {
                jsonObject = jsonObject.optJSONObject("GetGwyRecommendPaperNewResult");
            } else if (jsonObject.has("GetGwyPaperResult")) {
                jsonObject = jsonObject.optJSONObject("GetGwyPaperResult");
            }
            // This is reached when the chosen key holds something other than an object. The map is
            // returned empty and error is left untouched.
            if (jsonObject == null) {
                return result;
            }
            if ("1".equals(jsonObject.optString("S"))) {

                JSONArray jsonArray = jsonObject.getJSONArray("EntityList");
                ArrayList<PastExamInfo> pastExamInfoList = new ArrayList<PastExamInfo>();
                for (int i = 0, len = jsonArray.length(); i < len; i++) {
                    JSONObject jsonobj = jsonArray.getJSONObject(i);
                    PastExamInfo pastExamInfo = new PastExamInfo();
                    // The statistics are optional: any exception here is swallowed so the entry is
                    // still built. If AnswerCount was read but UserExamPaperCount fails, the first
                    // value stays set.
                    try {
                        if (jsonobj.has("PaperStatisticsEntity")) {
                            int mAnswerCount = jsonobj.getJSONObject("PaperStatisticsEntity").getInt("AnswerCount");
                            pastExamInfo.setAnswerCount(mAnswerCount);
                            int mUserExamPaperCount = jsonobj.getJSONObject("PaperStatisticsEntity").getInt("UserExamPaperCount");
                            pastExamInfo.setUserExamPaperCount(mUserExamPaperCount);
                        }
                    } catch (Exception e) {

                    }

                    // Unlike parser, this path also reads AreaId and does not read IsNew.
                    pastExamInfo.setDifficultyFactor(jsonobj.optString("DifficultyFactor"));
                    pastExamInfo.setAreaId(jsonobj.optInt("AreaId"));
                    pastExamInfo.setPaperName(jsonobj.optString("PaperName"));
                    pastExamInfo.setFinishCount(jsonobj.optInt("FinishCount"));
                    pastExamInfo.setUnFinishCount(jsonobj.optInt("UnFinishCount"));
                    pastExamInfo.setPaperId(jsonobj.optInt("PaperId"));
                    pastExamInfo.setExamUserCount(jsonobj.optInt("ExamUserCount"));


                    pastExamInfoList.add(pastExamInfo);
                }
                result.put("pastExamInfoList", pastExamInfoList);

                PageModelInfo pageModelInfo = new PageModelInfo();
                JSONObject pageModelObject = jsonObject.getJSONObject("PageModel");
                pageModelInfo.setCurrentPageIndex(pageModelObject.optInt("CurrentPageIndex"));
                pageModelInfo.setPageCount(pageModelObject.optInt("PageCount"));
                pageModelInfo.setPageSize(pageModelObject.optInt("PageSize"));
                pageModelInfo.setTotalSum(pageModelObject.optInt("TotalSum"));
                result.put("pageModelInfo", pageModelInfo);

            } else {
                error = jsonObject.optString("Msg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
