/*
 * Holds one report row: the user's answered and correct counts with their ranks, the average
 * answered and correct counts, a correct ratio kept as text, and a creation date string. Plain
 * accessors store and return each value unchanged.
 */
package com.solvito.tiku.info;

/** 标准报表*/
public class StandardReportInfo {


  /** 答题数量排名 */
	private int AnswerQuestionRank;

	public int getAnswerQuestionRank() {
		return AnswerQuestionRank;
	}

	public void setAnswerQuestionRank(int answerQuestionRank) {
		AnswerQuestionRank = answerQuestionRank;
	}

	/** 答题数量 */
	private int AnswerQuestions;

	public int getAnswerQuestions() {
		return AnswerQuestions;
	}

	public void setAnswerQuestions(int answerQuestions) {
		AnswerQuestions = answerQuestions;
	}

	/** 平均答题数量*/
	private int AvgAnswerQuestions;


	/**
	 * Averages are ints, so any fraction must be dropped before they are set; this class does no
	 * rounding.
	 */
	public int getAvgAnswerQuestions() {
		return AvgAnswerQuestions;
	}

	public void setAvgAnswerQuestions(int avgAnswerQuestions) {
		AvgAnswerQuestions = avgAnswerQuestions;
	}

	private String CreateDate;

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	private int RightQuestions;



	public int getRightQuestions() {
		return RightQuestions;
	}

	public void setRightQuestions(int rightQuestions) {
		RightQuestions = rightQuestions;
	}

	/** 平均答对数量*/
	private int AvgRightrQuestions;


	public int getAvgRightrQuestions() {
		return AvgRightrQuestions;
	}

	public void setAvgRightrQuestions(int avgRightrQuestions) {
		AvgRightrQuestions = avgRightrQuestions;
	}

	/**
	 * RightRatio is a String, so it is kept as delivered and is not computed from RightQuestions
	 * and AnswerQuestions here.
	 */
	private String RightRatio;

	public String getRightRatio() {
		return RightRatio;
	}

	public void setRightRatio(String rightRatio) {
		RightRatio = rightRatio;
	}

	/** 答对数量排名 */
	private int AnswerRightQuestionRank;

	public int getAnswerRightQuestionRank() {
		return AnswerRightQuestionRank;
	}

	public void setAnswerRightQuestionRank(int answerRightQuestionRank) {
		AnswerRightQuestionRank = answerRightQuestionRank;
	}
}
