/*
 * Serializable record for one question in a paper: title, description, explanation text and
 * images, scores, answer and error counts, ordering numbers, favour and remark flags, audio and
 * video fields, and a paper id plus a separate real paper id and name. Most accessors store and
 * return fields unchanged. getFormatContent and getRealPaperName instead pass the stored text
 * through Utils.ToDBC on each read, so the field always holds the raw value given to the setter.
 * QuestionId and RealQuestionId start as the string "0", int flags start at 0 and booleans at
 * false.
 */
package com.solvito.tiku.info;

import com.solvito.tiku.util.Utils;

import java.io.Serializable;
import java.util.List;

public class PaperXiaoTiInfo implements Serializable {

	/**
	 * A fixed version id lets serialized instances still load after compatible field changes;
	 * changing it makes previously serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 题干
	 */
	private String QuestionTitle;
	/**
	 * 题目描述
	 */
	private String QuestionDescription;
	/**
	 * DifficultyFactor
	 */
	private String DifficultyFactor;
	/**
	 * 考试站名
	 * 
	 */
	private String ExamSiteName;
	/**
	 * ErrorScore
	 */
	private String ErrorScore;
	/**
	 * 解析
	 * 
	 */
	private String FormatContent;
	/**
	 * 答案图片
	 * */
	private List<String> FormatImages;

	/**
	 * 答案数量
	 * 
	 */
	private int AnswerCount;

	/**
	 * 错误答案数量
	 */
	private int AnswerErrorCount;

	/**
	 * ExamPaperType
	 */
	private int ExamPaperType;

	/**
	 * ContextQuestionId（这个主要是针对客观题，主观题这个为0）
	 */
	private int ContextQuestionId;
	/**
	 * 是否收藏
	 */
	private int IsFavor;
	/**
	 * 是否随机
	 */
	private int IsRandom;
	/**
	 * 是否被手写批注
	 */
	private int IsRemark;
	/**
	 * 题目顺序号
	 */
	private int OrderNumber;
	/**
	 * 试卷Id
	 */
	private int PaperId;
	/**
	 * 试卷 习题 id
	 */
	private String QuestionId = "0";

	/**
	 * 分数
	 */
	private String QuestionScore;
	/**
	 * 题型id
	 */
	private int QuestionTypeId;
	/**
	 * 题型中顺序
	 */
	private int RealOrderNumber;
	/**
	 * 题目的真实试卷id
	 */
	private int RealPaperId;
	/**
	 * 题目的真实试卷名称
	 */
	private String RealPaperName;
	/**
	 * 真实id
	 */
	private String RealQuestionId = "0";

	/**
	 * These three booleans start false; their getters keep the Is prefix, giving names such as
	 * isIsAnswerCart and isIsDeDescription that callers must use as spelled.
	 */
	private boolean IsAnswerCart;
	/*
	 * 是否显示错误解析
	 */
	private boolean ErroAnalysis;
	/*
	 * 是否显示出原文
	 */
	private boolean IsDeDescription;
	
	private int IsToll;//是否vip题 1 是  0 不是
	
	private String Vid;//播放器需要的Vid
	
	public String getShortTitle() {
		return ShortTitle;
	}

	public void setShortTitle(String shortTitle) {
		ShortTitle = shortTitle;
	}

	private String ShortTitle;
	
	private int IsAudio;//是否有音频  0 无   1 有
	private String AudioEnd;//问者音频  地址
	
	public int getIsAudio() {
		return IsAudio;
	}

	public void setIsAudio(int isAudio) {
		IsAudio = isAudio;
	}

	public String getAudioEnd() {
		return AudioEnd;
	}

	public void setAudioEnd(String audioEnd) {
		AudioEnd = audioEnd;
	}

	public String getAudioStart() {
		return AudioStart;
	}

	public void setAudioStart(String audioStart) {
		AudioStart = audioStart;
	}

	public String getAudioUrl() {
		return AudioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		AudioUrl = audioUrl;
	}

	/**
	 * The audio strings are null until set, and nothing here checks that IsAudio agrees with them,
	 * so a flag of 1 can sit beside null addresses.
	 */
	private String AudioStart;//答者音频 地址
	private String AudioUrl;//音频地址
	
	

	public int getExamPaperType() {
		return ExamPaperType;
	}

	public void setExamPaperType(int examPaperType) {
		ExamPaperType = examPaperType;
	}

	public int getIsToll() {
		return IsToll;
	}

	public void setIsToll(int isToll) {
		IsToll = isToll;
	}

	public String getVid() {
		return Vid;
	}

	public void setVid(String vid) {
		Vid = vid;
	}

	public String getExamSiteName() {
		return ExamSiteName;
	}

	public void setExamSiteName(String examSiteName) {
		ExamSiteName = examSiteName;
	}

	public boolean isErroAnalysis() {
		return ErroAnalysis;
	}

