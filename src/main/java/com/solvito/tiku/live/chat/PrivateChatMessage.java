package com.solvito.tiku.live.chat;

/**
 * 直播间私聊的一条消息（收到的或自己发出的）
 */
public class PrivateChatMessage extends PublicChatMessage {
	private long receiveUserId;

	public long getReceiveUserId() {
		return receiveUserId;
	}

	public void setReceiveUserId(long receiveUserId) {
		this.receiveUserId = receiveUserId;
	}
}
