package com.solvito.tiku.live.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * 本次直播的公聊记录
 */
public class PublicChatManager {
	private static PublicChatManager mIns = new PublicChatManager();
	private final List<PublicChatMessage> mMsgList = new ArrayList<PublicChatMessage>();

	public static PublicChatManager getIns() {
		return mIns;
	}

	public synchronized void addMsg(PublicChatMessage msg) {
		mMsgList.add(msg);
	}

	/** 当前记录的副本 */
	public synchronized List<PublicChatMessage> getMsgList() {
		return new ArrayList<PublicChatMessage>(mMsgList);
	}

	public synchronized void clearAll() {
		mMsgList.clear();
	}
}
