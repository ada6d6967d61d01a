/*
 * Parses a server reply for one subject into a HashMap. The map holds the menu entries under
 * "slidingMenuEaxmList" plus the boolean flags "live", "chapter" and "livevod", each present only
 * when an entry of that ExamType appears. Entries that carry ExtParam also fill a MoKaoInfo, which
 * is copied into ExamApplication static fields and saved through PreUserManger, so parsing has
 * side effects beyond the returned map. The method returns null for empty input or a MsgCode other
 * than 1, keeping Msg for getError.
 */
package com.solvito.newer.tiku.tools;

import android.text.TextUtils;
import android.util.Log;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.info.MoKaoInfo;
import com.solvito.tiku.info.SlidingMenuContentInfo;
import com.solvito.tiku.util.PreUserManger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestSubjectParser {
    public final String TAG = TestSubjectParser.class.getSimpleName();

    /**
     * Set only when MsgCode is not 1. Empty input and JSON errors leave it unchanged.
     */
    private String error;

    public String getError() {
        return error;
    }

    public HashMap<String, Object> parser(String returnData, int SubjectID) {

        if (TextUtils.isEmpty(returnData)) return null;

        HashMap<String, Object> hashMap = null;
        try {
            JSONObject jsonObject = new JSONObject(returnData);
            // optInt yields 0 when MsgCode is missing, so a reply without it counts as a failure.
            if (jsonObject.optInt("MsgCode") != 1) {
                this.error = jsonObject.optString("Msg");
                return null;
            }

            // A missing Funcs array throws here, before the map is created, so the method then
            // returns null.
            JSONArray jsonArray = jsonObject.getJSONArray("Funcs");

            hashMap = new HashMap<String, Object>();

            ArrayList<SlidingMenuContentInfo> slidingMenuContentInfoList = new ArrayList<SlidingMenuContentInfo>();

            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {

                SlidingMenuContentInfo slidingMenuContentInfo = new SlidingMenuContentInfo();
                JSONObject jsonobj = jsonArray.getJSONObject(i);

                slidingMenuContentInfo.setName(jsonobj.optString("ExamTypeName"));
                slidingMenuContentInfo.setType(jsonobj.optInt("ExamType"));
                slidingMenuContentInfo.setSubjectID(SubjectID);


                // These setters are skipped when the key is absent, which leaves the info object's
                // defaults in place.
                if (jsonobj.has("IsSaleDiscount")) {
                    slidingMenuContentInfo.setSalesPromotionState(jsonobj.optInt("IsSaleDiscount"));
                }

                if (jsonobj.has("ExamIconUrl")) {
                    slidingMenuContentInfo.setExamIconUrl(jsonobj.optString("ExamIconUrl"));
                }
                //过滤掉 直播和笔记
                if (!(jsonobj.optInt("ExamType")==13 || jsonobj.optInt("ExamType")==14 || jsonobj.optInt("ExamType")==15||jsonobj.optInt("ExamType")==4|| jsonobj.optInt("ExamType")==5)) {
                    slidingMenuContentInfoList.add(slidingMenuContentInfo);
                }
                if(jsonobj.optInt("ExamType")==14){//判断直播的
                    hashMap.put("live",true);
                }
                if(jsonobj.optInt("ExamType")==13){//判断笔记的
                    hashMap.put("chapter",true);
                }
                if(jsonobj.optInt("ExamType")==15){//判断笔直播回看的
                    hashMap.put("livevod",true);
                }

                //模考
                MoKaoInfo moKaoInfo = new MoKaoInfo();
                // isNull is true both for an absent key and for an explicit JSON null.
                if(!jsonobj.isNull("ExtParam")){
                    JSONObject moKaoJsonObject = jsonobj.optJSONObject("ExtParam");
                    moKaoInfo.BeginDate = moKaoJsonObject.optLong("BeginDate");
                    moKaoInfo.EndDate = moKaoJsonObject.optLong("EndDate");
                    moKaoInfo.ExamName = moKaoJsonObject.optString("ExamName");
                    moKaoInfo.ExamFightID = moKaoJsonObject.optInt("ExamFightID");
                    moKaoInfo.SubjectId = moKaoJsonObject.optInt("SubjectId");
                    moKaoInfo.HadEntry = moKaoJsonObject.optBoolean("HadEntry");
                    moKaoInfo.HadSubmitPager = moKaoJsonObject.optBoolean("HadSubmitPager");
                    moKaoInfo.IsIndexTip = moKaoJsonObject.optBoolean("IsIndexTip");
                    moKaoInfo.PaperId = moKaoJsonObject.optInt("PaperId");
                    moKaoInfo.ExamTimeTip = moKaoJsonObject.optString("ExamTimeTip");
                    moKaoInfo.PaperUpdateDate = moKaoJsonObject.optInt("PaperUpdateDate");
                    // Each entry with ExtParam overwrites these static fields, so the last such
                    // entry wins.
                    ExamApplication.HadEntry = moKaoInfo.HadEntry;
                    ExamApplication.ExamFightID = moKaoInfo.ExamFightID;
                    ExamApplication.HadSubmitPager = moKaoInfo.HadSubmitPager;
                    // The stored info is keyed by the SubjectId inside ExtParam, not by the
                    // SubjectID argument.
                    PreUserManger.getPreUserManger().setMoKaoInfo(moKaoInfo.SubjectId+"",moKaoInfo);
                }
                // Every entry gets a MoKaoInfo; without ExtParam, its fields keep their defaults.
                slidingMenuContentInfo.setMoKaoInfo(moKaoInfo);
            }

            hashMap.put("slidingMenuEaxmList", slidingMenuContentInfoList);

            return hashMap;

        } catch (JSONException e) {
            e.printStackTrace();
            Log.v("ContentTypeRunnable", "e.toString :: " + e.toString());
        }

        // Reached only after a JSONException. It returns null if the exception came before the map
        // was created, and otherwise a map without "slidingMenuEaxmList", since that key is added
        // only after the loop.
        return hashMap;
    }

}
