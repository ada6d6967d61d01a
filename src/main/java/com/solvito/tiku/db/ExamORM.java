/*
 * Stores and reads downloaded exam papers and saved login accounts through a content provider,
 * using ContentResolver calls on the context held by one shared instance. Paper rows are keyed by
 * paper id plus a user key built from the current account's subject id and user id and an area or
 * subject multiplier. insertExamDownload, queryPapersJson and queryAllPapers must build that key
 * the same way to see each other's rows. papersDownloaded is the shared existence check by paper
 * id alone, and queryLastUser returns the account row with the newest last time.
 */
package com.solvito.tiku.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.config.VersionConfig;
import com.solvito.tiku.info.AccountInfo;
import com.solvito.tiku.info.PaperDownloadIdInfo;

import java.util.ArrayList;
import java.util.List;

public class ExamORM {
    
    private static final String TAG = ExamORM.class.getSimpleName();

    private Context mContext = null;

    private static ExamORM mExamORM = null;

    /**
     * The thread is started in the static block before the Handler below is built, because
     * HandlerThread.getLooper returns null for a thread that is not yet alive.
     */
    private static final HandlerThread sWorkerThread = new HandlerThread("exam-orm");
    static {
        sWorkerThread.start();
    }
    /**
     * Public handler for posting work to that background thread; nothing in this class posts to
     * it.
     */
    public static final Handler sWorker = new Handler(sWorkerThread.getLooper());
    public static final class AccountColumns {
        public static final String USER_ID = "user_id";
        public static final String USER_NAME = "user_name";
        public static final String PASSWORD = "password";
        public static final String LAST_TIME = "last_time";
        public static final String IS_AUTO_LOGIN = "is_auto_login";
    }

    public static final class ExamDownloadColumns {
        public static final String PAPER_ID = "paper_id";
        public static final String PAPER_CONTENT = "paper_content";
        public static final String USER_ID = "user_id";
    }

    public static final String[] ACCOUNT_PROJECTION = {
            AccountColumns.USER_NAME, 
            AccountColumns.PASSWORD, 
            AccountColumns.USER_ID,
            AccountColumns.LAST_TIME,
            AccountColumns.IS_AUTO_LOGIN
    };

    /**
     * Reads go through getColumnIndexOrThrow by name, so the order of these columns does not
     * matter to the readers here.
     */
    public static final String[] EAXMDOWNLOAD_PROJECTION = {
            ExamDownloadColumns.PAPER_ID, 
            ExamDownloadColumns.PAPER_CONTENT,
            ExamDownloadColumns.USER_ID
    };
    
    private ExamORM(Context context) {
        mContext = context;
    }

    /**
     * Synchronized lazy singleton: only the first caller's context is kept, and context arguments
     * on later calls are ignored.
     */
    public synchronized static ExamORM getInstance(Context context) {
        if (mExamORM == null) {
            mExamORM = new ExamORM(context);
        }
        Log.d("ExamORMAUTH", "ExamProvider: com.solvito.WNKshiyeDW.gk ,TABLE_ACCOUNT_URI = "+ExamProvider.TABLE_ACCOUNT_URI);
        return mExamORM;
    }


