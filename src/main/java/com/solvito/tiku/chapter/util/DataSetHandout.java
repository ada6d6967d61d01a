/*
 * Keeps an in-memory map of handout download records keyed by handout id and mirrors it to a
 * SQLite table. init opens the database, creates the map and loads every stored row. Callers then
 * read and change only the map, and saveData replaces the whole table with its contents. The map
 * also serves as the lock for loading and for record writes. Count and size queries filter by the
 * subject id that ExamApplication reports at call time.
 */
package com.solvito.tiku.chapter.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.chapter.download.DownloadInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 讲义在SQL中的操作类
 * 
 */
public class DataSetHandout {
	
	private	static final String DOWNLOADINFO = "downloadhandout";
	
	private static SQLiteOpenHelper sqLiteOpenHelper = null;
	
	/**
	 * Null until init, so the methods here without a null check need init to have run.
	 */
	private static Map<String, DownloadInfo> downloadInfoHandoutMap = null;
	
	
	public static void init(Context context) {
		// onCreate runs only when the database file does not yet exist, so editing the CREATE
		// statement leaves tables already on a device unchanged.
		sqLiteOpenHelper = new SQLiteOpenHelper(context, "handout", null, 1) {
			
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
			
			@Override
			public void onCreate(SQLiteDatabase db) {
				// Column names must match the keys written in saveData and the names read in
				// buildDownloadInfo.
				String sql = "CREATE TABLE IF NOT EXISTS " + DOWNLOADINFO + "(id INTEGER PRIMARY KEY AUTOINCREMENT, videoId VERCHAR, progress INTEGER, progressText VERCHAR, status INTEGER, name VERCHAR, chapterCourseId INTEGER, handoutURL VERCHAR, handoutId INTEGER, siteId INTEGER, size FLOAT, parentSiteId INTEGER, subjectId INTEGER, createTime DATETIME)";
				db.execSQL(sql);
				
			}
		};
		
		// Because a fresh map is created here, a second init drops unsaved in-memory changes and
		// reloads from disk.
		downloadInfoHandoutMap = new HashMap<String, DownloadInfo>();
		reloadData();
		
	}
	
