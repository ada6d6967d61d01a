package com.solvito.tiku.socketListener;

import com.solvito.tiku.socketInfo.FocusTeacherInfo;
import com.solvito.tiku.socketInfo.GiftInfo;
import com.solvito.tiku.socketInfo.ResposeInfo;
import com.solvito.tiku.socketInfo.TeacherGiftInfo;

/**
 * 聊天服务器连接的回调（在连接线程上调用）
 */
public interface SocketListener {
	/** 连接断开或连不上 */
	void sokcetReConnet();

	/** 已连上，可以登录 */
	void soketCreatSuccessCallBack();

	void socketGitfCallback(GiftInfo giftInfo);

	void socketTeacherGift(TeacherGiftInfo teacherGiftInfo);

	void socketFocusTeacher(FocusTeacherInfo focusTeacherInfo);

	void socketRespose(ResposeInfo resposeInfo);

	/** 账号被挤下线 */
	void socketKickOut();

	/** 1 为本直播间的管理员 */
	void socketIsManger(int isManager);

	/** 被管理员踢出直播间 */
	void socketKickOutLiveRoom();

	/** 被禁言 */
	void socketGag();
}
