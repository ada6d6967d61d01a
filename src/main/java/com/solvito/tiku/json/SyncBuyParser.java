/*
 * Turns a server JSON reply into a three-level tree of TreeElementInfo nodes through three
 * near-identical methods. They differ in where the status flag and root array are found, and
 * parserAsyncShuaTi also passes purchase fields down each branch. Each method checks the status,
 * may extract a formatted ExamSiteId/ExamSiteName pair, then walks levels 0, 1 and 2 with nested
 * loops, filling every node from the same keys. The returned HashMap holds the top-level list
 * under "SpecialFirstList" and, for each level-0 and level-1 node, its child list keyed by that
 * node's toString(). The error field is the only state kept between calls.
 */
package com.solvito.tiku.json;

import android.text.TextUtils;

import com.solvito.tiku.info.TreeElementInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncBuyParser {
	public final String TAG = SyncBuyParser.class.getSimpleName();
	/**
	 * Holds the Msg text of the last reply whose status was not "1". It is written only on that
	 * path and never cleared, so after a later successful parse it can still hold an older
	 * message.
	 */
	private String error;

	/**
	 * Meant to be read after a method returned null. A null caused by empty input leaves this
	 * value unchanged from any earlier call.
	 */
	public String getError() {
		return error;
	}

	/**
	 * 解析智能刷题之购买树形目录
	 */
	public HashMap<String, Object> parserAsyncShuaTi(String returnData) {
		HashMap<String, Object> map = null;

		if (TextUtils.isEmpty(returnData)) {
			return null;
		}

		try {

			JSONObject jsonObject = new JSONObject(returnData);

			// Status is read from MsgCode here, while the other two methods use S. optString
			// yields "" for a missing key, so a reply without MsgCode counts as a failure.
			if (!"1".equals(jsonObject.optString("MsgCode"))) {
				error = jsonObject.optString("Msg");
				return null;
			}

			map = new HashMap<String, Object>();

			// The site name is used only when ExamSiteId is present, and getString then throws if
			// ExamSiteName is missing, which aborts the whole parse.
			if (jsonObject.has("ExamSiteId")) {

				String str = jsonObject.getString("ExamSiteName");
				// Drops the first and last character, removes every double quote and turns commas
				// into a separator, so ["A","B"] becomes A  >  B. With fewer than two characters
				// neither key is stored, so ExamSiteId can be in the reply but absent from the
				// map.
				if (str.length() >= 2) {
					str = str.substring(1, str.length() - 1)
							.replaceAll("\"", "").replaceAll(",", "  >  ");
					map.put("ExamSiteId", jsonObject.getInt("ExamSiteId"));
					map.put("ExamSiteName", str);
				}
			}

			// 第一个母List
			JSONArray array = jsonObject.getJSONArray("MyPurchaseList");

			// The getJSONArray call above throws if MyPurchaseList is absent, which ends the parse
			// with a map that has no SpecialFirstList entry.
			List<TreeElementInfo> SpecialFirstList = new ArrayList<TreeElementInfo>();

			int firstCount = array.length();
			for (int i = 0; i < firstCount; i++) {
				JSONObject first = array.getJSONObject(i);

				TreeElementInfo info = new TreeElementInfo(); // 第一个母元素
				// Integer fields are read with getInt, so a missing or non-numeric key in any node
				// throws and stops the parse at that point. Only ExpireDate uses optString and
				// becomes "" when absent.
				info.setExamFrequency(first.getInt("ExamFrequency"));
				info.setExamParentId(first.getInt("ExamParentId"));

				info.setExamSiteId(first.getInt("ExamSiteId"));
				info.setExamSiteName(first.getString("ExamSiteName"));
				info.setRealCount(first.getInt("RealCount"));
				info.setSiteLevel(first.getInt("SiteLevel"));
				info.setSubjectId(first.getInt("SubjectId"));
				info.setTotalQuestions(first.getInt("TotalQuestions"));

				info.setUserRightCount(first.getInt("UserRightCount"));
				info.setUserTotalQuestions(first.getInt("UserTotalQuestions"));
				info.setStartCount(first.getInt("StarCount"));
				info.setBuyState(first.getInt("BuyState"));
				info.setIsFree(first.getInt("IsFree"));
				info.setExpireDate(first.optString("ExpireDate"));

				// Each node starts collapsed. Level is its depth (0, 1 or 2), and position is its
				// index in its own sibling list, so the third child of any parent gets position 2.
				info.setExpanded(false);
				info.setLevel(0);
				info.setPosition(i);

				// 第二个List
				JSONArray second_array = first
						.getJSONArray("SiteQuestionUserList");
				List<TreeElementInfo> specialSecondList = new ArrayList<TreeElementInfo>();
				int secondCount = second_array.length();
				for (int j = 0; j < secondCount; j++) {
					JSONObject json_two = second_array.getJSONObject(j);

					TreeElementInfo info_two = new TreeElementInfo(); // 第二个母元素
					info_two.setExamFrequency(json_two.getInt("ExamFrequency"));
					info_two.setExamParentId(json_two.getInt("ExamParentId"));

					info_two.setExamSiteId(json_two.getInt("ExamSiteId"));
					info_two.setExamSiteName(json_two.getString("ExamSiteName"));
					info_two.setRealCount(json_two.getInt("RealCount"));
					info_two.setSiteLevel(json_two.getInt("SiteLevel"));
					info_two.setSubjectId(json_two.getInt("SubjectId"));

					info_two.setTotalQuestions(json_two
							.getInt("TotalQuestions"));
					info_two.setUserRightCount(json_two
							.getInt("UserRightCount"));
					info_two.setUserTotalQuestions(json_two
							.getInt("UserTotalQuestions"));
					info_two.setStartCount(json_two.getInt("StarCount"));
					// Level-1 and level-2 nodes take BuyState, IsFree and ExpireDate from their
					// level-0 ancestor (first), not from their own JSON, so a whole branch shares
					// one purchase state.
					info_two.setBuyState(first.getInt("BuyState"));
					info_two.setIsFree(first.getInt("IsFree"));
					info_two.setExpireDate(first.optString("ExpireDate"));

					info_two.setExpanded(false);
					info_two.setLevel(1);
					info_two.setPosition(j);

					// 第三个List
					JSONArray three_array = json_two
							.getJSONArray("SiteQuestionUserList");
					// Level-2 nodes are read from the level-1 object's own SiteQuestionUserList,
					// the same key used one level up, and a level-1 object without it throws.
					List<TreeElementInfo> specialThreeList = new ArrayList<TreeElementInfo>();
					int threeCount = three_array.length();
					for (int m = 0; m < threeCount; m++) {
						JSONObject json_three = three_array
								.getJSONObject(m);

						TreeElementInfo info_three = new TreeElementInfo(); // 第三个母元素
						info_three.setExamFrequency(json_three
								.getInt("ExamFrequency"));
						info_three.setExamParentId(json_three
								.getInt("ExamParentId"));

						info_three.setExamSiteId(json_three
								.getInt("ExamSiteId"));
						info_three.setExamSiteName(json_three
								.getString("ExamSiteName"));
						info_three.setRealCount(json_three.getInt("RealCount"));
						info_three.setSiteLevel(json_three.getInt("SiteLevel"));
						info_three.setSubjectId(json_three.getInt("SubjectId"));

						info_three.setTotalQuestions(json_three
								.getInt("TotalQuestions"));
						info_three.setUserRightCount(json_three
								.getInt("UserRightCount"));
						info_three.setUserTotalQuestions(json_three
								.getInt("UserTotalQuestions"));
						info_three.setStartCount(json_three
								.getInt("StarCount"));

						info_three.setBuyState(first.getInt("BuyState"));
						info_three.setIsFree(first.getInt("IsFree"));
						info_three.setExpireDate(first.optString("ExpireDate"));

						info_three.setExpanded(false);
						info_three.setLevel(2);
						// Level 2 is the deepest level read: any SiteQuestionUserList inside a
						// level-2 object is ignored, so these nodes are marked as leaves.
						info_three.setHasChild(false);
						info_three.setLastSibling(true);
						// Only level-2 nodes get a parent link in this code; level-0 and level-1
						// nodes are never given one here.
						info_three.setParent(info_two);
						info_three.setPosition(m);

						specialThreeList.add(info_three);
					}
					// 判断是否有子节点
					if (specialThreeList.size() > 0) {
						// lastSibling here tracks the absence of children, not the node's place
						// among its siblings: it is false exactly when hasChild is true. The child
						// list is attached only when it is non-empty.
						info_two.setHasChild(true);
						info_two.setLastSibling(false);
						info_two.setChildList(specialThreeList);
					} else {
						info_two.setHasChild(false);
						info_two.setLastSibling(true);
					}
					specialSecondList.add(info_two);
					// The same child list is also indexed in the map by the parent's toString().
					// An empty list is still stored, so a lookup for a childless node returns an
					// empty list rather than null. Nodes whose toString() text is equal overwrite
					// each other's entry.
					map.put(info_two.toString(), specialThreeList);
				}
				// 判断是否有子节点
				if (specialSecondList.size() > 0) {
					info.setHasChild(true);
					info.setChildList(specialSecondList);
					info.setLastSibling(false);
				} else {
					info.setHasChild(false);
					info.setLastSibling(true);
				}
				SpecialFirstList.add(info);
				// Level-0 children are indexed the same way as level-1 children, so the map mixes
				// both levels under node-string keys alongside the fixed keys.
				map.put(info.toString(), specialSecondList);
			}

			// Added only after every node has parsed. If any node throws, the catch leaves the map
			// with the site keys and the child lists stored before the failure, but no
			// SpecialFirstList.
			map.put("SpecialFirstList", SpecialFirstList);
		} catch (JSONException e) {
			// The exception is only printed and error is not set, so a caller can tell this
			// failure from a success only by the missing entries.
			e.printStackTrace();
		}

		return map;

	}

	/**
	 * Builds the same tree as parserAsyncShuaTi, but the status and data sit inside a
	 * GetSpecialIntelligenceTreeResult wrapper, the status key is S, the root array is
	 * SiteQuestionUserList, and BuyState, IsFree and ExpireDate are read at no level. Null and
	 * partial-map returns follow the same rules.
	 */
	public HashMap<String, Object> parser(String returnData) {
		HashMap<String, Object> map = null;

		if (TextUtils.isEmpty(returnData)) {
			return null;
		}

		try {

			JSONObject jsonObject = new JSONObject(returnData);
			// Every key below is read from the inner wrapper object, not from the top-level reply.
			jsonObject = jsonObject.optJSONObject("GetSpecialIntelligenceTreeResult");

			if (!"1".equals(jsonObject.optString("S"))) {
				error = jsonObject.optString("Msg");
				return null;
			}

			map = new HashMap<String, Object>();

			if (jsonObject.has("ExamSiteId")) {

				String str = jsonObject.getString("ExamSiteName");
				if (str.length() >= 2) {
					str = str.substring(1, str.length() - 1)
							.replaceAll("\"", "").replaceAll(",", "  >  ");
					map.put("ExamSiteId", jsonObject.getInt("ExamSiteId"));
					map.put("ExamSiteName", str);
				}
			}

			// 第一个母List
			JSONArray array = jsonObject.getJSONArray("SiteQuestionUserList");

			// Here the root array uses the same SiteQuestionUserList key as the two nested levels.
			List<TreeElementInfo> SpecialFirstList = new ArrayList<TreeElementInfo>();

			int firstCount = array.length();
			for (int i = 0; i < firstCount; i++) {
				JSONObject first = array.getJSONObject(i);

				TreeElementInfo info = new TreeElementInfo(); // 第一个母元素
				info.setExamFrequency(first.getInt("ExamFrequency"));
				info.setExamParentId(first.getInt("ExamParentId"));

				info.setExamSiteId(first.getInt("ExamSiteId"));
				info.setExamSiteName(first.getString("ExamSiteName"));
				info.setRealCount(first.getInt("RealCount"));
				info.setSiteLevel(first.getInt("SiteLevel"));
				info.setSubjectId(first.getInt("SubjectId"));
				info.setTotalQuestions(first.getInt("TotalQuestions"));

				info.setUserRightCount(first.getInt("UserRightCount"));
				info.setUserTotalQuestions(first.getInt("UserTotalQuestions"));
				info.setStartCount(first.getInt("StarCount"));

				info.setExpanded(false);
				info.setLevel(0);
				info.setPosition(i);

				// 第二个List
				JSONArray second_array = first.getJSONArray("SiteQuestionUserList");
				List<TreeElementInfo> specialSecondList = new ArrayList<TreeElementInfo>();
				int secondCount = second_array.length();
				for (int j = 0; j < secondCount; j++) {
					JSONObject json_two = second_array.getJSONObject(j);

					TreeElementInfo info_two = new TreeElementInfo(); // 第二个母元素
					info_two.setExamFrequency(json_two.getInt("ExamFrequency"));
					info_two.setExamParentId(json_two.getInt("ExamParentId"));

					info_two.setExamSiteId(json_two.getInt("ExamSiteId"));
					info_two.setExamSiteName(json_two.getString("ExamSiteName"));
					info_two.setRealCount(json_two.getInt("RealCount"));
					info_two.setSiteLevel(json_two.getInt("SiteLevel"));
					info_two.setSubjectId(json_two.getInt("SubjectId"));

					info_two.setTotalQuestions(json_two
							.getInt("TotalQuestions"));
					info_two.setUserRightCount(json_two
							.getInt("UserRightCount"));
					info_two.setUserTotalQuestions(json_two
							.getInt("UserTotalQuestions"));
					info_two.setStartCount(json_two.getInt("StarCount"));

					info_two.setExpanded(false);
					info_two.setLevel(1);
					info_two.setPosition(j);

					// 第三个List
					JSONArray three_array = json_two
							.getJSONArray("SiteQuestionUserList");
					List<TreeElementInfo> specialThreeList = new ArrayList<TreeElementInfo>();
					int threeCount = three_array.length();
					for (int m = 0; m < threeCount; m++) {
						JSONObject json_three = three_array
								.getJSONObject(m);

						TreeElementInfo info_three = new TreeElementInfo(); // 第三个母元素
						info_three.setExamFrequency(json_three
								.getInt("ExamFrequency"));
						info_three.setExamParentId(json_three
								.getInt("ExamParentId"));

						info_three.setExamSiteId(json_three
								.getInt("ExamSiteId"));
						info_three.setExamSiteName(json_three
								.getString("ExamSiteName"));
						info_three.setRealCount(json_three.getInt("RealCount"));
						info_three.setSiteLevel(json_three.getInt("SiteLevel"));
						info_three.setSubjectId(json_three.getInt("SubjectId"));

						info_three.setTotalQuestions(json_three
								.getInt("TotalQuestions"));
						info_three.setUserRightCount(json_three
								.getInt("UserRightCount"));
						info_three.setUserTotalQuestions(json_three
								.getInt("UserTotalQuestions"));
						info_three.setStartCount(json_three
								.getInt("StarCount"));

						// Leaf handling matches the first method: level 2 is the last level read,
						// each leaf points to its level-1 parent, and its lastSibling is simply
						// true.
						info_three.setExpanded(false);
						info_three.setLevel(2);
						info_three.setHasChild(false);
						info_three.setLastSibling(true);
						info_three.setParent(info_two);
						info_three.setPosition(m);

						specialThreeList.add(info_three);
					}
					// 判断是否有子节点
					if (specialThreeList.size() > 0) {
						info_two.setHasChild(true);
						info_two.setLastSibling(false);
						info_two.setChildList(specialThreeList);
					} else {
						info_two.setHasChild(false);
						info_two.setLastSibling(true);
					}
					specialSecondList.add(info_two);
					// Each level-1 node's toString() maps to its possibly empty child list, as in
					// parserAsyncShuaTi.
					map.put(info_two.toString(), specialThreeList);
				}
				// 判断是否有子节点
				if (specialSecondList.size() > 0) {
					info.setHasChild(true);
					info.setChildList(specialSecondList);
					info.setLastSibling(false);
				} else {
					info.setHasChild(false);
					info.setLastSibling(true);
				}
				SpecialFirstList.add(info);
				map.put(info.toString(), specialSecondList);
			}

			// As in the first method, a node-level JSONException leaves this key out of the
			// returned map.
			map.put("SpecialFirstList", SpecialFirstList);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return map;

	}

	/**
	 * Reads status key S and the data from the top level of the reply, with the root array under
	 * SpecialTreeList. Nested levels, node fields and map layout match parser, including the lack
	 * of purchase fields.
	 */
	public HashMap<String, Object> parserS(String returnData) {
		HashMap<String, Object> map = null;

		if (TextUtils.isEmpty(returnData)) {
			return null;
		}

		try {

			JSONObject jsonObject = new JSONObject(returnData);

			// A missing S reads as "" and is treated as a failure, and error is taken from Msg,
			// which is also "" if absent.
			if (!"1".equals(jsonObject.optString("S"))) {
				error = jsonObject.optString("Msg");
				return null;
			}

			map = new HashMap<String, Object>();

			if (jsonObject.has("ExamSiteId")) {

				String str = jsonObject.getString("ExamSiteName");
				// Uses the same name formatting as the other methods, so a two-character value
				// such as [] leaves an empty name while both keys are still stored.
				if (str.length() >= 2) {
					str = str.substring(1, str.length() - 1)
							.replaceAll("\"", "").replaceAll(",", "  >  ");
					map.put("ExamSiteId", jsonObject.getInt("ExamSiteId"));
					map.put("ExamSiteName", str);
				}
			}

			// 第一个母List
			JSONArray array = jsonObject.getJSONArray("SpecialTreeList");

			// getJSONArray above throws if SpecialTreeList is missing, so even a status-1 reply
			// without it yields a map holding at most the site keys.
			List<TreeElementInfo> SpecialFirstList = new ArrayList<TreeElementInfo>();

			int firstCount = array.length();
			for (int i = 0; i < firstCount; i++) {
				JSONObject first = array.getJSONObject(i);

				TreeElementInfo info = new TreeElementInfo(); // 第一个母元素
				info.setExamFrequency(first.getInt("ExamFrequency"));
				info.setExamParentId(first.getInt("ExamParentId"));

				info.setExamSiteId(first.getInt("ExamSiteId"));
				info.setExamSiteName(first.getString("ExamSiteName"));
				info.setRealCount(first.getInt("RealCount"));
				info.setSiteLevel(first.getInt("SiteLevel"));
				info.setSubjectId(first.getInt("SubjectId"));
				info.setTotalQuestions(first.getInt("TotalQuestions"));

				info.setUserRightCount(first.getInt("UserRightCount"));
				info.setUserTotalQuestions(first.getInt("UserTotalQuestions"));
				info.setStartCount(first.getInt("StarCount"));

				info.setExpanded(false);
				info.setLevel(0);
				info.setPosition(i);

				// 第二个List
				JSONArray second_array = first
						.getJSONArray("SiteQuestionUserList");
				List<TreeElementInfo> specialSecondList = new ArrayList<TreeElementInfo>();
				int secondCount = second_array.length();
				for (int j = 0; j < secondCount; j++) {
					JSONObject json_two = second_array.getJSONObject(j);

					TreeElementInfo info_two = new TreeElementInfo(); // 第二个母元素
					info_two.setExamFrequency(json_two.getInt("ExamFrequency"));
					info_two.setExamParentId(json_two.getInt("ExamParentId"));

					info_two.setExamSiteId(json_two.getInt("ExamSiteId"));
					info_two.setExamSiteName(json_two.getString("ExamSiteName"));
					info_two.setRealCount(json_two.getInt("RealCount"));
					info_two.setSiteLevel(json_two.getInt("SiteLevel"));
					info_two.setSubjectId(json_two.getInt("SubjectId"));

					info_two.setTotalQuestions(json_two
							.getInt("TotalQuestions"));
					info_two.setUserRightCount(json_two
							.getInt("UserRightCount"));
					info_two.setUserTotalQuestions(json_two
							.getInt("UserTotalQuestions"));
					info_two.setStartCount(json_two.getInt("StarCount"));

					info_two.setExpanded(false);
					info_two.setLevel(1);
					info_two.setPosition(j);

					// 第三个List
					JSONArray three_array = json_two
							.getJSONArray("SiteQuestionUserList");
					List<TreeElementInfo> specialThreeList = new ArrayList<TreeElementInfo>();
					int threeCount = three_array.length();
					for (int m = 0; m < threeCount; m++) {
						JSONObject json_three = three_array
								.getJSONObject(m);

						TreeElementInfo info_three = new TreeElementInfo(); // 第三个母元素
						info_three.setExamFrequency(json_three
								.getInt("ExamFrequency"));
						info_three.setExamParentId(json_three
								.getInt("ExamParentId"));

						info_three.setExamSiteId(json_three
								.getInt("ExamSiteId"));
						info_three.setExamSiteName(json_three
								.getString("ExamSiteName"));
						info_three.setRealCount(json_three.getInt("RealCount"));
						info_three.setSiteLevel(json_three.getInt("SiteLevel"));
						info_three.setSubjectId(json_three.getInt("SubjectId"));

						info_three.setTotalQuestions(json_three
								.getInt("TotalQuestions"));
						info_three.setUserRightCount(json_three
								.getInt("UserRightCount"));
						info_three.setUserTotalQuestions(json_three
								.getInt("UserTotalQuestions"));
						info_three.setStartCount(json_three
								.getInt("StarCount"));

						info_three.setExpanded(false);
						info_three.setLevel(2);
						info_three.setHasChild(false);
						info_three.setLastSibling(true);
						info_three.setParent(info_two);
						info_three.setPosition(m);

						specialThreeList.add(info_three);
					}
					// 判断是否有子节点
					if (specialThreeList.size() > 0) {
						info_two.setHasChild(true);
						info_two.setLastSibling(false);
						info_two.setChildList(specialThreeList);
					} else {
						info_two.setHasChild(false);
						info_two.setLastSibling(true);
					}
					specialSecondList.add(info_two);
					// The child list goes into the map whether or not it is empty, so every
					// level-1 node has a map entry.
					map.put(info_two.toString(), specialThreeList);
				}
				// 判断是否有子节点
				if (specialSecondList.size() > 0) {
					info.setHasChild(true);
					info.setChildList(specialSecondList);
					info.setLastSibling(false);
				} else {
					info.setHasChild(false);
					info.setLastSibling(true);
				}
				SpecialFirstList.add(info);
				map.put(info.toString(), specialSecondList);
			}

			map.put("SpecialFirstList", SpecialFirstList);
		} catch (JSONException e) {
			// A failure after map creation returns the partial map, not null, so a non-null result
			// does not by itself mean the tree was built.
			e.printStackTrace();
		}

		return map;

	}
}
