package com.solvito.tiku.json;

import android.text.TextUtils;

import com.solvito.tiku.info.ContextQuestionsInfo;
import com.solvito.tiku.info.PaperDaTiInfo;
import com.solvito.tiku.info.PaperInfo;
import com.solvito.tiku.info.PaperXiaoTiInfo;
import com.solvito.tiku.info.PapersAnalysisStatisticInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: PaperInfoParser
 * @Description: 解析整套试卷(真题、智能练习、专项练习、模考、高频等)
 * 	最外层有 MsgCode 时直接解析，否则解析 parserMark 对应的内层 json
 * 	(PaperResult / IntelligentPaperResult / FastIntelligentPaperResult / SpecialExercisePaperResult)：
 * 			S							结果代码 1:成功
 * 			Msg							失败信息
 * 			PaperEntity					试卷信息
 * 			QuestionBasicEntityList		大题列表，每个大题：
 * 				QuestionBasicId, QuestionTypeId, QuestionTitle, QuestionDescription, ShortTitle,
 * 				Quantity, IsGenerate, IsRandom, SubjectId, SubjectName,
 * 				QuestionsEntityList			小题列表(字段同 PaperSiteInfoParser 的小题)
 * 				ContextQuestionsEntityList	材料题列表：ContextId, ContextTitle, FormatContent, FormatImages, QuestionsEntityList
 * 			UserExamPaperEntity			作答记录：UserExamPaperId, LastQuestionNumber, TkUserAnswerEntityList[QuestionId, UserAnswer]
 *
 * 	结果 map：
 * 		"paperInfo" → PaperInfo；paperInfo.toString() → 大题列表；大题.toString() → 小题列表；
 * 		"key_value"/"questions_answer"/"exam_sites"/"synBook_exam_sites" + 小题.toString()；
 * 		"context_questions" + ContextId → 材料；"context_questions" + PaperId → 材料列表；
 * 		"analysis__Statistics" + QuestionId，"analysis__UserAnswer" + RealQuestionId，"analysis__ReMark" + QuestionId；
 * 		"UserExamPaperId"(总有)，"LastQuestionNumber"，"" + QuestionId → 已作答答案，"QuestionCollectMap" → 收藏map
 */
public class PaperInfoParser {
	private String TAG = PaperInfoParser.class.getSimpleName();
	private String error;

	public String getError() {
		return error;
	}

