/*
 * Holds one course entry as a serializable bag of values. Private fields are read and written only
 * through their plain getters and setters. The public fields, such as CourseNameExt,
 * CourseBookPrice, the agreement fields and OrderNo, have no accessors and are read or assigned
 * directly. No setter checks or converts its argument, so whatever the caller supplies, including
 * null, is stored as is. Fields left unset keep Java defaults: null for strings and the list, 0
 * for ints, and false for HasExpress.
 */
package com.solvito.tiku.live.vod;

import java.io.Serializable;
import java.util.List;

public class AllLiveVodInfo implements Serializable{

	/**
	 * Fixed at 1L; changing it makes instances serialized with the old value fail to deserialize
	 * with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String WebcastCourseId;
	public String CourseNameExt;
	private String CourseName;
	private String EndCourseDateStr;
	private String Teachers;
	private String BeginCourseDateStr;
	private String CourseQuantityStr;
	private String EndSaleDateStr;
	private String EndSaleDateStrColor;
	private String BuyInfo;
	private String BuyInfoColor;
	private String SaleInfo;
	/**
	 * Held as text, unlike the int CourseBookPrice, so any arithmetic on it needs parsing first.
	 */
	private String CoursePrice;
	private int BuyState;
	public int CourseBookPrice;
	private int IsBuy;
	private int IsRecommend;
	//0没有阶段测试，1有阶段测试
	public int ShowPractice;
	//是否有主讲教师ID
	public int HeadMasterId;
	//是否有复习精要
	public boolean HasExpress;
	//是否有课程讲义 0没有 ，>0需要传递的参数
	public int HasCourseBook;
	private List<TeacheMsgInfo> TeacheMsgInfoList;
	public int HasAgreement;
	public String AgreementTitle;
	public String AgreementUrl;
	/**
	 * Starts as an empty string rather than null, so it can be read or concatenated before
	 * anything assigns it.
	 */
	public String OrderNo = "";
	public String getBuyInfoColor() {
		return BuyInfoColor;
	}

	public void setBuyInfoColor(String buyInfoColor) {
		BuyInfoColor = buyInfoColor;
	}
	

	public String getEndSaleDateStrColor() {
		return EndSaleDateStrColor;
	}

	public void setEndSaleDateStrColor(String endSaleDateStrColor) {
		EndSaleDateStrColor = endSaleDateStrColor;
	}

	public List<TeacheMsgInfo> getTeacheMsgInfoList() {
		return TeacheMsgInfoList;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show up through
	 * getTeacheMsgInfoList, which returns the same object.
	 */
	public void setTeacheMsgInfoList(List<TeacheMsgInfo> teacheMsgInfoList) {
		TeacheMsgInfoList = teacheMsgInfoList;
	}

	public int getIsRecommend() {
		return IsRecommend;
	}

	public void setIsRecommend(int isRecommend) {
		IsRecommend = isRecommend;
	}

	

	public String getWebcastCourseId() {
		return WebcastCourseId;
	}

	public void setWebcastCourseId(String webcastCourseId) {
		WebcastCourseId = webcastCourseId;
	}

	public int getIsBuy() {
		return IsBuy;
	}

	public void setIsBuy(int isBuy) {
		IsBuy = isBuy;
	}

	public String getCourseName() {
		return CourseName;
	}

	public void setCourseName(String courseName) {
		CourseName = courseName;
	}

	public String getTeachers() {
		return Teachers;
	}

	public void setTeachers(String teachers) {
		Teachers = teachers;
	}

	

	public String getCoursePrice() {
		return CoursePrice;
	}

	public void setCoursePrice(String coursePrice) {
		CoursePrice = coursePrice;
	}

	
	public String getBeginCourseDateStr() {
		return BeginCourseDateStr;
	}

	public void setBeginCourseDateStr(String beginCourseDateStr) {
		BeginCourseDateStr = beginCourseDateStr;
	}


	public int getBuyState() {
		return BuyState;
	}

	public void setBuyState(int buyState) {
		BuyState = buyState;
	}

	public String getEndCourseDateStr() {
		return EndCourseDateStr;
	}

	public void setEndCourseDateStr(String endCourseDateStr) {
		EndCourseDateStr = endCourseDateStr;
	}

	public String getEndSaleDateStr() {
		return EndSaleDateStr;
	}

	public void setEndSaleDateStr(String endSaleDateStr) {
		EndSaleDateStr = endSaleDateStr;
	}

	public String getBuyInfo() {
		return BuyInfo;
	}

	public void setBuyInfo(String buyInfo) {
		BuyInfo = buyInfo;
	}

	public String getSaleInfo() {
		return SaleInfo;
	}

	public void setSaleInfo(String saleInfo) {
		SaleInfo = saleInfo;
	}

	public String getCourseQuantityStr() {
		return CourseQuantityStr;
	}

	public void setCourseQuantityStr(String courseQuantityStr) {
		CourseQuantityStr = courseQuantityStr;
	}
}
