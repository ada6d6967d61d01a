/*
 * Collects paper ids from a paged paper-list response into a map under "listPaperId", tagging each
 * one with the single SubjectId given for the whole response.
 */
package com.solvito.tiku.json;

import android.text.TextUtils;

import com.solvito.tiku.info.PaperDownloadIdInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * description:获取下载试卷Id Json解析
 * 
 */
public class PaperIdDownloadParser
{
	public final String TAG = PaperIdDownloadParser.class.getSimpleName();
	// 错误信息，初始化时判空
	private String error = null;

	public String getError()
	{
		return error;
	}

	public HashMap<String, Object> parser(String returnData)
	{
		HashMap<String, Object> map = null;
		if (!TextUtils.isEmpty(returnData))
		{
			// The map is made before parsing, so any non-empty input yields a non-null map;
			// callers tell success apart by whether listPaperId is present.
			map = new HashMap<>();
			try
			{
				JSONObject jsonObject = new JSONObject(returnData);

				jsonObject = jsonObject.optJSONObject("GetPapersByPageSizeResult");
				// Any exception, including a missing GetPapersByPageSizeResult or EntityList, is
				// swallowed below and leaves the map empty.
				if ("1".equals(jsonObject.optString("S")))
				{
					int SubjectId = jsonObject.optInt("SubjectId");
					JSONArray jsonArrayList = jsonObject.getJSONArray("EntityList");

					List<PaperDownloadIdInfo> listPaperId = new ArrayList<>();

					PaperDownloadIdInfo paperDownloadIdInfo;
					for (int i = 0; i < jsonArrayList.length(); i++)
					{
						paperDownloadIdInfo = new PaperDownloadIdInfo();
						// A missing PaperId becomes 0 through optInt.
						paperDownloadIdInfo.setPaperId(jsonArrayList.getJSONObject(i).optInt("PaperId"));
						paperDownloadIdInfo.setSubjectId(SubjectId);

						listPaperId.add(paperDownloadIdInfo);
					}
					map.put("listPaperId", listPaperId);

				}
			} catch (Exception e)
			{
			}
		}
		return map;
	}
}
