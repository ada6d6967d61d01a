/*
 * Static helpers that read device state: whether an active network is available, screen size in
 * pixels from display metrics cached on first use, the status bar height found by resource name,
 * and a month's day count worked out with Calendar.
 */
package com.solvito.newer.tiku.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.solvito.newer.tiku.ExamApplication;

import java.util.Calendar;

public class BaseUtils {
	
	/**
	 * Filled by whichever of getScreenHeight or getScreenWidth runs first, and never reassigned
	 * after that.
	 */
	private static DisplayMetrics sDisplay;

	/**
	 * 检测网络是否连接好
	 */
	public static boolean isNetConnected(Context context) {
		boolean res = false;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isAvailable()) {
				res = true;
			}
		}

		return res;

	}
	
	public static int getScreenHeight(){
		if(sDisplay == null){
			sDisplay = ExamApplication.getInstance().getResources().getDisplayMetrics();
		}
		return sDisplay.heightPixels;
	}
	
	public static int getScreenWidth(){
		if(sDisplay == null){
			sDisplay = ExamApplication.getInstance().getResources().getDisplayMetrics();
		}
		return sDisplay.widthPixels;
	}
	
	public static int getStatusBarHeight(){
		int result = 0;
		int resId = ExamApplication.getInstance().getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when no such dimen exists, so the height then stays 0.
		if(resId > 0){
			result = ExamApplication.getInstance().getResources().getDimensionPixelSize(resId);
		}
		return result;
	}
	
	public static int get2Days(int year,int month){
		Calendar calendar = Calendar.getInstance();
		// Calendar months are zero-based, so day 1 of index m minus one day is the last day of the
		// month before. get2Days(y, 2) sets March 1, steps back to the end of February and returns
		// 28 or 29, so a 1-based month number gives that month's length.
		calendar.set(year,month,1);
		calendar.add(Calendar.DATE, -1);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
}
