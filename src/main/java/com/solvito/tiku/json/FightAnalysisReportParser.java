/*
 * Parses a fight analysis report response, wrapped in a GetFightAnalysisReportResult object, into
 * a map of four sections for display. parser checks the S status, then fills the map in order: the
 * answer card (a flat list, the group titles and a per-title map), a PapersReportInfo summary, the
 * capability items whose star count changed, and a three-level exercise report tree. Each section
 * reads required keys with getX calls, so a missing key stops parsing at that point. Sections
 * already put stay in the returned map. A failing status stores Msg for getError.
 */
package com.solvito.tiku.json;

import android.text.TextUtils;

import com.solvito.tiku.info.CapabilityReportCompareInfo;
import com.solvito.tiku.info.PaperAnswerCartInfo;
import com.solvito.tiku.info.PapersReportInfo;
import com.solvito.tiku.info.TreeElementReportExamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能：作战分析报告解析类
 */
public class FightAnalysisReportParser {

	private String TAG = FightAnalysisReportParser.class.getSimpleName();

	/**
	 * 错误信息
	 */
	private String error;

	public FightAnalysisReportParser() {

	}

	/**
	 * 返回错误信息
	 * 
	 */
	public String getError() {
		// Holds the Msg of the last response whose S was not "1"; a successful parse leaves it
		// unchanged.
		return error;
	}

