package com.solvito.tiku.info;

import java.io.Serializable;

public class MoKaoInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public long BeginDate;
	public long EndDate;
	public int ExamFightID;
	public int PaperId;
	public int PaperUpdateDate;
	public int SubjectId;
	public String ExamName;
	public String ExamTimeTip;
	public boolean HadEntry;
	public boolean HadSubmitPager;
	public boolean IsIndexTip;
}
