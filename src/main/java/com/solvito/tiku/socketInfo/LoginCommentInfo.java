package com.solvito.tiku.socketInfo;

/**
 * 进入/离开直播间（login / loginOut）
 */
public class LoginCommentInfo extends CommentInfo {
	public int UserId;
	public String Token;
	public int ParentSubjectId;
	public int MergeId;
	public int CourseType;
	public int CourseId;
	public int ClientType;
	public String TeacherId;
	public int SubjectId;
}
