package com.solvito.tiku.live.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本次直播的私聊记录，按对方的用户ID分开
 */
public class PrivateChatManager {
	private static PrivateChatManager mIns = new PrivateChatManager();
	private final Map<Long, List<PrivateChatMessage>> mMsgMap = new HashMap<Long, List<PrivateChatMessage>>();

	public static PrivateChatManager getIns() {
		return mIns;
	}

	public synchronized void addMsg(long userId, PrivateChatMessage msg) {
		List<PrivateChatMessage> list = mMsgMap.get(userId);
		if (list == null) {
			list = new ArrayList<PrivateChatMessage>();
			mMsgMap.put(userId, list);
		}
		list.add(msg);
	}

	/** 与 userId 的私聊记录的副本 */
	public synchronized List<PrivateChatMessage> getMsgList(long userId) {
		List<PrivateChatMessage> list = mMsgMap.get(userId);
		return list == null ? new ArrayList<PrivateChatMessage>() : new ArrayList<PrivateChatMessage>(list);
	}
}
