/*
 * Describes one reply in a post's detail list: two user id and name pairs, its text, approval
 * count and date, the client and section it came from, optional image and audio attachments, and
 * the author's badges. All fields are private and pass through getters and setters unchanged, so
 * code that builds items must fill each field it later reads; ints never set read as 0 and objects
 * as null.
 */
package com.solvito.tiku.info;

import java.util.List;

public class PostDetialListItemInfo {
	private int ReplyId;

	private int PostId;

	/**
	 * UserId with UserNickName and ReplyUserId with ReplyUserNickName are separate id and name
	 * pairs; nothing links an id to its name, so a caller must set both halves of a pair together.
	 */
	private int UserId;

	private String UserNickName;

	private String ReplyUserNickName;

	/** 回复赞数*/
	private int ReplyApproveCount;

	/** 回复日期*/
	private String DateStr;

	/** 回复内容*/
	private String ReplyContent;

	private int ReplyUserId;

	private String ClientVersion;

	/** 发送版块*/
	private String SubjectName;

	/** 发送工具*/
	private String ClientSystemInfo;

	private String PhotoUrl;
	
	/**
	 * 是否赞过
	 */
	private int IsApprove;
	
	/** 音频时长 */
	private int AudioLen;
	
	/** 音频地址 */
	private String AudioUrl;

	private String ImageUrl;
	
	/**
	 * orderNum is the only lower-case field, which is why its setter assigns through this.
	 */
	private int orderNum;
	
	/**
	 * The setter keeps the caller's list itself and the getter hands back that same list, so
	 * changes made through either side show up in this item; it can also be null.
	 */
	private List<BadgeInfo> UserBadgesList;
	
	
	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public int getAudioLen() {
		return AudioLen;
	}

	public void setAudioLen(int audioLen) {
		AudioLen = audioLen;
	}

	public String getAudioUrl() {
		return AudioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		AudioUrl = audioUrl;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public String getPhotoUrl() {
		return PhotoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		PhotoUrl = photoUrl;
	}

	/**
	 * IsApprove is an int flag rather than a boolean, so callers compare it with a number; any int
	 * is accepted.
	 */
	public int getIsApprove() {
		return IsApprove;
	}

	public void setIsApprove(int isApprove) {
		IsApprove = isApprove;
	}

	public int getReplyId() {
		return ReplyId;
	}

	public void setReplyId(int replyId) {
		ReplyId = replyId;
	}

	public int getPostId() {
		return PostId;
	}

	public void setPostId(int postId) {
		PostId = postId;
	}

	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public String getUserNickName() {
		return UserNickName;
	}

	public void setUserNickName(String userNickName) {
		UserNickName = userNickName;
	}

	public String getReplyUserNickName() {
		return ReplyUserNickName;
	}

	public void setReplyUserNickName(String replyUserNickName) {
		ReplyUserNickName = replyUserNickName;
	}

	public int getReplyApproveCount() {
		return ReplyApproveCount;
	}

	public void setReplyApproveCount(int replyApproveCount) {
		ReplyApproveCount = replyApproveCount;
	}

	public String getDateStr() {
		return DateStr;
	}

	public void setDateStr(String dateStr) {
		DateStr = dateStr;
	}

	public String getReplyContent() {
		return ReplyContent;
	}

	public void setReplyContent(String replyContent) {
		ReplyContent = replyContent;
	}

	public int getReplyUserId() {
		return ReplyUserId;
	}

	public void setReplyUserId(int replyUserId) {
		ReplyUserId = replyUserId;
	}

	public String getClientVersion() {
		return ClientVersion;
	}

	public void setClientVersion(String clientVersion) {
		ClientVersion = clientVersion;
	}

	public String getSubjectName() {
		return SubjectName;
	}

	public void setSubjectName(String subjectName) {
		SubjectName = subjectName;
	}

	public String getClientSystemInfo() {
		return ClientSystemInfo;
	}

	public void setClientSystemInfo(String clientSystemInfo) {
		ClientSystemInfo = clientSystemInfo;
	}

	public List<BadgeInfo> getUserBadgesList() {
		return UserBadgesList;
	}

	public void setUserBadgesList(List<BadgeInfo> userBadgesList) {
		UserBadgesList = userBadgesList;
	}

	
	
}
