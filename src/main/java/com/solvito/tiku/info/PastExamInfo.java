/*
 * Holds one past exam paper's display data: its id, name and area, a difficulty factor kept as
 * text, and several participation counts. Every field is private and passes through its paired
 * getter and setter with no checks, so any int, negative included, and any String, null included,
 * is stored as given. Counts never set stay 0 and Strings stay null.
 */
package com.solvito.tiku.info;

public class PastExamInfo {
	
	private int AreaId;
	
	/** 考试人数*/
	private int ExamUserCount;
	
	/** 试卷id*/
	private int PaperId;
	
	private int IsNew;
	
	/** 试卷名称  */
	private String PaperName;
	
	/** 难度系数*/
	private String DifficultyFactor;
	
	/**
	 * The finished and unfinished counts are separate fields, and nothing here keeps them
	 * consistent with each other or with ExamUserCount.
	 */
	private int FinishCount;

	public int getExamUserCount() {
		return ExamUserCount;
	}

	public void setExamUserCount(int examUserCount) {
		ExamUserCount = examUserCount;
	}

	public int getAreaId() {
		return AreaId;
	}

	public void setAreaId(int areaId) {
		AreaId = areaId;
	}

	/** 提交人数*/
	private int AnswerCount;

	/** 普通用户考试人数*/
	private int UserExamPaperCount;

	public int getAnswerCount() {
		return AnswerCount;
	}

	public void setAnswerCount(int answerCount) {
		AnswerCount = answerCount;
	}

	public int getUserExamPaperCount() {
		return UserExamPaperCount;
	}

	public void setUserExamPaperCount(int userExamPaperCount) {
		UserExamPaperCount = userExamPaperCount;
	}

	public int getIsNew() {
		return IsNew;
	}

	public void setIsNew(int isNew) {
		IsNew = isNew;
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

	public String getDifficultyFactor() {
		return DifficultyFactor;
	}

	public void setDifficultyFactor(String difficultyFactor) {
		DifficultyFactor = difficultyFactor;
	}

	public int getFinishCount() {
		return FinishCount;
	}

	public void setFinishCount(int finishCount) {
		FinishCount = finishCount;
	}

	private int UnFinishCount;
	
	public int getUnFinishCount() {
		return UnFinishCount;
	}

	public void setUnFinishCount(int unFinishCount) {
		UnFinishCount = unFinishCount;
	}
	
}
