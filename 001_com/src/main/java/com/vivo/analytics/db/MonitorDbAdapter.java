/*
 * Keeps per-app monitor events in SQLite, one table per appId named by DatabaseHelper, alongside
 * an in-memory map of row counts for each appId. initMonitorData prunes an app's table once per
 * appId and seeds its count, addMonitorTask inserts a row and advances the count, querySingleTasks
 * reads the newest rows, and the delete methods remove rows and then recount with COUNT(*). Every
 * method that touches the database closes the helper in its finally block, so each call reopens
 * the database. The single instance comes from getInstance, which moves the database file on first
 * use before the helper is built.
 */
package com.vivo.analytics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.analytics.selfdata.SelfDataReport;
import com.vivo.analytics.single.SingleTask;
import com.vivo.analytics.util.DbUtil;
import com.vivo.analytics.util.LogUtil;
import com.vivo.analytics.util.StorageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MonitorDbAdapter {

    /**
     * 日志打印标记
     */
    private static final String LOG_TAG = "MonitorDbApdater";

    /**
     * 同步锁
     */
    private static final Object LOCK = new Object();

    /**
     * 单例实例
     */
    private static MonitorDbAdapter sInstance;


    /**
     * SQLiteOpenHelper实例
     */
    private final DatabaseHelper mDbHelper;

    /**
     * 存放各个appId对应在DB里面的数量,Key:SQL中appId, value: 对应的个数，value值小于0，
     * 代表需要重新初始化DB数据
     */
    private Map<String, Integer> mCountMap;

    private MonitorDbAdapter(Context context) {
        LogUtil.i(LOG_TAG, "MonitorDbApdater() enter ");
        this.mDbHelper = new DatabaseHelper(context);
        this.mCountMap = new HashMap<String, Integer>();
    }

    /**
     * Only the first call moves "MonitorEventDB.db" through StorageUtil and builds the adapter
     * with the storage context; later calls return the same instance whatever context they pass.
     */
    public static MonitorDbAdapter getInstance(Context context) {
        synchronized (LOCK) {
            if (sInstance == null) {
                StorageUtil.moveDatabase(context, "MonitorEventDB.db");
                sInstance = new MonitorDbAdapter(StorageUtil.getStorageContext(context));
            }
            return sInstance;
        }
    }

    /**
     * 初始化appId对应的表：删除超过存储时长或超过数量的数据，并刷新数量
     */
    public final void initMonitorData(final String appId, final long num,
            final long duration) {
        // The containsKey check makes pruning run at most once per appId for the life of the
        // instance; -1 is stored first so that, if counting below fails, addMonitorTask sees -1
        // and recounts.
        if (mCountMap.containsKey(appId)) {
            return;
        }
        mCountMap.put(appId, -1);
        LogUtil.i(LOG_TAG, "initMonitorDBData() enter ...");
        // Rows whose single_time is at or before this cutoff are older than duration; for example
        // with duration 86400000 (one day) a row stored 25 hours ago is deleted.
        long time = System.currentTimeMillis() - duration;
        final String table = DatabaseHelper.getAppTableName(appId);
        try {
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            if (!DbUtil.tableExists(db, table)) {
                DatabaseHelper.createAppTable(db, appId);
            }
            // 删除存储时长外的任务
            db.delete(table, "single_time <= ? ",
                    new String[] { String.valueOf(time) });

            // Only the newest num rows are kept; the excess rows are deleted. For example, num 500
            // with 600 rows leaves 500, and num 0 empties the table.
            db.execSQL("delete  from " + table + " where _id not in ( select _id from "
                    + table + " order by single_time desc limit ? )", new Object[] { num });
            // Replaces the -1 placeholder with the table's real row count; if that query fails the
            // placeholder stays.
            refreshMonitorCount(appId);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, e);
        } finally {
            closeDb();
        }
    }

    /**
     * @param jsonStr
     *            组装后的JSON字符串，插入DB后返回对应appid在DB里面的数量
     */
    public final int addMonitorTask(String appId, final String jsonStr) {
        // Returns the cached count for the appId, not a fresh COUNT(*); after a failed insert or
        // an exception the count is left as it was and that value is returned.
        LogUtil.i(LOG_TAG, "addReportTasks() tasks:" + jsonStr
                + " eventType: " + 1);
        SelfDataReport.getInstance().recordCreate(appId, 301, 1);
        ContentValues values = new ContentValues();
        values.put("single_task", jsonStr);
        values.put("single_event_type", 1);
        values.put("single_time", System.currentTimeMillis());

        try {
            final String table = DatabaseHelper.getAppTableName(appId);
            final SQLiteDatabase db = mDbHelper.getWritableDatabase();
            // SQLiteDatabase.insert returns the new row id, or -1 on error, so a positive value
            // means a row was added.
            final int insertCount = (int) db.insert(table, null, values);
            if (insertCount > 0) {
                // The count is advanced in memory instead of recounted, so 10 becomes 11; a stored
                // -1 means the count is unknown and the table is counted instead, while an appId
                // absent from the map reads as 0 and becomes 1.
                int totalCount = getTotalCount(appId);
                if (totalCount == -1) {
                    refreshMonitorCount(appId);
                    totalCount = getTotalCount(appId);
                } else {
                    totalCount += 1;
                }
                mCountMap.put(appId, totalCount);
            }
            LogUtil.i(LOG_TAG, "insertCount: " + insertCount
                    + " mDBTotalCount: " + getTotalCount(appId));
        } catch (Exception e) {
            SelfDataReport.getInstance().recordFailure(appId, 301, 1);
            LogUtil.e(LOG_TAG, e);
        } finally {
            closeDb();
        }
        return getTotalCount(appId);
    }

    public final int getTotalCount(String appId) {
        // A null entry means the appId was never initialised, counted or cleared, and 0 is
        // returned instead of unboxing null; a pending -1 is returned as it is.
        if (mCountMap.get(appId) == null) {
            return 0;
        }
        return mCountMap.get(appId);
    }

    /**
     * 从DB里面取出1组单条模式事件，该组数据的个数不超过count
     * 
     * @return 取出1组单条模式事件 SingleTask，没有数据时返回null
     */

    public final synchronized ArrayList<SingleTask> querySingleTasks(
            String appId, long count) {
        // Synchronized on this instance, unlike the other methods. Rows come newest first by
        // single_time, at most count of them; the result is null when the table is empty or the
        // query throws, and otherwise holds at least one task.
        LogUtil.i(LOG_TAG, "querySingleTasks() enter ..... ");
        ArrayList<SingleTask> mTaskList = null;
        String table = DatabaseHelper.getAppTableName(appId);
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = mDbHelper.getReadableDatabase();
            cursor = db.rawQuery("select * from "
                    + table
                    + " order by "
                    + "single_time"
                    + " desc"
                    + " limit " + count, null);
            if (null != cursor && cursor.moveToFirst()) {
                LogUtil.i(LOG_TAG, "querySingleTasks(), cursor.getCount():"
                        + cursor.getCount());
                String dataFromDb;
                String time;
                mTaskList = new ArrayList<SingleTask>();
                do {
                    SingleTask singleTask = new SingleTask();
                    // The time column is read as a string, so SingleTask receives the stored
                    // millisecond value as text.
                    singleTask.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    dataFromDb = cursor.getString(cursor
                            .getColumnIndex("single_task"));
                    singleTask.setTask(dataFromDb);
                    time = cursor
                            .getString(cursor
                                    .getColumnIndex("single_time"));
                    singleTask.setTime(time);
                    mTaskList.add(singleTask);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, e);
        } finally {
            if (null != cursor) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
            closeDb();
        }
        LogUtil.i(LOG_TAG, "querySingleTasks() enter ...mTaskList:" + mTaskList);
        return mTaskList;
    }

    /**
     * 上报成功后，根据id删除对应的事件
     */
    public final int deleteById(String appId, int id) {
        // The _id is one returned by querySingleTasks. The count is recounted from the table
        // rather than reduced by deleteCount; on an exception 0 is returned, and the finally block
        // still closes the helper before that return.
        String table = DatabaseHelper.getAppTableName(appId);
        int deleteCount = 0;
        SQLiteDatabase db = null;
        try {
            db = mDbHelper.getWritableDatabase();
            deleteCount = db.delete(table, "_id = ? ",
                    new String[] { String.valueOf(id) });
            refreshCountAfterDelete(appId, deleteCount);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "Could not delete data to table " + table
                    + " , id is " + id, e);
            return 0;
        } finally {
            closeDb();
        }
        return deleteCount;
    }

    public final int deleteTasks(String appId, List<SingleTask> tasks) {
        // Null or empty input is rejected before the database is opened; the new Throwable only
        // puts the caller's stack trace into the log.
        if (tasks == null || tasks.size() == 0) {
            LogUtil.e(LOG_TAG, "delete MonitorTask is null", new Throwable());
            return 0;
        }
        String table = DatabaseHelper.getAppTableName(appId);
        int deleteCount = 0;
        SQLiteDatabase db = null;
        try {
            db = mDbHelper.getWritableDatabase();

            String[] ids = new String[tasks.size()];
            for (int i = 0; i < tasks.size(); i++) {
                ids[i] = String.valueOf(tasks.get(i).getId());
            }
            // All ids go into one IN clause built as text; for example ids 3 and 7 give "_id IN
            // (3, 7)".
            deleteCount = db.delete(table,
                    "_id IN ("
                            + TextUtils.join(", ", ids) + ")", null);
            refreshCountAfterDelete(appId, deleteCount);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "Could not delete data to table " + table
                    + " , id is 16842960", e);
            return 0;
        } finally {
            closeDb();
        }
        return deleteCount;
    }

    /**
     * deleteCount is only logged; the cached count itself comes from refreshMonitorCount.
     */
    private void refreshCountAfterDelete(String appId, int deleteCount) {
        LogUtil.i(LOG_TAG, "checkForUpload() enter, deleteCount: "
                + deleteCount);
        refreshMonitorCount(appId);
    }

    /**
     * 刷新appid相应的DB中的数量
     * 
     * @param appId
     *            对应表的appid
     */
    private void refreshMonitorCount(String appId) {
        // Sets the cached count from SELECT COUNT(*); if the table is missing or the query throws,
        // the map keeps its previous value. It closes the helper itself, so a caller must not use
        // a db it opened earlier after this returns.
        LogUtil.i(LOG_TAG, "refreshMonitorCount() ");
        String table = DatabaseHelper.getAppTableName(appId);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = mDbHelper.getWritableDatabase();
            cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
            if (cursor != null && cursor.moveToFirst()) {
                int dbMonitorCount = cursor.getInt(0);// 记录数量
                mCountMap.put(appId, dbMonitorCount);
            }
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "Could not get data count from table " + table
                    + ". Re-initializing database.", e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {

                }
            }
            closeDb();
        }
    }

    /**
     * Close errors are swallowed so cleanup in a finally block never replaces the method's own
     * result or exception.
     */
    private void closeDb() {
        try {
            mDbHelper.close();
        } catch (Exception e) {
        }
    }

    /**
     * Deletes every row of one app and sets its count to 0; other apps' tables stay.
     */
    public final void clearApp(String appId) {
        try {
            mDbHelper.getWritableDatabase().delete(DatabaseHelper.getAppTableName(appId), null, null);
            // Reached only when the delete did not throw, so a failed delete leaves the old count.
            mCountMap.put(appId, 0);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, e);
        } finally {
            closeDb();
        }
    }

    public final void clearAll() {
        // The appIds stay in the map with 0, so a later initMonitorData call for any of them
        // returns early and does not recreate its table.
        mDbHelper.deleteDatabaseFile();
        for (String appId : mCountMap.keySet()) {
            mCountMap.put(appId, 0);
        }
    }
}
