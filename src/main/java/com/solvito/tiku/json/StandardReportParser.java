package com.solvito.tiku.json;

import android.text.TextUtils;

import com.solvito.tiku.info.TreeElementInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: StandardReportParser
 * @Description: 解析章节课程树(url_chapter_vedio)，字段名同课程搜索(CourseSiteList)
 * 			S					结果代码 1:成功
 * 			CourseSiteList		第一层章节，每层的子节点同样放在 CourseSiteList 中(最多三层)：
 * 				ChapterCourseSiteId, CourseSiteName, ChapterCourseParentSiteId, SiteLevel(1-3), ChapterCourseId,
 * 				VideoId, VideoSize(KB), ChapterLectureId, LectureURL, IsGuide, IsUpload, LearnUserCount,
 * 				DurationLen, LearnDurationLen, BuyState, IsFree, RealCoursePrice,
 * 				ChapterSiteId(同步练习考点,0 没有), ExamSiteId(自选练习考点,0 没有), ChapterSiteName[], ExamSiteNameArr[],
 * 				IsBuyChapter(同步练习是否已购买), ChapterBuyId(同步练习购买id)
 * 	结果 map: "SpecialFirstList" → 第一层 List<TreeElementInfo>，子节点在 getChildList()
 */
public class StandardReportParser {
	public final String TAG = StandardReportParser.class.getSimpleName();
	private String error;

	public String getError() {
		return error;
	}

	/**
	 * @param bDownload true: 用于下载列表，去掉没有上传视频的末级节点
	 */
	public HashMap<String, Object> parserDownloadCapter(String returnData, boolean bDownload) {
		HashMap<String, Object> map = null;
		if (TextUtils.isEmpty(returnData)) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(returnData);
			if (!"1".equals(jsonObject.optString("S"))) {
				error = jsonObject.optString("Msg");
				return null;
			}
			map = new HashMap<String, Object>();
			List<TreeElementInfo> SpecialFirstList = parserSiteList(jsonObject.getJSONArray("CourseSiteList"),
					null, 0, bDownload);
			map.put("SpecialFirstList", SpecialFirstList);
		} catch (Exception e) {
			map = null;
			e.printStackTrace();
		}
		return map;
	}

	private List<TreeElementInfo> parserSiteList(JSONArray array, TreeElementInfo parent, int level,
			boolean bDownload) throws JSONException {
		List<TreeElementInfo> list = new ArrayList<TreeElementInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			TreeElementInfo info = new TreeElementInfo();
			info.setExamSiteId(json.optInt("ChapterCourseSiteId"));
			info.setExamSiteName(json.optString("CourseSiteName"));
			info.setExamParentId(json.optInt("ChapterCourseParentSiteId"));
			info.setSiteLevel(json.optInt("SiteLevel", level + 1));
			info.setSubjectId(json.optInt("SubjectId"));
			info.setChapterCourseId(json.optInt("ChapterCourseId"));
			info.setVideoId(json.optString("VideoId"));
			info.setChapterSize((float) json.optDouble("VideoSize", 0));
			info.setLectureId(json.optInt("ChapterLectureId"));
			info.setLectureURL(json.optString("LectureURL"));
			info.setIsGuide(json.optInt("IsGuide"));
			info.setIsUpload(json.optInt("IsUpload"));
			info.setLearncount(json.optString("LearnUserCount"));
			info.setTotalQuestions(json.optInt("DurationLen"));
			info.setUserTotalQuestions(json.optInt("LearnDurationLen"));
			info.setBuyState(json.optInt("BuyState"));
			info.setIsFree(json.optInt("IsFree"));
			info.setRealCoursePrice(json.optInt("RealCoursePrice"));
			info.setChapterSiteId(json.optInt("ChapterSiteId"));
			info.setChapterExamSiteId(json.optInt("ExamSiteId"));
			info.setChapterSiteName(getStringList(json, "ChapterSiteName"));
			info.setExamSiteNameArr(getStringList(json, "ExamSiteNameArr"));
			info.setIsBuyChapter(json.optInt("IsBuyChapter"));
			info.setChapterBuyId(json.optInt("ChapterBuyId", -1));
			info.setParent(parent);
			info.setLevel(level);
			info.setExpanded(false);

			List<TreeElementInfo> childList = null;
			if (!json.isNull("CourseSiteList")) {
				childList = parserSiteList(json.getJSONArray("CourseSiteList"), info, level + 1, bDownload);
			}
			boolean hasChild = childList != null && childList.size() > 0;
			if (bDownload && !hasChild && info.getIsUpload() == 0) {
				continue;
			}
			info.setHasChild(hasChild);
			info.setChildList(hasChild ? childList : null);
			info.setPosition(list.size());
			list.add(info);
		}
		if (list.size() > 0) {
			list.get(list.size() - 1).setLastSibling(true);
		}
		return list;
	}

	private List<String> getStringList(JSONObject json, String name) throws JSONException {
		List<String> list = new ArrayList<String>();
		if (!json.isNull(name)) {
			JSONArray array = json.getJSONArray(name);
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
		}
		return list;
	}
}