	/**
	 * Returns null for empty input or a failing status. JSONException is caught, and the method
	 * returns the map as filled up to the failing key, or null if the text did not parse. Callers
	 * should check each key rather than assume all four sections are present.
	 */
	public HashMap<String, Object> parser(String returnData) {
		if (TextUtils.isEmpty(returnData))
			return null;

		HashMap<String, Object> map = null;
		try {
			JSONObject jsonObject = new JSONObject(returnData);
			// Everything below reads from the inner result object, not the outer response.
			// optJSONObject yields null when the key is missing or is not an object.
			jsonObject = jsonObject.optJSONObject("GetFightAnalysisReportResult");
			if (!"1".equals(jsonObject.optString("S"))) {
				error = jsonObject.optString("Msg");
				return null;
			}

			map = new HashMap<String, Object>();

			{
				Map<String, List<PaperAnswerCartInfo>> answerCartMap = new HashMap<String, List<PaperAnswerCartInfo>>();
				// Titles are kept in array order, so parentList gives a display order that the
				// title-keyed map alone does not.
				List<String> parentList = new ArrayList<String>();
				JSONArray jsonArrayAnswerCart = jsonObject.getJSONArray("AnswerCardList");
				List<PaperAnswerCartInfo> answerCartAllList = new ArrayList<PaperAnswerCartInfo>();
				for (int iJsonAnswerCart = 0; iJsonAnswerCart < jsonArrayAnswerCart.length(); iJsonAnswerCart++) {
					JSONObject jsonObjectCart = jsonArrayAnswerCart.getJSONObject(iJsonAnswerCart);
					// ShortTitle is read twice: once for the ordered title list and again as the
					// map key. If two groups share a title, both appear in parentList, but the map
					// keeps only the later group's items.
					parentList.add(jsonObjectCart.getString("ShortTitle"));
					JSONArray jsonCartArray = jsonObjectCart.getJSONArray("AnswerCardList");
					List<PaperAnswerCartInfo> answerCartItemList = new ArrayList<PaperAnswerCartInfo>();
					for (int iJsonCart = 0; iJsonCart < jsonCartArray.length(); iJsonCart++) {
						JSONObject JSONObjectCartItem = jsonCartArray.getJSONObject(iJsonCart);
						PaperAnswerCartInfo answerCartInfo = new PaperAnswerCartInfo();
						answerCartInfo.isAnswered = JSONObjectCartItem.getInt("QuestionState");
						answerCartInfo.postionInItem = JSONObjectCartItem.getInt("QuestionNumber");
						// QuestionId is optional and becomes an empty string when absent;
						// QuestionState and QuestionNumber are required.
						answerCartInfo.qustionId = JSONObjectCartItem.optString("QuestionId");
						answerCartItemList.add(answerCartInfo);
						// The same info object goes into both the per-group list and the flat
						// list, so a change made through one is seen through the other.
						answerCartAllList.add(answerCartInfo);
					}
					answerCartMap.put(jsonObjectCart.getString("ShortTitle"), answerCartItemList);
				}
				map.put("PaperAnswerCartInfoList", answerCartAllList);
				map.put("ParentList", parentList);
				map.put("PaperAnswerCartMap", answerCartMap);
			}

			{
				PapersReportInfo fightAnalysisReportInfo = new PapersReportInfo();
				// Every summary field is required. AvgScore, BeatCount, CreateDate, the names and
				// the scores are read as strings, while the question counts are ints.
				fightAnalysisReportInfo.setAnswerQuestions(jsonObject.getInt("AnswerQuestions"));
				fightAnalysisReportInfo.setAvgScore(jsonObject.getString("AvgScore"));
				fightAnalysisReportInfo.setBeatCount(jsonObject.getString("BeatCount"));
				fightAnalysisReportInfo.setCreateDate(jsonObject.getString("CreateDate"));
				fightAnalysisReportInfo.setPaperName(jsonObject.getString("PaperName"));
				fightAnalysisReportInfo.setPaperTotalScore(jsonObject.getString("PaperTotalScore"));
				fightAnalysisReportInfo.setRightAnswerQuestion(jsonObject.getInt("RightAnswerQuestion"));
				fightAnalysisReportInfo.setTotalCount(jsonObject.getInt("TotalCount"));
				fightAnalysisReportInfo.setUserScore(jsonObject.getString("UserScore"));
				fightAnalysisReportInfo.setRigthRatio(jsonObject.getString("RigthRatio"));// 正确率
				fightAnalysisReportInfo.TotalErrorQuestions = jsonObject.getString("TotalErrorQuestions"); // 错误题
				map.put("PapersReportInfo", fightAnalysisReportInfo);
			}
			List<CapabilityReportCompareInfo> capabilityReportCompareList = new ArrayList<CapabilityReportCompareInfo>();
			// getString turns a JSON null into the text "null", so a null list skips the loop and
			// an empty list is put. A missing key throws instead.
			if (!jsonObject.getString("CapabilityReportList").equals("null")) {
				JSONArray jsonArrayCompareReport = jsonObject.getJSONArray("CapabilityReportList");
				for (int iCompare = 0, iCompareEnd = jsonArrayCompareReport.length(); iCompare < iCompareEnd; iCompare++) {
					JSONObject jSONCompareCompare = jsonArrayCompareReport.getJSONObject(iCompare);
					CapabilityReportCompareInfo compare = new CapabilityReportCompareInfo();
					compare.setBeforeStarCount(jSONCompareCompare.getInt("BeforeStarCount"));
					compare.setCurrentStarCount(jSONCompareCompare.getInt("CurrentStarCount"));
					compare.setCapabilityName(jSONCompareCompare.getString("CapabilityName"));
					// Only items whose star count changed are kept. For example, before 3 and
					// current 3 is dropped, while before 2 and current 4 is kept.
					if (compare.getBeforeStarCount() != compare.getCurrentStarCount()) {
						capabilityReportCompareList.add(compare);// 保存的是变化前后星级都不相等的项
					}
					// Every item gets true here, including dropped ones; after the loop only the
					// last kept item is switched to false.
					compare.setIsLastSliding(true);
				}
				// For kept items A, B and C, A and B stay true and C becomes false. An empty list
				// is left as it is.
				if (capabilityReportCompareList.size() > 0) {// 处理最后一项
					capabilityReportCompareList.get(capabilityReportCompareList.size() - 1).setIsLastSliding(false);
				}
			}
			map.put("capabilityReportList", capabilityReportCompareList);

			{
				// The tree uses the key ExerciseReportList at all three depths. Every first- and
				// second-level object must carry it, even if it is empty.
				JSONArray jsonArrayReportExamContentFirst = jsonObject.getJSONArray("ExerciseReportList");
				List<TreeElementReportExamInfo> ReportExamTreeInfoListFirst = new ArrayList<TreeElementReportExamInfo>();
				for (int iFirst = 0, iFirstEnd = jsonArrayReportExamContentFirst.length(); iFirst < iFirstEnd; iFirst++) {
					TreeElementReportExamInfo reportExamTreeElementFirstInfo = new TreeElementReportExamInfo();
					JSONObject examReportFirstJsonObject = jsonArrayReportExamContentFirst.getJSONObject(iFirst);
					reportExamTreeElementFirstInfo.setAnswerCount(examReportFirstJsonObject.getInt("AnswerCount"));
					reportExamTreeElementFirstInfo.setAnswerDuration(examReportFirstJsonObject.getInt("AnswerDuration"));
					reportExamTreeElementFirstInfo.setExerciseName(examReportFirstJsonObject.getString("ExerciseName"));
					reportExamTreeElementFirstInfo.setTotalCount(examReportFirstJsonObject.getInt("TotalCount"));
					reportExamTreeElementFirstInfo.setRightQuestions(examReportFirstJsonObject.getInt("RightQuestions"));
					// Level counts display depth from 0, while siteLevel counts from 1, so the
					// pairs are 0/1, 1/2 and 2/3.
					reportExamTreeElementFirstInfo.setLevel(0);
					reportExamTreeElementFirstInfo.setSiteLevel(1);
					reportExamTreeElementFirstInfo.setPosition(iFirst);
					reportExamTreeElementFirstInfo.setExpanded(false);
					// Each node is added to its list before its children are parsed. The child
					// list and the hasChild and lastSibling flags are attached after the inner
					// loop ends.
					ReportExamTreeInfoListFirst.add(reportExamTreeElementFirstInfo);

					JSONArray jsonArrayReportExamContentSecond = examReportFirstJsonObject.getJSONArray("ExerciseReportList");
					List<TreeElementReportExamInfo> ReportExamTreeListSecond = new ArrayList<TreeElementReportExamInfo>();
					for (int iSecond = 0, iSecondEnd = jsonArrayReportExamContentSecond.length(); iSecond < iSecondEnd; iSecond++) {
						TreeElementReportExamInfo reportExamTreeElementSecondInfo = new TreeElementReportExamInfo();
						JSONObject examReportSecondJsonObject = jsonArrayReportExamContentSecond
								.getJSONObject(iSecond);
						reportExamTreeElementSecondInfo.setAnswerCount(examReportSecondJsonObject
								.getInt("AnswerCount"));
						reportExamTreeElementSecondInfo.setAnswerDuration(examReportSecondJsonObject
								.getInt("AnswerDuration"));
						reportExamTreeElementSecondInfo.setExerciseName(examReportSecondJsonObject
								.getString("ExerciseName"));
						reportExamTreeElementSecondInfo
								.setTotalCount(examReportSecondJsonObject.getInt("TotalCount"));
						reportExamTreeElementSecondInfo.setRightQuestions(examReportSecondJsonObject
								.getInt("RightQuestions"));
						reportExamTreeElementSecondInfo.setLevel(1);
						reportExamTreeElementSecondInfo.setSiteLevel(2);
						reportExamTreeElementSecondInfo.setExpanded(false);
						reportExamTreeElementSecondInfo.setPosition(iSecond);
						ReportExamTreeListSecond.add(reportExamTreeElementSecondInfo);

						JSONArray jsonArrayReportExamContentThree = examReportSecondJsonObject
								.getJSONArray("ExerciseReportList");
						List<TreeElementReportExamInfo> ReportExamTreeListThree = new ArrayList<TreeElementReportExamInfo>();
						for (int iThree = 0, iThreeEnd = jsonArrayReportExamContentThree.length(); iThree < iThreeEnd; iThree++) {
							TreeElementReportExamInfo reportExamTreeElementThreeInfo = new TreeElementReportExamInfo();
							JSONObject examReportThreeJsonObject = jsonArrayReportExamContentThree
									.getJSONObject(iThree);
							// At the third level, AnswerCount, AnswerDuration and ExerciseName are
							// optional, defaulting to 0, 0 and an empty string. TotalCount and
							// RightQuestions are still required.
							reportExamTreeElementThreeInfo.setAnswerCount(examReportThreeJsonObject
									.optInt("AnswerCount"));
							reportExamTreeElementThreeInfo.setAnswerDuration(examReportThreeJsonObject
									.optInt("AnswerDuration"));
							reportExamTreeElementThreeInfo.setExerciseName(examReportThreeJsonObject
									.optString("ExerciseName"));
							reportExamTreeElementThreeInfo.setTotalCount(examReportThreeJsonObject
									.getInt("TotalCount"));
							reportExamTreeElementThreeInfo.setRightQuestions(examReportThreeJsonObject
									.getInt("RightQuestions"));
							reportExamTreeElementThreeInfo.setLevel(2);
							reportExamTreeElementThreeInfo.setSiteLevel(3);
							reportExamTreeElementThreeInfo.setExpanded(false);
							reportExamTreeElementThreeInfo.setHasChild(false);
							reportExamTreeElementThreeInfo.setLastSibling(true);
							reportExamTreeElementThreeInfo.setPosition(iThree);
							// Only third-level nodes get a parent link; second- and first-level
							// nodes are reached through their parent's child list.
							reportExamTreeElementThreeInfo.setParent(reportExamTreeElementSecondInfo);
							ReportExamTreeListThree.add(reportExamTreeElementThreeInfo);
						}
						// lastSibling follows child presence, not position: a node with children
						// gets false, and a leaf gets true.
						if (ReportExamTreeListThree.size() > 0) {
							reportExamTreeElementSecondInfo.setChildList(ReportExamTreeListThree);
							reportExamTreeElementSecondInfo.setHasChild(true);
							reportExamTreeElementSecondInfo.setLastSibling(false);
						} else {
							reportExamTreeElementSecondInfo.setHasChild(false);
							reportExamTreeElementSecondInfo.setLastSibling(true);
						}
					}
					if (ReportExamTreeListSecond.size() > 0) {
						reportExamTreeElementFirstInfo.setChildList(ReportExamTreeListSecond);
						reportExamTreeElementFirstInfo.setHasChild(true);
						reportExamTreeElementFirstInfo.setLastSibling(false);
					} else {
						reportExamTreeElementFirstInfo.setHasChild(false);
						reportExamTreeElementFirstInfo.setLastSibling(true);
					}
				}
				// The tree is put last, so it is present only if every earlier section parsed.
				map.put("ReportExamTreeInfoListFirst", ReportExamTreeInfoListFirst);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

}
