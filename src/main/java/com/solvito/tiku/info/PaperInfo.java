/*
 * Summary record for one paper: identity, the user's score, duration, area, a recommendation flag,
 * difficulty, attempt statistics and finish counts. Every field is private behind a getter and
 * setter pair that passes the value straight through, so no total, average or ratio is computed
 * here, and whatever the caller sets is what is read back.
 */
package com.solvito.tiku.info;

public class PaperInfo {
    /**
     * 试卷ID
     */
    private int PaperId;
    /**
     * 试卷名称
     */
    private String PaperName;
    /**
     * 用户分数
     */
    private int Score;
    /**
     * 考试时长
     */
    private int ExamDuration;
    /**
     * 学区ID
     */
    private int AreaId;
    /**
     * 是否推荐
     */
    private int IsRecommend;
    /**
     * 难易系数
     */
    private String DifficultyFactor;
    /**
     * 考试用户数量
     */
    private int ExamUserCount;
    /**
     * 平均
     */
    private int Average;
    /**
     * 是否随机生成
     */
    private int IsGenerate;
    /**
     * 总题数
     */
    private int QuestionsCount;
    /**
     * 完成次数
     */
    private int FinishCount;
    /**
     * 未完成次数
     */
    private int UnFinishCount;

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

    /**
     * Int fields default to 0, so a paper whose score was never set reads the same as one scored
     * 0.
     */
    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }

    public int getExamDuration() {
        return ExamDuration;
    }

    public void setExamDuration(int examDuration) {
        ExamDuration = examDuration;
    }

    public int getAreaId() {
        return AreaId;
    }

    public void setAreaId(int areaId) {
        AreaId = areaId;
    }

    public int getIsRecommend() {
        return IsRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        IsRecommend = isRecommend;
    }

    /**
     * Difficulty is the one numeric-looking value kept as a String, so callers must parse it
     * before comparing or sorting by it.
     */
    public String getDifficultyFactor() {
        return DifficultyFactor;
    }

    public void setDifficultyFactor(String difficultyFactor) {
        DifficultyFactor = difficultyFactor;
    }

    public int getExamUserCount() {
        return ExamUserCount;
    }

    public void setExamUserCount(int examUserCount) {
        ExamUserCount = examUserCount;
    }

    /**
     * Average is set directly and never derived from Score or ExamUserCount here.
     */
    public int getAverage() {
        return Average;
    }

    public void setAverage(int average) {
        Average = average;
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

    /**
     * FinishCount and UnFinishCount are set independently; nothing keeps them consistent with each
     * other or with ExamUserCount.
     */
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
}
