/*
 * Mutable bean for one question in the Q&A list. It holds the question's id, reward score, text,
 * optional photo and time, the asker's avatar, name and id, and a questionAccept value. All of
 * these are read and written through getters and setters that apply no checks.
 */
package com.solvito.tiku.info;

/**
 * 问答详细
 */
public class AskQuestionInfo {

	/**
	 * Numeric fields default to 0 and string fields to null until their setters run.
	 */
	private int askID;
	private int RewardScore;
	private String askContentPhoto;
	/**
	 * Held as a String rather than a number, so it is shown exactly as given and must be parsed
	 * before any arithmetic.
	 */
	private String askQuestinoNumber;//提问数
	private String askData;//提问时间
	private String askContent;//提问内容
	private String askUserHeader;//头像
	private String askUserName;//姓名
	private int questionAccept;
	private int userId;
	
	
    

	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getAskContentPhoto() {
		return askContentPhoto;
	}
	public void setAskContentPhoto(String askContentPhoto) {
		this.askContentPhoto = askContentPhoto;
	}
	public int getRewardScore() {
		return RewardScore;
	}
	public void setRewardScore(int rewardScore) {
		RewardScore = rewardScore;
	}
	public int getAskID() {
		return askID;
	}
	public void setAskID(int askID) {
		this.askID = askID;
	}
	public int getQuestionAccept() {
		return questionAccept;
	}
	public void setQuestionAccept(int questionAccept) {
		this.questionAccept = questionAccept;
	}
	public String getAskData() {
		return askData;
	}
	public void setAskData(String askData) {
		this.askData = askData;
	}
	public String getAskContent() {
		return askContent;
	}
	public void setAskContent(String askContent) {
		this.askContent = askContent;
	}
	public String getAskUserHeader() {
		return askUserHeader;
	}
	public void setAskUserHeader(String askUserHeader) {
		this.askUserHeader = askUserHeader;
	}
	public String getAskUserName() {
		return askUserName;
	}
	public void setAskUserName(String askUserName) {
		this.askUserName = askUserName;
	}
	/**
	 * The getter and setter keep the field's spelling, askQuestinoNumber, so renaming any one of
	 * the three means renaming all of them.
	 */
	public String getAskQuestinoNumber() {
		return askQuestinoNumber;
	}
	public void setAskQuestinoNumber(String askQuestinoNumber) {
		this.askQuestinoNumber = askQuestinoNumber;
	}
	
	
}