	public HashMap<String, Object> parser(String returnData, String parserMark) {
		HashMap<String, Object> hashMap = null;
		if (TextUtils.isEmpty(returnData))
			return null;
		try {
			hashMap = new HashMap<String, Object>();
			HashMap<String, Integer> QuestionCollectMap = new HashMap<String, Integer>();
			hashMap.put("QuestionCollectMap", QuestionCollectMap); // 收藏map
			JSONObject jsonObject = new JSONObject(returnData);
			JSONObject jsonParse = jsonObject;
			// 最外层没有MsgCode时，从parserMark对应的内层json解析
			if (jsonObject.isNull("MsgCode")) {
				jsonParse = jsonObject.optJSONObject(parserMark);
			}

			// 返回状态 "1" 为成功
			if ("1".equals(jsonParse.optString("S"))) {
				PaperInfo paperInfo = new PaperInfo();
				if (!jsonParse.isNull("PaperEntity")) {
					JSONObject job = jsonParse.getJSONObject("PaperEntity");
					paperInfo.setPaperId(job.optInt("PaperId"));
					paperInfo.setPaperName(job.optString("PaperName"));
					paperInfo.setScore(job.optInt("Score"));
					paperInfo.setExamDuration(job.optInt("ExamDuration"));
					paperInfo.setAreaId(job.optInt("AreaId"));
					paperInfo.setIsRecommend(job.optInt("IsRecommend"));
					paperInfo.setDifficultyFactor(job.optString("DifficultyFactor"));
					paperInfo.setExamUserCount(job.optInt("ExamUserCount"));
					paperInfo.setAverage(job.optInt("Average"));
					paperInfo.setIsGenerate(job.optInt("IsGenerate"));
					paperInfo.setFinishCount(job.optInt("FinishCount"));
					paperInfo.setUnFinishCount(job.optInt("UnFinishCount"));
				}

				// 大题列表
				List<PaperDaTiInfo> paperDaTiInfoList = new ArrayList<PaperDaTiInfo>();
				// 材料列表(材料分析时按试卷读取)
				List<ContextQuestionsInfo> contextQuestionsInfoList = new ArrayList<ContextQuestionsInfo>();
				// 题号在整套试卷中连续
				int orderNumber = 0;
				JSONArray jsonArrayDaTi = jsonParse.isNull("QuestionBasicEntityList") ? new JSONArray()
						: jsonParse.getJSONArray("QuestionBasicEntityList");
				for (int iDaTi = 0; iDaTi < jsonArrayDaTi.length(); iDaTi++) {
					JSONObject jsonObjectDaTi = jsonArrayDaTi.getJSONObject(iDaTi);
					PaperDaTiInfo paperDaTiInfo = new PaperDaTiInfo();
					paperDaTiInfo.setPaperId(paperInfo.getPaperId());
					paperDaTiInfo.setPaperName(paperInfo.getPaperName());
					paperDaTiInfo.setQuestionBasicId(jsonObjectDaTi.optInt("QuestionBasicId"));
					paperDaTiInfo.setQuestionTypeId(jsonObjectDaTi.optInt("QuestionTypeId"));
					paperDaTiInfo.setQuestionTitle(jsonObjectDaTi.optString("QuestionTitle"));
					paperDaTiInfo.setQuestionDescription(jsonObjectDaTi.optString("QuestionDescription"));
					String shortTitle = jsonObjectDaTi.optString("ShortTitle");
					paperDaTiInfo.setShortTitle(TextUtils.isEmpty(shortTitle) ? paperDaTiInfo.getQuestionTitle() : shortTitle);
					paperDaTiInfo.setQuantity(jsonObjectDaTi.optInt("Quantity"));
					paperDaTiInfo.setIsGenerate(jsonObjectDaTi.optInt("IsGenerate"));
					paperDaTiInfo.setIsRandom(jsonObjectDaTi.optInt("IsRandom"));
					paperDaTiInfo.setSubjectId(jsonObjectDaTi.optInt("SubjectId"));
					paperDaTiInfo.setSubjectName(jsonObjectDaTi.optString("SubjectName"));

					List<PaperXiaoTiInfo> paperXiaoTiInfoList = new ArrayList<PaperXiaoTiInfo>(); // 小题列表
					if (!jsonObjectDaTi.isNull("QuestionsEntityList")) {
						orderNumber = setXiaoTiList(hashMap, QuestionCollectMap, paperDaTiInfo, 0,
								jsonObjectDaTi.getJSONArray("QuestionsEntityList"), paperXiaoTiInfoList, orderNumber);
					}
					if (!jsonObjectDaTi.isNull("ContextQuestionsEntityList")) {
						JSONArray jsonArrayContext = jsonObjectDaTi.getJSONArray("ContextQuestionsEntityList");
						for (int iContext = 0; iContext < jsonArrayContext.length(); iContext++) {
							JSONObject jsonObjectContext = jsonArrayContext.getJSONObject(iContext); // 材料
							ContextQuestionsInfo contextQuestionsInfo = new ContextQuestionsInfo();
							contextQuestionsInfo.setContextId(jsonObjectContext.optInt("ContextId"));
							contextQuestionsInfo.setContextTitle(jsonObjectContext.optString("ContextTitle"));
							contextQuestionsInfo.setFormatContent(jsonObjectContext.optString("FormatContent"));
							contextQuestionsInfo.setFormatImages(getStringList(jsonObjectContext, "FormatImages"));
							hashMap.put("context_questions" + contextQuestionsInfo.getContextId(), contextQuestionsInfo);
							contextQuestionsInfoList.add(contextQuestionsInfo);

							if (!jsonObjectContext.isNull("QuestionsEntityList")) {
								orderNumber = setXiaoTiList(hashMap, QuestionCollectMap, paperDaTiInfo,
										contextQuestionsInfo.getContextId(),
										jsonObjectContext.getJSONArray("QuestionsEntityList"), paperXiaoTiInfoList,
										orderNumber);
							}
						}
					}
					hashMap.put(paperDaTiInfo.toString(), paperXiaoTiInfoList);
					paperDaTiInfoList.add(paperDaTiInfo);
				}

				// 试题总数为实际小题数
				paperInfo.setQuestionsCount(orderNumber);
				hashMap.put("paperInfo", paperInfo);
				hashMap.put(paperInfo.toString(), paperDaTiInfoList);
				hashMap.put("context_questions" + paperInfo.getPaperId(), contextQuestionsInfoList);

				// 作答记录，交卷时总要用到 UserExamPaperId
				hashMap.put("UserExamPaperId", 0);
				if (!jsonParse.isNull("UserExamPaperEntity")) {
					JSONObject paperUserAnswer = jsonParse.getJSONObject("UserExamPaperEntity");
					hashMap.put("LastQuestionNumber", paperUserAnswer.optInt("LastQuestionNumber"));
					hashMap.put("UserExamPaperId", paperUserAnswer.optInt("UserExamPaperId"));
					if (!paperUserAnswer.isNull("TkUserAnswerEntityList")) {
						JSONArray jsonArrayUserAnswer = paperUserAnswer.getJSONArray("TkUserAnswerEntityList");
						for (int iUserAnser = 0; iUserAnser < jsonArrayUserAnswer.length(); iUserAnser++) {
							JSONObject jSONObjectAnswerList = jsonArrayUserAnswer.getJSONObject(iUserAnser); // 作答记录
							hashMap.put(jSONObjectAnswerList.getString("QuestionId"),
									jSONObjectAnswerList.optString("UserAnswer"));
						}
					}
				}
			} else {
				error = jsonParse.optString("Msg");
			}
		} catch (Exception e) {
			hashMap = null;
			e.printStackTrace();
		}
		return hashMap;
	}

