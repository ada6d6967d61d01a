/*
 * Holds one comment's head image URL, user name, text and date string, each stored and returned
 * unchanged.
 */
package com.solvito.tiku.info;

public class PlayCommentInfo {
	private String UserheadURL;
	private String Username;
	private String CommentContent;
	/**
	 * Only this field is lower-case, which is why its setter assigns through this.
	 */
	private String commentData;

	public String getUserheadURL() {
		return UserheadURL;
	}

	public void setUserheadURL(String userheadURL) {
		UserheadURL = userheadURL;
	}

	public String getUsername() {
		return Username;
	}

	public void setUsername(String username) {
		Username = username;
	}

	public String getCommentData() {
		return commentData;
	}

	public void setCommentData(String commentData) {
		this.commentData = commentData;
	}

	public String getCommentContent() {
		return CommentContent;
	}

	public void setCommentContent(String commentContent) {
		CommentContent = commentContent;
	}
	
}
