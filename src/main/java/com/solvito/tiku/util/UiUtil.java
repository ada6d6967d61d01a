package com.solvito.tiku.util;

import android.content.Context;

import com.solvito.newer.tiku.ExamApplication;

/**
 * 屏幕尺寸
 */
public class UiUtil {
	public static int getScreenWidth() {
		return getScreenWidth(ExamApplication.getInstance());
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return ExamApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
	}
}
