package com.solvito.newer.tiku.wanneng;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 搜索历史：表 records(id, name)
 */
public class RecordSQLiteOpenHelper extends SQLiteOpenHelper {

	private static final String NAME = "search_record.db";
	private static final int VERSION = 1;

	public RecordSQLiteOpenHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table records(id integer primary key autoincrement, name varchar(200))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
