/*
 * Builds the sliding-menu subject list from a response whose top-level MsgCode is "1" and whose
 * SubjectEntities array lists subjects. Each entry becomes an ExamSubject holding its index, name,
 * id and IsOption flag, kept and marked selected when IsSelect is 1 or
 * ExamApplication.getSubjectsState() is false. The list goes under the key slidingMenuEaxmList.
 */
package com.solvito.tiku.json;

import android.text.TextUtils;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.bean.ExamSubject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SlidingMenuExamListInfoPare {
	
    public final String TAG = SlidingMenuExamListInfoPare.class.getSimpleName();
    private String error;

	public String getError() {
		return error;
	}

	/**
	 * @param returnData 接口返回的String类型的Json数据
	 * @return HashMap<String,Object> 科目对象.
	 */
    public  HashMap<String, Object> parser(String returnData) {
		// Null only for empty input; otherwise a map is returned, left empty when MsgCode is not
		// "1" or parsing throws before the put.
		HashMap<String, Object> hashMap = null;
		if (TextUtils.isEmpty(returnData)) {
			hashMap = null;
		} else {
			hashMap = new HashMap<String, Object>();
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(returnData);
				if ("1".equals(jsonObject.optString("MsgCode"))) {
					JSONArray jsonArray = jsonObject.getJSONArray("SubjectEntities"); 
					ArrayList<ExamSubject> slidingMenuEaxmList = new ArrayList<ExamSubject>();
					ExamSubject slidingmenuEaxmListInfo;
					int i, len = jsonArray.length();
					for (i = 0; i < len; i++) {
						slidingmenuEaxmListInfo = new ExamSubject();;
						JSONObject jsonobj = jsonArray.getJSONObject(i);
						// position is the index in the full array, so if entries 0 and 2 are kept
						// their positions stay 0 and 2, not 0 and 1.
						slidingmenuEaxmListInfo.position = i ;
						slidingmenuEaxmListInfo.setExamName(jsonobj.getString("SubjectName"));
						slidingmenuEaxmListInfo.setSubjectID(jsonobj.getInt("SubjectId"));
						slidingmenuEaxmListInfo.setIsOption(jsonobj.getInt("IsOption"));
						if (jsonobj.getInt("IsSelect") == 1
								|| !ExamApplication.getSubjectsState()) {
							slidingmenuEaxmListInfo.setSelect(true);
							slidingMenuEaxmList.add(slidingmenuEaxmListInfo);
						}
					}
					hashMap.put("slidingMenuEaxmList", slidingMenuEaxmList);
				}else {
					error =jsonObject.optString("Msg");;
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return hashMap;
	}
}
