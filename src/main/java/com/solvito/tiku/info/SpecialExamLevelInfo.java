/*
 * Describes one exam-site level: its id, name, level and subject, price and free and purchase
 * flags, attempt and question counts, an expiry date string, and the user's answered and correct
 * counts. Every field is public and also has a getter and setter; both reach the same field here,
 * but TreeElementInfo, which extends this class, declares its own SiteLevel, so there the
 * accessors and a direct field read can differ.
 */
package com.solvito.tiku.info;

public class SpecialExamLevelInfo {


	/**
	 * ChapterPrice is a float, so a price such as 9.9 may not be held exactly; no rounding is done
	 * here.
	 */
	public  float ChapterPrice;
	public float getChapterPrice() {
		return ChapterPrice;
	}
	public void setChapterPrice(float chapterPrice) {
		ChapterPrice = chapterPrice;
	}
	public  int IsFree;
	public int getIsFree() {
		return IsFree;
	}
	public void setIsFree(int isFree) {
		IsFree = isFree;
	}
	public int BuyState;
	public int getBuyState() {
		return BuyState;
	}
	public void setBuyState(int buyState) {
		BuyState = buyState;
	}
	public int StartCount;
	public int getStartCount() {
		return StartCount;
	}
	public void setStartCount(int startCount) {
		StartCount = startCount;
	}
	public int ExamFrequency;
	public int getExamFrequency() {
		return ExamFrequency;
	}
	public void setExamFrequency(int examFrequency) {
		ExamFrequency = examFrequency;
	}
	public int ExamParentId;
	public int getExamParentId() {
		return ExamParentId;
	}
	public void setExamParentId(int examParentId) {
		ExamParentId = examParentId;
	}

	public int ExamSiteId;
	public int SiteLevel;
	public String ExamSiteName;
	public int SubjectId;

	public int RealCount;

	public int getExamSiteId() {
		return ExamSiteId;
	}
	public void setExamSiteId(int examSiteId) {
		ExamSiteId = examSiteId;
	}
	public int getRealCount() {
		return RealCount;
	}
	public void setRealCount(int realCount) {
		RealCount = realCount;
	}
	public int getSiteLevel() {
		return SiteLevel;
	}
	public void setSiteLevel(int siteLevel) {
		SiteLevel = siteLevel;
	}
	public String getExamSiteName() {
		return ExamSiteName;
	}
	public void setExamSiteName(String examSiteName) {
		ExamSiteName = examSiteName;
	}
	public int getSubjectId() {
		return SubjectId;
	}
	public void setSubjectId(int subjectId) {
		SubjectId = subjectId;
	}
	
	/**
	 * height and height0 start at -1, while every other int field defaults to 0.
	 */
	public  int height=-1;
	public int height0 = -1;
	
	public String ExpireDate;
	public String getExpireDate() {
		return ExpireDate;
	}
	public void setExpireDate(String expireDate) {
		ExpireDate = expireDate;
	}
	public int getHeight0() {
		return height0;
	}
	public void setHeight0(int height0) {
		this.height0 = height0;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int TotalQuestions;

	public int getTotalQuestions() {
		return TotalQuestions;
	}
	public void setTotalQuestions(int totalQuestions) {
		TotalQuestions = totalQuestions;
	}
	/**
	 * Total questions, the user's total and the user's correct count are stored apart; no ratio is
	 * computed here, so a caller dividing UserRightCount by UserTotalQuestions must handle 0.
	 */
	public int UserTotalQuestions;

	public int getUserTotalQuestions() {
		return UserTotalQuestions;
	}
	public void setUserTotalQuestions(int userTotalQuestions) {
		UserTotalQuestions = userTotalQuestions;
	}
	public int UserRightCount;

	public int getUserRightCount() {
		return UserRightCount;
	}
	public void setUserRightCount(int userRightCount) {
		UserRightCount = userRightCount;
	}


}
