package com.solvito.newer.tiku.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings.Secure;

import com.solvito.newer.tiku.ExamApplication;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * 设备唯一标识（请求头 DeviceNumberHeader、游客注册等用）：由 ANDROID_ID 生成，
 * 取不到或是已知的重复值时随机生成一个，存下后一直不变。
 */
public class DeviceUuidFactory {

	private static final String PREFS_FILE = "device_id.xml";
	private static final String PREFS_DEVICE_ID = "device_id";
	/** 部分 2.2 机型共用的 ANDROID_ID */
	private static final String BAD_ANDROID_ID = "9774d56d682e549c";

	private static UUID uuid;

	public static synchronized UUID getDeviceUuid() {
		if (uuid == null) {
			Context context = ExamApplication.getInstance();
			SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
			String id = prefs.getString(PREFS_DEVICE_ID, null);
			if (id != null) {
				uuid = UUID.fromString(id);
			} else {
				String androidId = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
				try {
					if (androidId != null && !BAD_ANDROID_ID.equals(androidId)) {
						uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
					} else {
						uuid = UUID.randomUUID();
					}
				} catch (UnsupportedEncodingException e) {
					uuid = UUID.randomUUID();
				}
				prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
			}
		}
		return uuid;
	}
}
