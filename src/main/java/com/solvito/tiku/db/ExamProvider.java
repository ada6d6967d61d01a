package com.solvito.tiku.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * 本地缓存：登录账号(account)与已下载试卷(exam_download)，由 ExamORM 读写。
 */
public class ExamProvider extends ContentProvider {
	public static final String AUTHORITY = "com.solvito.WNKshiyeDW.gk";

	private static final String DATABASE_NAME = "exam.db";
	private static final int DATABASE_VERSION = 1;

	public static final String TABLE_ACCOUNT = "account";
	public static final String TABLE_EXAM_DOWNLOAD = "exam_download";

	public static final Uri TABLE_ACCOUNT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_ACCOUNT);
	public static final Uri TABLE_EXAM_DOWNLOAD_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_EXAM_DOWNLOAD);

	private static final int ACCOUNT = 1;
	private static final int EXAM_DOWNLOAD = 2;
	private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		sUriMatcher.addURI(AUTHORITY, TABLE_ACCOUNT, ACCOUNT);
		sUriMatcher.addURI(AUTHORITY, TABLE_EXAM_DOWNLOAD, EXAM_DOWNLOAD);
	}

	public static SQLiteOpenHelper mOpenHelper;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_ACCOUNT + " ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ ExamORM.AccountColumns.USER_ID + " INTEGER,"
					+ ExamORM.AccountColumns.USER_NAME + " TEXT,"
					+ ExamORM.AccountColumns.PASSWORD + " TEXT,"
					+ ExamORM.AccountColumns.LAST_TIME + " INTEGER,"
					+ ExamORM.AccountColumns.IS_AUTO_LOGIN + " INTEGER)");
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_EXAM_DOWNLOAD + " ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ ExamORM.ExamDownloadColumns.PAPER_ID + " INTEGER,"
					+ ExamORM.ExamDownloadColumns.PAPER_CONTENT + " TEXT,"
					+ ExamORM.ExamDownloadColumns.USER_ID + " INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACCOUNT);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_EXAM_DOWNLOAD);
			onCreate(db);
		}
	}

	@Override
	public boolean onCreate() {
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	private static String getTable(Uri uri) {
		switch (sUriMatcher.match(uri)) {
		case ACCOUNT:
			return TABLE_ACCOUNT;
		case EXAM_DOWNLOAD:
			return TABLE_EXAM_DOWNLOAD;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		Cursor cursor = db.query(getTable(uri), projection, selection, selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + getTable(uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		long rowId = db.insert(getTable(uri), null, values);
		if (rowId < 0) {
			return null;
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, rowId);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count = db.delete(getTable(uri), selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count = db.update(getTable(uri), values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
