/*
 * Stores and reads LiveVod records in MyHelper.TABLE_NAME, using seven columns: number, vodid,
 * parentid, parentname, status, localPath and size. Each method gets a database from MyHelper,
 * runs one statement or query and closes the database before returning, so no connection is held
 * between calls. All methods are synchronized on the instance, which orders calls made through one
 * DatabaseUtil but not calls made through separate instances. Rows can be found by vodid, number,
 * status or parentid.
 */
package com.solvito.tiku.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solvito.tiku.json.LiveVod;

import java.util.ArrayList;
import java.util.List;

public class DatabaseUtil {

	/**
	 * Source of every database handle; each method gets its own handle and closes it itself.
	 */
	private MyHelper helper;

	public DatabaseUtil(Context context) {
		helper = new MyHelper(context);
	}

	/*
	 * 添加数据
	 */
	public synchronized boolean Insert(LiveVod lvod) {
		// Every value is built as "" + field, so a null field is stored as the text "null" instead
		// of SQL NULL.
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "insert into " + MyHelper.TABLE_NAME
				+ "(number,vodid,parentid,parentname,status,localPath,size) values (?,?,?,?,?,?,?)";
		try {
			db.execSQL(sql, new Object[] { "" + lvod.number, "" + lvod.vodid,
					"" + lvod.parentId, "" + lvod.parentName,
					"" + lvod.status, "" + lvod.localPath,
					"" + lvod.size });
			// Returns true once execSQL completes; an SQLException is logged and reported as
			// false, and finally closes the database on both paths.
			return true;
		} catch (SQLException e) {
			Log.e("err", "insert failed");
			return false;
		} finally {
			db.close();
		}
	}

	/*
	 * 按vodid更新数据
	 */
	public synchronized void UpdateVodId(LiveVod lvod, String vodid) {
		// Every column of lvod is written, vodid included, so the row matched by the vodid
		// argument can be given a new vodid; the argument need not equal lvod.vodid.
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues value = new ContentValues();
		value.put("number", lvod.number);
		value.put("vodid", lvod.vodid);
		value.put("parentid", lvod.parentId);
		value.put("parentname", lvod.parentName);
		value.put("status", lvod.status);
		value.put("localPath", lvod.localPath);
		value.put("size", lvod.size);
		// Rows whose vodid does not match stay unchanged, and no row is added when none match.
		db.update(MyHelper.TABLE_NAME, value, "vodid=?",
				new String[] { vodid + "" });
		db.close();
	}
	
	public synchronized void UpdateNumber(LiveVod lvod, String number) {
		// Same as UpdateVodId, but rows are matched on the number column.
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues value = new ContentValues();
		value.put("number", lvod.number);
		value.put("vodid", lvod.vodid);
		value.put("parentid", lvod.parentId);
		value.put("parentname", lvod.parentName);
		value.put("status", lvod.status);
		value.put("localPath", lvod.localPath);
		value.put("size", lvod.size);
		db.update(MyHelper.TABLE_NAME, value, "number=?",
				new String[] { number + "" });
		db.close();
	}

