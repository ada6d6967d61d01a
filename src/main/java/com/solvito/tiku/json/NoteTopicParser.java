/*
 * Converts a JSON note-topic response into a three-level tree of NoteTreeElementInfo nodes for an
 * expandable list. An instance is created with two keys, and either parserCollect or parser walks
 * the same nested layout, where each level-0 and level-1 object holds its children under the tag2
 * key. Both return a HashMap whose "SpecialFirstList" entry holds the level-0 nodes. Every level-0
 * or level-1 node also has an entry keyed by its toString() that holds its child list. A failed
 * status leaves the map null and stores the server's Msg for getError.
 */
package com.solvito.tiku.json;

import android.text.TextUtils;

import com.solvito.tiku.info.NoteTreeElementInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * description:获取我的笔记主题Json解析
 * 
 */
public class NoteTopicParser
{
	public final String TAG = NoteTopicParser.class.getSimpleName();
	// 错误信息，初始化时判空
	private String error = null;
	/**
	 * tag1 is read only by parserCollect. tag2 is reused at every level, so the response must use
	 * one child-array key throughout.
	 */
	private String tag1, tag2;

	public NoteTopicParser(String tag1, String tag2)
	{
		this.tag1 = tag1;
		this.tag2 = tag2;
	}

	/**
	 * Returns the Msg of the most recent failed status on this instance; a later success does not
	 * clear it.
	 */
	public String getError()
	{
		return error;
	}

