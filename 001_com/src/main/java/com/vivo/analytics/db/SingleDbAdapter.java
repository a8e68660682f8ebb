/*
 * Stores analytics records for each app in a separate SQLite table and decides when they should be
 * uploaded. A row whose single_event_type is 2 is a session record, and any other type is an
 * event. One shared instance keeps a cached row count per app; inserts and deletes compare that
 * count with the app's ReportConfig limits to request uploads through AnalyticsMessages. Callers
 * build a SELECT with one of the getQueryStr* methods and pass it to querySingleTasks2. Every
 * database operation closes the helper when it finishes, and the next call reopens it.
 */
package com.vivo.analytics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.analytics.dispatch.AnalyticsMessages;
import com.vivo.analytics.selfdata.SelfDataReport;
import com.vivo.analytics.single.SingleTask;
import com.vivo.analytics.trace.Session;
import com.vivo.analytics.util.LogUtil;
import com.vivo.analytics.util.ReportConfig;
import com.vivo.analytics.util.ReportConfigManager;
import com.vivo.analytics.util.StorageUtil;
import com.vivo.analytics.util.DbUtil;
import vivo.log.VLog2;

import javax.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class SingleDbAdapter {
    private static final String TAG = "SingleDbApdater";
    /**
     * Upload delay used by checkForUpload2 for all apps except "65".
     */
    private static final long LONG_DELAY_MS = 300000L;
    /**
     * Upload delay used by checkForUpload2 for app "65".
     */
    private static final long SHORT_DELAY_MS = 10000L;
    /**
     * Guards the lazy creation of sInstance so that the migration and the construction each run
     * once.
     */
    private static final Object LOCK = new Object();
    private static SingleDbAdapter sInstance = null;
    private final SingleDbHelper mDbHelper;
    /**
     * Cached row count per appId, covering both event and session rows. A missing key means the
     * table has not been counted yet, and getDbTotalCount reads it as 0.
     */
    private Map<String, Integer> mCountMap = null;

    private SingleDbAdapter(Context ctx) {
        LogUtil.i(TAG, "SingleDbApdater() enter ");
        mDbHelper = SingleDbHelper.getInstance(ctx);
        mCountMap = new HashMap<>();
    }

    /**
     * Returns the shared adapter. On the first call it migrates "SingleEventDB.db" before the
     * helper opens it, and builds the helper from the storage context rather than the given
     * context. Later calls ignore ctx.
     */
    public static SingleDbAdapter getInstance(Context ctx) {
        synchronized (LOCK) {
            if (sInstance == null) {
                StorageUtil.migrateDatabase(ctx, "SingleEventDB.db");
                Context dbContext = StorageUtil.getStorageContext(ctx);
                sInstance = new SingleDbAdapter(dbContext);
            }
        }
        return sInstance;
    }

    /**
     * Creates the app's table if it is absent, removes expired rows, trims the table to maxSize
     * and recounts it. addReportTasks2 also calls this when the count reaches maxSize.
     */
    public final void initSingleDbData(String appId) {
        LogUtil.i(TAG, "initSingleDBData：" + appId);
        ReportConfig conf = ReportConfigManager.getInstance().getConfig(appId);
        // getDataExpiration is subtracted from the epoch-millisecond clock, so it is treated as
        // milliseconds. Example: now 1,000,000 and expiration 400,000 give a limit of 600,000.
        long timeLimit = System.currentTimeMillis() - conf.getDataExpiration();
        String tableName = SingleDbHelper.getTableName(appId);
        try {
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            if (!DbUtil.tableExists(db, tableName)) {
                SingleDbHelper.createAppTable(db, appId);
            }
            // Rows stamped at or before the limit are deleted. With the example limit of 600,000,
            // a row at exactly 600,000 goes.
            String timeWhereClause = "single_time" + " <= ? ";
            String timeWhereArgs[] = new String[]{String.valueOf(timeLimit)};

            db.delete(tableName, timeWhereClause, timeWhereArgs);

            // keeps only the newest rows, up to the maximum number
            String bountDelStr = "delete " + " from " + tableName
                    + " where " + "_id not in ( select _id from " + tableName + " order by single_time desc limit ? )";
            // maxSize is bound as the LIMIT. With maxSize 500 and 520 rows left after the expiry
            // step, the 20 oldest rows are deleted.
            db.execSQL(bountDelStr, new Object[]{ReportConfigManager.getInstance().getConfig(appId).getMaxSize()});
            // The cached count is refreshed here because both deletes may have removed rows.
            refreshSingleCount2(appId);
        } catch (Exception ex) {
            VLog2.error(TAG, ex.toString());
        } finally {
            closeDb();
        }
    }

    /**
     * Stores a session as event type 2 with origin type 11 and data size 0. Type 2 keeps it out of
     * the getQueryStr* queries and the self-data records.
     */
    private void initSession(String appId, Session session) {
        VLog2.info(TAG, "initSession: " + appId);
        addReportTasks2(appId, session.toJsonWithoutImei(appId), 2, 11, 0);
    }

    private static boolean tableExists(SQLiteDatabase db, String tableName) {
        return DbUtil.tableExists(db, tableName);
    }

    /**
     * Inserts one record stamped with the current time and then checks the two thresholds. Returns
     * false only when the table is missing or an exception occurs. The table must already exist,
     * as created by initSingleDbData; this method never creates it.
     */
    public final boolean addReportTasks2(String appId, String tasks, int eventType, int originType , int dataSize) {
        LogUtil.i(TAG, "addReportTasks:" + appId);
        boolean ret = false;
        try {
            String tab = SingleDbHelper.getTableName(appId);
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            if (!DbUtil.tableExists(db, tab)) {
                LogUtil.i(TAG, "table not exist");
                return ret;
            }
            // Session rows (type 2) are not counted in SelfDataReport's create or failure records.
            if (eventType != 2) {
                SelfDataReport.getInstance().recordCreate(appId, 101, 1);
            }
            LogUtil.i(TAG, "addReportTasks() tasks:" + tasks + " eventType: " + eventType);
            ContentValues vals = new ContentValues();
            vals.put("single_task", tasks);
            vals.put("single_event_type", eventType);
            vals.put("single_time", System.currentTimeMillis());
            vals.put("data_size", dataSize);
            vals.put("origin_type", originType);
            // SQLiteDatabase.insert returns the new row id, or -1 on failure. So only a positive
            // value updates the count.
            int insertCount = (int) db.insert(tab, null, vals);
            ret = true;
            if (insertCount > 0) {
                // The first insert for an app counts the table with COUNT(*). Later inserts add 1
                // to the cached value.
                if (mCountMap.get(appId) == null) {
                    refreshSingleCount2(appId);
                } else {
                    mCountMap.put(appId, getDbTotalCount(appId) + 1);
                }
            }
            ReportConfig conf = ReportConfigManager.getInstance().getConfig(appId);
            int limitCount = conf.getUpSize();
            LogUtil.i(TAG, "insertCount: " + insertCount + " mDBTotalCount: " + getDbTotalCount(appId) + " limitCount: " + limitCount + " maxSize: " + conf.getMaxSize());
            // Example: with upSize 50, the insert that brings the count to 50 requests an upload
            // immediately. Every later insert requests one again while the count stays at 50 or
            // more.
            if (getDbTotalCount(appId) >= limitCount) {
                AnalyticsMessages mMessages = AnalyticsMessages.getInstance();
                mMessages.uploadSingleData(appId);
            }
            // When the count reaches maxSize, initSingleDbData trims the table and resets the
            // count.
            if (getDbTotalCount(appId) >= conf.getMaxSize()) {
                initSingleDbData(appId);
            }
        } catch (Exception ex) {
            LogUtil.e(TAG, ex);
            if (eventType != 2) {
                SelfDataReport.getInstance().recordFailure(appId, 101, 1);
            }
        } finally {
            closeDb();
        }
        return ret;
    }

    @Nullable
    public final ArrayList<SingleTask> querySingleTasks2(String appId, String queryStr ) {
        // The getQueryStr* methods return "" when building the SQL throws, so that case ends here
        // as null.
        if (TextUtils.isEmpty(queryStr)) {
            return null;
        }
        LogUtil.i(TAG, "querySingleTasks() enter ..... " + appId);
        Cursor cursor = null;
        ArrayList<SingleTask> mTaskList = null;
        try {
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            String tab = SingleDbHelper.getTableName(appId);
            if (!DbUtil.tableExists(db, tab)) {
                LogUtil.i(TAG, "table not exist");
                return null;
            }
            // conf is read only for the log line below.
            ReportConfig conf = ReportConfigManager.getInstance().getConfig(appId);
            cursor = db.rawQuery(queryStr, null);
            if (null != cursor && cursor.moveToFirst()) {
                LogUtil.i(TAG, "querySingleTasks(), cursor.getCount():" + cursor.getCount() + "," + conf.getUpSize());
                mTaskList = new ArrayList<>();
                do {
                    SingleTask task = new SingleTask();
                    task.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    task.setTask(cursor.getString(cursor.getColumnIndex("single_task")));
                    task.setTime(cursor.getString(cursor.getColumnIndex("single_time")));
                    task.setDataSize(cursor.getInt(cursor.getColumnIndex("data_size")));
                    task.setOriginType(cursor.getInt(cursor.getColumnIndex("origin_type")));
                    mTaskList.add(task);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            LogUtil.e(TAG, ex);
        } finally {
            if (cursor != null) {
                try { cursor.close(); } catch (Exception ignore) {}
            }
            closeDb();
        }
        LogUtil.i(TAG, "querySingleTasks() enter ...mTaskList:" + mTaskList);
        return mTaskList;
    }

    /**
     * Builds a SELECT for event rows strictly between two times, newest first, capped at upSize.
     * The times may be given in either order. Example: from 2000 and to 1000 are swapped to give
     * single_time > 1000 and < 2000. Equal times match nothing because both bounds are exclusive.
     */
    public static String getQueryStrInRange(String appId, long from, long to) {
        LogUtil.i(TAG, "getQueryStr():" + appId + " from:" + from + " to:" + to);
        long tmp;
        if (from >= to) {
            tmp = from;
            from = to;
            to = tmp;
        }
        String queryStr = "";
        try {
            String sqlStr = "select * from " + SingleDbHelper.getTableName(appId)
                    + " where " + "single_event_type" + " != 2 and "
                    + "single_time" + " > " + from + " and "
                    + "single_time" + " < " + to
                    + " order by "
                    + "single_time" + " desc limit " + ReportConfigManager.getInstance().getConfig(appId).getUpSize();
            queryStr = sqlStr;
        } catch (Exception ex) {
            LogUtil.e(TAG, ex);
        }
        return queryStr;
    }

    /**
     * Same shape as getQueryStrInRange, but with only an exclusive upper bound on single_time.
     */
    public static String getQueryStrBefore(String appId, long time) {
        LogUtil.i(TAG, "getQueryStr():" + appId + " to:" + time);
        String queryStr = "";
        try {
            String sqlStr = "select * from " + SingleDbHelper.getTableName(appId)
                    + " where " + "single_event_type" + " != 2 and "
                    + "single_time" + " < " + time
                    + " order by "
                    + "single_time" + " desc limit " + ReportConfigManager.getInstance().getConfig(appId).getUpSize();
            queryStr = sqlStr;
        } catch (Exception ex) {
            LogUtil.e(TAG, ex);
        }
        return queryStr;
    }

    /**
     * Selects the newest upSize event rows with no time filter.
     */
    public static String getQueryStr2(String appId) {
        LogUtil.i(TAG, "getQueryStr():" + appId);
        String queryStr = "";
        try {
            String sqlStr = "select * from " + SingleDbHelper.getTableName(appId) +
                    " where " + "single_event_type" + " != 2" +
                    " order by "
                    + "single_time" + " desc limit " + ReportConfigManager.getInstance().getConfig(appId).getUpSize();
            queryStr = sqlStr;
        } catch (Exception ex) {
            LogUtil.e(TAG, ex);
        }
        return queryStr;
    }

    /**
     * Returns all session rows (type 2), oldest first, with no LIMIT. Returns null when the table
     * is missing, it is empty or an exception occurs.
     */
    public final ArrayList<SingleTask> querySessions2(String appId) {
        LogUtil.i(TAG, "querySessions() enter ..... " + appId);
        Cursor cursor = null;
        ArrayList<SingleTask> mTaskList = null;
        try {
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            String tab = SingleDbHelper.getTableName(appId);
            if (!DbUtil.tableExists(db, tab)) {
                LogUtil.i(TAG, "table not exist");
                return null;
            }
            String sqlString = "select * from " + tab
                    + " where " + "single_event_type" + " = " + 2
                    + " order by " + "single_time";
            cursor = db.rawQuery(sqlString, null);
            if (cursor != null && cursor.moveToFirst()) {
                mTaskList = new ArrayList<>();
                do {
                    SingleTask task = new SingleTask();
                    task.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    task.setTask(cursor.getString(cursor.getColumnIndex("single_task")));
                    task.setTime(cursor.getString(cursor.getColumnIndex("single_time")));
                    task.setDataSize(cursor.getInt(cursor.getColumnIndex("data_size")));
                    task.setOriginType(cursor.getInt(cursor.getColumnIndex("origin_type")));
                    mTaskList.add(task);
                } while (cursor.moveToNext());
            }

        } catch (Exception ex) {
            LogUtil.e(TAG, ex);
        } finally {
            if (cursor != null) {
                try { cursor.close(); } catch (Exception ignore) {}
            }
            closeDb();
        }
        LogUtil.i(TAG, "querySessions() enter ...mTaskList:" + mTaskList);
        return mTaskList;
    }

    /**
     * Deletes one row by _id and rechecks the upload threshold. Returns false only when the table
     * is missing or the delete throws. Deleting an id that does not exist still returns true.
     */
    public final boolean deleteById(String appId, int id) {
        boolean ret = true;
        try {
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            String tab = SingleDbHelper.getTableName(appId);
            if (!DbUtil.tableExists(db, tab)) {
                LogUtil.i(TAG, "table not exist");
                return false;
            }
            int deleteCount = db.delete(tab, "_id" + " = ? ", new String[]{String.valueOf(id)});
            checkForUpload2(appId, deleteCount);
        } catch (Exception ex) {
            LogUtil.e(TAG, "Could not delete data to table " + SingleDbHelper.getTableName(appId) + " , id is " + id, ex);
            ret = false;
        } finally {
            closeDb();
        }
        return ret;
    }

    /**
     * Drops the whole database through the helper. Only appIds already in the cache are reset to
     * 0. Others stay absent and are recounted on their next insert, which needs initSingleDbData
     * to recreate their table first.
     */
    public final void clearAll() {
        mDbHelper.deleteDatabase();
        for (String key: mCountMap.keySet()) {
            mCountMap.put(key, 0);
        }
    }


    /**
     * Deletes every row of one app and sets its count to 0; other apps' tables stay.
     */
    public final void clearApp(String appId) {
        try {
            mDbHelper.getWritableDatabase().delete(SingleDbHelper.getTableName(appId), null, null);
            // If the delete throws, for example because the table is missing, this line is skipped
            // and the cached count keeps its old value.
            mCountMap.put(appId, 0);
        } catch (Exception ex) {
            LogUtil.e(TAG, ex);
        } finally {
            closeDb();
        }
    }

    /**
     * Deletes rows of any event type, sessions included, whose time lies within the range. Unlike
     * getQueryStrInRange, both bounds are inclusive here, so from == to deletes rows stamped at
     * exactly that time. The table is not checked first, so a missing table ends in the catch and
     * returns false.
     */
    public final boolean deleteSingleTaskInRange(String appId, long from, long to) {
        LogUtil.i(TAG, "deleteSingleTask() enter ,from: " + from + " to: " + to);
        long tmp;
        if (from >= to) {
            tmp = from;
            from = to;
            to = tmp;
        }
        boolean ret = true;
        try {
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            String whereStr = "single_time" + " >= ? and " + "single_time" + " <= ?";
            String[] args = new String[2];
            args[0] = String.valueOf(from);
            args[1] = String.valueOf(to);
            int deleteCount = db.delete(SingleDbHelper.getTableName(appId), whereStr, args);
            LogUtil.i(TAG, "delete success");
            checkForUpload2(appId, deleteCount);
        } catch (Exception ex) {
            LogUtil.e(TAG, ex);
            ret = false;
        } finally {
            closeDb();
        }
        return ret;
    }

    /**
     * Runs after a delete and schedules a delayed upload instead of an immediate one. App "65"
     * always gets the short delay, with no recount and no threshold check. Other apps are
     * recounted and get the long delay only when the count is still at or above upSize.
     * deleteCount is only logged.
     */
    private void checkForUpload2(String appId, int deleteCount) {
        LogUtil.i(TAG, "checkForUpload() enter, deleteCount: " + deleteCount);
        if (appId.equals("65")) {
            AnalyticsMessages mMessages = AnalyticsMessages.getInstance();
            mMessages.uploadSingleDataDelayed(appId, SHORT_DELAY_MS);
            return;
        }
        refreshSingleCount2(appId);
        int count = getDbTotalCount(appId);
        LogUtil.i(TAG, "mDBTotalCount: " + count);
        int limitCount = ReportConfigManager.getInstance().getConfig(appId).getUpSize();
        LogUtil.i(TAG, "limitCount: " + limitCount);
        if (count >= limitCount) {
            AnalyticsMessages mMessages = AnalyticsMessages.getInstance();
            mMessages.uploadSingleDataDelayed(appId, LONG_DELAY_MS);
        }
    }

    /**
     * Replaces the cached count with COUNT(*) of the app's table. If the query fails or returns no
     * row, the previous cached value stays. It closes the helper in its finally block, so any
     * database handle the caller got earlier has been closed on return.
     */
    private void refreshSingleCount2(String appId) {
        LogUtil.i(TAG, "refreshSingleCount() ");
        String tab = SingleDbHelper.getTableName(appId);
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            cursor = db.rawQuery("SELECT COUNT(*) FROM " + tab, null);
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getInt(0);
                mCountMap.put(appId, count);
            }
        } catch (Exception ex) {
            LogUtil.e(TAG, "Could not get data count from table " + tab + ". Re-initializing database.", ex);
        } finally {
            if (cursor != null) {
                try { cursor.close(); } catch (Exception ignore) {}
            }
            closeDb();
        }
    }

    /**
     * Returns 0 both for an empty table and for an app that has never been counted.
     */
    private int getDbTotalCount(String appId) {
        if (mCountMap.get(appId) == null) {
            return 0;
        }
        return mCountMap.get(appId);
    }

    /**
     * Errors from closing are ignored so that a finally block never throws past its operation's
     * result.
     */
    private void closeDb() {
        try {
            mDbHelper.close();
        } catch (Exception ignore) {

        }
    }
}
