/*
 * Holds one key/value pair tied to a question by id and type, plus two boolean flags for selection
 * and exclusion, all behind plain accessors with no checks.
 */
package com.solvito.tiku.info;

public class PaperQuestionKeyValueInfo {
    public boolean isExclusions() {
        return isExclusions;
    }

    public void setExclusions(boolean isExclusions) {
        this.isExclusions = isExclusions;
    }

    /**
     * 标识
     */
    private String Key;
    /**
     * 值
     */
    private String Value;
    /**
     * 类型
     */
    private int QuestionType;
    /**
     * 试题ID
     */
    private String QuestionID;
    /**
     * Both flags start false and are independent of Key and Value; setting one never changes the
     * other, so callers keep them consistent.
     */
    private boolean isSlelected;

    private boolean isExclusions;

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public int getQuestionType() {
        return QuestionType;
    }

    public void setQuestionType(int questionType) {
        QuestionType = questionType;
    }

    /**
     * QuestionID is a String id, unlike the int QuestionType, and is null until set.
     */
    public String getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(String questionID) {
        QuestionID = questionID;
    }

    public boolean isSlelected() {
        return isSlelected;
    }

    public void setSlelected(boolean isSlelected) {
        this.isSlelected = isSlelected;
    }

}
