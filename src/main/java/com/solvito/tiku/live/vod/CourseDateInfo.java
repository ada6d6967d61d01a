package com.solvito.tiku.live.vod;

import java.io.Serializable;

/**
 * 课程详情“课程表”的一节课：开课日期、时段、节名、主讲老师
 */
public class CourseDateInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String BeginDateStr;
	private String HourStr;
	private String SectionName;
	private String TeacherName;

	public String getBeginDateStr() {
		return BeginDateStr;
	}

	public void setBeginDateStr(String beginDateStr) {
		BeginDateStr = beginDateStr;
	}

	public String getHourStr() {
		return HourStr;
	}

	public void setHourStr(String hourStr) {
		HourStr = hourStr;
	}

	public String getSectionName() {
		return SectionName;
	}

	public void setSectionName(String sectionName) {
		SectionName = sectionName;
	}

	public String getTeacherName() {
		return TeacherName;
	}

	public void setTeacherName(String teacherName) {
		TeacherName = teacherName;
	}
}
