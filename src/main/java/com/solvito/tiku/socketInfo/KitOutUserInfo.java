package com.solvito.tiku.socketInfo;

/**
 * 管理员踢人/禁言（KickOutUser、KickOutLiveRoom、Gag）：userId 为对方的手机号
 */
public class KitOutUserInfo extends CommentInfo {
	public String userId = "";
	public String LiveId = "";
}
