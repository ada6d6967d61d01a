/*
 * Per-question answer statistics: counts of asks, answers, errors, right and wrong answers and
 * totals, plus an error-item string, a question id and a statistic id. Every accessor passes its
 * value straight through, so no count is derived from another here.
 */
package com.solvito.tiku.info;

public class PapersAnalysisStatisticInfo {
    /**
     * 提问数量
     */
    private int AskCount;
    /**
     * 答题数量
     */
    private  int  AnswerCount;
    /**
     * 错题数量
     */
    private int  AnswerErrorCount;
    /**
     * 错误信息
     */
    private  String ErrorItem="";
    /**
     * 题目ID
     */
    private  String QuestionId="0";
    /**
     * 统计ID
     */
    private  int QuestionStatisticId;
    /**
     * 正确数量
     */
    private int RightCount;
    /**
     * 总数
     */
    private  int TotalCount;
    /**
     * 错误数量
     */
    private int WrongCount;

    public int getAskCount() {
        return AskCount;
    }

    public void setAskCount(int askCount) {
        AskCount = askCount;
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
     * ErrorItem starts as an empty string, not null, so callers can call string methods on it
     * before any set; setting null removes that guarantee.
     */
    public String getErrorItem() {
        return ErrorItem;
    }

    public void setErrorItem(String errorItem) {
        ErrorItem = errorItem;
    }

    /**
     * QuestionId starts as the string "0", so an unset id reads "0" rather than null.
     */
    public String getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(String questionId) {
        QuestionId = questionId;
    }

    public int getQuestionStatisticId() {
        return QuestionStatisticId;
    }

    public void setQuestionStatisticId(int questionStatisticId) {
        QuestionStatisticId = questionStatisticId;
    }

    /**
     * RightCount, WrongCount and TotalCount are set independently; for example 6 right and 3 wrong
     * do not make TotalCount 9 unless a caller sets it.
     */
    public int getRightCount() {
        return RightCount;
    }

    public void setRightCount(int rightCount) {
        RightCount = rightCount;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public int getWrongCount() {
        return WrongCount;
    }

    public void setWrongCount(int wrongCount) {
        WrongCount = wrongCount;
    }
}
