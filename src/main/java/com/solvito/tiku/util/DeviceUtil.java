package com.solvito.tiku.util;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 屏幕亮度与常亮（播放器里上下滑动调亮度）
 */
public class DeviceUtil {
	/**
	 * 当前亮度 0~255：本界面调过的以界面为准，否则为系统亮度
	 */
	public static int getSystemScreenBrightness(Activity activity) {
		float windowBrightness = activity.getWindow().getAttributes().screenBrightness;
		if (windowBrightness >= 0) {
			return (int) (windowBrightness * 255);
		}
		return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
	}

	public static boolean isAutoBrightness(Activity activity) {
		return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
	}

	public static void stopAutoBrightness(Activity activity) {
		try {
			Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	public static void startAutoBrightness(Activity activity) {
		try {
			Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置亮度 0~255：本界面立即生效，有写系统设置的权限时也写入系统亮度
	 */
	public static void setSystemScreenBrightness(Activity activity, int brightness) {
		int value = Math.max(0, Math.min(255, brightness));
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.screenBrightness = Math.max(value, 1) / 255f;
		activity.getWindow().setAttributes(params);
		try {
			Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	public static void requireScreenOn(Activity activity) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
