package com.solvito.tiku.info;

import java.util.ArrayList;
import java.util.List;

public class PersonalQuizInfo {
	public String nick;
	public String questionId;
	public String faceUrl;
	public String userExpValueFormat;
	public String askContent;
	public String createDate;
	public String createDateFormat;
	public int askId;
	public int userId;
	public int rewardScore;
	public int userScore;
	public int askState;
	public int replyCount;
	public int IsToll;
	public int ExamSiteId;
	public int SubjectId;
	public List<String> imageList = new ArrayList<String>();
	// 问题来源(试卷/题号)
	public SourceInfo mSourceInfo = new SourceInfo();
	// 我的回答
	public ReplyInfo mReplyInfo = new ReplyInfo();

	public static class SourceInfo {
		public int subjectId;
		public int paperId;
		public int orderNumber;
		public String questionId;
		public String subjectName;
		public String paperName;
	}

	public static class ReplyInfo {
		public int replyId;
		public int userId;
		public int isAccept;
		public int replyDialogCount;
		public String nick;
		public String faceUrl;
		public String userExpValueFormat;
		public String replyContent;
		public String createDateFormat;
		public List<String> imageList = new ArrayList<String>();
	}
}
