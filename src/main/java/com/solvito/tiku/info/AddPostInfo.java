/*
 * Mutable bean that carries the fields of a new post: topic id, title, author name, audio length,
 * reply target, summary, and voice and image file strings. Each field has a plain getter and
 * setter.
 */
package com.solvito.tiku.info;

public class AddPostInfo{
    private int TopicId;
    private String PostTitle;
    private String NickName;
    private int AudioLen;
    private String ReplyUserNickName;
    /**
     * ReplyUserId is a String while TopicId is an int, so callers pass the reply user's id as
     * text.
     */
    private String ReplyUserId;
    
    public String getReplyUserNickName() {
		return ReplyUserNickName;
	}
	public void setReplyUserNickName(String replyUserNickName) {
		ReplyUserNickName = replyUserNickName;
	}
	public String getReplyUserId() {
		return ReplyUserId;
	}
	public void setReplyUserId(String replyUserId) {
		ReplyUserId = replyUserId;
	}
	public int getTopicId() {
		return TopicId;
	}
	public void setTopicId(int topicId) {
		TopicId = topicId;
	}
	public String getPostTitle() {
		return PostTitle;
	}
	public void setPostTitle(String postTitle) {
		PostTitle = postTitle;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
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
	public String getVoiceFile() {
		return VoiceFile;
	}
	public void setVoiceFile(String voiceFile) {
		VoiceFile = voiceFile;
	}
	public String getImageFile() {
		return ImageFile;
	}
	public void setImageFile(String imageFile) {
		ImageFile = imageFile;
	}
	/**
	 * These three fields are declared after the accessors. Java allows this, so the getters and
	 * setters above still refer to them.
	 */
	private String TopicSummary;
    private String VoiceFile;
    private String ImageFile;
    
	/**
	 * Prints the seven topic fields. ReplyUserNickName and ReplyUserId are left out of the output.
	 */
	@Override
	public String toString() {
		return "AddPostInfo [TopicId=" + TopicId + ", PostTitle=" + PostTitle
				+ ", NickName=" + NickName + ", AudioLen=" + AudioLen
				+ ", TopicSummary=" + TopicSummary + ", VoiceFile=" + VoiceFile
				+ ", ImageFile=" + ImageFile + "]";
	}

 

}
