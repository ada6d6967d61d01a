/*
 * Turns the JSON reply for one exam paper into a flat HashMap of parsed objects that callers look
 * up by string keys. parser finds the payload object, checks its S status, reads the paper header,
 * then hands the top-level question array and each context question's inner array to
 * setXiaoTiList. setXiaoTiList appends every question to one shared list and writes each
 * question's side data into the same map. The map and the favourite map are shared by both methods
 * and filled in that call order. Any exception turns the whole result into null, while a
 * non-success status leaves a message in error.
 */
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
 * @ClassName: PaperSiteInfoParser 
 * @Description: 解析试卷 |做一套卷完 重新获取试卷接口 方法解析
 * 			S				结果代码 1:成功
 * 			PaperEntity		试卷信息
 * 			SiteQuestionsEntityList			小题信息列表
 * 			SiteContextQuestionsEntityList	大题信息列表
 * 			UserExamPaperEntity				作答记录
 */
public class PaperSiteInfoParser {
	private  String TAG = PaperSiteInfoParser.class.getSimpleName();
	/**
	 * Holds the Msg text of the last reply whose S was not "1"; it is only assigned in that branch
	 * and never cleared, so read it right after parser returns a map without paper data.
	 */
	private String error;
	public String getError() {
		return error;
	}
	
