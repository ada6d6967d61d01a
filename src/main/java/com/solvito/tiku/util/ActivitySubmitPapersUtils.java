package com.solvito.tiku.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 交卷后要一起关闭的界面
 */
public class ActivitySubmitPapersUtils {
	private static ActivitySubmitPapersUtils instance = new ActivitySubmitPapersUtils();
	private List<Activity> mActivityList = new LinkedList<Activity>();

	private ActivitySubmitPapersUtils() {
	}

	public static ActivitySubmitPapersUtils getInstance() {
		return instance;
	}

	public void finishAll() {
		for (Activity activity : new ArrayList<Activity>(mActivityList)) {
			activity.finish();
		}
		mActivityList.clear();
	}
}