	public void setErroAnalysis(boolean erroAnalysis) {
		ErroAnalysis = erroAnalysis;
	}

	public boolean isIsAnswerCart() {
		return IsAnswerCart;
	}

	public void setIsAnswerCart(boolean isAnswerCart) {
		IsAnswerCart = isAnswerCart;
	}

	public boolean isIsDeDescription() {
		return IsDeDescription;
	}

	public void setIsDeDescription(boolean isDeDescription) {
		IsDeDescription = isDeDescription;
	}

	public String getQuestionDescription() {
		return QuestionDescription;
	}

	public void setQuestionDescription(String questionDescription) {
		QuestionDescription = questionDescription;
	}

	public String getQuestionTitle() {
		return QuestionTitle;
	}

	public void setQuestionTitle(String questionTitle) {
		QuestionTitle = questionTitle;
	}

	public int getAnswerCount() {
		return AnswerCount;
	}

	public void setAnswerCount(int answerCount) {
		AnswerCount = answerCount;
	}

	public int getAnswerErrorCount() {
		return AnswerErrorCount;
	}

	public void setAnswerErrorCount(int answerErrorCount) {
		AnswerErrorCount = answerErrorCount;
	}

	/**
	 * Unset it reads 0, the same value used for subjective questions, so an unset id and a
	 * subjective question look alike.
	 */
	public int getContextQuestionId() {
		return ContextQuestionId;
	}

	public void setContextQuestionId(int contextQuestionId) {
		ContextQuestionId = contextQuestionId;
	}

	public String getDifficultyFactor() {
		return DifficultyFactor;
	}

	public void setDifficultyFactor(String difficultyFactor) {
		DifficultyFactor = difficultyFactor;
	}

	public String getErrorScore() {
		return ErrorScore;
	}

	public void setErrorScore(String errorScore) {
		ErrorScore = errorScore;
	}

	/**
	 * Runs the stored text through Utils.ToDBC on every call rather than once in the setter, so
	 * the raw value is kept and repeated reads repeat the work; what a null field yields depends
	 * on that method.
	 */
	public String getFormatContent() {
		return Utils.ToDBC(FormatContent);
	}

	public void setFormatContent(String formatContent) {
		FormatContent = formatContent;
	}

	/**
	 * Returns the stored list itself, not a copy, so caller changes affect this object.
	 */
	public List<String> getFormatImages() {
		return FormatImages;
	}

	public void setFormatImages(List<String> formatImages) {
		FormatImages = formatImages;
	}

	public int getIsFavor() {
		return IsFavor;
	}

	public void setIsFavor(int isFavor) {
		IsFavor = isFavor;
	}

	public int getIsRandom() {
		return IsRandom;
	}

	public void setIsRandom(int isRandom) {
		IsRandom = isRandom;
	}

	public int getIsRemark() {
		return IsRemark;
	}

	public void setIsRemark(int isRemark) {
		IsRemark = isRemark;
	}

	public int getOrderNumber() {
		return OrderNumber;
	}

	public void setOrderNumber(int orderNumber) {
		OrderNumber = orderNumber;
	}

	public int getPaperId() {
		return PaperId;
	}

	public void setPaperId(int paperId) {
		PaperId = paperId;
	}

	/**
	 * Starts as the string "0" rather than null, so a never-set id reads "0"; passing null to the
	 * setter replaces that default.
	 */
	public String getQuestionId() {
		return QuestionId;
	}

	public void setQuestionId(String questionId) {
		QuestionId = questionId;
	}

	/**
	 * Score is a String here, so arithmetic on it needs parsing first.
	 */
	public String getQuestionScore() {
		return QuestionScore;
	}

	public void setQuestionScore(String questionScore) {
		QuestionScore = questionScore;
	}

	public int getQuestionTypeId() {
		return QuestionTypeId;
	}

	public void setQuestionTypeId(int questionTypeId) {
		QuestionTypeId = questionTypeId;
	}

	public int getRealOrderNumber() {
		return RealOrderNumber;
	}

	public void setRealOrderNumber(int realOrderNumber) {
		RealOrderNumber = realOrderNumber;
	}

	public int getRealPaperId() {
		return RealPaperId;
	}

	public void setRealPaperId(int realPaperId) {
		RealPaperId = realPaperId;
	}

	/**
	 * Same read-time Utils.ToDBC conversion as getFormatContent; the setter stores the name
	 * unconverted.
	 */
	public String getRealPaperName() {
		return Utils.ToDBC(RealPaperName);
	}

	public void setRealPaperName(String realPaperName) {
		RealPaperName = realPaperName;
	}

	/**
	 * Defaults to "0" like QuestionId; the two ids are set separately and never compared here.
	 */
	public String getRealQuestionId() {
		return RealQuestionId;
	}

	public void setRealQuestionId(String realQuestionId) {
		RealQuestionId = realQuestionId;
	}
    
}