	/**
	 * Expects the tag1 object to hold S and the tag2 array. Worked example: take two level-0
	 * items, where the first has one level-1 child holding three level-2 children and the second
	 * has an empty tag2 array. This gives a map of four entries: SpecialFirstList, one key for
	 * each level-0 node, and one key for the level-1 node.
	 */
	public HashMap<String, Object> parserCollect(String returnData)
	{
		HashMap<String, Object> map = null;
		if (!TextUtils.isEmpty(returnData))
		{
			try
			{
				JSONObject jsonObject = new JSONObject(returnData);
				jsonObject = jsonObject.optJSONObject(tag1);
				// Only the string "1" in S counts as success; any other value, or no S at all,
				// takes the failure branch.
				if ("1".equals(jsonObject.optString("S")))
				{// 成功
					// The map exists from here on, so a JSONException further down returns a
					// partly filled map that may lack SpecialFirstList, rather than null.
					map = new HashMap<>();
					JSONArray jsonFirstItemArray = jsonObject.getJSONArray(tag2);
					List<NoteTreeElementInfo> SpecialFirstList = new ArrayList<>();
					JSONObject jsonobjFirst;
					for (int iFirst = 0, lenFirst = jsonFirstItemArray.length(); iFirst < lenFirst; iFirst++)
					{// 第一层
						jsonobjFirst = jsonFirstItemArray.getJSONObject(iFirst);
						NoteTreeElementInfo specialFirstInfo = new NoteTreeElementInfo();
						// getInt and getString throw when a key is missing or not convertible,
						// which aborts the whole parse; only the three flags below are optional.
						specialFirstInfo.ExamFrequency = jsonobjFirst.getInt("ExamFrequency");
						specialFirstInfo.ExamParentId = jsonobjFirst.getInt("ExamParentId");
						specialFirstInfo.ExamSiteId = jsonobjFirst.getInt("ExamSiteId");
						specialFirstInfo.ExamSiteName = jsonobjFirst.getString("ExamSiteName");
						specialFirstInfo.SiteLevel = jsonobjFirst.getInt("SiteLevel");
						specialFirstInfo.SubjectId = jsonobjFirst.getInt("SubjectId");
						specialFirstInfo.TotalQuestions = jsonobjFirst.getInt("TotalQuestions");
						specialFirstInfo.UserTotalQuestions = jsonobjFirst.getInt("UserTotalQuestions");
						// At most one flag is read. IsRemark takes precedence over IsFavor, and
						// IsFavor over ErrorCount; the other two fields are left untouched.
						if (jsonobjFirst.has("IsRemark"))
							specialFirstInfo.IsRemark = jsonobjFirst.getInt("IsRemark");
						else if (jsonobjFirst.has("IsFavor"))
							specialFirstInfo.IsFavor = jsonobjFirst.getInt("IsFavor");
						else if (jsonobjFirst.has("ErrorCount"))
							specialFirstInfo.ErrorCount = jsonobjFirst.getInt("ErrorCount");
						// Each node starts collapsed. Its level is its depth, counted from 0, and
						// its position is its index within its parent's array.
						specialFirstInfo.setExpanded(false);
						specialFirstInfo.setLevel(0);
						specialFirstInfo.setPosition(iFirst);

						// Every level-0 object must carry a tag2 array, even an empty one, or
						// getJSONArray throws.
						JSONArray jsonSecondItemArray = jsonobjFirst.getJSONArray(tag2);
						JSONObject jsonobjSecond;
						List<NoteTreeElementInfo> specialSecondList = new ArrayList<>();
						for (int iSecond = 0, lenSecond = jsonSecondItemArray.length(); iSecond < lenSecond; iSecond++)
						{// 第二层
							jsonobjSecond = jsonSecondItemArray.getJSONObject(iSecond);
							NoteTreeElementInfo specialSecondInfo = new NoteTreeElementInfo();
							specialSecondInfo.ExamFrequency = jsonobjSecond.getInt("ExamFrequency");
							specialSecondInfo.ExamParentId = jsonobjSecond.getInt("ExamParentId");
							specialSecondInfo.ExamSiteId = jsonobjSecond.getInt("ExamSiteId");
							specialSecondInfo.ExamSiteName = jsonobjSecond.getString("ExamSiteName");
							specialSecondInfo.SiteLevel = jsonobjSecond.getInt("SiteLevel");
							specialSecondInfo.SubjectId = jsonobjSecond.getInt("SubjectId");
							specialSecondInfo.TotalQuestions = jsonobjSecond.getInt("TotalQuestions");
							specialSecondInfo.UserTotalQuestions = jsonobjSecond.getInt("UserTotalQuestions");
							if (jsonobjSecond.has("IsRemark"))
								specialSecondInfo.IsRemark = jsonobjSecond.getInt("IsRemark");
							else if (jsonobjSecond.has("IsFavor"))
								specialSecondInfo.IsFavor = jsonobjSecond.getInt("IsFavor");
							else if (jsonobjSecond.has("ErrorCount"))
								specialSecondInfo.ErrorCount = jsonobjSecond.getInt("ErrorCount");
							specialSecondInfo.setExpanded(false);
							specialSecondInfo.setLevel(1);
							specialSecondInfo.setPosition(iSecond);

							// Level-1 objects need a tag2 array too. Level-2 objects are never
							// asked for one, so deeper nesting in the response is ignored.
							JSONArray jsonThreeItemArray = jsonobjSecond.getJSONArray(tag2);
							JSONObject jsonobjThree;
							List<NoteTreeElementInfo> specialThreeList = new ArrayList<>();
							for (int iThree = 0, lenThree = jsonThreeItemArray.length(); iThree < lenThree; iThree++)
							{// 第三层
								jsonobjThree = jsonThreeItemArray.getJSONObject(iThree);
								NoteTreeElementInfo specialThreeInfo = new NoteTreeElementInfo();
								specialThreeInfo.ExamFrequency = jsonobjThree.getInt("ExamFrequency");
								specialThreeInfo.ExamParentId = jsonobjThree.getInt("ExamParentId");
								specialThreeInfo.ExamSiteId = jsonobjThree.getInt("ExamSiteId");
								specialThreeInfo.ExamSiteName = jsonobjThree.getString("ExamSiteName");
								specialThreeInfo.SiteLevel = jsonobjThree.getInt("SiteLevel");
								specialThreeInfo.SubjectId = jsonobjThree.getInt("SubjectId");
								specialThreeInfo.TotalQuestions = jsonobjThree.getInt("TotalQuestions");
								specialThreeInfo.UserTotalQuestions = jsonobjThree.getInt("UserTotalQuestions");
								if (jsonobjThree.has("IsRemark"))
									specialThreeInfo.IsRemark = jsonobjThree.getInt("IsRemark");
								else if (jsonobjThree.has("IsFavor"))
									specialThreeInfo.IsFavor = jsonobjThree.getInt("IsFavor");
								else if (jsonobjThree.has("ErrorCount"))
									specialThreeInfo.ErrorCount = jsonobjThree.getInt("ErrorCount");
								specialThreeInfo.setExpanded(false);
								specialThreeInfo.setLevel(2);
								specialThreeInfo.setPosition(iThree);
								// Level-2 nodes are always leaves, and setLastSibling here follows
								// the same no-children rule used for the upper levels rather than
								// the node's index.
								specialThreeInfo.setHasChild(false);
								specialThreeInfo.setLastSibling(true);
								// Only level-2 nodes receive a parent link; level-1 nodes are
								// reached from their parent through setChildList.
								specialThreeInfo.setParent(specialSecondInfo);
								specialThreeList.add(specialThreeInfo);
							}
							// hasChild and lastSibling are set together from whether any children
							// were built. With children, hasChild is true and lastSibling false;
							// without them it is the reverse, and no child list is assigned.
							if (specialThreeList.size() > 0)
							{
								specialSecondInfo.setHasChild(true);
								specialSecondInfo.setLastSibling(false);
								specialSecondInfo.setChildList(specialThreeList);
							} else
							{
								specialSecondInfo.setHasChild(false);
								specialSecondInfo.setLastSibling(true);
							}
							specialSecondList.add(specialSecondInfo);
							// The child list is stored under the node's toString() even when it is
							// empty, so lookups need that same string. Two nodes with equal
							// toString() values would leave only the later list.
							map.put(specialSecondInfo.toString(), specialThreeList);
						}
						if (specialSecondList.size() > 0)
						{
							specialFirstInfo.setHasChild(true);
							specialFirstInfo.setChildList(specialSecondList);
							specialFirstInfo.setLastSibling(false);
						} else
						{
							specialFirstInfo.setHasChild(false);
							specialFirstInfo.setLastSibling(true);
						}
						SpecialFirstList.add(specialFirstInfo);
						// The same keying applies to level-0 nodes, mapping each one to its
						// level-1 list.
						map.put(specialFirstInfo.toString(), specialSecondList);
					}
					// This entry is added last, so its presence shows the loop finished without an
					// exception.
					map.put("SpecialFirstList", SpecialFirstList);
				} else
				{// 失败
					// On failure the map stays null and error takes Msg, or an empty string if the
					// response has none.
					error = jsonObject.optString("Msg");
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return map;
	}

	/**
	 * Builds the same tree and map as parserCollect, but S and the tag2 array are read from the
	 * root object, so tag1 plays no part here.
	 */
	public HashMap<String, Object> parser(String returnData)
	{
		HashMap<String, Object> map = null;
		if (!TextUtils.isEmpty(returnData))
		{
			try
			{
				JSONObject jsonObject = new JSONObject(returnData);
				// A failed or missing S returns null and sets error, as in parserCollect.
				if ("1".equals(jsonObject.optString("S")))
				{// 成功
					map = new HashMap<>();
					// A missing root tag2 array throws after the map was created, so the result is
					// an empty, non-null map.
					JSONArray jsonFirstItemArray = jsonObject.getJSONArray(tag2);
					List<NoteTreeElementInfo> SpecialFirstList = new ArrayList<>();
					JSONObject jsonobjFirst;
					for (int iFirst = 0, lenFirst = jsonFirstItemArray.length(); iFirst < lenFirst; iFirst++)
					{// 第一层
						jsonobjFirst = jsonFirstItemArray.getJSONObject(iFirst);
						NoteTreeElementInfo specialFirstInfo = new NoteTreeElementInfo();
						specialFirstInfo.ExamFrequency = jsonobjFirst.getInt("ExamFrequency");
						specialFirstInfo.ExamParentId = jsonobjFirst.getInt("ExamParentId");
						specialFirstInfo.ExamSiteId = jsonobjFirst.getInt("ExamSiteId");
						specialFirstInfo.ExamSiteName = jsonobjFirst.getString("ExamSiteName");
						specialFirstInfo.SiteLevel = jsonobjFirst.getInt("SiteLevel");
						specialFirstInfo.SubjectId = jsonobjFirst.getInt("SubjectId");
						specialFirstInfo.TotalQuestions = jsonobjFirst.getInt("TotalQuestions");
						specialFirstInfo.UserTotalQuestions = jsonobjFirst.getInt("UserTotalQuestions");
						if (jsonobjFirst.has("IsRemark"))
							specialFirstInfo.IsRemark = jsonobjFirst.getInt("IsRemark");
						else if (jsonobjFirst.has("IsFavor"))
							specialFirstInfo.IsFavor = jsonobjFirst.getInt("IsFavor");
						else if (jsonobjFirst.has("ErrorCount"))
							specialFirstInfo.ErrorCount = jsonobjFirst.getInt("ErrorCount");
						specialFirstInfo.setExpanded(false);
						specialFirstInfo.setLevel(0);
						specialFirstInfo.setPosition(iFirst);

						// Each level-0 object again needs its own tag2 array.
						JSONArray jsonSecondItemArray = jsonobjFirst.getJSONArray(tag2);
						JSONObject jsonobjSecond;
						List<NoteTreeElementInfo> specialSecondList = new ArrayList<>();
						for (int iSecond = 0, lenSecond = jsonSecondItemArray.length(); iSecond < lenSecond; iSecond++)
						{// 第二层
							jsonobjSecond = jsonSecondItemArray.getJSONObject(iSecond);
							NoteTreeElementInfo specialSecondInfo = new NoteTreeElementInfo();
							specialSecondInfo.ExamFrequency = jsonobjSecond.getInt("ExamFrequency");
							specialSecondInfo.ExamParentId = jsonobjSecond.getInt("ExamParentId");
							specialSecondInfo.ExamSiteId = jsonobjSecond.getInt("ExamSiteId");
							specialSecondInfo.ExamSiteName = jsonobjSecond.getString("ExamSiteName");
							specialSecondInfo.SiteLevel = jsonobjSecond.getInt("SiteLevel");
							specialSecondInfo.SubjectId = jsonobjSecond.getInt("SubjectId");
							specialSecondInfo.TotalQuestions = jsonobjSecond.getInt("TotalQuestions");
							specialSecondInfo.UserTotalQuestions = jsonobjSecond.getInt("UserTotalQuestions");
							if (jsonobjSecond.has("IsRemark"))
								specialSecondInfo.IsRemark = jsonobjSecond.getInt("IsRemark");
							else if (jsonobjSecond.has("IsFavor"))
								specialSecondInfo.IsFavor = jsonobjSecond.getInt("IsFavor");
							else if (jsonobjSecond.has("ErrorCount"))
								specialSecondInfo.ErrorCount = jsonobjSecond.getInt("ErrorCount");
							specialSecondInfo.setExpanded(false);
							specialSecondInfo.setLevel(1);
							specialSecondInfo.setPosition(iSecond);

							// Level-1 objects need one too; level-2 objects are read as leaves.
							JSONArray jsonThreeItemArray = jsonobjSecond.getJSONArray(tag2);
							JSONObject jsonobjThree;
							List<NoteTreeElementInfo> specialThreeList = new ArrayList<>();
							for (int iThree = 0, lenThree = jsonThreeItemArray.length(); iThree < lenThree; iThree++)
							{// 第三层
								jsonobjThree = jsonThreeItemArray.getJSONObject(iThree);
								NoteTreeElementInfo specialThreeInfo = new NoteTreeElementInfo();
								specialThreeInfo.ExamFrequency = jsonobjThree.getInt("ExamFrequency");
								specialThreeInfo.ExamParentId = jsonobjThree.getInt("ExamParentId");
								specialThreeInfo.ExamSiteId = jsonobjThree.getInt("ExamSiteId");
								specialThreeInfo.ExamSiteName = jsonobjThree.getString("ExamSiteName");
								specialThreeInfo.SiteLevel = jsonobjThree.getInt("SiteLevel");
								specialThreeInfo.SubjectId = jsonobjThree.getInt("SubjectId");
								specialThreeInfo.TotalQuestions = jsonobjThree.getInt("TotalQuestions");
								specialThreeInfo.UserTotalQuestions = jsonobjThree.getInt("UserTotalQuestions");
								if (jsonobjThree.has("IsRemark"))
									specialThreeInfo.IsRemark = jsonobjThree.getInt("IsRemark");
								else if (jsonobjThree.has("IsFavor"))
									specialThreeInfo.IsFavor = jsonobjThree.getInt("IsFavor");
								else if (jsonobjThree.has("ErrorCount"))
									specialThreeInfo.ErrorCount = jsonobjThree.getInt("ErrorCount");
								specialThreeInfo.setExpanded(false);
								specialThreeInfo.setLevel(2);
								specialThreeInfo.setPosition(iThree);
								specialThreeInfo.setHasChild(false);
								specialThreeInfo.setLastSibling(true);
								// The parent link is set only at this depth, matching
								// parserCollect.
								specialThreeInfo.setParent(specialSecondInfo);
								specialThreeList.add(specialThreeInfo);
							}
							if (specialThreeList.size() > 0)
							{
								specialSecondInfo.setHasChild(true);
								specialSecondInfo.setLastSibling(false);
								specialSecondInfo.setChildList(specialThreeList);
							} else
							{
								specialSecondInfo.setHasChild(false);
								specialSecondInfo.setLastSibling(true);
							}
							specialSecondList.add(specialSecondInfo);
							// Empty child lists are still stored under the node's toString().
							map.put(specialSecondInfo.toString(), specialThreeList);
						}
						if (specialSecondList.size() > 0)
						{
							specialFirstInfo.setHasChild(true);
							specialFirstInfo.setChildList(specialSecondList);
							specialFirstInfo.setLastSibling(false);
						} else
						{
							specialFirstInfo.setHasChild(false);
							specialFirstInfo.setLastSibling(true);
						}
						SpecialFirstList.add(specialFirstInfo);
						map.put(specialFirstInfo.toString(), specialSecondList);
					}
					// If a non-null result lacks this entry, the parse stopped partway.
					map.put("SpecialFirstList", SpecialFirstList);
				} else
				{// 失败
					error = jsonObject.optString("Msg");
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}

		}
		// Returns null for empty input, invalid JSON or a failed status. It returns a partial map
		// when a later key is missing, and the full map otherwise.
		return map;
	}
};