	/**
	 * Returns null for empty input or any parse failure, including a missing required key, since
	 * getString and getJSONArray throw and the catch discards the map. On a non-success status it
	 * returns a map holding only the empty QuestionCollectMap, so callers must check for
	 * "paperInfo" as well as for null.
	 */
	public HashMap<String, Object> parser(String returnData,String parserMark) {
		HashMap<String, Object> hashMap = null;
		if (TextUtils.isEmpty(returnData))return null;
		try {			
			hashMap = new HashMap<String, Object>();
			HashMap<String,Integer> QuestionCollectMap = new HashMap<String, Integer>();
			// Put in before parsing so setXiaoTiList can fill it through the shared reference;
			// keys are RealQuestionId, values IsFavor.
			hashMap.put("QuestionCollectMap", QuestionCollectMap); // 收藏map
			JSONObject jsonObject = new JSONObject(returnData);
			JSONObject jsonParse = jsonObject;
			// 最外层没有MsgCode时，从parserMark对应的内层json解析
			if (jsonObject.isNull("MsgCode")) {
				// isNull is true both when MsgCode is absent and when it is JSON null; if
				// parserMark names no object here, jsonParse is null, the next call throws and the
				// result is null.
				jsonParse = jsonObject.optJSONObject(parserMark);
			}

			// 返回状态 "1" 为成功
			String S = jsonParse.optString("S");
			// optString gives an empty string when S is absent, which takes the failure branch.
			if ("1".equals(S)) { // 返回状态 成功
				
				PaperInfo paperInfo = new PaperInfo();
				// "PaperEntity":
				if(!jsonParse.getString("PaperEntity").equals("null")){
					JSONObject job = jsonParse.optJSONObject("PaperEntity");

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
					paperInfo.setQuestionsCount(job.optInt("QuestionsCount"));
					paperInfo.setFinishCount(job.optInt("FinishCount"));
					paperInfo.setUnFinishCount(job.optInt("UnFinishCount"));
				}
				

				// 大题
				List<PaperDaTiInfo> paperDaTiInfoList = new ArrayList<PaperDaTiInfo>();
				// A single group object stands for the whole paper; it keys the flat question list
				// and is the only entry in paperDaTiInfoList.
				PaperDaTiInfo paperDaTiInfo = new PaperDaTiInfo();
				paperDaTiInfo.setPaperId(paperInfo.getPaperId());
				paperDaTiInfoList.add(paperDaTiInfo); 

				List<PaperXiaoTiInfo> paperXiaoTiInfoList =  new ArrayList<PaperXiaoTiInfo>();// 小题列表
				if(!jsonParse.getString("SiteQuestionsEntityList").equals("null")){
					JSONArray JSONArraySite = jsonParse.getJSONArray("SiteQuestionsEntityList");
					// Top-level questions go in first, so they come before the questions of every
					// context question in the shared list.
					setXiaoTiList(hashMap, QuestionCollectMap,
							paperDaTiInfo, JSONArraySite, paperXiaoTiInfoList);
				}

				if(!jsonParse.getString("SiteContextQuestionsEntityList").equals("null")){
					JSONArray QuestionsEntityListArray = jsonParse.getJSONArray("SiteContextQuestionsEntityList");
					// 大题列表
					for (int iContextQuestions = 0; QuestionsEntityListArray != null && iContextQuestions < QuestionsEntityListArray.length(); iContextQuestions++) {
						JSONObject jSONObjectContextQuestions = QuestionsEntityListArray.getJSONObject(iContextQuestions); //下大题
						ContextQuestionsInfo contextQuestionsInfo = new ContextQuestionsInfo();
						contextQuestionsInfo.setContextId(jSONObjectContextQuestions.optInt("ContextId"));						
						contextQuestionsInfo.setFormatContent(jSONObjectContextQuestions.optString("FormatContent"));
						
						JSONArray JSONArrayFormatImages = jSONObjectContextQuestions.getJSONArray("FormatImages");
						List<String> ImagesList = new ArrayList<String>();
						for (int iJSONArrayFormatImages = 0; iJSONArrayFormatImages < JSONArrayFormatImages.length(); iJSONArrayFormatImages++) {
							ImagesList.add(JSONArrayFormatImages.getString(iJSONArrayFormatImages));
						}
						contextQuestionsInfo.setFormatImages(ImagesList);
						// Stored under context_questions plus its ContextId, e.g. ContextId 12
						// gives key context_questions12; a repeated ContextId overwrites the
						// earlier entry.
						hashMap.put("context_questions" + contextQuestionsInfo.getContextId(), contextQuestionsInfo);
						
						JSONArray jSONArrayQuestionsEntityList = jSONObjectContextQuestions.getJSONArray("QuestionsEntityList");			
						// Order numbers restart at 1 for each call: with 3 top-level questions and
						// a context question holding 2, the list gets numbers 1,2,3,1,2.
						setXiaoTiList(hashMap, QuestionCollectMap,
								paperDaTiInfo, jSONArrayQuestionsEntityList, paperXiaoTiInfoList);
						
					}
				}
				
				// Replaces the server's QuestionsCount with the number of questions actually
				// parsed from both arrays.
				paperInfo.setQuestionsCount(paperXiaoTiInfoList.size());
				
				// The question list is keyed by the group object's toString() and the group list
				// by the paper object's toString(), so callers read them back through those same
				// objects, starting from "paperInfo".
				hashMap.put(paperDaTiInfo.toString(), paperXiaoTiInfoList);
				hashMap.put("paperInfo", paperInfo);
				hashMap.put(paperInfo.toString(), paperDaTiInfoList);
				
				if(!jsonParse.getString("UserExamPaperEntity").equals("null")){
					// 添加作答记录
					JSONObject paperUserAnswer = jsonParse.optJSONObject("UserExamPaperEntity");
					// optInt gives 0 when LastQuestionNumber is absent, but getInt throws for a
					// missing UserExamPaperId and the whole map becomes null.
					hashMap.put("LastQuestionNumber", paperUserAnswer.optInt("LastQuestionNumber")); 
					hashMap.put("UserExamPaperId", paperUserAnswer.getInt("UserExamPaperId"));
					JSONArray jsonArrayUserAnswer = paperUserAnswer.getJSONArray("TkUserAnswerEntityList");
					int iUserAnswerEnd = jsonArrayUserAnswer.length();
					for (int iUserAnser = 0; iUserAnser <iUserAnswerEnd ; iUserAnser++) {
						JSONObject jSONObjectAnswerList =  jsonArrayUserAnswer.getJSONObject(iUserAnser); //作答记录
						// Each answer goes in under its bare QuestionId with the raw JSON value,
						// which may be a string, a number or JSONObject.NULL; a later entry with
						// the same QuestionId overwrites the earlier one.
						hashMap.put(jSONObjectAnswerList.getString("QuestionId"), jSONObjectAnswerList.get("UserAnswer"));
					}
				}

				// 小题列表以大题对象toString()作key 大题列表以试卷对象toString()作key
				// ContextQuestionsInfo 存贮大题以context_questions+ContextId作为key
				// 小题收藏的集合 key值为QuestionCollectMap
			} else {
				error = jsonParse.optString("Msg");
			}
		} catch (Exception e) {
			// Any JSON or null-pointer failure discards the partly filled map; the cause is only
			// printed, and error is not set here.
			hashMap = null;
			e.printStackTrace();
		}
		return hashMap;
	}

	
	/**
	 * Parses one JSON array of questions, appending each to paperXiaoTiInfoList in array order and
	 * storing its side data in hashMap under keys built from the question. Each question object
	 * must carry FormatImages, QuestionContentKeyValue, ExamSitesEntityList, QuestionsAnswerEntity
	 * and the keys compared with "null", or a JSONException ends the parse.
	 */
	void setXiaoTiList(HashMap<String, Object> hashMap,
			HashMap<String, Integer> QuestionCollectMap,
			PaperDaTiInfo paperDaTiInfo, JSONArray JSONArraySite,
			List<PaperXiaoTiInfo> paperXiaoTiInfoList) throws JSONException {
		int iXiaoTiEnd = JSONArraySite.length();
		for (int iXiaoTi = 0; iXiaoTi < iXiaoTiEnd; iXiaoTi++) {
			
			JSONObject jsoNObjectXiaoTi = JSONArraySite.getJSONObject(iXiaoTi); //下小题
			PaperXiaoTiInfo paperXiaoTiInfo = new PaperXiaoTiInfo();
			paperXiaoTiInfo.setAnswerCount(jsoNObjectXiaoTi.optInt("AnswerCount"));
			paperXiaoTiInfo.setAnswerErrorCount(jsoNObjectXiaoTi.optInt("AnswerErrorCount"));
			paperXiaoTiInfo.setContextQuestionId(jsoNObjectXiaoTi.optInt("ContextQuestionId"));
			paperXiaoTiInfo.setAudioEnd(jsoNObjectXiaoTi.optString("AudioEnd"));
			paperXiaoTiInfo.setAudioStart(jsoNObjectXiaoTi.optString("AudioStart"));
			paperXiaoTiInfo.setAudioUrl(jsoNObjectXiaoTi.optString("AudioUrl"));
			paperXiaoTiInfo.setIsAudio(jsoNObjectXiaoTi.optInt("IsAudio"));
			
			
			paperXiaoTiInfo.setDifficultyFactor(jsoNObjectXiaoTi.optString("DifficultyFactor"));
			paperXiaoTiInfo.setErrorScore(jsoNObjectXiaoTi.optString("ErrorScore"));
			paperXiaoTiInfo.setFormatContent(jsoNObjectXiaoTi.optString("FormatContent"));

			List<String> formatImages = new ArrayList<String>();
			JSONArray jSONArrayImages = jsoNObjectXiaoTi.getJSONArray("FormatImages");
			int iImagesEnd = jSONArrayImages.length();
			for (int iImages = 0; iImages <iImagesEnd ; iImages++) {
				formatImages.add(jSONArrayImages.getString(iImages));
			}
			paperXiaoTiInfo.setFormatImages(formatImages);
			
			
			paperXiaoTiInfo.setIsFavor(jsoNObjectXiaoTi.optInt("IsFavor"));
			paperXiaoTiInfo.setIsRandom(jsoNObjectXiaoTi.optInt("IsRandom"));
			paperXiaoTiInfo.setIsRemark(jsoNObjectXiaoTi.optInt("IsRemark"));
			// Position inside this array, starting at 1, not the RealOrderNumber from the JSON.
			paperXiaoTiInfo.setOrderNumber(iXiaoTi + 1);
			paperXiaoTiInfo.setPaperId(jsoNObjectXiaoTi.optInt("PaperId"));
			paperXiaoTiInfo.setQuestionId(jsoNObjectXiaoTi.optString("QuestionId"));
			paperXiaoTiInfo.setQuestionScore(jsoNObjectXiaoTi.optString("QuestionScore"));
			paperXiaoTiInfo.setQuestionTypeId(jsoNObjectXiaoTi.optInt("QuestionTypeId"));
			paperXiaoTiInfo.setRealOrderNumber(jsoNObjectXiaoTi.optInt("RealOrderNumber"));
			paperXiaoTiInfo.setRealPaperId(jsoNObjectXiaoTi.optInt("RealPaperId"));
			paperXiaoTiInfo.setRealPaperName(jsoNObjectXiaoTi.optString("RealPaperName"));
			paperXiaoTiInfo.setRealQuestionId(jsoNObjectXiaoTi.optString("RealQuestionId"));
			// Title and short title are both copied from the shared group object, so every
			// question in the paper gets the same value.
			paperXiaoTiInfo.setQuestionTitle(paperDaTiInfo.getQuestionTitle());
			paperXiaoTiInfo.setShortTitle(paperDaTiInfo.getQuestionTitle());
			
			// Keyed by RealQuestionId, so when two questions share one, the IsFavor of the later
			// question is kept.
			QuestionCollectMap.put(paperXiaoTiInfo.getRealQuestionId(), paperXiaoTiInfo.getIsFavor());
			
			// A statistic object is stored for every question, even when QuestionStatisticsEntity
			// is null; then only the counts and QuestionId set below are filled.
			PapersAnalysisStatisticInfo papersAnalysisStatisticInfo = new PapersAnalysisStatisticInfo();
			if(!jsoNObjectXiaoTi.getString("QuestionStatisticsEntity").equals("null")){
				JSONObject jesonObjectStatis = jsoNObjectXiaoTi.getJSONObject("QuestionStatisticsEntity");								
				papersAnalysisStatisticInfo.setErrorItem(jesonObjectStatis.optString("ErrorItem"));
				papersAnalysisStatisticInfo.setQuestionId(jesonObjectStatis.optString("QuestionId"));
				papersAnalysisStatisticInfo.setQuestionStatisticId(jesonObjectStatis.optInt("QuestionStatisticId"));
				papersAnalysisStatisticInfo.setRightCount(jesonObjectStatis.optInt("RightCount"));
				papersAnalysisStatisticInfo.setTotalCount(jesonObjectStatis.optInt("TotalCount"));
				papersAnalysisStatisticInfo.setWrongCount(jesonObjectStatis.optInt("WrongCount"));
			}
			papersAnalysisStatisticInfo.setAnswerCount(paperXiaoTiInfo.getAnswerCount());
			papersAnalysisStatisticInfo.setAnswerErrorCount(paperXiaoTiInfo.getAnswerErrorCount());
			// Overwrites the QuestionId read from the statistics entity, so the key
			// analysis__Statistics plus QuestionId always uses the question's own id.
			papersAnalysisStatisticInfo.setQuestionId(paperXiaoTiInfo.getQuestionId());
			hashMap.put("analysis__Statistics"+papersAnalysisStatisticInfo.getQuestionId(),papersAnalysisStatisticInfo);
			
			
			if(!jsoNObjectXiaoTi.getString("UserAnswerEntity").equals("null")){
				// 用户作答
				JSONObject jesonObjectUserAnswer = jsoNObjectXiaoTi.getJSONObject("UserAnswerEntity");
				PapersAnalysisUserAnswerInfo papersAnalysisUserAnswerInfo = new PapersAnalysisUserAnswerInfo();
				papersAnalysisUserAnswerInfo.setRealQuesttionId(jesonObjectUserAnswer.optString("RealQuestionId"));
				papersAnalysisUserAnswerInfo.setAnswerDuration(jesonObjectUserAnswer.optInt("AnswerDuration"));
				papersAnalysisUserAnswerInfo.setIsState(jesonObjectUserAnswer.optInt("IsState")); //做对 做错
				papersAnalysisUserAnswerInfo.setQuestionId(jesonObjectUserAnswer.optString("QuestionId"));
				papersAnalysisUserAnswerInfo.setQuestionScore(jesonObjectUserAnswer.optInt("QuestionScore"));
				papersAnalysisUserAnswerInfo.setUserAnswer(jesonObjectUserAnswer.optString("UserAnswer"));
				// User answers are keyed by RealQuestionId, unlike the statistics and remark
				// entries, which use QuestionId.
				hashMap.put("analysis__UserAnswer"+papersAnalysisUserAnswerInfo.getRealQuesttionId(),papersAnalysisUserAnswerInfo);
			}
			if(!jsoNObjectXiaoTi.getString("UserQuestionReMarkEntity").equals("null")){
				// 用户批注
				JSONObject jsonObjectReMarkEntity = jsoNObjectXiaoTi.getJSONObject("UserQuestionReMarkEntity");
				PapersAnalysisUserRemark papersAnalysisUserRemark = new PapersAnalysisUserRemark();
				// The remark's id comes from the question object, not from the remark entity.
				papersAnalysisUserRemark.setQuestionId(jsoNObjectXiaoTi.optString("QuestionId"));
				// A JSON null Remark reads as the text "null" through optString, so it is turned
				// into an empty string.
				if("null".equals(jsonObjectReMarkEntity.optString("Remark"))){
					papersAnalysisUserRemark.setRemark("");
				}else{
					papersAnalysisUserRemark.setRemark(jsonObjectReMarkEntity.optString("Remark"));//批注文本
				}
				if(!jsonObjectReMarkEntity.getString("UserQuestionNoteImgEntities").equals("null")){
					JSONArray jsonArray2 = jsonObjectReMarkEntity.getJSONArray("UserQuestionNoteImgEntities");
					if(jsonArray2.length()!=0){
						String strIds = "";
						String strUrls = "";
						for (int index = 0; index < jsonArray2.length(); index++) {
							// Set on every pass, so the RemarkId of the last image entry is the
							// one kept.
							papersAnalysisUserRemark.setReMarkId(jsonArray2.getJSONObject(index).getInt("RemarkId"));//批注id
							strIds +=  jsonArray2.getJSONObject(index).getInt("ImgId") + ",";
							String imgPath =  jsonArray2.getJSONObject(index).getString("ImgPath");
							if(imgPath.startsWith("http://")){
								strUrls +=  imgPath + ",";
							}
						}
						// The trailing comma is cut only when the text is longer than 5
						// characters: ids 7 and 8 give "7,8," (4 characters) and keep the comma,
						// while 101 and 102 give "101,102," and become "101,102".
						if(strIds.length()>5){
							strIds = strIds.substring(0, strIds.length()-1);
						}
						if(strUrls.length()>5){
							strUrls = strUrls.substring(0, strUrls.length()-1);
						}
						papersAnalysisUserRemark.setListIds(strIds);//批注图片ids
						papersAnalysisUserRemark.setListUrls(strUrls);//批注图片urls
					}
				}
				hashMap.put("analysis__ReMark"+papersAnalysisUserRemark.getQuestionId(),papersAnalysisUserRemark);
			}
			
			List<PaperQuestionKeyValueInfo> PaperQuestionKeyValueInfoList = new ArrayList<PaperQuestionKeyValueInfo>();
			JSONArray jsoNArrayKeyValue = jsoNObjectXiaoTi.getJSONArray("QuestionContentKeyValue"); 
			int iKeyValueEnd = jsoNArrayKeyValue.length();
			for (int iKeyValue = 0; iKeyValue <iKeyValueEnd ; iKeyValue++) {
				JSONObject jsoNObjectKeyValue = jsoNArrayKeyValue.getJSONObject(iKeyValue);
				PaperQuestionKeyValueInfo paperQuestionKeyValueInfo = new PaperQuestionKeyValueInfo();
				paperQuestionKeyValueInfo.setKey(jsoNObjectKeyValue.optString("Key"));
				paperQuestionKeyValueInfo.setValue(jsoNObjectKeyValue.optString("Value"));
				paperQuestionKeyValueInfo.setQuestionID(paperXiaoTiInfo.getQuestionId());
				paperQuestionKeyValueInfo.setQuestionType(paperXiaoTiInfo.getQuestionTypeId());
				PaperQuestionKeyValueInfoList.add(paperQuestionKeyValueInfo);
			}
			// Key/value pairs, exam sites, chapter sites and the answer are each keyed by a prefix
			// plus this question object's toString(), so lookups need the same object from the
			// list.
			hashMap.put("key_value"+paperXiaoTiInfo.toString(),PaperQuestionKeyValueInfoList);
			
			List<PaperExamSitesInfo> PaperExamSitesInfoList = new ArrayList<PaperExamSitesInfo>();
			JSONArray jsoNArrayExamSites = jsoNObjectXiaoTi.getJSONArray("ExamSitesEntityList"); 
			int iExamSitesEnd = jsoNArrayExamSites.length();
			
			for (int iExamSites = 0; iExamSites <iExamSitesEnd ; iExamSites++) {
				JSONObject jsoNObjectExamSites = jsoNArrayExamSites.getJSONObject(iExamSites);
				PaperExamSitesInfo paperExamSitesInfo = new PaperExamSitesInfo();
				paperExamSitesInfo.setExamFrequency(jsoNObjectExamSites.optInt("ExamFrequency"));
				paperExamSitesInfo.setExamParentId(jsoNObjectExamSites.optInt("ExamParentId"));
				paperExamSitesInfo.setExamSiteId(jsoNObjectExamSites.optInt("ExamSiteId"));
				
				// getString throws when ExamSiteName is missing, while the numeric fields fall
				// back to 0.
				paperExamSitesInfo.setExamSiteName(jsoNObjectExamSites.getString("ExamSiteName"));
				PaperExamSitesInfoList.add(paperExamSitesInfo);
			}
			hashMap.put("exam_sites"+paperXiaoTiInfo.toString(),PaperExamSitesInfoList);
			
			List<PaperExamSitesInfo> SynBookPaperExamSitesInfoList = new ArrayList<PaperExamSitesInfo>();			
			// Unlike the other keys, ExamChapterSitesEntitiesList may be absent; in that case an
			// empty list is stored.
			if(jsoNObjectXiaoTi.has("ExamChapterSitesEntitiesList")&&
					!jsoNObjectXiaoTi.getString("ExamChapterSitesEntitiesList").equals("null")){
				JSONArray jsoNArraySynBookExamSites = jsoNObjectXiaoTi.getJSONArray("ExamChapterSitesEntitiesList");
				
				for(int i = 0; i< jsoNArraySynBookExamSites.length(); i++){
					JSONArray jsoNArraySynBookChild = jsoNArraySynBookExamSites.getJSONArray(i);
					// The list is cleared for each inner array, so it ends up with only the sites
					// of the last inner array: [[a,b],[c]] stores just c.
					SynBookPaperExamSitesInfoList.clear();
					for (int j = 0; j < jsoNArraySynBookChild.length(); j++) {
						JSONObject jsoNObjectExamSites = jsoNArraySynBookChild.getJSONObject(j);
						PaperExamSitesInfo paperExamSitesInfo = new PaperExamSitesInfo();
						paperExamSitesInfo.setExamFrequency(jsoNObjectExamSites.optInt("ExamFrequency"));
						paperExamSitesInfo.setExamSiteId(jsoNObjectExamSites.optInt("ExamSiteId"));
						paperExamSitesInfo.setExamSiteName(jsoNObjectExamSites.getString("ExamSiteName"));
						SynBookPaperExamSitesInfoList.add(paperExamSitesInfo);
					}
				}
			}
			hashMap.put("synBook_exam_sites"+paperXiaoTiInfo.toString(), SynBookPaperExamSitesInfoList);
			
			PaperQuestionsAnswerInfo paperQuestionsAnswerInfo = new PaperQuestionsAnswerInfo();			
			// getJSONObject throws if QuestionsAnswerEntity is missing or null, so every question
			// needs an answer object.
			JSONObject jSONObjectAnswer = jsoNObjectXiaoTi.getJSONObject("QuestionsAnswerEntity");
			paperQuestionsAnswerInfo.setFormatContent(jSONObjectAnswer.optString("FormatContent"));
			paperQuestionsAnswerInfo.setVideoSrc(jSONObjectAnswer.optString("VideoSrc"));
			paperQuestionsAnswerInfo.setVId(jSONObjectAnswer.optString("VId"));
			
			List<String> AnswerArray = new ArrayList<String>();
			JSONArray jSONArrayAnswer = jSONObjectAnswer.getJSONArray("AnswerArray");
			int iAnswerEnd = jSONArrayAnswer.length();
			for (int iAnswer = 0; iAnswer <iAnswerEnd ; iAnswer++) {
				AnswerArray.add(jSONArrayAnswer.getString(iAnswer));
			}
			paperQuestionsAnswerInfo.setAnswerArray(AnswerArray);
			
			List<String> FormatImages = new ArrayList<String>();
			JSONArray jSONArraFormatImages = jSONObjectAnswer.getJSONArray("FormatImages");
			int iFormatImagesEnd = jSONArraFormatImages.length();
			for (int iFormatImages = 0; iFormatImages <iFormatImagesEnd ; iFormatImages++) {
				FormatImages.add(jSONArraFormatImages.getString(iFormatImages));
			}
			paperQuestionsAnswerInfo.setFormatImages(FormatImages);
			
			hashMap.put("questions_answer"+paperXiaoTiInfo.toString(),paperQuestionsAnswerInfo);
			
			// The question joins the shared list only after all of its map entries are written; a
			// throw before this leaves it out, and parser then discards the whole map.
			paperXiaoTiInfoList.add(paperXiaoTiInfo);
		}
	}	
}