	/**
	 * A row whose createTime fails to parse is logged and skipped, and when rows share a handout
	 * id the last one read wins. Any other exception ends the load but keeps rows already added,
	 * and the cursor is closed either way.
	 */
	private static void reloadData() {
		SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			synchronized (downloadInfoHandoutMap) {
				cursor = db.rawQuery("SELECT * FROM ".concat(DOWNLOADINFO), null);
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					try {
						DownloadInfo downloadInfo = buildDownloadInfo(cursor);
						downloadInfoHandoutMap.put(downloadInfo.getHandoutId(), downloadInfo);
					} catch (ParseException e) {
						Log.e("Parse date error", e.getMessage());
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			Log.e("cursor error", e.getMessage());
			return;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
	}
	
	/**
	 * Deletes all rows and inserts one per record inside a single transaction. If any step throws,
	 * setTransactionSuccessful is skipped and endTransaction rolls back, so the old rows stay.
	 */
	public static void saveData() {
		SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
		db.beginTransaction();
		try {
			// 删除现有数据
			db.delete(DOWNLOADINFO, null, null);
			Log.v("jiangyiDownloadFragment", "downloadInfoHandoutMap.values() : " + downloadInfoHandoutMap.size());
			// 插入结果
			for (DownloadInfo downloadInfo : downloadInfoHandoutMap.values()) {
				ContentValues values = new ContentValues();
				values.put("videoId",downloadInfo.getVideoId());
				values.put("progress", downloadInfo.getProgress());
				values.put("progressText", downloadInfo.getProgressText());
				values.put("status", downloadInfo.getStatus());
				values.put("name", downloadInfo.getName());
				values.put("chapterCourseId", downloadInfo.getChapterCourseId());
				values.put("handoutURL", downloadInfo.getHandoutURL());
				values.put("handoutId", downloadInfo.getHandoutId());
				values.put("siteId", downloadInfo.getSiteId());
				values.put("size", downloadInfo.getChapterSize());
				values.put("parentSiteId", downloadInfo.getParentSiteId());
				values.put("subjectId", downloadInfo.getSubjectId());
				// Must match the pattern buildDownloadInfo parses, or reloaded rows fail and are
				// skipped.
				SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				values.put("createTime", formater.format(downloadInfo.getCreateTime()));
				Log.v("jiangyiDownloadFragment", "saveData");
				db.insert(DOWNLOADINFO, null, values);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("db error", "saveData failed", e);
		} finally {
			db.endTransaction();
		}
		db.close();
	}

	/**
	 * Returns a new list, so sorting or editing it leaves the map alone; the order comes from
	 * SortByDate.
	 */
	public static List<DownloadInfo> getDownloadInfos() {
		if (downloadInfoHandoutMap == null)
			return new ArrayList<DownloadInfo>();
		else {
			List<DownloadInfo> listFirst = new ArrayList<DownloadInfo>(downloadInfoHandoutMap.values());
			Collections.sort(listFirst, new SortByDate());
			return listFirst;
		}
			
	}
	
	public static boolean hasDownloadInfo(String handoutId) {
		if (downloadInfoHandoutMap == null)
			return false;
		 return downloadInfoHandoutMap.containsKey(handoutId);
	}
	
	/**
	 * Has no null check, unlike hasDownloadInfo, and returns null for an unknown id.
	 */
	public static DownloadInfo getDownloadInfo(String handoutId) {
		return downloadInfoHandoutMap.get(handoutId);
	}
	
	/**
	 * Insert-if-absent: an existing record with the same handout id is kept and the argument is
	 * ignored, whereas updateDownloadInfo replaces it.
	 */
	public static void addDownloadInfo(DownloadInfo downloadInfo) {
		synchronized (downloadInfoHandoutMap) {
			if (!downloadInfoHandoutMap.containsKey(downloadInfo.getHandoutId()))
				downloadInfoHandoutMap.put(downloadInfo.getHandoutId(), downloadInfo);

		}
	}
	
	public static void removeDownloadInfo(String handoutId) {
		if (downloadInfoHandoutMap == null || handoutId == null)
			return;
		synchronized (downloadInfoHandoutMap) {
			downloadInfoHandoutMap.remove(handoutId);
		}
	}

	public static void updateDownloadInfo(DownloadInfo downloadInfo) {
		synchronized (downloadInfoHandoutMap) {
			downloadInfoHandoutMap.put(downloadInfo.getHandoutId(), downloadInfo);
		}
	}

	/**
	 * Example: statuses 100, 200 and 400 become 300, 300 and 400. Records change in place, and the
	 * disk copy changes only after saveData.
	 */
	public static void updateAllDownloadPause() {
		synchronized (downloadInfoHandoutMap) {
			 // 状态不是400的全部置为300(暂停)
			 Iterator<Entry<String, DownloadInfo>> iter = downloadInfoHandoutMap.entrySet().iterator();
			 while (iter.hasNext()) {
			     Entry<String, DownloadInfo> entry = iter.next();
			     DownloadInfo downloadInfo = entry.getValue();
			     if (downloadInfo.getStatus() != 400)
					downloadInfo.setStatus(300);
			 }
		}
	}
	
	/**
	 * Example: statuses 200, 300 and 400 become 200, 100 and 400.
	 */
	public static void updateAllDownloadWait() {
		synchronized (downloadInfoHandoutMap) {
				// 除状态200和400外，全部置为100(等待)
				Iterator<Entry<String, DownloadInfo>> iter = downloadInfoHandoutMap.entrySet().iterator();
				while (iter.hasNext()) {
				     Entry<String, DownloadInfo> entry = iter.next();
				     DownloadInfo downloadInfo = entry.getValue();
				     if (downloadInfo.getStatus() != 200 && downloadInfo.getStatus() != 400)
						downloadInfo.setStatus(100);
				}
		}
	}
	
	/**
	 * Reads each column by name, but the arguments follow the DownloadInfo constructor order, so
	 * handoutId comes before handoutURL. A createTime that does not fit the pattern throws
	 * ParseException, and the parsed Date is passed on as milliseconds.
	 */
	private static DownloadInfo buildDownloadInfo(Cursor cursor) throws ParseException {
		DownloadInfo downloadInfo;
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date createTime = formater.parse(cursor.getString(cursor.getColumnIndex("createTime")));
		downloadInfo = new DownloadInfo(
				cursor.getString(cursor.getColumnIndex("videoId")),
				cursor.getInt(cursor.getColumnIndex("progress")),
				cursor.getString(cursor.getColumnIndex("progressText")),
				cursor.getInt(cursor.getColumnIndex("status")),
				cursor.getString(cursor.getColumnIndex("name")),
				cursor.getInt(cursor.getColumnIndex("chapterCourseId")),
				cursor.getInt(cursor.getColumnIndex("handoutId")),
				cursor.getString(cursor.getColumnIndex("handoutURL")),
				cursor.getInt(cursor.getColumnIndex("siteId")),
				cursor.getFloat(cursor.getColumnIndex("size")),
				cursor.getInt(cursor.getColumnIndex("parentSiteId")),
				cursor.getInt(cursor.getColumnIndex("subjectId")),
				createTime.getTime());
		return downloadInfo;
	}
	
	/**统计当前科目的讲义下载记录个数
	 * @return
	 */
	public static int getDownloadFinishNumber()
	{
		// Counts records of the current subject whatever their status: subjects 5, 5 and 7 with
		// current subject 5 give 2.
		int downloadNumber = 0;
		if(downloadInfoHandoutMap == null)
		{
			return downloadNumber;
		}
		Collection<DownloadInfo> downloadinfoAll = downloadInfoHandoutMap.values();
		for(DownloadInfo downloadInfo:downloadinfoAll)
		{
			if(downloadInfo.getSubjectId() == ExamApplication.getSubjectID())
			{
				downloadNumber++;
			}
		}
		
		return downloadNumber;
	}

	/**通过HandoutId获取下载的状态
	 * @param lectureId
	 * @return int  若返回-1，表示不存在对应课程的下载信息,否则返回相应的下载状态
	 */
	public static int getDownloadStateById(String lectureId)
	{
		int state = -1;
		if(downloadInfoHandoutMap == null)
		{
			return state;
		}
		// Appending "" turns a null id into the key "null".
		DownloadInfo downloadInfo = downloadInfoHandoutMap.get(lectureId+"");
		if(downloadInfo != null)
		{
			state = downloadInfo.getStatus();
		}
		return state;
	}
	/**
	 * 计算小节下载完毕的文件总大小
	 * @return
	 */
	public static float getDownloadSize()
	{
		// Only records with status 400 in the current subject are summed. The total is scaled by
		// 1024 and truncated by the long cast, so 1.5 + 2.25 = 3.75 gives 3840, which is returned
		// as a float.
		float size = 0;
		if(downloadInfoHandoutMap == null)
		{
			return 0;
		}
		
		Collection<DownloadInfo> downloadinfoAll = downloadInfoHandoutMap.values();
		for(DownloadInfo downloadInfo:downloadinfoAll)
		{
			
			if((downloadInfo.getStatus() == 400) && (downloadInfo.getSubjectId() == ExamApplication.getSubjectID()))
			{
				Log.v("SDcardDir", "Downloader.FINISH :: "+downloadInfo.getChapterSize());
				size += downloadInfo.getChapterSize();
			}
		}
		long sizeLong = (long)(size * 1024);
		Log.v("SDcardDir", "dataSetHandout -- size :: "+sizeLong);
		return sizeLong;
	}
}
