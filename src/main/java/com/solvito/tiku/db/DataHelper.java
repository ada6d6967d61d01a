/*
 * Holds one writable connection to wtk.db, opened through SqliteHelper in the constructor and kept
 * until Close. Rows of vedio_time pair an id with a len value, both stored as strings. After
 * Close, no other method may be used.
 */
package com.solvito.tiku.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DataHelper {
	private static String DB_NAME = "wtk.db";
	private static int DB_VERSION = 1;
	private SqliteHelper dbHelper;
	private SQLiteDatabase db;

	public DataHelper(Context context) {
		dbHelper = new SqliteHelper(context, DB_NAME, null, DB_VERSION);
		db = dbHelper.getWritableDatabase();
	}

	public void Close() {
		db.close();
		dbHelper.close();
	}

	/**
	 * Reads columns by position, so id must be the first column of vedio_time and len the second;
	 * returns null when no row has this id.
	 */
	public VedioTime getVedioTime(String id) {
		Cursor cursor = db.rawQuery("select * from vedio_time where id=?",
				new String[] { id });
		VedioTime userInfo = null;
		if (cursor.moveToNext()) {
			userInfo = new VedioTime();
			userInfo.setId(cursor.getString(0));
			userInfo.setLen(cursor.getString(1));
		}
		cursor.close();
		return userInfo;
	}

	/**
	 * Matches by id; when no row has that id nothing is written, so a new id needs
	 * insertVedioTime.
	 */
	public void updateVedioTime(VedioTime user) {
		ContentValues values = new ContentValues();
		values.put("id", user.getId());
		values.put("len", user.getLen());
		db.update("vedio_time", values, "id=?", new String[] { "" + user.getId() });
	}

	public void insertVedioTime(VedioTime user) {
		ContentValues values = new ContentValues();
		values.put("id", user.getId());
		values.put("len", user.getLen());
		db.insert("vedio_time", null, values);
	}

	public void deleteVedioTime(String id) {
		db.delete("vedio_time", "id=?", new String[] { id });
	}

	/**
	 * Returns the first row the unordered query yields, or null when the table is empty.
	 */
	public VedioTime getVedioTime() {
		Cursor cursor = db.rawQuery("select * from vedio_time", new String[] {});
		VedioTime userInfo = null;
		if (cursor.moveToNext()) {
			userInfo = new VedioTime();
			userInfo.setId(cursor.getString(0));
			userInfo.setLen(cursor.getString(1));
		}
		cursor.close();
		return userInfo;
	}

	public void deleteVedioTime() {
		db.execSQL("delete from vedio_time");
	}
}
