package com.solvito.tiku.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 直播回看下载记录库，一节课(房间号 number)一行
 */
public class MyHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "livevod.db";
	private static final int DB_VERSION = 1;
	public static final String TABLE_NAME = "livevod";

	public MyHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
				+ " (number varchar PRIMARY KEY, vodid varchar, parentid varchar, parentname varchar,"
				+ " status varchar, localPath varchar, size varchar)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
