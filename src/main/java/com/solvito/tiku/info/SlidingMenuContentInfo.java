package com.solvito.tiku.info;

public class SlidingMenuContentInfo {
	private String Name;
	private int Type;
	private int SubjectID;
	private int SalesPromotionState;
	private String ExamIconUrl = "";
	private MoKaoInfo mMoKaoInfo;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public void setSubjectID(int subjectID) {
		SubjectID = subjectID;
	}

	public int getSalesPromotionState() {
		return SalesPromotionState;
	}

	public void setSalesPromotionState(int salesPromotionState) {
		SalesPromotionState = salesPromotionState;
	}

	public String getExamIconUrl() {
		return ExamIconUrl;
	}

	public void setExamIconUrl(String examIconUrl) {
		ExamIconUrl = examIconUrl;
	}

	public MoKaoInfo getMoKaoInfo() {
		return mMoKaoInfo;
	}

	public void setMoKaoInfo(MoKaoInfo moKaoInfo) {
		mMoKaoInfo = moKaoInfo;
	}
}
