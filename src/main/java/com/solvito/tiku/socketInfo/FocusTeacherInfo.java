package com.solvito.tiku.socketInfo;

/**
 * 老师的关注人数（focusTeacher）
 */
public class FocusTeacherInfo extends CommentInfo {
	public String TeacherId;
	public int Count;

	@Override
	public String toString() {
		return "FocusTeacherInfo [TeacherId=" + TeacherId + ", Count=" + Count + "]";
	}
}
