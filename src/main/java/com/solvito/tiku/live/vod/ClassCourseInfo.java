/*
 * Carries one section of a course as a serializable value object, filled through setters and read
 * back through getters. Every setter stores its argument unchanged except setVideoSize, which
 * converts megabytes to bytes, so getVideoSize reports bytes. masterId and Kickout are public
 * fields with no accessors and are read or written directly. Unset fields keep Java defaults: null
 * for strings, 0 for numbers and false for booleans.
 */
package com.solvito.tiku.live.vod;

import java.io.Serializable;

/***
  * 点播课程信息
  */

public class ClassCourseInfo implements Serializable {

	/**
	 * Kept at 1L; changing it makes instances serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String SectionId;
	private String SectionName;
	private String WebcastCourseId;
	private String CourseName;
	private String BeginDate;
	private String EndDate;
	private String TeacherId;
	private String TeacherName;
	private String EvaluationVal;
	/**
	 * Stored as a float, unlike the string-typed EvaluationVal and EvaluationNum.
	 */
	private float  StarNum;
	private String EvaluationNum;
	private String SectionUrl;
	private String SectionTime;
	private String Domain;
	private String LectureUrl;
	private boolean IsLive;
	private long VideoSize;
	private String RoomNumber;
	private String JoinPassword;
	private String vodPassword;
	private String BackRoomNumber;
	public int masterId;
	/**
	 * Defaults to false until setDefaultShowVedio is called.
	 */
	private boolean defaultShowVedio;
	
	public boolean isDefaultShowVedio() {
		return defaultShowVedio;
	}

	public void setDefaultShowVedio(boolean defaultShowVedio) {
		this.defaultShowVedio = defaultShowVedio;
	}

	public String getVodPassword() {
		return vodPassword;
	}

	public void setVodPassword(String vodPassword) {
		this.vodPassword = vodPassword;
	}

	public String getBackRoomNumber() {
		return BackRoomNumber;
	}

	public void setBackRoomNumber(String backRoomNumber) {
		BackRoomNumber = backRoomNumber;
	}

	/**
	 * The is prefix is joined to the field name IsLive, so callers must use isIsLive.
	 */
	public boolean isIsLive() {
		return IsLive;
	}

	public void setIsLive(boolean isLive) {
		IsLive = isLive;
	}

	public float getStarNum() {
		return StarNum;
	}

	public void setStarNum(float starNum) {
		StarNum = starNum;
	}

	public String getEvaluationNum() {
		return EvaluationNum;
	}

	public void setEvaluationNum(String evaluationNum) {
		EvaluationNum = evaluationNum;
	}

	public String getDomain() {
		return Domain;
	}

	public void setDomain(String domain) {
		Domain = domain;
	}

	public String getSectionId() {
		return SectionId;
	}

	public void setSectionId(String sectionId) {
		SectionId = sectionId;
	}

	public String getSectionName() {
		return SectionName;
	}

	public void setSectionName(String sectionName) {
		SectionName = sectionName;
	}

	public String getWebcastCourseId() {
		return WebcastCourseId;
	}

	public void setWebcastCourseId(String webcastCourseId) {
		WebcastCourseId = webcastCourseId;
	}

	public String getCourseName() {
		return CourseName;
	}

	public void setCourseName(String courseName) {
		CourseName = courseName;
	}

	public String getBeginDate() {
		return BeginDate;
	}

	public void setBeginDate(String beginDate) {
		BeginDate = beginDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public String getTeacherId() {
		return TeacherId;
	}

	public void setTeacherId(String teacherId) {
		TeacherId = teacherId;
	}

	public String getTeacherName() {
		return TeacherName;
	}

	public void setTeacherName(String teacherName) {
		TeacherName = teacherName;
	}

	public String getEvaluationVal() {
		return EvaluationVal;
	}

	public void setEvaluationVal(String evaluationVal) {
		EvaluationVal = evaluationVal;
	}

	public String getLectureUrl() {
		return LectureUrl;
	}

	public void setLectureUrl(String lectureUrl) {
		LectureUrl = lectureUrl;
	}

	public long getVideoSize() {
		return VideoSize;
	}

	/**
	 * The argument is taken in megabytes and stored in bytes: 5 becomes 5 * 1024 * 1024 = 5242880.
	 * Because getVideoSize returns bytes, passing its result back here multiplies it again. The
	 * product is a long, so it overflows silently for inputs above about 8.8 trillion, and
	 * negative input stays negative.
	 */
	public void setVideoSize(long videoSize) {
		// 视频大小从M 为单位换算成字节
		VideoSize = videoSize * 1024 * 1024;
	}

	public String getRoomNumber() {
		return RoomNumber;
	}

	public void setRoomNumber(String roomNumber) {
		RoomNumber = roomNumber;
	}

	public String getJoinPassword() {
		return JoinPassword;
	}

	public void setJoinPassword(String joinPassword) {
		JoinPassword = joinPassword;
	}

	public String getSectionUrl() {
		return SectionUrl;
	}

	public void setSectionUrl(String sectionUrl) {
		SectionUrl = sectionUrl;
	}

	public String getSectionTime() {
		return SectionTime;
	}

	public void setSectionTime(String sectionTime) {
		SectionTime = sectionTime;
	}

	/**
	 * Public field with no accessor, declared after the methods; it is read or set directly and
	 * defaults to 0.
	 */
	public int Kickout;
}
