/*
 * Serializable report on one paper: counts of answered, right and total questions, with score,
 * average, beaten count, total score, ratio and creation date held as Strings. Accessors pass
 * values straight through and nothing is computed here. TotalErrorQuestions is a public field with
 * no accessor, read and written directly.
 */
package com.solvito.tiku.info;

import java.io.Serializable;

public class PapersReportInfo implements Serializable{
	
	
	private static final long serialVersionUID = 1L;
	/**
     * 回答题数
     */
    private int AnswerQuestions;
    /**
     * 平均
     */
    private String AvgScore;
    /**
     * 击败人数
     */
    private String BeatCount;
    /**
     * 创建时间
     */
    private String CreateDate;
    /**
     * 试卷名称
     */
    private String PaperName;
    /**
     * 总分
     */
    private String PaperTotalScore;
    /**
     * 回答正确数量
     */
    private int RightAnswerQuestion;
    /**
     * 正确率
     */
    private String RigthRatio;
    /**
     * 题目总数
     */
    private int TotalCount;
    /**
     * 分数
     */
    private String UserScore;
    /**
     * 错题ID
     */
    public String TotalErrorQuestions;

    /**
     * AnswerQuestions, RightAnswerQuestion and TotalCount are set separately; with 8 right of 10,
     * RigthRatio stays whatever string the caller set, not a computed 80%.
     */
    public int getAnswerQuestions() {
        return AnswerQuestions;
    }

    public void setAnswerQuestions(int answerQuestions) {
        AnswerQuestions = answerQuestions;
    }

    /**
     * Scores are Strings, so callers parse them before arithmetic and must handle null when unset.
     */
    public String getAvgScore() {
        return AvgScore;
    }

    public void setAvgScore(String avgScore) {
        AvgScore = avgScore;
    }

    public String getBeatCount() {
        return BeatCount;
    }

    public void setBeatCount(String beatCount) {
        BeatCount = beatCount;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getPaperName() {
        return PaperName;
    }

    public void setPaperName(String paperName) {
        PaperName = paperName;
    }

    public String getPaperTotalScore() {
        return PaperTotalScore;
    }

    public void setPaperTotalScore(String paperTotalScore) {
        PaperTotalScore = paperTotalScore;
    }

    public int getRightAnswerQuestion() {
        return RightAnswerQuestion;
    }

    public void setRightAnswerQuestion(int rightAnswerQuestion) {
        RightAnswerQuestion = rightAnswerQuestion;
    }

    public String getRigthRatio() {
        return RigthRatio;
    }

    public void setRigthRatio(String rigthRatio) {
        RigthRatio = rigthRatio;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public String getUserScore() {
        return UserScore;
    }

    public void setUserScore(String userScore) {
        UserScore = userScore;
    }

	/**
	 * Static accessor that returns the fixed serialVersionUID; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}



}
