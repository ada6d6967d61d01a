package com.solvito.tiku.chapter.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线播放进度保存在 Sql 中的类：每个用户的每个小节只留最近一次的进度
 */
public class DataOfflinePlayer {

	private static final String OFFLINEPLAYER = "offlineplayer";

	private static SQLiteOpenHelper sqLiteOpenHelper = null;

	public static void init(Context context) {
		sqLiteOpenHelper = new SQLiteOpenHelper(context, "offlineplayer", null, 1) {

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}

			@Override
			public void onCreate(SQLiteDatabase db) {
				String sql = "CREATE TABLE IF NOT EXISTS " + OFFLINEPLAYER + "(id INTEGER PRIMARY KEY AUTOINCREMENT, chapterCourseId INTEGER, currentPosition INTEGER, siteId INTEGER, subjectId INTEGER, userId INTEGER)";
				db.execSQL(sql);
			}
		};
	}

	public static void insertofflineData(OfflinePlayerInfo offlinePlayerInfo) {
		if (sqLiteOpenHelper == null)
			return;
		SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete(OFFLINEPLAYER, "chapterCourseId = ? AND siteId = ? AND userId = ?", new String[] {
					offlinePlayerInfo.getChapterCourseId() + "", offlinePlayerInfo.getSiteId() + "",
					offlinePlayerInfo.getUserId() + "" });
			ContentValues values = new ContentValues();
			values.put("chapterCourseId", offlinePlayerInfo.getChapterCourseId());
			values.put("currentPosition", offlinePlayerInfo.getCurrentPosition());
			values.put("siteId", offlinePlayerInfo.getSiteId());
			values.put("subjectId", offlinePlayerInfo.getSubjectId());
			values.put("userId", offlinePlayerInfo.getUserId());
			db.insert(OFFLINEPLAYER, null, values);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("db error", e.toString());
		} finally {
			db.endTransaction();
		}
	}

	public static List<OfflinePlayerInfo> getAllDataOfflinePlayer() {
		List<OfflinePlayerInfo> list = new ArrayList<OfflinePlayerInfo>();
		if (sqLiteOpenHelper == null)
			return list;
		SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM ".concat(OFFLINEPLAYER), null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				OfflinePlayerInfo offlinePlayerInfo = new OfflinePlayerInfo();
				offlinePlayerInfo.setChapterCourseId(cursor.getInt(cursor.getColumnIndex("chapterCourseId")));
				offlinePlayerInfo.setCurrentPosition(cursor.getInt(cursor.getColumnIndex("currentPosition")));
				offlinePlayerInfo.setSiteId(cursor.getInt(cursor.getColumnIndex("siteId")));
				offlinePlayerInfo.setSubjectId(cursor.getInt(cursor.getColumnIndex("subjectId")));
				offlinePlayerInfo.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
				list.add(offlinePlayerInfo);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e("cursor error", e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/** 上传成功后删除；其间又记下的新进度保留 */
	public static void delOfflineData(OfflinePlayerInfo offlinePlayerInfo) {
		if (sqLiteOpenHelper == null)
			return;
		SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
		db.delete(OFFLINEPLAYER, "chapterCourseId = ? AND siteId = ? AND userId = ? AND currentPosition = ?",
				new String[] { offlinePlayerInfo.getChapterCourseId() + "", offlinePlayerInfo.getSiteId() + "",
						offlinePlayerInfo.getUserId() + "", offlinePlayerInfo.getCurrentPosition() + "" });
	}
}
