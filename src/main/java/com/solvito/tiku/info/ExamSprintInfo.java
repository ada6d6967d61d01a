/*
 * Serializable bean for one sprint exam paper as shown in a list. It holds ids, name, type, area
 * and subject, purchase and answer state, best score, duration, question count, price, difficulty,
 * a time window, new and recommend flags, finish counts, taker count and average. Each field is
 * private, with a getter and setter that store and return it unchanged.
 */
package com.solvito.tiku.info;

import java.io.Serializable;

/**
 * 考试冲刺实体类
 *
 */
public class ExamSprintInfo implements Serializable {

	/**
	 * Fixed at 1L so that serialized papers stay readable after compatible field changes.
	 * getSerialversionuid below returns the same constant.
	 */
	private static final long serialVersionUID = 1L;
	private int PaperId;// 试卷Id
	private String PaperName;// 试卷名称
	private int ExamPaperType;// 试卷类型
	private int AreaId;// 地区Id
	private int SubjectId;// 科目Id
	/**
	 * OrderState and IsGenerate are plain ints with no values fixed in this class, so their
	 * meaning is set by the code that fills them.
	 */
	private int OrderState;// 购买状态
	/**
	 * Score, ExamDuration and DifficultyFactor are strings, while Average and Price are ints, so
	 * numeric work on the string fields requires parsing.
	 */
	private String Score;// 最高分
	private String ExamDuration;// 时长
	private int QuestionsCount;// 试题数
	private int Price;// 价格
	private int IsGenerate;// 答卷状态
	private String DifficultyFactor;// 难度
	/**
	 * The time window is stored as two strings, so any before-or-after test on beginTime and
	 * endTime requires parsing first.
	 */
	private String beginTime;// 开始时间
	private String endTime;// 结束时间
	private int IsNew;//新试题 1为新试题  0为非新试题
	private int IsRecommend;// 推荐试卷 0未推荐1推荐
	/**
	 * FinishCount and UnFinishCount are separate ints. Their total is not stored and must be
	 * computed as their sum.
	 */
	private int FinishCount;// 完成考试数
	private int UnFinishCount;// 未完成考试数
	
	
	
	/**考试人数*/
	private int ExamUserCount;
	/**平均分*/
	private int Average;
	
	public int getExamUserCount() {
		return ExamUserCount;
	}

	public void setExamUserCount(int examUserCount) {
		ExamUserCount = examUserCount;
	}

	public int getAverage() {
		return Average;
	}

	public void setAverage(int average) {
		Average = average;
	}

	public int getIsNew() {
		return IsNew;
	}

	public void setIsNew(int isNew) {
		IsNew = isNew;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getOrderState() {
		return OrderState;
	}

	public void setOrderState(int orderState) {
		this.OrderState = orderState;
	}

	public int getExamPaperType() {
		return ExamPaperType;
	}

	public void setExamPaperType(int examPaperType) {
		this.ExamPaperType = examPaperType;
	}

	public int getPrice() {
		return Price;
	}

	public void setPrice(int price) {
		this.Price = price;
	}

	public int getPaperId() {
		return PaperId;
	}

	public void setPaperId(int paperId) {
		this.PaperId = paperId;
	}

	public String getPaperName() {
		return PaperName;
	}

	public void setPaperName(String paperName) {
		this.PaperName = paperName;
	}

	public int getSubjectId() {
		return SubjectId;
	}

	public void setSubjectId(int subjectId) {
		this.SubjectId = subjectId;
	}

	public String getScore() {
		return Score;
	}

	public void setScore(String score) {
		this.Score = score;
	}

	public String getExamDuration() {
		return ExamDuration;
	}

	public void setExamDuration(String examDuration) {
		this.ExamDuration = examDuration;
	}

	public int getAreaId() {
		return AreaId;
	}

	public void setAreaId(int areaId) {
		this.AreaId = areaId;
	}

	public int getIsRecommend() {
		return IsRecommend;
	}

	public void setIsRecommend(int isRecommend) {
		IsRecommend = isRecommend;
	}

	public String getDifficultyFactor() {
		return DifficultyFactor;
	}

	public void setDifficultyFactor(String difficultyFactor) {
		DifficultyFactor = difficultyFactor;
	}

	public int getIsGenerate() {
		return IsGenerate;
	}

	public void setIsGenerate(int isGenerate) {
		IsGenerate = isGenerate;
	}

	public int getQuestionsCount() {
		return QuestionsCount;
	}

	public void setQuestionsCount(int questionsCount) {
		QuestionsCount = questionsCount;
	}

	public int getFinishCount() {
		return FinishCount;
	}

	public void setFinishCount(int finishCount) {
		FinishCount = finishCount;
	}

	public int getUnFinishCount() {
		return UnFinishCount;
	}

	public void setUnFinishCount(int unFinishCount) {
		UnFinishCount = unFinishCount;
	}

	/**
	 * Static accessor for the constant that can be called without an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
