/*
 * Parses a live-room gift list response into GiftPanelInfo items. It also stores the user's
 * account balance from the same response in a static field of ExamApplication and marks the first
 * gift as selected.
 */
package com.solvito.tiku.json;

import android.text.TextUtils;
import android.util.Log;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.info.GiftPanelInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 同步直播间里礼物板礼物列表解析
 *
 *
 */
public class GiftPanelParse {

    public final String TAG = PastExamInfoParser.class.getSimpleName();


    /**
     * 错误信息
     */
    private String error;


    /**
     * 返回错误信息
     */
    public String getError() {
        return error;
    }

    /**
     *
     * @param returnData 解析数据
     * @return List<GiftPanelInfo> 礼物列表
     */
    public static List<GiftPanelInfo> parser(String returnData) {
        // Returns null for empty input or an S status other than "1". Every gift field is
        // optional, defaulting to 0 or an empty string. Only a missing or non-array GiftList, or a
        // non-object entry, throws, and then the gifts read so far are returned.
        if (TextUtils.isEmpty(returnData)) {
            return null;
        }
        List<GiftPanelInfo> dataList = null;
        try {
            JSONObject jsonObject = new JSONObject(returnData);
            Log.v("GiftPanelParse", "returnData :: " + returnData);
            if (!"1".equals(jsonObject.optString("S"))) {
                return null;
            }
            // The balance is set before the gift list is read, so it is updated even if that list
            // fails. optInt gives 0 when UserAccount is missing.
            ExamApplication.YuanbaoNumber = jsonObject.optInt("UserAccount");

            dataList = new ArrayList<GiftPanelInfo>();
            JSONArray jsoArray = jsonObject.getJSONArray("GiftList");
            for (int i = 0; i < jsoArray.length(); i++) {
                // The response object is no longer needed once GiftList is taken, so the variable
                // is reused for each entry.
                jsonObject = jsoArray.getJSONObject(i);

                GiftPanelInfo giftPanelInfo = new GiftPanelInfo();
                giftPanelInfo.GiftImgUrl = jsonObject.optString("GiftImgUrl");
                giftPanelInfo.GiftName = jsonObject.optString("GiftName");
                giftPanelInfo.GiftPrice = jsonObject.optDouble("GiftPrice");
                giftPanelInfo.LiveGiftId = jsonObject.optInt("LiveGiftId");
                giftPanelInfo.GiftDisplayPrice = jsonObject.optInt("GiftDisplayPrice");

                // Only the entry at index 0 is preselected; IsSelect is left unset for the rest.
                if(i==0){
                    giftPanelInfo.IsSelect = true;
                }



                dataList.add(giftPanelInfo);
            }

            return dataList;
        } catch (JSONException e) {
            e.printStackTrace();
            return dataList;
        }
    }

}