    /**
     * Any exception, including one from the provider or the account lookup, is swallowed, so the
     * caller gets no signal that the save failed.
     */
    public void insertExamDownload(int queryOtherSubjectID, int paperId, String jsonString) {
        

        ContentResolver cr = mContext.getContentResolver();
        try {
            // 这个操作其实就是更新操作
            boolean isExit = papersDownloaded(paperId);
            if (isExit) {
                String  where = ExamDownloadColumns.PAPER_ID + " = " + paperId;
                cr.delete(ExamProvider.TABLE_EXAM_DOWNLOAD_URI, where, null);
            }
            // paper 是非GWY不动的。GWY中的area不存数据库
            
            if(!VersionConfig.getGWyuanState())
            {
                // When VersionConfig.getGWyuanState() is false the multiplier is fixed at 1, so
                // the key is subjectId + userId; for example subjectId 3 and userId 100 give 103.
                queryOtherSubjectID = 1;
            }
           
            // In the other state the caller's id multiplies subjectId: id 5, subjectId 3 and
            // userId 100 give 5*3+100 = 115. Parsing the string back yields the same int.
            String userKey = (queryOtherSubjectID*ExamApplication.getAccountInfo().subjectId + ExamApplication.getAccountInfo().userId) + "";
            int userIdKey = Integer.parseInt(userKey);
            Log.v("ExamORMKey", 
                    "insertExamDownload--->  :paperId = "+paperId+
                    " ,userKey = "+userIdKey+",AreaID*subjectId = "+ExamApplication.getAccountInfo().subjectId*queryOtherSubjectID);
            
            ContentValues values = new ContentValues();
            values.put(ExamDownloadColumns.PAPER_ID, paperId);
            values.put(ExamDownloadColumns.PAPER_CONTENT, jsonString);
            values.put(ExamDownloadColumns.USER_ID, userIdKey);
            Uri uri = cr.insert(ExamProvider.TABLE_EXAM_DOWNLOAD_URI,values);
            Log.v("ExamORMKey", 
                    "insertExamDownload--->  :uri = "+uri);
            
            values.clear();
        } catch (Exception e) {
        }
    }
    
    /**
     * Returns null when no row has this paper id under any key, or when none matches this user
     * key; an empty cursor makes getString throw, and the catch turns that into null.
     */
    public String queryPapersJson(int paperId, int queryOtherSubjectID) {

        boolean isExit = papersDownloaded(paperId);
        if (!isExit)
            return null;

        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = null;
        String papersJson = null;
        try {
            // paper 是非GWY不动的。GWY中的area不存数据库
            if(!VersionConfig.getGWyuanState())
            {
                queryOtherSubjectID = 1;
            }
           
            String userKey = (queryOtherSubjectID* ExamApplication.getAccountInfo().subjectId + ExamApplication.getAccountInfo().userId) + "";
            int userIdKey = Integer.parseInt(userKey);
            String where = ExamDownloadColumns.PAPER_ID + " = " + paperId + " AND "
                    + ExamDownloadColumns.USER_ID + " = " + userIdKey;
            cursor = cr.query(ExamProvider.TABLE_EXAM_DOWNLOAD_URI, EAXMDOWNLOAD_PROJECTION,
                    where, null, null);
            // Only the first matching row is read.
            cursor.moveToNext();
            papersJson = cursor.getString(cursor.getColumnIndexOrThrow(ExamDownloadColumns.PAPER_CONTENT));

        } catch (Exception e) {
            return null;
        } finally {
            closeCursor(cursor);
        }

        return papersJson;
    }
    
