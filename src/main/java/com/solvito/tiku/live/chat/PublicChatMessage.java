package com.solvito.tiku.live.chat;

/**
 * 直播间公聊的一条消息。Role：1 老师（主持人、主讲、嘉宾），0 学员，-1 送礼（Text 为 “昵称#礼物名#礼物图#连击”）
 */
public class PublicChatMessage {
	private String text;
	private String rich;
	private String sendUserName;
	private long time;
	private int role;
	private long sendUserId;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getRich() {
		return rich;
	}

	public void setRich(String rich) {
		this.rich = rich;
	}

	public String getSendUserName() {
		return sendUserName;
	}

	public void setSendUserName(String sendUserName) {
		this.sendUserName = sendUserName;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public long getSendUserId() {
		return sendUserId;
	}

	public void setSendUserId(long sendUserId) {
		this.sendUserId = sendUserId;
	}
}
