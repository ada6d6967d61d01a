/*
 * Fills caller-supplied maps from a dynamic-note-data JSON response and separately calls a SOAP
 * service for a note list. parser returns nothing. It writes each question's favourite flag into
 * QuestionCollectMap and stores statistics, user-answer and remark objects in map under prefixed
 * keys. Any exception is caught and printed, so items parsed before a failure stay in the maps.
 * postListNote is independent of parser and does blocking network I/O, passing its exceptions to
 * the caller.
 */
package com.solvito.tiku.json;

import android.text.TextUtils;

import com.solvito.tiku.info.PapersAnalysisStatisticInfo;
import com.solvito.tiku.info.PapersAnalysisUserAnswerInfo;
import com.solvito.tiku.info.PapersAnalysisUserRemark;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalDate;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;
import org.xmlpull.v1.XmlPullParserException;

public class DynamicDataParser {
	private String TAG = DynamicDataParser.class.getSimpleName();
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
	 * Both maps are filled in place. An exception on item i stops the loop, but entries for items
	 * before i remain.
	 */
	public void parser(String returnData, HashMap<String, Object> map,HashMap<String, Integer> QuestionCollectMap) {
		// 若返回数据为空
		if (TextUtils.isEmpty(returnData)) {
			return;
		}

		try {
			JSONObject json = new JSONObject(returnData);
			// The payload is read from the top level, or from inside "DynamicNoteDataResult" when
			// MsgCode is missing or JSON null.
			if (json.isNull("MsgCode"))
				json = json.optJSONObject("DynamicNoteDataResult");
			if ("1".equals(json.optString("S"))) {

				JSONArray jsonArray = json.getJSONArray("List");
				for (int i = 0, size = jsonArray.length(); i < size; i++) {
					JSONObject jsonObjectList = jsonArray.getJSONObject(i);
					
					// getString and getInt throw when RealQuestionId or IsFavor is missing, which
					// ends parsing at this item.
					String RealQuestionId = jsonObjectList.getString("RealQuestionId");
					Integer IsFavor = jsonObjectList.getInt("IsFavor");
					
					// A repeated RealQuestionId overwrites the earlier flag, so the last item
					// wins.
					QuestionCollectMap.put(RealQuestionId, IsFavor);
					
					// A statistics object is stored for every item, even when the entity is JSON
					// null. In that case it carries only the answer counts and QuestionId.
					PapersAnalysisStatisticInfo papersAnalysisStatisticInfo = new PapersAnalysisStatisticInfo();

					// A JSON null reads back as the text "null" through getString, which skips the
					// entity.
					if (!(jsonObjectList.getString("QuestionStatisticsEntity").equals("null"))) {
						JSONObject jesonObjectStatis = jsonObjectList.getJSONObject("QuestionStatisticsEntity");

						papersAnalysisStatisticInfo.setErrorItem(jesonObjectStatis.optString("ErrorItem"));
						papersAnalysisStatisticInfo.setQuestionId(jesonObjectStatis.optString("QuestionId"));

						papersAnalysisStatisticInfo.setQuestionStatisticId(jesonObjectStatis.optInt("QuestionStatisticId"));
						papersAnalysisStatisticInfo.setRightCount(jesonObjectStatis.optInt("RightCount"));
						papersAnalysisStatisticInfo.setTotalCount(jesonObjectStatis.optInt("TotalCount"));
						papersAnalysisStatisticInfo.setWrongCount(jesonObjectStatis.optInt("WrongCount"));
						papersAnalysisStatisticInfo.setAskCount(jesonObjectStatis.optInt("AskCount"));
					}

					papersAnalysisStatisticInfo.setAnswerCount(jsonObjectList.optInt("AnswerCount"));
					papersAnalysisStatisticInfo.setAnswerErrorCount(jsonObjectList.optInt("AnswerErrorCount"));
					// This overwrites the QuestionId taken from the statistics entity, so the map
					// key follows the list item's id; for id "123" the key is
					// "analysis__Statistics123".
					papersAnalysisStatisticInfo.setQuestionId(jsonObjectList.optString("QuestionId"));
					map.put("analysis__Statistics" + papersAnalysisStatisticInfo.getQuestionId(), papersAnalysisStatisticInfo);

					if (!(jsonObjectList.getString("UserAnswerEntity").equals("null"))) {
						JSONObject jesonObjectUserAnswer = jsonObjectList.getJSONObject("UserAnswerEntity");
						PapersAnalysisUserAnswerInfo papersAnalysisUserAnswerInfo = new PapersAnalysisUserAnswerInfo();
						papersAnalysisUserAnswerInfo.setAnswerDuration(jesonObjectUserAnswer.optInt("AnswerDuration"));
						papersAnalysisUserAnswerInfo.setIsState(jesonObjectUserAnswer.optInt("IsState"));
						papersAnalysisUserAnswerInfo.setQuestionId(jesonObjectUserAnswer.optString("QuestionId"));
						papersAnalysisUserAnswerInfo.setQuestionScore(jesonObjectUserAnswer.optInt("QuestionScore"));
						papersAnalysisUserAnswerInfo.setUserAnswer(jesonObjectUserAnswer.optString("UserAnswer"));

						// This key uses RealQuestionId read from inside the answer entity, not the
						// list item's QuestionId. When that field is missing, optInt gives 0 and
						// the key becomes "analysis__UserAnswer0".
						map.put("analysis__UserAnswer" + jesonObjectUserAnswer.optInt("RealQuestionId"), papersAnalysisUserAnswerInfo);
					}

					if (!(jsonObjectList.getString("UserQuestionReMarkEntity").equals("null"))) {
						JSONObject jsonObjectReMarkEntity = jsonObjectList.getJSONObject("UserQuestionReMarkEntity");

						PapersAnalysisUserRemark papersAnalysisUserRemark = new PapersAnalysisUserRemark();
						papersAnalysisUserRemark.setQuestionId(jsonObjectList.optString("QuestionId"));
						// optString returns the text "null" for a JSON null remark, which is
						// stored as an empty string.
						if ("null".equals(jsonObjectReMarkEntity.optString("Remark")))
							papersAnalysisUserRemark.setRemark("");
						else
							papersAnalysisUserRemark.setRemark(jsonObjectReMarkEntity.optString("Remark"));

						// The remark is stored before its image fields are set. Because the map
						// holds the same object, the setters below are still visible through it.
						map.put("analysis__ReMark" + papersAnalysisUserRemark.getQuestionId(), papersAnalysisUserRemark);

						JSONArray jsonArrayImg = jsonObjectReMarkEntity.getJSONArray("UserQuestionNoteImgEntities");
						String IdsImgString = "";
						String UrlImageString = "";
						// With no images, listIds and listUrls are never set on the remark.
						if (jsonArrayImg.length() != 0) {
							for (int index = 0; index < jsonArrayImg.length(); index++) {
								// RemarkId is overwritten on each pass, so the last image's value
								// remains.
								papersAnalysisUserRemark.setReMarkId(jsonArrayImg.getJSONObject(index).getInt("RemarkId"));
								IdsImgString += jsonArrayImg.getJSONObject(index).getInt("ImgId")
										+ ",";
								String strPic = jsonArrayImg.getJSONObject(index).getString("ImgPath");
								if(strPic.startsWith("http://"))
									UrlImageString += strPic + ",";
							}
							// The trailing comma is removed only when the text is longer than 5
							// characters. "12,34," (6) becomes "12,34", while "7," (2) keeps its
							// comma.
							if (IdsImgString.length() > 5) {
								IdsImgString = IdsImgString.substring(0,
										IdsImgString.length() - ",".length());
							}
							if (UrlImageString.length() > 5) {
								UrlImageString = UrlImageString.substring(0,
										UrlImageString.length() - ",".length());
							}

							papersAnalysisUserRemark.setListIds(IdsImgString);
							papersAnalysisUserRemark.setListUrls(UrlImageString);
						}
					}
				}
			} else {
				// On an unsuccessful status only the message is saved, and both maps stay
				// unchanged.
				error = json.optString("Msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Sends one SOAP 1.1 GetNoteList request carrying the single property "paras" and returns the
	 * response's string form. Network and XML errors propagate to the caller.
	 */
	public String postListNote(String paras) throws IOException, XmlPullParserException {

		String nameSpace = "http://tempuri.org/";
		String methodName = "GetNoteList";
		// 定义请求url
		String endPoint = "http://api.tiku-host.example/tiku/UploadImage.asmx";
		// The SOAPAction header is the namespace joined with the method name.
		String soapAction = nameSpace + methodName;
		// 指定WebService的命名空间和调用的方法名
		SoapObject rpc = new SoapObject(nameSpace, methodName);

		// 设置需调用WebService接口传入的值
		rpc.addProperty("paras", paras);

		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// Registering MarshalDate lets the envelope serialize date values.
		MarshalDate md = new MarshalDate();
		// 实现SoapObject对象的序列化
		md.register(envelope);
		// 设置dotNet类型
		envelope.dotNet = true;

		// 设置envelope的bodyOut属性值为rpc
		envelope.bodyOut = rpc;
		envelope.setOutputSoapObject(rpc);

		AndroidHttpTransport hts = new AndroidHttpTransport(endPoint);
		// 用于调用WebService
		hts.call(soapAction, envelope);

		// 获取服务器端的返回结果
		Object result = envelope.getResponse();
		return result.toString();

	}

}
