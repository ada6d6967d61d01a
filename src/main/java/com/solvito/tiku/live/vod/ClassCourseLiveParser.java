/*
 * Turns a course-section list response into a map with the keys "listClassCourseInfo" (a list of
 * ClassCourseInfo), "PageModelInfo" (paging) and "defaultShowVedio" (a Boolean). Empty input or a
 * MsgCode other than "1" gives null.
 */
package com.solvito.tiku.live.vod;

import android.text.TextUtils;

import com.solvito.tiku.info.PageModelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassCourseLiveParser {
	public final String TAG = ClassCourseLiveParser.class.getSimpleName();
	
	private String error;
	
	
	public String getError() {
		return error;
	}
	
	/**
	 * The callers look entries up by these exact key strings, so renaming a key here changes what
	 * they find.
	 */
	public HashMap<String, Object> parser(String returnData) {
		
		if(TextUtils.isEmpty(returnData)) return null;
		
		// stays null on a parse failure before the map exists; a later failure returns the partial map
		HashMap<String, Object> hashMap = null;
		try {
			
			JSONObject jsonObject = new JSONObject(returnData);
			String msgCode = jsonObject.optString("MsgCode");
			
			// optString turns a numeric MsgCode 1 into "1", so both a number and a string pass
			// this check.
			if(!"1".equals(msgCode)){
				return null;
			}
			
			hashMap = new HashMap<String, Object>();
			//课程表的域名
			String Domain = jsonObject.optString("Domain");

			JSONArray jsonAray= jsonObject.optJSONArray("SectionList");
			List<ClassCourseInfo> listClassCourseInfo = new ArrayList<ClassCourseInfo>();
			// Each array element becomes one ClassCourseInfo, kept in response order; missing
			// fields fall back to optString's empty string and to 0 or false for the numeric and
			// boolean reads.
			for(int i=0; i<jsonAray.length(); i++){
				ClassCourseInfo classCourseInfo = new ClassCourseInfo();
				// Every section carries the same response-level Domain.
				classCourseInfo.setDomain(Domain);
				
				JSONObject CourseInfoObject = jsonAray.getJSONObject(i);
				classCourseInfo.setBeginDate(CourseInfoObject.optString("BeginDate"));
				classCourseInfo.setCourseName(CourseInfoObject.optString("CourseName"));
				classCourseInfo.setEndDate(CourseInfoObject.optString("EndDate"));
				classCourseInfo.setEvaluationNum(CourseInfoObject.optString("EvaluationNum"));
				classCourseInfo.setStarNum(CourseInfoObject.optLong("StarNum"));
				classCourseInfo.setIsLive(CourseInfoObject.optBoolean("IsLive"));
				classCourseInfo.setEvaluationVal(CourseInfoObject.optString("EvaluationVal"));
				classCourseInfo.setJoinPassword(CourseInfoObject.optString("JoinPassword"));
				classCourseInfo.setLectureUrl(CourseInfoObject.optString("LectureUrl"));
				classCourseInfo.setRoomNumber(CourseInfoObject.optString("RoomNumber"));
				classCourseInfo.setSectionId(CourseInfoObject.optString("SectionId"));
				classCourseInfo.setSectionName(CourseInfoObject.optString("SectionName"));
				classCourseInfo.setSectionTime(CourseInfoObject.optString("SectionTime"));
				classCourseInfo.setSectionUrl(CourseInfoObject.optString("SectionUrl"));
				classCourseInfo.setTeacherId(CourseInfoObject.optString("TeacherId"));
				classCourseInfo.setTeacherName(CourseInfoObject.optString("TeacherName"));
				classCourseInfo.setWebcastCourseId(CourseInfoObject.optString("WebcastCourseId"));
				classCourseInfo.setVideoSize(CourseInfoObject.optLong("VideoSize"));
				classCourseInfo.setBackRoomNumber(CourseInfoObject.optString("BackRoomNumber"));
				classCourseInfo.setVodPassword(CourseInfoObject.optString("VodPassword"));
				classCourseInfo.masterId = CourseInfoObject.optInt("HeadMasterId");
				classCourseInfo.Kickout = CourseInfoObject.optInt("Kickout");
				// The key is read as spelled in the response; 0 or a missing value gives false,
				// and any other integer gives true.
				if (CourseInfoObject.optInt("DefauleShowVideo") == 0){
					classCourseInfo.setDefaultShowVedio(false);
				}
				else {
					classCourseInfo.setDefaultShowVedio(true);
				}
				
				listClassCourseInfo.add(classCourseInfo);
			}
			
			// All puts happen after the sections and pager are read, so a missing "Pager" ends in
			// the catch with the map still empty.
			JSONObject PageModelInfoJson = jsonObject.optJSONObject("Pager");
			PageModelInfo pageModelInfo = new PageModelInfo();
			pageModelInfo.setCurrentPageIndex(PageModelInfoJson.optInt("PageIndex"));
			pageModelInfo.setTotalSum(PageModelInfoJson.optInt("TotalSum"));
			pageModelInfo.setPageCount(PageModelInfoJson.optInt("PageCount"));
			hashMap.put("listClassCourseInfo", listClassCourseInfo);
			hashMap.put("PageModelInfo", pageModelInfo);
			// This is true only when the value's text is exactly "true", and a JSON boolean true
			// also yields that text. If Config or the key is missing, getString throws, and the
			// map is returned with the list and pager but without this flag.
			hashMap.put("defaultShowVedio", "true".equals(jsonObject.optJSONObject("Config").getString("VodDefaultShowVideo")));
			
			return hashMap;
			
		} catch (Exception e) {
		}
		
	
		return hashMap;
	}

}