    public List<PaperDownloadIdInfo> queryAllPapers() {
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = null;
        List<PaperDownloadIdInfo> list = new ArrayList<PaperDownloadIdInfo>();
        try {
            // The area id from ExamApplication is the multiplier here, replaced by 1 as in
            // insertExamDownload, so the key matches rows saved with the same area.
            int areaId = ExamApplication.getExamAreaId();
            if(!VersionConfig.getGWyuanState())
            {
                areaId = 1;
            }
           
            String userKey = (areaId*ExamApplication.getAccountInfo().subjectId + ExamApplication.getAccountInfo().userId) + "";
            int userIdKey = Integer.parseInt(userKey);
            String where = ExamDownloadColumns.USER_ID + " = " + userIdKey;
            Log.v("ExamORMKey", 
                    "queryAllPapers -->: where = "+where+",userID = "+ExamApplication.getAccountInfo().userId+",AreaID*subjectId = "+ExamApplication.getAccountInfo().subjectId*areaId);
            cursor = cr.query(ExamProvider.TABLE_EXAM_DOWNLOAD_URI, EAXMDOWNLOAD_PROJECTION,
                    where, null, null);
            // The count check keeps moveToFirst and the do-while from reading a row of an empty
            // cursor; with no rows the list comes back empty.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    PaperDownloadIdInfo downloadIDInfo = new PaperDownloadIdInfo();
                    downloadIDInfo.setPaperId(cursor.getInt(cursor.getColumnIndexOrThrow(ExamDownloadColumns.PAPER_ID)));
                    // Each entry gets the current account's subjectId, which is not read from the
                    // row.
                    downloadIDInfo.setSubjectId(ExamApplication.getAccountInfo().subjectId);
                    list.add(downloadIDInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // On a failure partway through, the rows gathered so far are returned.
            return list;
        } finally {
            closeCursor(cursor);
        }

        return list;
    }
    
    // 判断该试卷是否已存入数据库
    public boolean papersDownloaded(int paperId) {
        // Matches on paper id alone, whatever the user key; a null cursor counts as not stored.
        // Exceptions from the query are not caught here and reach the caller.
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = null;
        try {
            String where = ExamDownloadColumns.PAPER_ID + " = " + paperId;
            cursor = cr.query(ExamProvider.TABLE_EXAM_DOWNLOAD_URI, EAXMDOWNLOAD_PROJECTION,
                    where, null, null);

            return (cursor != null && cursor.getCount() > 0);
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Deletes from the account table with no selection, then looks up the user name: with no
     * matching row the values are inserted, otherwise the row with that name is updated.
     * String.valueOf turns a null user name into the text "null" for the lookup.
     */
    public void insertOrUpdateAccount(AccountInfo loginModel, long lastTime, int autoLogin){
        Cursor cursor = null;
        ContentResolver cr = mContext.getContentResolver();
        try {
            // delete all accounts
            String where = ExamORM.AccountColumns.USER_NAME + " = ?";
            String[] whereArgs = new String[] { String.valueOf(loginModel.userName) };
            cr.delete(ExamProvider.TABLE_ACCOUNT_URI, null, null);
            // query account's detail to check
            cursor = cr.query(ExamProvider.TABLE_ACCOUNT_URI, ACCOUNT_PROJECTION, where,
                    whereArgs, null);

            ContentValues values = new ContentValues();
            values.put(AccountColumns.USER_NAME,  loginModel.userName);
            values.put(AccountColumns.PASSWORD, loginModel.password);
            values.put(AccountColumns.LAST_TIME, lastTime);
            values.put(AccountColumns.IS_AUTO_LOGIN, autoLogin);
            values.put(AccountColumns.USER_ID, loginModel.userId);
            if (cursor == null || cursor.getCount() <= 0) {
                // insert
                cr.insert(ExamProvider.TABLE_ACCOUNT_URI, values);
            } else {
                // update
                cr.update(ExamProvider.TABLE_ACCOUNT_URI, values, where, whereArgs);
            }
            values.clear();
        } finally {
            closeCursor(cursor);
            
        }
    }

    public AccountInfo queryLastUser() {
        Cursor cursor = null;
        AccountInfo modelCache = null;
        ContentResolver cr = mContext.getContentResolver();
        try {
            // Sorting by LAST_TIME descending makes the first row the most recent one; only user
            // id, name and password are copied out.
            String sortOrder = ExamORM.AccountColumns.LAST_TIME + " DESC";
            cursor = cr.query(ExamProvider.TABLE_ACCOUNT_URI, ACCOUNT_PROJECTION,
                    null, null, sortOrder);

            if (cursor != null && cursor.getCount() > 0) {
                modelCache = new AccountInfo();
                cursor.moveToFirst(); 	
                modelCache.userId = cursor.getInt(cursor.getColumnIndexOrThrow(AccountColumns.USER_ID));
                modelCache.userName = cursor.getString(cursor.getColumnIndexOrThrow(AccountColumns.USER_NAME));
                modelCache.password = cursor.getString(cursor.getColumnIndexOrThrow(AccountColumns.PASSWORD));
                               
            }
        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);         
        }
        
        // Null when the cursor is null, the table is empty or a read throws.
        return modelCache;
    }

    /**
     * Skips null and already closed cursors, so each finally block can call it whatever state the
     * query left.
     */
    public void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Begins a transaction on the provider's helper database, deletes every download row through
     * the resolver, then marks success; an exception is logged and the transaction ends without
     * being marked successful.
     */
    public void clearCache() {
        ContentResolver cr = mContext.getContentResolver();
        SQLiteDatabase db = ExamProvider.mOpenHelper.getReadableDatabase();
        db.beginTransaction();
        try {
            cr.delete(ExamProvider.TABLE_EXAM_DOWNLOAD_URI, null, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
}
