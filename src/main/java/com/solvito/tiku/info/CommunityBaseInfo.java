/*
 * Serializable bean for a community post. It holds ids for the post, author, topic and parent
 * subject, plus counts, audio data, int flags, time strings, device and version strings, and the
 * post body. Every field is private and reached only through a getter and setter that store and
 * return the value unchanged. Callers fill it field by field and see null for any string and 0 for
 * any number that was never set.
 */
package com.solvito.tiku.info;

import java.io.Serializable;

public class CommunityBaseInfo implements Serializable {
	/**
	 * Fixed at 1L so that serialized posts stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private int PostId;// 帖子ID
	private String PostTitle;// 帖子标题
	private int UserId;// 发帖人ID
	private String NickName;// 发帖人名
	private String PicUrl;// 用户头像
	/**
	 * The counts are plain ints. Nothing here links isApprove to ApproveCount, so a caller that
	 * changes one locally must change the other too.
	 */
	private int ApproveCount;// 赞数
	private int ReplyCount;// 评论数
	private int TopicId;// 话题ID
	private int SubjectParentId;// 科目的父id
	private int FollowCount;// 跟帖数
	/**
	 * AudioLen is an int and AudioUrl a String. This class fixes no unit for AudioLen.
	 */
	private int AudioLen;
	private String AudioUrl;
	private String TopicSummary;
	/**
	 * The four flag fields hold ints rather than booleans, so tests compare them with 1 or 0.
	 */
	private int IsHot;//是否热门  1为热门 0为不热门
	private int isApprove;//是否赞  0为没有赞  1为已赞
	private int isRecomment;//是否推荐  0为不推荐  1为推荐
	private int IsEssence;//是否精华 0为非精华  1为精华
	/**
	 * Both times are kept as preformatted strings, so sorting or comparing them requires parsing
	 * first.
	 */
	private String DateCreateStr;//提问时间
	private String DateUpdateStr;//最近回复时间
	private String PhotoUrl;//社区用户头像
	private String ClientSystemInfo;//设备型号
	private String SubjectName;//科目名称
	private String ClientVersion;//客户端版本号
	private String PostDetail;//帖子内容
	
	
	
	public String getPostDetail() {
		return PostDetail;
	}

	public void setPostDetail(String postDetail) {
		PostDetail = postDetail;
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

	public String getPhotoUrl() {
		return PhotoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		PhotoUrl = photoUrl;
	}

	public String getDateCreateStr() {
		return DateCreateStr;
	}

	public void setDateCreateStr(String dateCreateStr) {
		DateCreateStr = dateCreateStr;
	}

	public String getDateUpdateStr() {
		return DateUpdateStr;
	}

	public void setDateUpdateStr(String dateUpdateStr) {
		DateUpdateStr = dateUpdateStr;
	}

	/**
	 * Field case differs between IsHot/IsEssence and isApprove/isRecomment. Every getter still
	 * uses getIs with a capital I, so callers see one naming pattern.
	 */
	public int getIsEssence() {
		return IsEssence;
	}

	public void setIsEssence(int isEssence) {
		this.IsEssence = isEssence;
	}

	public int getIsRecomment() {
		return isRecomment;
	}

	public void setIsRecomment(int isRecomment) {
		this.isRecomment = isRecomment;
	}

	public int getIsApprove() {
		return isApprove;
	}

	public void setIsApprove(int isApprove) {
		this.isApprove = isApprove;
	}

	public int getIsHot() {
		return IsHot;
	}

	public void setIsHot(int isHot) {
		IsHot = isHot;
	}

	public String getAudioUrl() {
		return AudioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		AudioUrl = audioUrl;
	}

	public int getPostId() {
		return PostId;
	}

	public void setPostId(int postId) {
		PostId = postId;
	}

	public String getPostTitle() {
		return PostTitle;
	}

	public void setPostTitle(String postTitle) {
		PostTitle = postTitle;
	}

	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}

	public int getApproveCount() {
		return ApproveCount;
	}

	public void setApproveCount(int approveCount) {
		ApproveCount = approveCount;
	}

	public int getReplyCount() {
		return ReplyCount;
	}

	public void setReplyCount(int replyCount) {
		ReplyCount = replyCount;
	}

	public int getTopicId() {
		return TopicId;
	}

	public void setTopicId(int topicId) {
		TopicId = topicId;
	}

	public int getSubjectParentId() {
		return SubjectParentId;
	}

	public void setSubjectParentId(int subjectParentId) {
		SubjectParentId = subjectParentId;
	}

	public int getFollowCount() {
		return FollowCount;
	}

	public void setFollowCount(int followCount) {
		FollowCount = followCount;
	}

	public int getAudioLen() {
		return AudioLen;
	}

	public void setAudioLen(int audioLen) {
		AudioLen = audioLen;
	}

	public String getTopicSummary() {
		return TopicSummary;
	}

	public void setTopicSummary(String topicSummary) {
		TopicSummary = topicSummary;
	}

}
