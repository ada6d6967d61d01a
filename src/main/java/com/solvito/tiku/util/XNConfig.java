package com.solvito.tiku.util;

import android.app.Activity;
import android.util.Log;

import cn.xiaoneng.uiapi.Ntalker;

/**
 * 小能在线咨询：HomeActivity 初始化并登录小能 SDK，各页面的“咨询”按钮由 StartXNActivity 打开小能的聊天窗口
 */
public class XNConfig {
	/** 小能的 settingid，HomeActivity 初始化小能 SDK 时用 */
	private static final String SETTING_ID = "YOUR_XIAONENG_SETTING_ID";

	public static String getSettingId() {
		return SETTING_ID;
	}

	public static void StartXNActivity(Activity activity) {
		int startChatReturn = Ntalker.getInstance().startChat(activity, SETTING_ID);
		if (startChatReturn != 0) {
			Log.v("startChat", "打开聊天窗口失败，错误码:" + startChatReturn);
		}
	}
}
