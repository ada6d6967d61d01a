package com.solvito.tiku.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 全局提示：复用同一个 Toast，连续提示时只显示最新的一条
 */
public class MyToast {
	private static Toast mToast;
	private static Context mAppContext;

	public static void show(Context context, String text, int duration) {
		if (mToast == null || mAppContext != context.getApplicationContext()) {
			mAppContext = context.getApplicationContext();
			mToast = Toast.makeText(mAppContext, text, duration);
		} else {
			mToast.setText(text);
			mToast.setDuration(duration);
		}
		mToast.show();
	}

	public static void show(Context context, int resId, int duration) {
		show(context, context.getString(resId), duration);
	}
}
