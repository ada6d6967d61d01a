package com.solvito.tiku.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的配置存储：全应用共用一个 SharedPreferences 文件，本类只是它的读写包装。
 */
public class MySharedPreferences {

	private static final String PREFERENCES_NAME = "wantiku_config";

	private SharedPreferences mSharedPreferences;

	public MySharedPreferences(Context context) {
		mSharedPreferences = context.getApplicationContext().getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static MySharedPreferences getMySharedPreferences(Context context) {
		return new MySharedPreferences(context);
	}

	public String getValue(String key, String defValue) {
		return mSharedPreferences.getString(key, defValue);
	}

	public void setValue(String key, String value) {
		mSharedPreferences.edit().putString(key, value).commit();
	}

	public int getIntValue(String key, int defValue) {
		return mSharedPreferences.getInt(key, defValue);
	}

	public void setIntValue(String key, int value) {
		mSharedPreferences.edit().putInt(key, value).commit();
	}

	public boolean getbooleanValue(String key, boolean defValue) {
		return mSharedPreferences.getBoolean(key, defValue);
	}

	public void setbooleanValue(String key, boolean value) {
		mSharedPreferences.edit().putBoolean(key, value).commit();
	}
}