	public synchronized void DeleteByVodId(String vodid) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Removes every row with this vodid, not just the first.
		db.delete(MyHelper.TABLE_NAME, "vodid=?", new String[] { vodid + "" });
		db.close();
	}

	public synchronized void DeleteByNumber(String number) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(MyHelper.TABLE_NAME, "number=?", new String[] { number + "" });
		db.close();
	}

	public synchronized void DeleteAll() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// A null where clause deletes all rows of the table.
		db.delete(MyHelper.TABLE_NAME, null, null);
		db.close();
	}

	/*
	 * 查询指定数据指定的列
	 */
	public synchronized LiveVod queryByVodId(String id) {
		// Reads by vodid; only the first matching row is copied even if more match, and null is
		// returned when none match.
		SQLiteDatabase db = helper.getReadableDatabase();
		LiveVod valueData = null;
		Cursor myCursor = db.query(MyHelper.TABLE_NAME, new String[] {
				"number", "vodid", "parentid",
				"parentname", "status", "localPath", "size" }, "vodid"
				+ "=?", new String[] { id + "" }, null, null, null);
		if (myCursor.moveToNext()) {
			valueData = new LiveVod();
			valueData.number = myCursor.getString(myCursor
					.getColumnIndex("number"));
			valueData.vodid = myCursor.getString(myCursor
					.getColumnIndex("vodid"));
			valueData.parentId = myCursor.getString(myCursor
					.getColumnIndex("parentid"));
			valueData.parentName = myCursor.getString(myCursor
					.getColumnIndex("parentname"));
			valueData.status = myCursor.getString(myCursor
					.getColumnIndex("status"));
			valueData.localPath = myCursor.getString(myCursor
					.getColumnIndex("localPath"));
			valueData.size = myCursor.getString(myCursor
					.getColumnIndex("size"));
		}
		if (myCursor != null) {
			myCursor.close();
		}
		db.close();
		return valueData;
	}

	/*
	 * 查询指定数据指定的列
	 */
	public synchronized LiveVod queryByNumber(String id) {
		// Same copy of all seven columns as queryByVodId, matched on number.
		SQLiteDatabase db = helper.getReadableDatabase();
		LiveVod valueData = null;
		Cursor myCursor = db.query(MyHelper.TABLE_NAME, new String[] {
				"number", "vodid", "parentid",
				"parentname", "status", "localPath", "size" }, "number"
				+ "=?", new String[] { id + "" }, null, null, null);
		if (myCursor.moveToNext()) {
			valueData = new LiveVod();
			valueData.number = myCursor.getString(myCursor
					.getColumnIndex("number"));
			valueData.vodid = myCursor.getString(myCursor
					.getColumnIndex("vodid"));
			valueData.parentId = myCursor.getString(myCursor
					.getColumnIndex("parentid"));
			valueData.parentName = myCursor.getString(myCursor
					.getColumnIndex("parentname"));
			valueData.status = myCursor.getString(myCursor
					.getColumnIndex("status"));
			valueData.localPath = myCursor.getString(myCursor
					.getColumnIndex("localPath"));
		    valueData.size = myCursor.getString(myCursor
			        .getColumnIndex("size"));
		}
		if (myCursor != null) {
			myCursor.close();
		}
		db.close();
		return valueData;
	}
	
	/*
	 * 查询指定数据指定的列
	 */
	public synchronized LiveVod queryByState(String state) {
		SQLiteDatabase db = helper.getReadableDatabase();
		LiveVod valueData = null;
		Cursor myCursor = db.query(MyHelper.TABLE_NAME, new String[] {
				"number", "vodid", "parentid",
				"parentname", "status", "localPath", "size" }, "status"
				+ "=?", new String[] { state + "" }, null, null, null);
		// Several rows may share a status; this returns whichever the query yields first, since no
		// ordering is given.
		if (myCursor.moveToNext()) {
			valueData = new LiveVod();
			valueData.number = myCursor.getString(myCursor
					.getColumnIndex("number"));
			valueData.vodid = myCursor.getString(myCursor
					.getColumnIndex("vodid"));
			valueData.parentId = myCursor.getString(myCursor
					.getColumnIndex("parentid"));
			valueData.parentName = myCursor.getString(myCursor
					.getColumnIndex("parentname"));
			valueData.status = myCursor.getString(myCursor
					.getColumnIndex("status"));
			valueData.localPath = myCursor.getString(myCursor
					.getColumnIndex("localPath"));
			valueData.size = myCursor.getString(myCursor
				        .getColumnIndex("size"));
		}
		if (myCursor != null) {
			myCursor.close();
		}
		db.close();
		return valueData;
	}
	
	/*
	 * 查询指定数据指定的列
	 */
	public synchronized String queryById(String id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Starts as "", so an unknown parentid returns an empty string, not null; callers cannot
		// tell a missing row from a stored empty name.
		String strname = "";
		Cursor myCursor = db.query(MyHelper.TABLE_NAME, new String[] {
				"parentname"}, "parentid"
				+ "=?", new String[] { id + "" }, null, null, null);
		if (myCursor.moveToNext()) {
			strname = myCursor.getString(myCursor.getColumnIndex("parentname"));
		}
		if (myCursor != null) {
			myCursor.close();
		}
		db.close();
		return strname;
	}
	
	/*
	 * 查询所有数据
	 */
	public synchronized List<LiveVod> queryAll() {
		// Returns an empty list, never null, when the table has no rows; rows come in the order
		// the query returns them.
		List<LiveVod> lstValue = new ArrayList<LiveVod>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor myCursor = db.query(MyHelper.TABLE_NAME, new String[] {
				"number", "vodid", "parentid",
				"parentname", "status", "localPath", "size" }, null,
				null, null, null, null);		
		while (myCursor.moveToNext()) {
			LiveVod valueData = new LiveVod();
			valueData.number = myCursor.getString(myCursor
					.getColumnIndex("number"));
			valueData.vodid = myCursor.getString(myCursor
					.getColumnIndex("vodid"));
			valueData.parentId = myCursor.getString(myCursor
					.getColumnIndex("parentid"));
			valueData.parentName = myCursor.getString(myCursor
					.getColumnIndex("parentname"));
			valueData.status = myCursor.getString(myCursor
					.getColumnIndex("status"));
			valueData.localPath = myCursor.getString(myCursor
					.getColumnIndex("localPath"));
			valueData.size = myCursor.getString(myCursor
					.getColumnIndex("size"));
			lstValue.add(valueData);
		}
		db.close();
		return lstValue;
	}

}
