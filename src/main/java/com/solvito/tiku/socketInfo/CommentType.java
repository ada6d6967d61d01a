package com.solvito.tiku.socketInfo;

/**
 * 聊天服务器的命令名，全小写（SocketDataManager 按 Comment.toLowerCase() 比较）
 */
public class CommentType {
	public static final String login = "login";
	public static final String loginOut = "loginout";
	public static final String giftBroadcast = "giftbroadcast";
	public static final String focusTeacher = "focusteacher";
	public static final String KickOutUser = "kickoutuser";
	public static final String KickOutLiveRoom = "kickoutliveroom";
	public static final String Gag = "gag";
}
