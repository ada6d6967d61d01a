package com.solvito.tiku.json;

import android.text.TextUtils;

import com.solvito.tiku.info.ContextQuestionsInfo;
import com.solvito.tiku.info.PaperDaTiInfo;
import com.solvito.tiku.info.PaperExamSitesInfo;
import com.solvito.tiku.info.PaperInfo;
import com.solvito.tiku.info.PaperQuestionKeyValueInfo;
import com.solvito.tiku.info.PaperQuestionsAnswerInfo;
import com.solvito.tiku.info.PaperXiaoTiInfo;
import com.solvito.tiku.info.PapersAnalysisStatisticInfo;
import com.solvito.tiku.info.PapersAnalysisUserAnswerInfo;
import com.solvito.tiku.info.PapersAnalysisUserRemark;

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
	 * 解析小题，返回解析后的题号
	 */
	private int setXiaoTiList(HashMap<String, Object> hashMap, HashMap<String, Integer> QuestionCollectMap,
			PaperDaTiInfo paperDaTiInfo, int contextId, JSONArray jsonArrayXiaoTi,
			List<PaperXiaoTiInfo> paperXiaoTiInfoList, int orderNumber) throws JSONException {
		for (int iXiaoTi = 0; iXiaoTi < jsonArrayXiaoTi.length(); iXiaoTi++) {
			JSONObject jsonObjectXiaoTi = jsonArrayXiaoTi.getJSONObject(iXiaoTi); // 小题
			PaperXiaoTiInfo paperXiaoTiInfo = new PaperXiaoTiInfo();
			paperXiaoTiInfo.setAnswerCount(jsonObjectXiaoTi.optInt("AnswerCount"));
			paperXiaoTiInfo.setAnswerErrorCount(jsonObjectXiaoTi.optInt("AnswerErrorCount"));
			paperXiaoTiInfo.setContextQuestionId(jsonObjectXiaoTi.optInt("ContextQuestionId", contextId));
			paperXiaoTiInfo.setIsAudio(jsonObjectXiaoTi.optInt("IsAudio"));
			paperXiaoTiInfo.setAudioUrl(jsonObjectXiaoTi.optString("AudioUrl"));
			paperXiaoTiInfo.setAudioStart(jsonObjectXiaoTi.optString("AudioStart"));
			paperXiaoTiInfo.setAudioEnd(jsonObjectXiaoTi.optString("AudioEnd"));
			paperXiaoTiInfo.setDifficultyFactor(jsonObjectXiaoTi.optString("DifficultyFactor"));
			paperXiaoTiInfo.setErrorScore(jsonObjectXiaoTi.optString("ErrorScore"));
			paperXiaoTiInfo.setFormatContent(jsonObjectXiaoTi.optString("FormatContent"));
			paperXiaoTiInfo.setFormatImages(getStringList(jsonObjectXiaoTi, "FormatImages"));
			paperXiaoTiInfo.setIsFavor(jsonObjectXiaoTi.optInt("IsFavor"));
			paperXiaoTiInfo.setIsRandom(jsonObjectXiaoTi.optInt("IsRandom"));
			paperXiaoTiInfo.setIsRemark(jsonObjectXiaoTi.optInt("IsRemark"));
			paperXiaoTiInfo.setIsToll(jsonObjectXiaoTi.optInt("IsToll"));
			paperXiaoTiInfo.setVid(jsonObjectXiaoTi.optString("Vid"));
			paperXiaoTiInfo.setExamPaperType(jsonObjectXiaoTi.optInt("ExamPaperType"));
			paperXiaoTiInfo.setExamSiteName(jsonObjectXiaoTi.optString("ExamSiteName"));
			orderNumber++;
			paperXiaoTiInfo.setOrderNumber(orderNumber);
			paperXiaoTiInfo.setPaperId(jsonObjectXiaoTi.optInt("PaperId", paperDaTiInfo.getPaperId()));
			paperXiaoTiInfo.setQuestionId(jsonObjectXiaoTi.optString("QuestionId"));
			paperXiaoTiInfo.setQuestionScore(jsonObjectXiaoTi.optString("QuestionScore"));
			paperXiaoTiInfo.setQuestionTypeId(jsonObjectXiaoTi.optInt("QuestionTypeId", paperDaTiInfo.getQuestionTypeId()));
			paperXiaoTiInfo.setRealOrderNumber(jsonObjectXiaoTi.optInt("RealOrderNumber"));
			paperXiaoTiInfo.setRealPaperId(jsonObjectXiaoTi.optInt("RealPaperId"));
			paperXiaoTiInfo.setRealPaperName(jsonObjectXiaoTi.optString("RealPaperName"));
			paperXiaoTiInfo.setRealQuestionId(jsonObjectXiaoTi.optString("RealQuestionId"));
			paperXiaoTiInfo.setQuestionTitle(paperDaTiInfo.getQuestionTitle());
			paperXiaoTiInfo.setQuestionDescription(paperDaTiInfo.getQuestionDescription());
			paperXiaoTiInfo.setShortTitle(paperDaTiInfo.getShortTitle());

			QuestionCollectMap.put(paperXiaoTiInfo.getRealQuestionId(), paperXiaoTiInfo.getIsFavor());

			// 试题统计
			PapersAnalysisStatisticInfo papersAnalysisStatisticInfo = new PapersAnalysisStatisticInfo();
			if (!jsonObjectXiaoTi.isNull("QuestionStatisticsEntity")) {
				JSONObject jesonObjectStatis = jsonObjectXiaoTi.getJSONObject("QuestionStatisticsEntity");
				papersAnalysisStatisticInfo.setErrorItem(jesonObjectStatis.optString("ErrorItem"));
				papersAnalysisStatisticInfo.setQuestionStatisticId(jesonObjectStatis.optInt("QuestionStatisticId"));
				papersAnalysisStatisticInfo.setRightCount(jesonObjectStatis.optInt("RightCount"));
				papersAnalysisStatisticInfo.setTotalCount(jesonObjectStatis.optInt("TotalCount"));
				papersAnalysisStatisticInfo.setWrongCount(jesonObjectStatis.optInt("WrongCount"));
				papersAnalysisStatisticInfo.setAskCount(jesonObjectStatis.optInt("AskCount"));
			}
			papersAnalysisStatisticInfo.setAnswerCount(paperXiaoTiInfo.getAnswerCount());
			papersAnalysisStatisticInfo.setAnswerErrorCount(paperXiaoTiInfo.getAnswerErrorCount());
			papersAnalysisStatisticInfo.setQuestionId(paperXiaoTiInfo.getQuestionId());
			hashMap.put("analysis__Statistics" + papersAnalysisStatisticInfo.getQuestionId(), papersAnalysisStatisticInfo);

			if (!jsonObjectXiaoTi.isNull("UserAnswerEntity")) {
				// 用户作答
				JSONObject jesonObjectUserAnswer = jsonObjectXiaoTi.getJSONObject("UserAnswerEntity");
				PapersAnalysisUserAnswerInfo papersAnalysisUserAnswerInfo = new PapersAnalysisUserAnswerInfo();
				papersAnalysisUserAnswerInfo.setRealQuesttionId(paperXiaoTiInfo.getRealQuestionId());
				papersAnalysisUserAnswerInfo.setAnswerDuration(jesonObjectUserAnswer.optInt("AnswerDuration"));
				papersAnalysisUserAnswerInfo.setIsState(jesonObjectUserAnswer.optInt("IsState")); // 做对 做错
				papersAnalysisUserAnswerInfo.setQuestionId(paperXiaoTiInfo.getQuestionId());
				papersAnalysisUserAnswerInfo.setQuestionScore(jesonObjectUserAnswer.optInt("QuestionScore"));
				papersAnalysisUserAnswerInfo.setUserAnswer(jesonObjectUserAnswer.optString("UserAnswer"));
				hashMap.put("analysis__UserAnswer" + paperXiaoTiInfo.getRealQuestionId(), papersAnalysisUserAnswerInfo);
			}

			if (!jsonObjectXiaoTi.isNull("UserQuestionReMarkEntity")) {
				// 用户批注
				JSONObject jsonObjectReMarkEntity = jsonObjectXiaoTi.getJSONObject("UserQuestionReMarkEntity");
				PapersAnalysisUserRemark papersAnalysisUserRemark = new PapersAnalysisUserRemark();
				papersAnalysisUserRemark.setQuestionId(paperXiaoTiInfo.getQuestionId());
				if (jsonObjectReMarkEntity.isNull("Remark")) {
					papersAnalysisUserRemark.setRemark("");
				} else {
					papersAnalysisUserRemark.setRemark(jsonObjectReMarkEntity.optString("Remark")); // 批注文本
				}
				if (!jsonObjectReMarkEntity.isNull("UserQuestionNoteImgEntities")) {
					JSONArray jsonArrayImg = jsonObjectReMarkEntity.getJSONArray("UserQuestionNoteImgEntities");
					if (jsonArrayImg.length() != 0) {
						String strIds = "";
						String strUrls = "";
						for (int index = 0; index < jsonArrayImg.length(); index++) {
							papersAnalysisUserRemark.setReMarkId(jsonArrayImg.getJSONObject(index).getInt("RemarkId")); // 批注id
							strIds += jsonArrayImg.getJSONObject(index).getInt("ImgId") + ",";
							String imgPath = jsonArrayImg.getJSONObject(index).getString("ImgPath");
							if (imgPath.startsWith("http://")) {
								strUrls += imgPath + ",";
							}
						}
						if (strIds.length() > 0) {
							strIds = strIds.substring(0, strIds.length() - 1);
						}
						if (strUrls.length() > 0) {
							strUrls = strUrls.substring(0, strUrls.length() - 1);
						}
						papersAnalysisUserRemark.setListIds(strIds); // 批注图片ids
						papersAnalysisUserRemark.setListUrls(strUrls); // 批注图片urls
					}
				}
				hashMap.put("analysis__ReMark" + papersAnalysisUserRemark.getQuestionId(), papersAnalysisUserRemark);
			}

			// 选项
			List<PaperQuestionKeyValueInfo> paperQuestionKeyValueInfoList = new ArrayList<PaperQuestionKeyValueInfo>();
			if (!jsonObjectXiaoTi.isNull("QuestionContentKeyValue")) {
				JSONArray jsonArrayKeyValue = jsonObjectXiaoTi.getJSONArray("QuestionContentKeyValue");
				for (int iKeyValue = 0; iKeyValue < jsonArrayKeyValue.length(); iKeyValue++) {
					JSONObject jsonObjectKeyValue = jsonArrayKeyValue.getJSONObject(iKeyValue);
					PaperQuestionKeyValueInfo paperQuestionKeyValueInfo = new PaperQuestionKeyValueInfo();
					paperQuestionKeyValueInfo.setKey(jsonObjectKeyValue.optString("Key"));
					paperQuestionKeyValueInfo.setValue(jsonObjectKeyValue.optString("Value"));
					paperQuestionKeyValueInfo.setQuestionID(paperXiaoTiInfo.getQuestionId());
					paperQuestionKeyValueInfo.setQuestionType(paperXiaoTiInfo.getQuestionTypeId());
					paperQuestionKeyValueInfoList.add(paperQuestionKeyValueInfo);
				}
			}
			hashMap.put("key_value" + paperXiaoTiInfo.toString(), paperQuestionKeyValueInfoList);

			// 考点
			List<PaperExamSitesInfo> paperExamSitesInfoList = new ArrayList<PaperExamSitesInfo>();
			if (!jsonObjectXiaoTi.isNull("ExamSitesEntityList")) {
				JSONArray jsonArrayExamSites = jsonObjectXiaoTi.getJSONArray("ExamSitesEntityList");
				for (int iExamSites = 0; iExamSites < jsonArrayExamSites.length(); iExamSites++) {
					JSONObject jsonObjectExamSites = jsonArrayExamSites.getJSONObject(iExamSites);
					PaperExamSitesInfo paperExamSitesInfo = new PaperExamSitesInfo();
					paperExamSitesInfo.setExamFrequency(jsonObjectExamSites.optInt("ExamFrequency"));
					paperExamSitesInfo.setExamParentId(jsonObjectExamSites.optInt("ExamParentId"));
					paperExamSitesInfo.setExamSiteId(jsonObjectExamSites.optInt("ExamSiteId"));
					paperExamSitesInfo.setExamSiteName(jsonObjectExamSites.optString("ExamSiteName"));
					paperExamSitesInfoList.add(paperExamSitesInfo);
				}
			}
			hashMap.put("exam_sites" + paperXiaoTiInfo.toString(), paperExamSitesInfoList);

			// 同步教材考点
			List<PaperExamSitesInfo> synBookPaperExamSitesInfoList = new ArrayList<PaperExamSitesInfo>();
			if (!jsonObjectXiaoTi.isNull("ExamChapterSitesEntitiesList")) {
				JSONArray jsonArraySynBookExamSites = jsonObjectXiaoTi.getJSONArray("ExamChapterSitesEntitiesList");
				for (int i = 0; i < jsonArraySynBookExamSites.length(); i++) {
					JSONArray jsonArraySynBookChild = jsonArraySynBookExamSites.getJSONArray(i);
					synBookPaperExamSitesInfoList.clear();
					for (int j = 0; j < jsonArraySynBookChild.length(); j++) {
						JSONObject jsonObjectExamSites = jsonArraySynBookChild.getJSONObject(j);
						PaperExamSitesInfo paperExamSitesInfo = new PaperExamSitesInfo();
						paperExamSitesInfo.setExamFrequency(jsonObjectExamSites.optInt("ExamFrequency"));
						paperExamSitesInfo.setExamSiteId(jsonObjectExamSites.optInt("ExamSiteId"));
						paperExamSitesInfo.setExamSiteName(jsonObjectExamSites.optString("ExamSiteName"));
						synBookPaperExamSitesInfoList.add(paperExamSitesInfo);
					}
				}
			}
			hashMap.put("synBook_exam_sites" + paperXiaoTiInfo.toString(), synBookPaperExamSitesInfoList);

			// 答案与解析
			PaperQuestionsAnswerInfo paperQuestionsAnswerInfo = new PaperQuestionsAnswerInfo();
			if (!jsonObjectXiaoTi.isNull("QuestionsAnswerEntity")) {
				JSONObject jsonObjectAnswer = jsonObjectXiaoTi.getJSONObject("QuestionsAnswerEntity");
				paperQuestionsAnswerInfo.setFormatContent(jsonObjectAnswer.optString("FormatContent"));
				paperQuestionsAnswerInfo.setVideoSrc(jsonObjectAnswer.optString("VideoSrc"));
				paperQuestionsAnswerInfo.setVId(jsonObjectAnswer.optString("VId"));
				paperQuestionsAnswerInfo.setAnswerArray(getStringList(jsonObjectAnswer, "AnswerArray"));
				paperQuestionsAnswerInfo.setFormatImages(getStringList(jsonObjectAnswer, "FormatImages"));
			} else {
				paperQuestionsAnswerInfo.setAnswerArray(new ArrayList<String>());
				paperQuestionsAnswerInfo.setFormatImages(new ArrayList<String>());
			}
			hashMap.put("questions_answer" + paperXiaoTiInfo.toString(), paperQuestionsAnswerInfo);

			paperXiaoTiInfoList.add(paperXiaoTiInfo);
		}
		return orderNumber;
	}
}
