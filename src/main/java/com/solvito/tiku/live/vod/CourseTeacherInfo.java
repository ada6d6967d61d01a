package com.solvito.tiku.live.vod;

import java.io.Serializable;

/**
 * 课程详情“老师介绍”的一位老师：评价星数与评分、头像、头衔、简介
 */
public class CourseTeacherInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private long StarQuantity;
	private String StarValue;
	private String TeacherId;
	private String TeacherIntro;
	private String TeacherName;
	private String TeacherTitle;
	private String TeacherUrl;

	public long getStarQuantity() {
		return StarQuantity;
	}

	public void setStarQuantity(long starQuantity) {
		StarQuantity = starQuantity;
	}

	public String getStarValue() {
		return StarValue;
	}

	public void setStarValue(String starValue) {
		StarValue = starValue;
	}

	public String getTeacherId() {
		return TeacherId;
	}

	public void setTeacherId(String teacherId) {
		TeacherId = teacherId;
	}

	public String getTeacherIntro() {
		return TeacherIntro;
	}

	public void setTeacherIntro(String teacherIntro) {
		TeacherIntro = teacherIntro;
	}

	public String getTeacherName() {
		return TeacherName;
	}

	public void setTeacherName(String teacherName) {
		TeacherName = teacherName;
	}

	public String getTeacherTitle() {
		return TeacherTitle;
	}

	public void setTeacherTitle(String teacherTitle) {
		TeacherTitle = teacherTitle;
	}

	public String getTeacherUrl() {
		return TeacherUrl;
	}

	public void setTeacherUrl(String teacherUrl) {
		TeacherUrl = teacherUrl;
	}
}