	private List<String> getStringList(JSONObject jsonObject, String name) throws JSONException {
		List<String> list = new ArrayList<String>();
		if (!jsonObject.isNull(name)) {
			JSONArray jsonArray = jsonObject.getJSONArray(name);
			for (int i = 0; i < jsonArray.length(); i++) {
				list.add(jsonArray.getString(i));
			}
		}
		return list;
	}

	/**
	 * 解析小题(同 PaperSiteInfoParser.setXiaoTiList)，补上整套试卷才有的字段，返回解析后的题号
	 */
	private int setXiaoTiList(HashMap<String, Object> hashMap, HashMap<String, Integer> QuestionCollectMap,
			PaperDaTiInfo paperDaTiInfo, int contextId, JSONArray jsonArrayXiaoTi,
			List<PaperXiaoTiInfo> paperXiaoTiInfoList, int orderNumber) throws JSONException {
		for (int iXiaoTi = 0; iXiaoTi < jsonArrayXiaoTi.length(); iXiaoTi++) {
			putDefaults(jsonArrayXiaoTi.getJSONObject(iXiaoTi), paperDaTiInfo, contextId);
		}
		int start = paperXiaoTiInfoList.size();
		new PaperSiteInfoParser().setXiaoTiList(hashMap, QuestionCollectMap, paperDaTiInfo, jsonArrayXiaoTi,
				paperXiaoTiInfoList);
		for (int i = start; i < paperXiaoTiInfoList.size(); i++) {
			JSONObject jsonObjectXiaoTi = jsonArrayXiaoTi.getJSONObject(i - start); // 小题
			PaperXiaoTiInfo paperXiaoTiInfo = paperXiaoTiInfoList.get(i);
			orderNumber++;
			paperXiaoTiInfo.setOrderNumber(orderNumber);
			paperXiaoTiInfo.setShortTitle(paperDaTiInfo.getShortTitle());
			paperXiaoTiInfo.setQuestionDescription(paperDaTiInfo.getQuestionDescription());
			paperXiaoTiInfo.setIsToll(jsonObjectXiaoTi.optInt("IsToll"));
			paperXiaoTiInfo.setVid(jsonObjectXiaoTi.optString("Vid"));
			paperXiaoTiInfo.setExamPaperType(jsonObjectXiaoTi.optInt("ExamPaperType"));
			paperXiaoTiInfo.setExamSiteName(jsonObjectXiaoTi.optString("ExamSiteName"));
			// 试题统计的提问数
			JSONObject jesonObjectStatis = jsonObjectXiaoTi.optJSONObject("QuestionStatisticsEntity");
			if (jesonObjectStatis != null) {
				((PapersAnalysisStatisticInfo) hashMap.get("analysis__Statistics" + paperXiaoTiInfo.getQuestionId()))
						.setAskCount(jesonObjectStatis.optInt("AskCount"));
			}
		}
		return orderNumber;
	}

