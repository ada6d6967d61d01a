/*
 * Bean for one paper's report row: total, answered and correctly answered question counts, plus
 * the paper name and creation date as text.
 */
package com.solvito.tiku.info;

public class CapacityReportInfo {
	/**
	 * The three counts are separate ints set one at a time. Any ratio, such as correct over
	 * answered, must be computed by the caller, who must also guard against 0.
	 */
	private int TotalQuestions;
	private int AnswerQuestions;
	private int RightAnswerQuestion;
	private String PaperName;
	private String CreateDate;
	
	public int getTotalQuestions() {
		return TotalQuestions;
	}
	public void setTotalQuestions(int totalQuestions) {
		TotalQuestions = totalQuestions;
	}
	public int getAnswerQuestions() {
		return AnswerQuestions;
	}
	public void setAnswerQuestions(int answerQuestions) {
		AnswerQuestions = answerQuestions;
	}
	public int getRightAnswerQuestion() {
		return RightAnswerQuestion;
	}
	public void setRightAnswerQuestion(int rightAnswerQuestion) {
		RightAnswerQuestion = rightAnswerQuestion;
	}
	public String getPaperName() {
		return PaperName;
	}
	public void setPaperName(String paperName) {
		PaperName = paperName;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	
}
