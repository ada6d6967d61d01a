/*
 * One user's answer to one question: a real question id, the answer text, a state flag, score,
 * answer duration and a question id, all behind accessors that store and return values unchanged.
 */
package com.solvito.tiku.info;

public class PapersAnalysisUserAnswerInfo {
    /**
     * 题目ID
     */
    private String RealQuesttionId;
    /**
     * 用户答案
     */
    private String UserAnswer;
    /**
     * 完成状态
     */
    private int IsState;
    /**
     * 分数
     */
    private int QuestionScore;
    /**
     * 答题时间
     */
    private int AnswerDuration;
    /**
     * PaperQuestionsId
     */
    private String QuestionId = "0";

    public String getRealQuesttionId() {
        return RealQuesttionId;
    }

    public void setRealQuesttionId(String realQuesttionId) {
        RealQuesttionId = realQuesttionId;
    }

    public int getAnswerDuration() {
        return AnswerDuration;
    }

    public void setAnswerDuration(int answerDuration) {
        AnswerDuration = answerDuration;
    }

    public int getIsState() {
        return IsState;
    }

    public void setIsState(int isState) {
        IsState = isState;
    }

    /**
     * QuestionId defaults to "0" while RealQuesttionId stays null until set, so the two read
     * differently when neither is assigned.
     */
    public String getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(String questionId) {
        QuestionId = questionId;
    }

    /**
     * Score is an int here, unlike the String QuestionScore in PaperXiaoTiInfo.
     */
    public int getQuestionScore() {
        return QuestionScore;
    }

    public void setQuestionScore(int questionScore) {
        QuestionScore = questionScore;
    }

    public String getUserAnswer() {
        return UserAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        UserAnswer = userAnswer;
    }
}
