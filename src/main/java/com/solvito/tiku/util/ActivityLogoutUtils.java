package com.solvito.tiku.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 退出登录时要关闭的界面
 */
public class ActivityLogoutUtils {
	private static ActivityLogoutUtils instance = new ActivityLogoutUtils();
	private List<Activity> mActivityList = new LinkedList<Activity>();

	private ActivityLogoutUtils() {
	}

	public static ActivityLogoutUtils getInstance() {
		return instance;
	}

	public void remove(Activity activity) {
		mActivityList.remove(activity);
	}
}
