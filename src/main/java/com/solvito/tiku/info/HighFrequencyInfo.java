package com.solvito.tiku.info;

public class HighFrequencyInfo {
	public int HighFrequencyType;
	public int TotalNumber;
	public int Type;
	public int UserTotalCount;
	public String FrequencyName;
}
