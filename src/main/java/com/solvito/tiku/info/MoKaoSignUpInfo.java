/*
 * Public-field record with no behaviour: ids, a boolean flag, begin and end times as long values,
 * a count, int flags and display strings.
 */
package com.solvito.tiku.info;

public class MoKaoSignUpInfo {

	public int ExamFightID;
	public int PaperId;
	public boolean HadEntry;
	public long BeginDate;
	public long EndDate;
	public int TotalEntryCount;
	public String ExamName;
	public String ExamTimeTip;
	public int HasVipCourse;
	public int HasRemark1;
	public String RemarkTitle1;
	public String RemarkContent1;
	public String ExamRemark;
	public String AnalysisRemark;
	

}
