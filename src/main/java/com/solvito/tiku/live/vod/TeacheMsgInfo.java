package com.solvito.tiku.live.vod;

import java.io.Serializable;

/**
 * 课程的主讲老师：姓名与头像（我的课程、全部课程列表里的老师头像）
 */
public class TeacheMsgInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String TeacherName;
	private String TeacherUrl;

	public String getTeacherName() {
		return TeacherName;
	}

	public void setTeacherName(String teacherName) {
		TeacherName = teacherName;
	}

	public String getTeacherUrl() {
		return TeacherUrl;
	}

	public void setTeacherUrl(String teacherUrl) {
		TeacherUrl = teacherUrl;
	}
}
