/*
 * Turns a capability-report JSON response into a HashMap with four entries: the answer-card list,
 * summary counts, capability star changes, and a three-tier exercise tree. The payload may sit at
 * the top level or, when MsgCode is missing or null, inside "GetFastReportResult". A non-success
 * status stores the server message in error and yields null. A JSONException partway through
 * returns the map with only the entries stored so far, so callers must cope with missing keys. The
 * tree is built depth-first: each node joins its list before its children are parsed.
 */
package com.solvito.tiku.json;

import android.text.TextUtils;

import com.solvito.tiku.info.CapabilityReportCompareInfo;
import com.solvito.tiku.info.CapacityReportInfo;
import com.solvito.tiku.info.PaperAnswerCartInfo;
import com.solvito.tiku.info.TreeElementReportExamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 能力报告解析类
 */
public class CapacityReportParser {
	private String TAG = CapacityReportParser.class.getSimpleName();
    /** 解析返回的数据,如果有异常则保存异常信息 */
    private String error;

    /**
     * 获取异常信息
     *
     * @return 异常信息
     */
    public String getError() {
        return error;
    }

    /**
     * Returns null for empty input or an unsuccessful status. Otherwise it returns the map, which
     * may lack later entries if parsing stopped early.
     */
    public HashMap<String, Object> parser(String returnData) {
        if (TextUtils.isEmpty(returnData)) {
            return null;
        }
        // 解析中途出错时返回已解析的部分
        HashMap<String, Object> map = null;
        try {
            JSONObject json = new JSONObject(returnData);
            // isNull is true both when the key is absent and when it holds JSON null. Either case
            // unwraps the nested result object.
            if (json.isNull("MsgCode"))
                json = json.optJSONObject("GetFastReportResult");
            // The status is compared as text, so a numeric 1 also passes, because optString
            // renders it as "1".
            if (!("1".equals(json.optString("S")))) {
                error = json.optString("Msg");
                return null;
            }
            // The map is created only after the status check, so a partial map is returned only
            // for a successful response.
            map = new HashMap<String, Object>();

            // A missing "AnswerCardList" throws here, and the caller gets an empty map.
            JSONArray answerCardJsonArray = json.getJSONArray("AnswerCardList");
            List<PaperAnswerCartInfo> PaperAnswerCartInfoList = new ArrayList<PaperAnswerCartInfo>();
            for (int i = 0; i < answerCardJsonArray.length(); i++) {
                JSONObject jsonObectAnswerCard = answerCardJsonArray.getJSONObject(i);
                PaperAnswerCartInfo paperAnswerCartInfo = new PaperAnswerCartInfo();
                // getInt throws when QuestionState or QuestionNumber is missing or not numeric.
                // That aborts all later entries too.
                paperAnswerCartInfo.isAnswered = jsonObectAnswerCard.getInt("QuestionState");
                paperAnswerCartInfo.postionInItem = jsonObectAnswerCard.getInt("QuestionNumber");
                paperAnswerCartInfo.qustionId = jsonObectAnswerCard.optString("QuestionId");
                PaperAnswerCartInfoList.add(paperAnswerCartInfo);
            }
            map.put("PaperAnswerCartInfoList", PaperAnswerCartInfoList);

            CapacityReportInfo capacityReportInfo = new CapacityReportInfo();
            // The opt getters default to 0 or an empty string, so missing summary fields never
            // stop parsing.
            capacityReportInfo.setAnswerQuestions(json.optInt("AnswerQuestions"));
            capacityReportInfo.setCreateDate(json.optString("CreateDate"));
            capacityReportInfo.setPaperName(json.optString("PaperName"));
            capacityReportInfo.setRightAnswerQuestion(json.optInt("RightAnswerQuestion"));
            capacityReportInfo.setTotalQuestions(json.optInt("TotalQuestions"));

            map.put("CapacityReportInfo", capacityReportInfo);

            List<CapabilityReportCompareInfo> capabilityReportCompareList = new ArrayList<CapabilityReportCompareInfo>();
            // getString returns the text "null" for a JSON null, which skips the loop and stores
            // an empty list. An absent key throws instead, leaving out this entry and the tree.
            if (!(json.getString("CapabilityReportList").equals("null"))) {
                JSONArray jsonArrayCompareReport = json.getJSONArray("CapabilityReportList");
                int compareLength = jsonArrayCompareReport.length();
                for (int i = 0; i < compareLength; i++) {
                    JSONObject jSONCompareCompare = jsonArrayCompareReport.getJSONObject(i);
                    CapabilityReportCompareInfo capabilityReportCompareInfo = new CapabilityReportCompareInfo();
                    capabilityReportCompareInfo.setBeforeStarCount(jSONCompareCompare.getInt("BeforeStarCount"));
                    capabilityReportCompareInfo.setCurrentStarCount(jSONCompareCompare.getInt("CurrentStarCount"));
                    capabilityReportCompareInfo.setCapabilityName(jSONCompareCompare.getString("CapabilityName"));
                    // Only capabilities whose star count changed are kept. For example, 3→3 is
                    // dropped and 2→4 is kept.
                    if (capabilityReportCompareInfo.getBeforeStarCount() != capabilityReportCompareInfo.getCurrentStarCount()) {
                        capabilityReportCompareList.add(capabilityReportCompareInfo);
                    }
                    // Every parsed entry, kept or dropped, is marked true. The step below then
                    // flips only the last kept entry, so kept entries A, B, C end as true, true,
                    // false.
                    capabilityReportCompareInfo.setIsLastSliding(true);
                }
                if (capabilityReportCompareList.size() > 0)
                    capabilityReportCompareList.get(capabilityReportCompareList.size() - 1).setIsLastSliding(false);
            }

            map.put("capabilityReportList", capabilityReportCompareList);

            // Three nested loops of the same shape read the tiers. Each object at the first and
            // second tier must carry its own "ExerciseReportList" array, or getJSONArray throws.
            JSONArray jsonArrayReportExamContentFirst = json.getJSONArray("ExerciseReportList");
            List<TreeElementReportExamInfo> ReportExamTreeInfoListFirst = new ArrayList<TreeElementReportExamInfo>();

            int firstLength = jsonArrayReportExamContentFirst.length();
            for (int first = 0; first < firstLength; first++) {
                TreeElementReportExamInfo reportExamTreeElementFirstInfo = new TreeElementReportExamInfo();
                JSONObject examReportFirstJsonObject = jsonArrayReportExamContentFirst.getJSONObject(first);

                reportExamTreeElementFirstInfo.setAnswerCount(examReportFirstJsonObject.getInt("AnswerCount"));
                reportExamTreeElementFirstInfo.setAnswerDuration(examReportFirstJsonObject.getInt("AnswerDuration"));
                reportExamTreeElementFirstInfo.setExerciseName(examReportFirstJsonObject.getString("ExerciseName"));
                reportExamTreeElementFirstInfo.setTotalCount(examReportFirstJsonObject.getInt("TotalCount"));
                reportExamTreeElementFirstInfo.setRightQuestions(examReportFirstJsonObject.getInt("RightQuestions"));
                // The two depth fields differ by one: level 0 with SiteLevel 1 here, then 1/2 and
                // 2/3 below.
                reportExamTreeElementFirstInfo.setLevel(0);
                reportExamTreeElementFirstInfo.setSiteLevel(1);
                // Position is the node's index within its own sibling list, restarting at 0 under
                // each parent.
                reportExamTreeElementFirstInfo.setPosition(first);
                reportExamTreeElementFirstInfo.setExpanded(false);
                // The node is added before its children are read. A failure inside the child loops
                // still leaves the tree out of the map, because the put comes after all loops.
                ReportExamTreeInfoListFirst.add(reportExamTreeElementFirstInfo);

                JSONArray jsonArrayReportExamContentSecond = examReportFirstJsonObject.getJSONArray("ExerciseReportList");
                List<TreeElementReportExamInfo> ReportExamTreeListSecond = new ArrayList<TreeElementReportExamInfo>();
                int secondLegth = jsonArrayReportExamContentSecond.length();
                for (int second = 0; second < secondLegth; second++) {
                    TreeElementReportExamInfo reportExamTreeElementSecondInfo = new TreeElementReportExamInfo();
                    JSONObject examReportSecondJsonObject = jsonArrayReportExamContentSecond.getJSONObject(second);
                    reportExamTreeElementSecondInfo.setAnswerCount(examReportSecondJsonObject.getInt("AnswerCount"));
                    reportExamTreeElementSecondInfo.setAnswerDuration(examReportSecondJsonObject.getInt("AnswerDuration"));
                    reportExamTreeElementSecondInfo.setExerciseName(examReportSecondJsonObject.getString("ExerciseName"));
                    reportExamTreeElementSecondInfo.setTotalCount(examReportSecondJsonObject.getInt("TotalCount"));
                    reportExamTreeElementSecondInfo.setRightQuestions(examReportSecondJsonObject.getInt("RightQuestions"));
                    reportExamTreeElementSecondInfo.setLevel(1);
                    reportExamTreeElementSecondInfo.setSiteLevel(2);
                    reportExamTreeElementSecondInfo.setExpanded(false);
                    reportExamTreeElementSecondInfo.setPosition(second);

                    ReportExamTreeListSecond.add(reportExamTreeElementSecondInfo);
                    JSONArray jsonArrayReportExamContentThree = examReportSecondJsonObject.getJSONArray("ExerciseReportList");
                    List<TreeElementReportExamInfo> ReportExamTreeListThree = new ArrayList<TreeElementReportExamInfo>();

                    int threeLength = jsonArrayReportExamContentThree.length();
                    for (int three = 0; three < threeLength; three++) {
                        TreeElementReportExamInfo reportExamTreeElementThreeInfo = new TreeElementReportExamInfo();
                        JSONObject examReportThreeJsonObject = jsonArrayReportExamContentThree.getJSONObject(three);

                        // At this tier, count, duration and name use opt getters with defaults.
                        // TotalCount and RightQuestions still use getInt and throw when missing.
                        reportExamTreeElementThreeInfo.setAnswerCount(examReportThreeJsonObject.optInt("AnswerCount"));
                        reportExamTreeElementThreeInfo.setAnswerDuration(examReportThreeJsonObject.optInt("AnswerDuration"));
                        reportExamTreeElementThreeInfo.setExerciseName(examReportThreeJsonObject.optString("ExerciseName"));
                        reportExamTreeElementThreeInfo.setTotalCount(examReportThreeJsonObject.getInt("TotalCount"));
                        reportExamTreeElementThreeInfo.setRightQuestions(examReportThreeJsonObject.getInt("RightQuestions"));
                        reportExamTreeElementThreeInfo.setLevel(2);
                        reportExamTreeElementThreeInfo.setSiteLevel(3);
                        reportExamTreeElementThreeInfo.setExpanded(false);
                        reportExamTreeElementThreeInfo.setHasChild(false);
                        // Leaves are set with no children and marked as last sibling, whatever
                        // their index.
                        reportExamTreeElementThreeInfo.setLastSibling(true);
                        reportExamTreeElementThreeInfo.setPosition(three);
                        // Only leaves get a parent link. Second-tier nodes are not linked to their
                        // top-tier parent.
                        reportExamTreeElementThreeInfo.setParent(reportExamTreeElementSecondInfo);

                        ReportExamTreeListThree.add(reportExamTreeElementThreeInfo);

                    }

                    // childList is assigned only when at least one leaf was parsed. With none, it
                    // stays null and the node is marked childless.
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
            // This put runs only when every tier parsed without error. After an error, the map
            // holds only the earlier entries.
            map.put("ReportExamTreeInfoListFirst", ReportExamTreeInfoListFirst);
            return map;
        } catch (JSONException e1) {
            // The error is printed and not stored in error. The map as filled so far is returned
            // below.
            e1.printStackTrace();
        }
        return map;
    }
}
