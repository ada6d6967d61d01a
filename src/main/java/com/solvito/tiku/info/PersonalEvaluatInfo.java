/*
 * Carries one personal evaluation entry that ties a paper, subject and exam site to optional
 * video, question and comment details. The fields have no access modifier, so any class in this
 * package can read or assign them directly as well as through the accessors, which do no checking.
 */
package com.solvito.tiku.info;

public class PersonalEvaluatInfo {
	int ExamSiteId;//.考点id（练习模块）
	String PaperName;//   试卷名称
	String SubjectName;//   学科名称
	int IsToll;//   收费类型
	int SubjectId;//   学科id
	int OrderNumber;

	int PaperId;//   试卷id
	String VId;//   视频id(思路演示)
	int VideoCommentId;//   视频评论id(在线讨论)
	/**
	 * Unlike the other String fields, which start as null, QuestionId starts as the text "0", so
	 * getQuestionId returns "0" until a setter replaces it; setQuestionId(null) still stores null.
	 */
	String QuestionId="0";//   题目id(题目显示)
	String MsgContent;//   评论内容(综合信息显示)
	/**
	 * StarLevel is a float, so a fractional rating such as 3.5 is kept as given; no range is
	 * enforced.
	 */
	float StarLevel;//   评论星级(综合信息显示)
	String CreateDateFormat;//   评论时间(综合信息显示)
	public int getSubjectId() {
		return SubjectId;
	}
	public void setSubjectId(int subjectId) {
		SubjectId = subjectId;
	}
	public int getIsToll() {
		return IsToll;
	}
	public void setIsToll(int isToll) {
		IsToll = isToll;
	}
	public int getExamSiteId() {
		return ExamSiteId;
	}
	public void setExamSiteId(int examSiteId) {
		ExamSiteId = examSiteId;
	}
	public String getPaperName() {
		return PaperName;
	}
	public void setPaperName(String paperName) {
		PaperName = paperName;
	}
	public String getSubjectName() {
		return SubjectName;
	}
	public void setSubjectName(String subjectName) {
		SubjectName = subjectName;
	}
	public int getOrderNumber() {
		return OrderNumber;
	}
	public void setOrderNumber(int orderNumber) {
		OrderNumber = orderNumber;
	}
	public int getPaperId() {
		return PaperId;
	}
	public void setPaperId(int paperId) {
		PaperId = paperId;
	}
	public String getVId() {
		return VId;
	}
	public void setVId(String vId) {
		VId = vId;
	}
	public int getVideoCommentId() {
		return VideoCommentId;
	}
	public void setVideoCommentId(int videoCommentId) {
		VideoCommentId = videoCommentId;
	}
	public String getQuestionId() {
		return QuestionId;
	}
	public void setQuestionId(String questionId) {
		QuestionId = questionId;
	}
	public String getMsgContent() {
		return MsgContent;
	}
	public void setMsgContent(String msgContent) {
		MsgContent = msgContent;
	}
	public float getStarLevel() {
		return StarLevel;
	}
	public void setStarLevel(float starLevel) {
		StarLevel = starLevel;
	}
	public String getCreateDateFormat() {
		return CreateDateFormat;
	}
	public void setCreateDateFormat(String createDateFormat) {
		CreateDateFormat = createDateFormat;
	}

}
