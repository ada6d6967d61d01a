/*
 * Turns a paper-report JSON response into a map of display-ready objects stored under fixed string
 * keys. parser unwraps GetPaperReportResult. When the S flag is not "1" it stores Msg in error and
 * returns null; callers read that message through getError. Otherwise it fills the map in a fixed
 * order: the answer card grouped by section, the summary PapersReportInfo, the changed
 * capabilities, then a three-level exercise tree. A JSONException ends the parse early, so later
 * keys can be absent while earlier ones are present.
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

public class PapersReportParser {
    private String TAG = PapersReportParser.class.getSimpleName();
    /**
     * Holds the Msg of the last response whose S was not "1". Nothing in this class clears it, so
     * after a successful parse it can still show an earlier message.
     */
    private String error;

    public String getError() {
        return error;
    }
    /**
     * Returns null for empty input or a failed flag. Otherwise the keys are
     * PaperAnswerCartInfoList, ParentList, PaperAnswerCartMap, PapersReportInfo,
     * capabilityReportList and ReportExamTreeInfoListFirst.
     */
    public HashMap<String, Object> parser(String returnData) {
        if (TextUtils.isEmpty(returnData)) {
            return null;
        }
        JSONObject jsonObject = null;
        HashMap<String, Object> result = null;
        try {
            jsonObject = new JSONObject(returnData);
            jsonObject = jsonObject.optJSONObject("GetPaperReportResult");
            if (!"1".equals(jsonObject.optString("S"))) {
                error = jsonObject.optString("Msg");
                return null;
            }
            // The map is created only after the success check. An exception thrown while reading
            // the outer object or the flag therefore yields null rather than an empty map.
            result = new HashMap<String, Object>();
            Map<String,List<PaperAnswerCartInfo>> paperAnswerCartMap = new HashMap<String,List<PaperAnswerCartInfo>>();
            List<String> parentList = new ArrayList<String>();
            JSONArray jsonArrayAnswerCart = jsonObject.getJSONArray("AnswerCardList");
            List<PaperAnswerCartInfo> paperAnswerCartAllList = new ArrayList<PaperAnswerCartInfo>();
            for(int iJsonAnswerCart = 0; iJsonAnswerCart < jsonArrayAnswerCart.length(); iJsonAnswerCart ++){
                JSONObject jsonObjectCart = jsonArrayAnswerCart.getJSONObject(iJsonAnswerCart);
                // Section titles keep response order and may repeat. The map below is keyed by the
                // same title, so with two sections titled alike the map keeps only the second
                // list, while ParentList and the flat list keep both.
                parentList.add(jsonObjectCart.getString("ShortTitle"));
                JSONArray jsonCartArray = jsonObjectCart.getJSONArray("AnswerCardList");
                List<PaperAnswerCartInfo> paperAnswerCartInfoList = new ArrayList<PaperAnswerCartInfo>();
                for(int iJsonCart = 0; iJsonCart < jsonCartArray.length(); iJsonCart++){
                    JSONObject JSONObjectCartItem = jsonCartArray.getJSONObject(iJsonCart);
                    PaperAnswerCartInfo paperAnswerCartInfo = new PaperAnswerCartInfo();
                    // QuestionState and QuestionNumber are required, and getInt throws if either
                    // is absent or not numeric; a missing QuestionId becomes an empty string.
                    paperAnswerCartInfo.isAnswered = JSONObjectCartItem.getInt("QuestionState");
                    paperAnswerCartInfo.postionInItem = JSONObjectCartItem.getInt("QuestionNumber");
                    paperAnswerCartInfo.qustionId = JSONObjectCartItem.optString("QuestionId");
                    paperAnswerCartInfoList.add(paperAnswerCartInfo);
                    // The same PaperAnswerCartInfo object goes into both the per-section list and
                    // the flat list, so a change made through one shows in the other.
                    paperAnswerCartAllList.add(paperAnswerCartInfo);
                }
                paperAnswerCartMap.put(jsonObjectCart.getString("ShortTitle"), paperAnswerCartInfoList);
            }
            result.put("PaperAnswerCartInfoList",paperAnswerCartAllList);
            result.put("ParentList",parentList);
            result.put("PaperAnswerCartMap", paperAnswerCartMap);



            // Every summary field uses a required getter, so any missing one ends the parse here
            // and the map keeps only the three answer-card entries.
            PapersReportInfo papersReportInfo = new PapersReportInfo();
            papersReportInfo.setAnswerQuestions(jsonObject.getInt("AnswerQuestions"));
            papersReportInfo.setAvgScore(jsonObject.getString("AvgScore"));
            papersReportInfo.setBeatCount(jsonObject.getString("BeatCount"));
            papersReportInfo.setCreateDate(jsonObject.getString("CreateDate"));
            papersReportInfo.setPaperName(jsonObject.getString("PaperName"));
            papersReportInfo.setPaperTotalScore(jsonObject.getString("PaperTotalScore"));
            papersReportInfo.setRightAnswerQuestion(jsonObject.getInt("RightAnswerQuestion"));
            papersReportInfo.setTotalCount(jsonObject.getInt("TotalCount"));
            papersReportInfo.setUserScore(jsonObject.getString("UserScore"));
            papersReportInfo.setRigthRatio(jsonObject.getString("RigthRatio"));

            result.put("PapersReportInfo",papersReportInfo);


            // This list is put into the map even when the response gives a JSON null; in that case
            // it stays empty.
            List<CapabilityReportCompareInfo> capabilityReportCompareList =new ArrayList<CapabilityReportCompareInfo>();
            // getString renders a JSON null as the text "null", which is how a null
            // CapabilityReportList is told apart from an array.
            if(!jsonObject.getString("CapabilityReportList").equals("null")){
                JSONArray jsonArrayCompareReport = jsonObject.getJSONArray("CapabilityReportList");
                for(int iCompare = 0, iCompareEnd = jsonArrayCompareReport.length(); iCompare < iCompareEnd; iCompare++){
                    JSONObject JSONCompareCompare = jsonArrayCompareReport.getJSONObject(iCompare);
                    CapabilityReportCompareInfo capabilityReportCompareInfo = new CapabilityReportCompareInfo();
                    capabilityReportCompareInfo.setBeforeStarCount(JSONCompareCompare.getInt("BeforeStarCount"));
                    capabilityReportCompareInfo.setCurrentStarCount(JSONCompareCompare.getInt("CurrentStarCount"));
                    capabilityReportCompareInfo.setCapabilityName(JSONCompareCompare.getString("CapabilityName"));
                    // Only capabilities whose star count changed are kept. For example, entries
                    // with before/current of 2/3, 1/1 and 0/2 keep the first and third.
                    if(capabilityReportCompareInfo.getBeforeStarCount() != capabilityReportCompareInfo.getCurrentStarCount()){
                        capabilityReportCompareList.add(capabilityReportCompareInfo);
                    }
                    // The flag is set on every entry, kept or not. Since the kept entries are the
                    // same objects, all of them read true until the step below.
                    capabilityReportCompareInfo.setIsLastSliding(true);
                }
                // Continuing the example, the 0/2 entry is flipped to false and the 2/3 entry
                // stays true. With no changed capabilities, nothing is flipped.
                if(capabilityReportCompareList.size()>0){
                    capabilityReportCompareList.get(capabilityReportCompareList.size()-1).setIsLastSliding(false);
                }
            }
            result.put("capabilityReportList",capabilityReportCompareList);





            // Builds a tree three levels deep from nested ExerciseReportList arrays. Levels run
            // 0/1/2 with siteLevel one higher, and position is the index among siblings under the
            // same parent. Each node starts collapsed.
            JSONArray jsonArrayReportExamContentFirst = jsonObject.getJSONArray("ExerciseReportList");
            List<TreeElementReportExamInfo> ReportExamTreeInfoListFirst = new ArrayList<TreeElementReportExamInfo>();
            for(int iFirst = 0 ,iFirstEnd = jsonArrayReportExamContentFirst.length(); iFirst < iFirstEnd; iFirst ++){
                TreeElementReportExamInfo reportExamTreeElementFirstInfo = new TreeElementReportExamInfo();
                JSONObject examReportFirstJsonObject = jsonArrayReportExamContentFirst.getJSONObject(iFirst);
                reportExamTreeElementFirstInfo.setAnswerCount(examReportFirstJsonObject.getInt("AnswerCount"));
                reportExamTreeElementFirstInfo.setAnswerDuration(examReportFirstJsonObject.getInt("AnswerDuration"));
                reportExamTreeElementFirstInfo.setExerciseName(examReportFirstJsonObject.getString("ExerciseName"));
                reportExamTreeElementFirstInfo.setTotalCount(examReportFirstJsonObject.getInt("TotalCount"));
                reportExamTreeElementFirstInfo.setRightQuestions(examReportFirstJsonObject.getInt("RightQuestions"));
                reportExamTreeElementFirstInfo.setLevel(0);
                reportExamTreeElementFirstInfo.setSiteLevel(1);
                reportExamTreeElementFirstInfo.setPosition(iFirst);
                reportExamTreeElementFirstInfo.setExpanded(false);
                ReportExamTreeInfoListFirst.add(reportExamTreeElementFirstInfo);
                JSONArray jsonArrayReportExamContentSecond = examReportFirstJsonObject.getJSONArray("ExerciseReportList");
                List<TreeElementReportExamInfo> ReportExamTreeListSecond = new ArrayList<TreeElementReportExamInfo>();
                for(int iSecond = 0, iSecondEnd = jsonArrayReportExamContentSecond.length(); iSecond < iSecondEnd; iSecond ++){
                    TreeElementReportExamInfo reportExamTreeElementSecondInfo = new TreeElementReportExamInfo();
                    JSONObject examReportSecondJsonObject = jsonArrayReportExamContentSecond.getJSONObject(iSecond);
                    reportExamTreeElementSecondInfo.setAnswerCount(examReportSecondJsonObject.getInt("AnswerCount"));
                    reportExamTreeElementSecondInfo.setAnswerDuration(examReportSecondJsonObject.getInt("AnswerDuration"));
                    reportExamTreeElementSecondInfo.setExerciseName(examReportSecondJsonObject.getString("ExerciseName"));
                    reportExamTreeElementSecondInfo.setTotalCount(examReportSecondJsonObject.getInt("TotalCount"));
                    reportExamTreeElementSecondInfo.setRightQuestions(examReportSecondJsonObject.getInt("RightQuestions"));
                    reportExamTreeElementSecondInfo.setLevel(1);
                    reportExamTreeElementSecondInfo.setSiteLevel(2);
                    reportExamTreeElementSecondInfo.setExpanded(false);
                    reportExamTreeElementSecondInfo.setPosition(iSecond);
                    ReportExamTreeListSecond.add(reportExamTreeElementSecondInfo);
                    JSONArray jsonArrayReportExamContentThree = examReportSecondJsonObject.getJSONArray("ExerciseReportList");
                    List<TreeElementReportExamInfo> ReportExamTreeListThree = new ArrayList<TreeElementReportExamInfo>();
                    for(int iThree = 0 ,iThreeEnd = jsonArrayReportExamContentThree.length(); iThree < iThreeEnd; iThree++){
                        TreeElementReportExamInfo reportExamTreeElementThreeInfo = new TreeElementReportExamInfo();
                        JSONObject examReportThreeJsonObject = jsonArrayReportExamContentThree.getJSONObject(iThree);
                        // At the deepest level, the count, duration and name fall back to 0 or an
                        // empty string when absent, but TotalCount and RightQuestions are still
                        // required.
                        reportExamTreeElementThreeInfo.setAnswerCount(examReportThreeJsonObject.optInt("AnswerCount"));
                        reportExamTreeElementThreeInfo.setAnswerDuration(examReportThreeJsonObject.optInt("AnswerDuration"));
                        reportExamTreeElementThreeInfo.setExerciseName(examReportThreeJsonObject.optString("ExerciseName"));
                        reportExamTreeElementThreeInfo.setTotalCount(examReportThreeJsonObject.getInt("TotalCount"));
                        reportExamTreeElementThreeInfo.setRightQuestions(examReportThreeJsonObject.getInt("RightQuestions"));
                        reportExamTreeElementThreeInfo.setLevel(2);
                        reportExamTreeElementThreeInfo.setSiteLevel(3);
                        reportExamTreeElementThreeInfo.setExpanded(false);
                        // Leaves are never given children here and always read lastSibling true,
                        // whatever their index.
                        reportExamTreeElementThreeInfo.setHasChild(false);
                        reportExamTreeElementThreeInfo.setLastSibling(true);
                        reportExamTreeElementThreeInfo.setPosition(iThree);
                        // Only leaves get a parent link; nodes at levels 0 and 1 have none set
                        // here.
                        reportExamTreeElementThreeInfo.setParent(reportExamTreeElementSecondInfo);
                        ReportExamTreeListThree.add(reportExamTreeElementThreeInfo);
                    }
                    // For inner nodes lastSibling is simply the opposite of hasChild. A node with
                    // children gets the child list and false; a childless node gets true and no
                    // child list.
                    if(ReportExamTreeListThree.size()>0){
                        reportExamTreeElementSecondInfo.setChildList(ReportExamTreeListThree);
                        reportExamTreeElementSecondInfo.setHasChild(true);
                        reportExamTreeElementSecondInfo.setLastSibling(false);
                    } else {
                        reportExamTreeElementSecondInfo.setHasChild(false);
                        reportExamTreeElementSecondInfo.setLastSibling(true);
                    }
                }
                // The same rule applies one level up, so a top-level node whose second-level array
                // is empty is marked childless.
                if(ReportExamTreeListSecond.size() > 0){
                    reportExamTreeElementFirstInfo.setChildList(ReportExamTreeListSecond);
                    reportExamTreeElementFirstInfo.setHasChild(true);
                    reportExamTreeElementFirstInfo.setLastSibling(false);
                }else {
                    reportExamTreeElementFirstInfo.setHasChild(false);
                    reportExamTreeElementFirstInfo.setLastSibling(true);
                }
            }
            // The tree is put into the map only after all three loops finish, so a failure
            // anywhere inside them leaves this key out.
            result.put("ReportExamTreeInfoListFirst",ReportExamTreeInfoListFirst);

        } catch (JSONException e) {
            // whatever was parsed before the failure is still returned
            e.printStackTrace();
        }
        // The result is either null (empty input, a failed flag, or an exception before the map
        // existed) or the map, possibly missing its later keys.
        return result;
    }
}
