package com.solvito.tiku.info;

public class DataReportMokaoInfo {
	public int ExamFightId;
	public int ExamUserCount;
	public int PaperId;
	public int ReportStatus;
	public double AvgScore;
	public double DefeatRate;
	public double MaxScore;
	public double PaperScore;
	public double ScoreOfMaxUsers;
	public double UserScore;
	public String ExamDate;
	public String FightName;
	public String PaperName;
	public String ShowDate;
}
