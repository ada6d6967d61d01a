/*
 * Answer and explanation data for one question: a video id and source, the answer list,
 * explanation text and explanation images, each behind a getter and setter with no checks.
 */
package com.solvito.tiku.info;

import java.util.List;

public class PaperQuestionsAnswerInfo {
    /**
     * 视频ID
     */
    private String VId;
    /**
     * 是选择题的答案列表
     */
    private List<String> AnswerArray;
    /**
     * 解析
     */
    private String FormatContent;
    /**
     * 解析图片
     */
    private List<String> FormatImages;
    /**
     * 视频地址
     */
    private String VideoSrc;

    public String getVId() {
        return VId;
    }

    public void setVId(String vId) {
        VId = vId;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes show up here; null
     * until setAnswerArray is called.
     */
    public List<String> getAnswerArray() {
        return AnswerArray;
    }

    public void setAnswerArray(List<String> answerArray) {
        AnswerArray = answerArray;
    }

    public String getFormatContent() {
        return FormatContent;
    }

    public void setFormatContent(String formatContent) {
        FormatContent = formatContent;
    }

    public List<String> getFormatImages() {
        return FormatImages;
    }

    public void setFormatImages(List<String> formatImages) {
        FormatImages = formatImages;
    }

    public String getVideoSrc() {
        return VideoSrc;
    }

    public void setVideoSrc(String videoSrc) {
        VideoSrc = videoSrc;
    }
}
