package com.solvito.newer.tiku.bean;

/** 考试科目（首页侧栏与科目选择列表） */
public class ExamSubject {

	/** 在列表中的位置 */
	public int position;
	private int SubjectID;
	private String ExamName = "";
	/** 当前选中 */
	private boolean Choice;
	/** 用户选了这门科目 */
	private boolean Select;
	private int IsOption;

	public int getSubjectID() {
		return SubjectID;
	}

	public void setSubjectID(int subjectID) {
		SubjectID = subjectID;
	}

	public String getExamName() {
		return ExamName;
	}

	public void setExamName(String examName) {
		ExamName = examName;
	}

	public boolean isChoice() {
		return Choice;
	}

	public void setChoice(boolean choice) {
		Choice = choice;
	}

	public boolean isSelect() {
		return Select;
	}

	public void setSelect(boolean select) {
		Select = select;
	}

	public int getIsOption() {
		return IsOption;
	}

	public void setIsOption(int isOption) {
		IsOption = isOption;
	}
}
