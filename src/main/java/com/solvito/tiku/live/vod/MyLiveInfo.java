/*
 * Holds one purchased course as parsed from the course list response. It is Serializable so it can
 * be passed whole in a Bundle to ClassCourseListActivity.
 */
package com.solvito.tiku.live.vod;

import java.io.Serializable;
import java.util.List;

public class MyLiveInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String CourseId ,CurseName , TeacherName , DataTime,CourseQuantityStr ;
	/**
	 * State drives the list screen: values 1 to 4 pick the name badge, 3 opens the course list on
	 * tab 1, and 4 blocks opening.
	 */
	private int State , ShowPractice;
	/**
	 * Stored by reference. The list adapter calls size() on it, so it must be set before the row
	 * is shown.
	 */
	private List<TeacheMsgInfo> TeacheMsgInfoList;
	/**
	 * Public and mutable; the fragment sets it to true once the user chooses to fill in a mailing
	 * address.
	 */
	public boolean HasExpress;
	public String OrderNo;
	public int HeadMasterId;
	
	public String getCourseQuantityStr() {
		return CourseQuantityStr;
	}
	public void setCourseQuantityStr(String courseQuantityStr) {
		CourseQuantityStr = courseQuantityStr;
	}
	public List<TeacheMsgInfo> getTeacheMsgInfoList() {
		return TeacheMsgInfoList;
	}
	public void setTeacheMsgInfoList(List<TeacheMsgInfo> teacheMsgInfoList) {
		TeacheMsgInfoList = teacheMsgInfoList;
	}
	public int getShowPractice() {
		return ShowPractice;
	}
	public void setShowPractice(int showPractice) {
		ShowPractice = showPractice;
	}
	public String getCourseId() {
		return CourseId;
	}
	public void setCourseId(String courseId) {
		CourseId = courseId;
	}
	public String getCurseName() {
		return CurseName;
	}
	public void setCurseName(String curseName) {
		CurseName = curseName;
	}
	public String getTeacherName() {
		return TeacherName;
	}
	public void setTeacherName(String teacherName) {
		TeacherName = teacherName;
	}
	public String getDataTime() {
		return DataTime;
	}
	public void setDataTime(String dataTime) {
		DataTime = dataTime;
	}
	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
	
}
