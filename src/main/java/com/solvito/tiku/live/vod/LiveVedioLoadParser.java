package com.solvito.tiku.live.vod;

import android.content.Context;
import android.text.TextUtils;

import com.solvito.tiku.db.DatabaseUtil;
import com.solvito.tiku.info.PageModelInfo;
import com.solvito.tiku.json.LiveVod;
import com.solvito.tiku.live.LiveVodBean;
import com.solvito.tiku.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 回放下载列表（url_Webcast_offline）的解析：每节回放一个 LiveVodBean，
 * 并为还没有记录的回放在下载库里记一行（房间号 number 即回放ID vodid，状态为空 = 未下载），
 * 下载页与下载服务按 number / vodid 查这一行。
 */
public class LiveVedioLoadParser {

	private DatabaseUtil baseUtil;

	public LiveVedioLoadParser(DatabaseUtil baseUtil, Context context) {
		this.baseUtil = baseUtil;
	}

	public HashMap<String, Object> parser(String returnData) {

		if (TextUtils.isEmpty(returnData)) return null;

		try {
			JSONObject jsonObject = new JSONObject(returnData);
			if (!"1".equals(jsonObject.optString("MsgCode"))) {
				return null;
			}
			//课程表的域名
			String Domain = jsonObject.optString("Domain");

			JSONArray jsonAray = jsonObject.optJSONArray("SectionList");
			List<LiveVodBean> listClassCourseInfo = new ArrayList<LiveVodBean>();
			for (int i = 0; i < jsonAray.length(); i++) {
				JSONObject CourseInfoObject = jsonAray.getJSONObject(i);
				// 视频大小以 M 为单位，换算成字节
				long size = CourseInfoObject.optLong("VideoSize") * 1024 * 1024;

				LiveVodBean liveVodBean = new LiveVodBean();
				liveVodBean.domain = Domain;
				liveVodBean.number = CourseInfoObject.optString("BackRoomNumber");
				liveVodBean.joinpwd = CourseInfoObject.optString("VodPassword");
				liveVodBean.vodId = liveVodBean.number;
				liveVodBean.sectionname = CourseInfoObject.optString("SectionName");
				liveVodBean.vediosize = Utils.blockSizeFormat(size);
				listClassCourseInfo.add(liveVodBean);

				if (baseUtil.queryByNumber(liveVodBean.number) == null) {
					LiveVod liveVod = new LiveVod();
					liveVod.number = liveVodBean.number;
					liveVod.vodid = liveVodBean.vodId;
					liveVod.parentId = CourseInfoObject.optString("WebcastCourseId");
					liveVod.parentName = CourseInfoObject.optString("CourseName");
					liveVod.size = "" + size;
					baseUtil.Insert(liveVod);
				}
			}

			JSONObject PageModelInfoJson = jsonObject.optJSONObject("Pager");
			PageModelInfo pageModelInfo = new PageModelInfo();
			pageModelInfo.setCurrentPageIndex(PageModelInfoJson.optInt("PageIndex"));
			pageModelInfo.setTotalSum(PageModelInfoJson.optInt("TotalSum"));
			pageModelInfo.setPageCount(PageModelInfoJson.optInt("PageCount"));

			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("listClassCourseInfo", listClassCourseInfo);
			hashMap.put("PageModelInfo", pageModelInfo);
			return hashMap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