	/**
	 * 整套试卷的小题可省去的字段：题型、试卷、材料取大题的，列表为空，实体为 null，作答记录按本题 id
	 */
	private void putDefaults(JSONObject jsonObjectXiaoTi, PaperDaTiInfo paperDaTiInfo, int contextId)
			throws JSONException {
		putIfAbsent(jsonObjectXiaoTi, "ContextQuestionId", contextId);
		putIfAbsent(jsonObjectXiaoTi, "PaperId", paperDaTiInfo.getPaperId());
		putIfAbsent(jsonObjectXiaoTi, "QuestionTypeId", paperDaTiInfo.getQuestionTypeId());
		putIfAbsent(jsonObjectXiaoTi, "FormatImages", new JSONArray());
		putIfAbsent(jsonObjectXiaoTi, "QuestionContentKeyValue", new JSONArray());
		putIfAbsent(jsonObjectXiaoTi, "ExamSitesEntityList", new JSONArray());
		putIfAbsent(jsonObjectXiaoTi, "QuestionStatisticsEntity", JSONObject.NULL);
		putIfAbsent(jsonObjectXiaoTi, "UserAnswerEntity", JSONObject.NULL);
		putIfAbsent(jsonObjectXiaoTi, "UserQuestionReMarkEntity", JSONObject.NULL);
		putIfAbsent(jsonObjectXiaoTi, "QuestionsAnswerEntity", new JSONObject());
		JSONObject jsonObjectAnswer = jsonObjectXiaoTi.getJSONObject("QuestionsAnswerEntity");
		putIfAbsent(jsonObjectAnswer, "AnswerArray", new JSONArray());
		putIfAbsent(jsonObjectAnswer, "FormatImages", new JSONArray());
		if (!jsonObjectXiaoTi.isNull("UserAnswerEntity")) {
			JSONObject jesonObjectUserAnswer = jsonObjectXiaoTi.getJSONObject("UserAnswerEntity");
			jesonObjectUserAnswer.put("RealQuestionId", jsonObjectXiaoTi.optString("RealQuestionId"));
			jesonObjectUserAnswer.put("QuestionId", jsonObjectXiaoTi.optString("QuestionId"));
		}
		if (!jsonObjectXiaoTi.isNull("UserQuestionReMarkEntity")) {
			putIfAbsent(jsonObjectXiaoTi.getJSONObject("UserQuestionReMarkEntity"), "UserQuestionNoteImgEntities",
					JSONObject.NULL);
		}
	}

	private void putIfAbsent(JSONObject jsonObject, String name, Object value) throws JSONException {
		if (jsonObject.isNull(name)) {
			jsonObject.put(name, value);
		}
	}
}
