/*
 * Value object for one exam-site entry holding an id, a parent id, a name and a frequency count,
 * each behind an unchecked getter and setter.
 */
package com.solvito.tiku.info;

/**
 * 考点
 */
public class PaperExamSitesInfo {
    /**
     * 考试次数
     */
    private int ExamFrequency;
    /**
     * 考试父ID
     */
    private int ExamParentId;
    /**
     * 考点Id
     */
    private int ExamSiteId;

    /**
     * 考点名称
     */
    private String ExamSiteName;

    public int getExamFrequency() {
        return ExamFrequency;
    }

    public void setExamFrequency(int examFrequency) {
        ExamFrequency = examFrequency;
    }

    /**
     * Nothing here checks that the parent id names another entry; unset it reads 0.
     */
    public int getExamParentId() {
        return ExamParentId;
    }

    public void setExamParentId(int examParentId) {
        ExamParentId = examParentId;
    }

    public int getExamSiteId() {
        return ExamSiteId;
    }

    public void setExamSiteId(int examSiteId) {
        ExamSiteId = examSiteId;
    }

    public String getExamSiteName() {
        return ExamSiteName;
    }

    public void setExamSiteName(String examSiteName) {
        ExamSiteName = examSiteName;
    }
}
