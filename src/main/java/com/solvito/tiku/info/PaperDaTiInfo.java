/*
 * Carries paper, question and subject data for one record: ids, names, a title and description, a
 * quantity, two int flags and a short title. All fields are private, and each has one getter and
 * setter pair that stores and returns the value unchanged, with no checks and no derived values.
 * The object is filled through setters and read back exactly as set.
 */
package com.solvito.tiku.info;

public class PaperDaTiInfo {
   
	private int PaperId;
	private String PaperName;
	private int QuestionBasicId;
	private int QuestionTypeId;
	private String QuestionTitle;
	private String QuestionDescription;
	private int Quantity;
	/**
	 * IsGenerate and IsRandom are int flags rather than booleans, so callers test them by value;
	 * nothing here limits them to 0 or 1, and unset they read 0.
	 */
	private int IsGenerate;
	private int IsRandom;
	private int SubjectId;
	private String SubjectName;
	/**
	 * ShortTitle and the other String fields are null until set, while the int fields read 0.
	 */
	private String ShortTitle;
	
	public String getShortTitle() {
		return ShortTitle;
	}
	public void setShortTitle(String shortTitle) {
		ShortTitle = shortTitle;
	}
	public int getIsGenerate() {
		return IsGenerate;
	}
	public void setIsGenerate(int isGenerate) {
		IsGenerate = isGenerate;
	}
	public int getIsRandom() {
		return IsRandom;
	}
	public void setIsRandom(int isRandom) {
		IsRandom = isRandom;
	}
	public int getPaperId() {
		return PaperId;
	}
	public void setPaperId(int paperId) {
		PaperId = paperId;
	}
	
	
	public String getPaperName() {
		return PaperName;
	}
	public void setPaperName(String paperName) {
		PaperName = paperName;
	}
	public int getQuantity() {
		return Quantity;
	}
	public void setQuantity(int quantity) {
		Quantity = quantity;
	}
	public int getQuestionBasicId() {
		return QuestionBasicId;
	}
	public void setQuestionBasicId(int questionBasicId) {
		QuestionBasicId = questionBasicId;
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
	public int getQuestionTypeId() {
		return QuestionTypeId;
	}
	public void setQuestionTypeId(int questionTypeId) {
		QuestionTypeId = questionTypeId;
	}
	public int getSubjectId() {
		return SubjectId;
	}
	public void setSubjectId(int subjectId) {
		SubjectId = subjectId;
	}
	public String getSubjectName() {
		return SubjectName;
	}
	public void setSubjectName(String subjectName) {
		SubjectName = subjectName;
	}
	
	
}
