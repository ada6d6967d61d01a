package com.solvito.tiku.util;

import android.app.Activity;
import android.content.Intent;

/**
 * 小能在线咨询。小能的聊天界面不在本工程中，咨询改由应用自己的意见反馈对话
 * （SuggestionActivity，按类名启动）承接
 */
public class XNConfig
{
	/** 小能的 settingid，HomeActivity 初始化小能 SDK 时用 */
	private static final String SETTING_ID = "YOUR_XIAONENG_SETTING_ID";

	public static String getSettingId()
	{
		return SETTING_ID;
	}

	public static void StartXNActivity(Activity activity)
	{
		Intent intent = new Intent();
		intent.setClassName(activity, "com.solvito.newer.tiku.test_activity.SuggestionActivity");
		activity.startActivity(intent);
	}
}
