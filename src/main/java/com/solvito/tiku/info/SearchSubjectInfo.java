/*
 * Holds one search hit that pairs a question with its paper: paper id and name, a date string,
 * question type, title, content, order number and ids, and an exam site id. Plain accessors store
 * and return each value unchanged.
 */
package com.solvito.tiku.info;

public class SearchSubjectInfo {

	private int PaperId;//   试卷ID
	private String PaperName;//   试卷名字
	/**
	 * Date is kept as a String, so no parsing or format check happens here.
	 */
	private String Date;//   用来显示时间
	private int QuestionTypeId;
	private String QuestionTitle;//   题目标题
	private int OrderNumber;
	private String QuestionContent;//   题目内容
	private int BasicQuestionId;
	/**
	 * QuestionId is text and starts as "0" rather than null, while BasicQuestionId beside it is an
	 * int; a hit whose question id was never set therefore reads as "0".
	 */
	private String QuestionId="0";//   题目ID
	private int ExamSiteId;


	public int getExamSiteId() {
		return ExamSiteId;
	}
	public void setExamSiteId(int examSiteId) {
		ExamSiteId = examSiteId;
	}
	public String getQuestionTitle() {
		return QuestionTitle;
	}
	public void setQuestionTitle(String questionTitle) {
		QuestionTitle = questionTitle;
	}
	public int getPaperId() {
		return PaperId;
	}
	public void setPaperId(int paperId) {
		PaperId = paperId;
	}
	
	public String getQuestionContent() {
		return QuestionContent;
	}
	public void setQuestionContent(String questionContent) {
		QuestionContent = questionContent;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	public String getPaperName() {
		return PaperName;
	}
	public void setPaperName(String paperName) {
		PaperName = paperName;
	}
	public String getQuestionId() {
		return QuestionId;
	}
	public void setQuestionId(String questionId) {
		QuestionId = questionId;
	}
	public int getQuestionTypeId() {
		return QuestionTypeId;
	}
	public void setQuestionTypeId(int questionTypeId) {
		QuestionTypeId = questionTypeId;
	}
	public int getOrderNumber() {
		return OrderNumber;
	}
	public void setOrderNumber(int orderNumber) {
		OrderNumber = orderNumber;
	}
	public int getBasicQuestionId() {
		return BasicQuestionId;
	}
	public void setBasicQuestionId(int basicQuestionId) {
		BasicQuestionId = basicQuestionId;
	}

}
