package com.solvito.tiku.socketInfo;

/**
 * 聊天服务器的一帧：命令(Comment)、附带的消息(Information)；各命令的字段在子类里，由 SocketDataManager 写成 JSON
 */
public class CommentInfo {
	public String Comment = "";
	public String Information = "";
}
