/*
 * Turns a JSON response string into a HashMap holding header fields, two totals and a three-level
 * tree of TreeElementInfo nodes (levels 0, 1 and 2) for an expandable list. Each of the three
 * parse methods follows the same path: it rejects empty input, checks that a status field equals
 * "1", copies the optional site name and the totals, and then walks nested arrays to build the
 * nodes. The methods differ in where the status and the root array sit in the JSON, and the last
 * method also reads purchase and price fields. Besides the "SpecialFirstList" root list, the
 * toString() of every level-0 and level-1 node becomes a map key for that node's child list. The
 * shared error field is written only when the status check fails.
 */
package com.solvito.tiku.json;

import android.text.TextUtils;
import android.util.Log;

import com.solvito.tiku.info.TreeElementInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpacialExamInfoParser {

	/**
	 * Holds the "Msg" text of the last response whose status was not "1". Successful calls and
	 * swallowed JSON exceptions leave it unchanged, so it can still hold a message from an earlier
	 * failed call.
	 */
	private String error;

	/**
	 * Read it after a parse method returns null. It is null if no status failure has happened yet
	 * on this instance.
	 */
	public String getError() {
		return error;
	}

	/**
	 * Expects the tree to be wrapped in a "GetSpecialIntelligenceTreeResult" object, with the
	 * status in its "S" field and the root nodes in its "SiteQuestionUserList" array. Returns null
	 * for empty input, for text that is not valid JSON (the constructor throws before the map
	 * exists), or for a failed status. If a required key is missing or has the wrong type later,
	 * the exception is printed and the partly filled map is returned.
	 */
	public HashMap<String, Object> parser(String returnData) {
		HashMap<String, Object> mData = null;
		// TextUtils.isEmpty treats both null and "" as empty, so neither reaches the JSON parser.
		if (TextUtils.isEmpty(returnData))
			return null;
		try {
			JSONObject jsonObj = new JSONObject(returnData);
			jsonObj = jsonObj.optJSONObject("GetSpecialIntelligenceTreeResult");
			String result =  jsonObj.optString("S");
			// optString yields "" for a missing key, so a response without a status field counts
			// as a failure. mData is still null at this point, so the caller gets null.
			if (!"1".equals(result)) {
				this.error = jsonObj.optString("Msg");
				return mData;
			}
			mData = new HashMap<String, Object>();
			// The test checks for ExamSiteId, but the name is read with getString. A response that
			// has an id but no name throws here and ends the parse before the totals and the tree
			// are read.
			if (jsonObj.has("ExamSiteId")) {
				String value = jsonObj.getString("ExamSiteName");
				if (value.length() >= 2) {
					// Drops the first and last characters, removes every double quote and turns
					// commas into a breadcrumb separator. For example, ["A","B"] becomes "A","B",
					// then A,B, then A  >  B. A value shorter than two characters skips this
					// block, so neither ExamSiteId nor ExamSiteName enters the map.
					String mTemp = value.substring(1, value.length() - 1).replaceAll("\"", "").replaceAll(",", "  >  ");
					mData.put("ExamSiteId", jsonObj.getInt("ExamSiteId"));
					mData.put("ExamSiteName", mTemp);
				}
			}
			// optInt stores 0 for a missing or non-numeric total, so both total keys are present
			// whenever the parse gets this far.
			mData.put("TotalQuestionCount", jsonObj.optInt("TotalQuestionCount"));
			mData.put("TotalUserQuestionCount", jsonObj.optInt("TotalUserQuestionCount"));
			Log.v("selectZhiNeng", "mTotalParser = " + mData.get("TotalQuestionCount") + " ,mUserQuestionPaser = " + mData.get("TotalUserQuestionCount"));
			
			JSONArray SiteQuestionUserList_firstItemArray = jsonObj.getJSONArray("SiteQuestionUserList");
			List<TreeElementInfo> SpecialFirstList = new ArrayList<TreeElementInfo>();
			// Each root gets level 0, and its array index becomes its position. Every numeric
			// field is read with getInt, so one missing or non-numeric field on any node at any
			// level aborts the rest of the tree.
			for (int i = 0, len1 = SiteQuestionUserList_firstItemArray.length(); i < len1; i++) {
				JSONObject SpecialFirstInfo = SiteQuestionUserList_firstItemArray.getJSONObject(i);
				TreeElementInfo specialFirstInfo = new TreeElementInfo();
				specialFirstInfo.setExamFrequency(SpecialFirstInfo.getInt("ExamFrequency"));
				specialFirstInfo.setExamParentId(SpecialFirstInfo.getInt("ExamParentId"));
				specialFirstInfo.setExamSiteId(SpecialFirstInfo.getInt("ExamSiteId"));
				specialFirstInfo.setExamSiteName(SpecialFirstInfo.getString("ExamSiteName"));
				specialFirstInfo.setRealCount(SpecialFirstInfo.getInt("RealCount"));
				specialFirstInfo.setSiteLevel(SpecialFirstInfo.getInt("SiteLevel"));
				specialFirstInfo.setSubjectId(SpecialFirstInfo.getInt("SubjectId"));
				specialFirstInfo.setTotalQuestions(SpecialFirstInfo.getInt("TotalQuestions"));
				specialFirstInfo.setUserRightCount(SpecialFirstInfo.getInt("UserRightCount"));
				specialFirstInfo.setUserTotalQuestions(SpecialFirstInfo.getInt("UserTotalQuestions"));
				specialFirstInfo.setStartCount(SpecialFirstInfo.getInt("StarCount"));
				// Every node at all three levels starts collapsed.
				specialFirstInfo.setExpanded(false);
				specialFirstInfo.setLevel(0);
				specialFirstInfo.setPosition(i);

				// Each root must carry its own "SiteQuestionUserList" array, even an empty one,
				// because getJSONArray throws when the key is absent.
				JSONArray SiteQuestionUserList_secondItemArray = SpecialFirstInfo.getJSONArray("SiteQuestionUserList");
				List<TreeElementInfo> specialSecondList = new ArrayList<TreeElementInfo>();
				for (int j = 0, len2 = SiteQuestionUserList_secondItemArray.length(); j < len2; j++) {
					JSONObject SpecialSecondInfo = SiteQuestionUserList_secondItemArray.getJSONObject(j);
					TreeElementInfo specialSecondInfo = new TreeElementInfo();
					specialSecondInfo.setExamFrequency(SpecialSecondInfo.getInt("ExamFrequency"));
					specialSecondInfo.setExamParentId(SpecialSecondInfo.getInt("ExamParentId"));
					specialSecondInfo.setExamSiteId(SpecialSecondInfo.getInt("ExamSiteId"));
					specialSecondInfo.setExamSiteName(SpecialSecondInfo.getString("ExamSiteName"));
					specialSecondInfo.setRealCount(SpecialSecondInfo.getInt("RealCount"));
					specialSecondInfo.setSiteLevel(SpecialSecondInfo.getInt("SiteLevel"));
					specialSecondInfo.setSubjectId(SpecialSecondInfo.getInt("SubjectId"));
					specialSecondInfo.setTotalQuestions(SpecialSecondInfo.getInt("TotalQuestions"));
					specialSecondInfo.setUserRightCount(SpecialSecondInfo.getInt("UserRightCount"));
					specialSecondInfo.setUserTotalQuestions(SpecialSecondInfo.getInt("UserTotalQuestions"));
					specialSecondInfo.setStartCount(SpecialSecondInfo.getInt("StarCount"));
					specialSecondInfo.setExpanded(false);
					specialSecondInfo.setLevel(1);
					specialSecondInfo.setPosition(j);

					// The same rule applies one level down: each level-1 node needs a
					// "SiteQuestionUserList" array, and its entries become level-2 leaves.
					JSONArray SiteQuestionUserList_thirdItemArray = SpecialSecondInfo.getJSONArray("SiteQuestionUserList");
					List<TreeElementInfo> specialThreeList = new ArrayList<TreeElementInfo>();
					for (int k = 0, len3 = SiteQuestionUserList_thirdItemArray.length(); k < len3; k++) {
						JSONObject SpecialThreeInfo = SiteQuestionUserList_thirdItemArray.getJSONObject(k);
						TreeElementInfo specialThreeInfo = new TreeElementInfo();
						specialThreeInfo.setExamFrequency(SpecialThreeInfo.getInt("ExamFrequency"));
						specialThreeInfo.setExamParentId(SpecialThreeInfo.getInt("ExamParentId"));
						specialThreeInfo.setExamSiteId(SpecialThreeInfo.getInt("ExamSiteId"));
						specialThreeInfo.setExamSiteName(SpecialThreeInfo.getString("ExamSiteName"));
						specialThreeInfo.setRealCount(SpecialThreeInfo.getInt("RealCount"));
						specialThreeInfo.setSiteLevel(SpecialThreeInfo.getInt("SiteLevel"));
						specialThreeInfo.setSubjectId(SpecialThreeInfo.getInt("SubjectId"));
						specialThreeInfo.setTotalQuestions(SpecialThreeInfo.getInt("TotalQuestions"));
						specialThreeInfo.setUserRightCount(SpecialThreeInfo.getInt("UserRightCount"));
						specialThreeInfo.setUserTotalQuestions(SpecialThreeInfo.getInt("UserTotalQuestions"));
						specialThreeInfo.setStartCount(SpecialThreeInfo.getInt("StarCount"));
						specialThreeInfo.setExpanded(false);
						specialThreeInfo.setLevel(2);
						// Level-2 nodes are leaves. They never get a child list and are always
						// marked as last sibling, whatever their index.
						specialThreeInfo.setHasChild(false);
						specialThreeInfo.setLastSibling(true);
						// Only level-2 nodes receive a parent link; level-0 and level-1 nodes are
						// built without setParent.
						specialThreeInfo.setParent(specialSecondInfo);
						specialThreeInfo.setPosition(k);
						
						specialThreeList.add(specialThreeInfo);
					}
					// Here the lastSibling flag follows whether the node has children, not where
					// it sits among its siblings. A level-1 node with three leaves gets hasChild
					// true and lastSibling false; one with no leaves gets false and true. The
					// child list is attached only in the first case.
					if (specialThreeList.size() > 0) {
						specialSecondInfo.setHasChild(true);
						specialSecondInfo.setLastSibling(false);
						specialSecondInfo.setChildList(specialThreeList);
					} else {
						specialSecondInfo.setHasChild(false);
						specialSecondInfo.setLastSibling(true);
					}
					specialSecondList.add(specialSecondInfo);
					// Stores the leaf list under the node's toString(), even when the list is
					// empty. If two nodes give the same string, the later put replaces the earlier
					// list, because a HashMap keeps one value per key.
					mData.put(specialSecondInfo.toString(), specialThreeList);
				}
				// Roots follow the same flag rule, based on how many level-1 nodes were built.
				if (specialSecondList.size() > 0) {
					specialFirstInfo.setHasChild(true);
					specialFirstInfo.setChildList(specialSecondList);
					specialFirstInfo.setLastSibling(false);
				} else {
					specialFirstInfo.setHasChild(false);
					specialFirstInfo.setLastSibling(true);
				}
				SpecialFirstList.add(specialFirstInfo);
				// Each root's level-1 list is keyed the same way, so a caller holding any level-0
				// or level-1 node can fetch its children with mData.get(node.toString()).
				mData.put(specialFirstInfo.toString(), specialSecondList);
			}

			// This key is put last, so it exists only if every node parsed without a
			// JSONException.
			mData.put("SpecialFirstList", SpecialFirstList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mData;
	}

	public final String TAG = SpacialExamInfoParser.class.getSimpleName();
	/**
	 * Same steps as parser(), but the status "S" and the root array "SpecialTreeList" are read
	 * straight from the top-level object, with no wrapper. Lower levels still use
	 * "SiteQuestionUserList". The result is null, a partial map or a full map under the same
	 * rules.
	 */
	public HashMap<String, Object> parserS(String returnData) {
		HashMap<String, Object> mData = null;
		if (TextUtils.isEmpty(returnData))
			return null;
		try {
			JSONObject jsonObj = new JSONObject(returnData);
			// No wrapper is unwrapped here, so a response shaped for parser() has no top-level "S"
			// and is reported as a failure.
			String result =  jsonObj.optString("S");
			if (!"1".equals(result)) {
				this.error = jsonObj.optString("Msg");
				return mData;
			}
			mData = new HashMap<String, Object>();
			if (jsonObj.has("ExamSiteId")) {
				String value = jsonObj.getString("ExamSiteName");
				if (value.length() >= 2) {
					String mTemp = value.substring(1, value.length() - 1).replaceAll("\"", "").replaceAll(",", "  >  ");
					mData.put("ExamSiteId", jsonObj.getInt("ExamSiteId"));
					mData.put("ExamSiteName", mTemp);
				}
			}
			mData.put("TotalQuestionCount", jsonObj.optInt("TotalQuestionCount"));
			mData.put("TotalUserQuestionCount", jsonObj.optInt("TotalUserQuestionCount"));
			Log.v("selectShuaTi", "mTotalParser = " + mData.get("TotalQuestionCount") + " ,mUserQuestionPaser = " + mData.get("TotalUserQuestionCount"));
			
			// Root nodes come from "SpecialTreeList". A top level that holds only
			// "SiteQuestionUserList" throws at this line, after the totals are already in the map.
			JSONArray SiteQuestionUserList_firstItemArray = jsonObj.getJSONArray("SpecialTreeList");
			List<TreeElementInfo> SpecialFirstList = new ArrayList<TreeElementInfo>();
			for (int i = 0, len1 = SiteQuestionUserList_firstItemArray.length(); i < len1; i++) {
				JSONObject SpecialFirstInfo = SiteQuestionUserList_firstItemArray.getJSONObject(i);
				TreeElementInfo specialFirstInfo = new TreeElementInfo();
				specialFirstInfo.setExamFrequency(SpecialFirstInfo.getInt("ExamFrequency"));
				specialFirstInfo.setExamParentId(SpecialFirstInfo.getInt("ExamParentId"));
				specialFirstInfo.setExamSiteId(SpecialFirstInfo.getInt("ExamSiteId"));
				specialFirstInfo.setExamSiteName(SpecialFirstInfo.getString("ExamSiteName"));
				specialFirstInfo.setRealCount(SpecialFirstInfo.getInt("RealCount"));
				specialFirstInfo.setSiteLevel(SpecialFirstInfo.getInt("SiteLevel"));
				specialFirstInfo.setSubjectId(SpecialFirstInfo.getInt("SubjectId"));
				specialFirstInfo.setTotalQuestions(SpecialFirstInfo.getInt("TotalQuestions"));
				specialFirstInfo.setUserRightCount(SpecialFirstInfo.getInt("UserRightCount"));
				specialFirstInfo.setUserTotalQuestions(SpecialFirstInfo.getInt("UserTotalQuestions"));
				specialFirstInfo.setStartCount(SpecialFirstInfo.getInt("StarCount"));
				specialFirstInfo.setExpanded(false);
				specialFirstInfo.setLevel(0);
				specialFirstInfo.setPosition(i);

				JSONArray SiteQuestionUserList_secondItemArray = SpecialFirstInfo.getJSONArray("SiteQuestionUserList");
				List<TreeElementInfo> specialSecondList = new ArrayList<TreeElementInfo>();
				for (int j = 0, len2 = SiteQuestionUserList_secondItemArray.length(); j < len2; j++) {
					JSONObject SpecialSecondInfo = SiteQuestionUserList_secondItemArray.getJSONObject(j);
					TreeElementInfo specialSecondInfo = new TreeElementInfo();
					specialSecondInfo.setExamFrequency(SpecialSecondInfo.getInt("ExamFrequency"));
					specialSecondInfo.setExamParentId(SpecialSecondInfo.getInt("ExamParentId"));
					specialSecondInfo.setExamSiteId(SpecialSecondInfo.getInt("ExamSiteId"));
					specialSecondInfo.setExamSiteName(SpecialSecondInfo.getString("ExamSiteName"));
					specialSecondInfo.setRealCount(SpecialSecondInfo.getInt("RealCount"));
					specialSecondInfo.setSiteLevel(SpecialSecondInfo.getInt("SiteLevel"));
					specialSecondInfo.setSubjectId(SpecialSecondInfo.getInt("SubjectId"));
					specialSecondInfo.setTotalQuestions(SpecialSecondInfo.getInt("TotalQuestions"));
					specialSecondInfo.setUserRightCount(SpecialSecondInfo.getInt("UserRightCount"));
					specialSecondInfo.setUserTotalQuestions(SpecialSecondInfo.getInt("UserTotalQuestions"));
					specialSecondInfo.setStartCount(SpecialSecondInfo.getInt("StarCount"));
					specialSecondInfo.setExpanded(false);
					specialSecondInfo.setLevel(1);
					specialSecondInfo.setPosition(j);

					JSONArray SiteQuestionUserList_thirdItemArray = SpecialSecondInfo.getJSONArray("SiteQuestionUserList");
					List<TreeElementInfo> specialThreeList = new ArrayList<TreeElementInfo>();
					for (int k = 0, len3 = SiteQuestionUserList_thirdItemArray.length(); k < len3; k++) {
						JSONObject SpecialThreeInfo = SiteQuestionUserList_thirdItemArray.getJSONObject(k);
						TreeElementInfo specialThreeInfo = new TreeElementInfo();
						specialThreeInfo.setExamFrequency(SpecialThreeInfo.getInt("ExamFrequency"));
						specialThreeInfo.setExamParentId(SpecialThreeInfo.getInt("ExamParentId"));
						specialThreeInfo.setExamSiteId(SpecialThreeInfo.getInt("ExamSiteId"));
						specialThreeInfo.setExamSiteName(SpecialThreeInfo.getString("ExamSiteName"));
						specialThreeInfo.setRealCount(SpecialThreeInfo.getInt("RealCount"));
						specialThreeInfo.setSiteLevel(SpecialThreeInfo.getInt("SiteLevel"));
						specialThreeInfo.setSubjectId(SpecialThreeInfo.getInt("SubjectId"));
						specialThreeInfo.setTotalQuestions(SpecialThreeInfo.getInt("TotalQuestions"));
						specialThreeInfo.setUserRightCount(SpecialThreeInfo.getInt("UserRightCount"));
						specialThreeInfo.setUserTotalQuestions(SpecialThreeInfo.getInt("UserTotalQuestions"));
						specialThreeInfo.setStartCount(SpecialThreeInfo.getInt("StarCount"));
						specialThreeInfo.setExpanded(false);
						specialThreeInfo.setLevel(2);
						specialThreeInfo.setHasChild(false);
						specialThreeInfo.setLastSibling(true);
						specialThreeInfo.setParent(specialSecondInfo);
						specialThreeInfo.setPosition(k);
						
						specialThreeList.add(specialThreeInfo);
					}
					if (specialThreeList.size() > 0) {
						specialSecondInfo.setHasChild(true);
						specialSecondInfo.setLastSibling(false);
						specialSecondInfo.setChildList(specialThreeList);
					} else {
						specialSecondInfo.setHasChild(false);
						specialSecondInfo.setLastSibling(true);
					}
					specialSecondList.add(specialSecondInfo);
					// Level-1 nodes in this method are keyed by toString() exactly as in parser().
					mData.put(specialSecondInfo.toString(), specialThreeList);
				}
				if (specialSecondList.size() > 0) {
					specialFirstInfo.setHasChild(true);
					specialFirstInfo.setChildList(specialSecondList);
					specialFirstInfo.setLastSibling(false);
				} else {
					specialFirstInfo.setHasChild(false);
					specialFirstInfo.setLastSibling(true);
				}
				SpecialFirstList.add(specialFirstInfo);
				mData.put(specialFirstInfo.toString(), specialSecondList);
			}

			// As in parser(), the root list appears only when the whole tree parsed.
			mData.put("SpecialFirstList", SpecialFirstList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mData;
	}
	/**
	 * Like parserS(), but the status comes from "MsgCode" and each node also gets BuyState, IsFree
	 * and ChapterPrice. ChapterPrice is required on every node. BuyState and IsFree are read only
	 * from root entries, so only roots must carry them.
	 */
	public HashMap<String, Object> parserAsyncShuaTi(String returnData) {
		HashMap<String, Object> mData = null;
		if (TextUtils.isEmpty(returnData))
			return null;
		try {
			JSONObject jsonObj = new JSONObject(returnData);
			// optString turns a numeric value into its text, so an integer 1 passes the check as
			// well as the string "1".
			String result =  jsonObj.optString("MsgCode");
			if (!"1".equals(result)) {
				this.error = jsonObj.optString("Msg");
				return mData;
			}
			mData = new HashMap<String, Object>();
			if (jsonObj.has("ExamSiteId")) {
				String value = jsonObj.getString("ExamSiteName");
				if (value.length() >= 2) {
					String mTemp = value.substring(1, value.length() - 1).replaceAll("\"", "").replaceAll(",", "  >  ");
					mData.put("ExamSiteId", jsonObj.getInt("ExamSiteId"));
					mData.put("ExamSiteName", mTemp);
				}
			}
			mData.put("TotalQuestionCount", jsonObj.optInt("TotalQuestionCount"));
			mData.put("TotalUserQuestionCount", jsonObj.optInt("TotalUserQuestionCount"));
			Log.v("selectJieXi", "mTotalParser = " + mData.get("TotalQuestionCount") + " ,mUserQuestionPaser = " + mData.get("TotalUserQuestionCount"));
			
			JSONArray SiteQuestionUserList_firstItemArray = jsonObj.getJSONArray("SpecialTreeList");
			List<TreeElementInfo> SpecialFirstList = new ArrayList<TreeElementInfo>();
			for (int i = 0, len1 = SiteQuestionUserList_firstItemArray.length(); i < len1; i++) {
				JSONObject SpecialFirstInfo = SiteQuestionUserList_firstItemArray.getJSONObject(i);
				TreeElementInfo specialFirstInfo = new TreeElementInfo();
				specialFirstInfo.setExamFrequency(SpecialFirstInfo.getInt("ExamFrequency"));
				specialFirstInfo.setExamParentId(SpecialFirstInfo.getInt("ExamParentId"));
				specialFirstInfo.setExamSiteId(SpecialFirstInfo.getInt("ExamSiteId"));
				specialFirstInfo.setExamSiteName(SpecialFirstInfo.getString("ExamSiteName"));
				specialFirstInfo.setRealCount(SpecialFirstInfo.getInt("RealCount"));
				specialFirstInfo.setSiteLevel(SpecialFirstInfo.getInt("SiteLevel"));
				specialFirstInfo.setSubjectId(SpecialFirstInfo.getInt("SubjectId"));
				specialFirstInfo.setTotalQuestions(SpecialFirstInfo.getInt("TotalQuestions"));
				specialFirstInfo.setUserRightCount(SpecialFirstInfo.getInt("UserRightCount"));
				specialFirstInfo.setUserTotalQuestions(SpecialFirstInfo.getInt("UserTotalQuestions"));
				specialFirstInfo.setStartCount(SpecialFirstInfo.getInt("StarCount"));
				specialFirstInfo.setBuyState(SpecialFirstInfo.getInt("BuyState"));
				specialFirstInfo.setIsFree(SpecialFirstInfo.getInt("IsFree"));
				// ChapterPrice is narrowed from double to float, so a stored price keeps about
				// seven significant digits.
				specialFirstInfo.setChapterPrice((float) SpecialFirstInfo.getDouble("ChapterPrice"));
				// A root marked free whose price is within 0.0001 of zero is stored with BuyState
				// 1, whatever the JSON said. For example, IsFree 1 with price 0.0 gives 1, IsFree
				// 1 with price 0.5 keeps the JSON BuyState, and IsFree 0 never changes it. The
				// check reads IsFree and ChapterPrice from the JSON again, not from the node.
				if(SpecialFirstInfo.getInt("IsFree") == 1 && Math.abs(0 - SpecialFirstInfo.getDouble("ChapterPrice")) < 0.0001){
					specialFirstInfo.setBuyState(1);
				}
				
				specialFirstInfo.setExpanded(false);
				specialFirstInfo.setLevel(0);
				specialFirstInfo.setPosition(i);

				JSONArray SiteQuestionUserList_secondItemArray = SpecialFirstInfo.getJSONArray("SiteQuestionUserList");
				List<TreeElementInfo> specialSecondList = new ArrayList<TreeElementInfo>();
				for (int j = 0, len2 = SiteQuestionUserList_secondItemArray.length(); j < len2; j++) {
					JSONObject SpecialSecondInfo = SiteQuestionUserList_secondItemArray.getJSONObject(j);
					TreeElementInfo specialSecondInfo = new TreeElementInfo();
					specialSecondInfo.setExamFrequency(SpecialSecondInfo.getInt("ExamFrequency"));
					specialSecondInfo.setExamParentId(SpecialSecondInfo.getInt("ExamParentId"));
					specialSecondInfo.setExamSiteId(SpecialSecondInfo.getInt("ExamSiteId"));
					specialSecondInfo.setExamSiteName(SpecialSecondInfo.getString("ExamSiteName"));
					specialSecondInfo.setRealCount(SpecialSecondInfo.getInt("RealCount"));
					specialSecondInfo.setSiteLevel(SpecialSecondInfo.getInt("SiteLevel"));
					specialSecondInfo.setSubjectId(SpecialSecondInfo.getInt("SubjectId"));
					specialSecondInfo.setTotalQuestions(SpecialSecondInfo.getInt("TotalQuestions"));
					specialSecondInfo.setUserRightCount(SpecialSecondInfo.getInt("UserRightCount"));
					specialSecondInfo.setUserTotalQuestions(SpecialSecondInfo.getInt("UserTotalQuestions"));
					specialSecondInfo.setStartCount(SpecialSecondInfo.getInt("StarCount"));
					// BuyState and IsFree come from the enclosing root's JSON object, not from
					// this entry, so every level-1 node copies its root's raw values. The BuyState
					// override above applied only to the root node, so these nodes do not inherit
					// it.
					specialSecondInfo.setBuyState(SpecialFirstInfo.getInt("BuyState"));
					specialSecondInfo.setIsFree(SpecialFirstInfo.getInt("IsFree"));
					// Unlike the two fields above, ChapterPrice is read from this entry's own
					// JSON, and each level-1 node must have it or the parse stops.
					specialSecondInfo.setChapterPrice((float) SpecialSecondInfo.getDouble("ChapterPrice"));
					
					specialSecondInfo.setExpanded(false);
					specialSecondInfo.setLevel(1);
					specialSecondInfo.setPosition(j);

					JSONArray SiteQuestionUserList_thirdItemArray = SpecialSecondInfo.getJSONArray("SiteQuestionUserList");
					List<TreeElementInfo> specialThreeList = new ArrayList<TreeElementInfo>();
					for (int k = 0, len3 = SiteQuestionUserList_thirdItemArray.length(); k < len3; k++) {
						JSONObject SpecialThreeInfo = SiteQuestionUserList_thirdItemArray.getJSONObject(k);
						TreeElementInfo specialThreeInfo = new TreeElementInfo();
						specialThreeInfo.setExamFrequency(SpecialThreeInfo.getInt("ExamFrequency"));
						specialThreeInfo.setExamParentId(SpecialThreeInfo.getInt("ExamParentId"));
						specialThreeInfo.setExamSiteId(SpecialThreeInfo.getInt("ExamSiteId"));
						specialThreeInfo.setExamSiteName(SpecialThreeInfo.getString("ExamSiteName"));
						specialThreeInfo.setRealCount(SpecialThreeInfo.getInt("RealCount"));
						specialThreeInfo.setSiteLevel(SpecialThreeInfo.getInt("SiteLevel"));
						specialThreeInfo.setSubjectId(SpecialThreeInfo.getInt("SubjectId"));
						specialThreeInfo.setTotalQuestions(SpecialThreeInfo.getInt("TotalQuestions"));
						specialThreeInfo.setUserRightCount(SpecialThreeInfo.getInt("UserRightCount"));
						specialThreeInfo.setUserTotalQuestions(SpecialThreeInfo.getInt("UserTotalQuestions"));
						specialThreeInfo.setStartCount(SpecialThreeInfo.getInt("StarCount"));
						// Leaves also take BuyState and IsFree from the root's JSON object two
						// levels up, and take ChapterPrice from their own entry.
						specialThreeInfo.setBuyState(SpecialFirstInfo.getInt("BuyState"));
						specialThreeInfo.setIsFree(SpecialFirstInfo.getInt("IsFree"));
						specialThreeInfo.setChapterPrice((float) SpecialThreeInfo.getDouble("ChapterPrice"));
						
						specialThreeInfo.setExpanded(false);
						specialThreeInfo.setLevel(2);
						specialThreeInfo.setHasChild(false);
						specialThreeInfo.setLastSibling(true);
						specialThreeInfo.setParent(specialSecondInfo);
						specialThreeInfo.setPosition(k);
						
						specialThreeList.add(specialThreeInfo);
					}
					// Leaves and level-1 nodes follow the same hasChild and lastSibling rule as in
					// the other two methods.
					if (specialThreeList.size() > 0) {
						specialSecondInfo.setHasChild(true);
						specialSecondInfo.setLastSibling(false);
						specialSecondInfo.setChildList(specialThreeList);
					} else {
						specialSecondInfo.setHasChild(false);
						specialSecondInfo.setLastSibling(true);
					}
					specialSecondList.add(specialSecondInfo);
					mData.put(specialSecondInfo.toString(), specialThreeList);
				}
				if (specialSecondList.size() > 0) {
					specialFirstInfo.setHasChild(true);
					specialFirstInfo.setChildList(specialSecondList);
					specialFirstInfo.setLastSibling(false);
				} else {
					specialFirstInfo.setHasChild(false);
					specialFirstInfo.setLastSibling(true);
				}
				SpecialFirstList.add(specialFirstInfo);
				mData.put(specialFirstInfo.toString(), specialSecondList);
			}

			// As before, the root list is present only when no node was malformed.
			mData.put("SpecialFirstList", SpecialFirstList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns null for empty input, invalid JSON, or a MsgCode other than "1". Otherwise it
		// returns the map, which lacks the tree if some node was malformed.
		return mData;
	}

}
