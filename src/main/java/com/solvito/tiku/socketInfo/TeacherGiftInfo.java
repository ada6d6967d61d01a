package com.solvito.tiku.socketInfo;

/**
 * 老师收到的礼物总数：Label 如“万票”，Count 为数目
 */
public class TeacherGiftInfo {
	public String Label;
	public String Count;

	@Override
	public String toString() {
		return "TeacherGiftInfo [Label=" + Label + ", Count=" + Count + "]";
	}
}
