/*
 * Holds one prize entry for a subject: item and prize ids, prize type and name, the titles and
 * messages for a win and for a miss, a count of monthly-package days, and a MyLiveInfo reference.
 * Fields are private and flow through plain accessors with no checks; the win and miss texts sit
 * side by side, so choosing which one to show is left to the caller.
 */
package com.solvito.tiku.info;

import com.solvito.tiku.live.vod.MyLiveInfo;

public class PraisePayInfo {
	  private int	      ItemId;

	   /** 奖品ID*/
	    private int	      PrizeId; 

	  /** 课程名字*/
	    private String	      SubjectName; 

	    /** 奖品类型 */
	    private int	      PrizeType;

	    /** 奖品类型描述 回复得等。*/
	    private String	      PrizeName; 

	    /**
	     * SubjectId and SubjectName are set separately, and nothing keeps them in step.
	     */
	    private int	      SubjectId;


	  /** 奖品标题*/
	    private String	      PrizeTitle; 

	   /** 没中奖时显示的标题*/
	    private String	      FaultTitle; 

	  /** 中奖时显示的标题*/
	    private String	      SuccessTitle;
	    
	    /**
	     * The MyLiveInfo reference is stored and returned as given and is null until setMyLiveInfo
	     * is called.
	     */
	    private MyLiveInfo myLiveInfo;

	public int getPrizeId() {
		return PrizeId;
	}

	public void setPrizeId(int prizeId) {
		PrizeId = prizeId;
	}

	public String getPrizeTitle() {
		return PrizeTitle;
	}

	public void setPrizeTitle(String prizeTitle) {
		PrizeTitle = prizeTitle;
	}

	public String getFaultTitle() {
		return FaultTitle;
	}

	public void setFaultTitle(String faultTitle) {
		FaultTitle = faultTitle;
	}

	public String getSuccessTitle() {
		return SuccessTitle;
	}

	public void setSuccessTitle(String successTitle) {
		SuccessTitle = successTitle;
	}

	public MyLiveInfo getMyLiveInfo() {
		return myLiveInfo;
	}

	public void setMyLiveInfo(MyLiveInfo myLiveInfo) {
		this.myLiveInfo = myLiveInfo;
	}

	public int getPrizeType() {
		return PrizeType;
	}

	public void setPrizeType(int prizeType) {
		PrizeType = prizeType;
	}

	public String getPrizeName() {
		return PrizeName;
	}

	public void setPrizeName(String prizeName) {
		PrizeName = prizeName;
	}

	/** 没中奖时显示的信息*/
	    private String	      FaultMsg; 
	    
	   /** 中奖时显示的信息*/
	    private String	      SuccessMsg; 
	    
	    
	    /** 包月天数*/
	    private int	      PrizeDays; 

	public int getSubjectId() {
		return SubjectId;
	}

	public void setSubjectId(int subjectId) {
		SubjectId = subjectId;
	}

	public int getItemId() {
		return ItemId;
	}

	public void setItemId(int itemId) {
		ItemId = itemId;
	}

	public String getFaultMsg() {
		return FaultMsg;
	}

	public void setFaultMsg(String faultMsg) {
		FaultMsg = faultMsg;
	}

	public String getSuccessMsg() {
		return SuccessMsg;
	}

	public void setSuccessMsg(String successMsg) {
		SuccessMsg = successMsg;
	}

	/**
	 * PrizeDays is an int day count with no lower bound enforced; 0 is also its value before any
	 * set.
	 */
	public int getPrizeDays() {
		return PrizeDays;
	}

	public void setPrizeDays(int prizeDays) {
		PrizeDays = prizeDays;
	}

	public String getSubjectName() {
		return SubjectName;
	}

	public void setSubjectName(String subjectName) {
		SubjectName = subjectName;
	}
	
	
}
