package com.vivo.hybrid.main.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.hybrid.common.WorkerThread;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A model, responsible for persistence of cache task
 */
public class CacheTaskModel {
    private static final String TAG = "CacheTaskModel";

    /**
     * Obtain all cache task data from the query database
     * @return Task map keyed by appId, or null if there is none
     */
    public static Map<String, CacheTask> queryAllCacheTasks(Context context) {
        // Stays null when the table is empty or the query throws, so callers get null rather than
        // an empty map.
        ConcurrentHashMap<String, CacheTask> tasks = null;
        Cursor cursor = null;
        try {
            cursor = AppSqliteHelper.getInstance(context).getReadableDatabase().query(
                    CacheTaskTable.TABLE_NAME_CACHE_TASK,
                    null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // ConcurrentHashMap rejects null keys: a row whose appId is null makes put throw,
                // and the catch below then returns the map filled so far. A later row with the
                // same appId replaces an earlier one.
                tasks = new ConcurrentHashMap<>();
                while (cursor.moveToNext()) {
                    CacheTask cacheTask = CacheTask.generateCacheTask(cursor);
                    if (cacheTask != null) {
                        tasks.put(cacheTask.appId, cacheTask);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "query all cacheTasks by package failed!", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tasks;
    }

    /**
     * Query the specified task data by appId from the query database
     * @return The retrieved CacheTask instance.
     * Return null if not found in the database
     */
    public static CacheTask queryCacheTask(Context context, String appId) {
        CacheTask cacheTask = null;
        Cursor cursor = null;
        try {
            cursor = AppSqliteHelper.getInstance(context).getReadableDatabase().query(
                    CacheTaskTable.TABLE_NAME_CACHE_TASK,
                    null, CacheTaskTable.COLUMNS_APP_ID + " = ?", new String[]{appId}, null, null, null);
            // A task is built only when exactly one row matches. No match, or more than one,
            // returns null.
            if (cursor != null && cursor.getCount() == 1 && cursor.moveToFirst()) {
                cacheTask = CacheTask.generateCacheTask(cursor);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Query CacheTask failed!", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cacheTask;
    }

    /**
     * Update the database record of the task
     * @param context Context instance
     * @param cacheTask The CacheTask instance to be updated
     */
    public static void updateCacheTask(Context context, final CacheTask cacheTask) {
        if (cacheTask == null) {
            return;
        }
        // The write runs on WorkerThread, so this returns before the row is written. A query made
        // right after may still see the old data.
        WorkerThread.run(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = AppSqliteHelper.getInstance(context).getWritableDatabase();
                ContentValues values = new ContentValues();
                cacheTask.toContentValues(values);
                // Update first and insert only when no row matched. This keeps one row per appId,
                // since the table itself does not enforce it.
                int result = db.update(CacheTaskTable.TABLE_NAME_CACHE_TASK, values,
                        CacheTaskTable.COLUMNS_APP_ID + " = ?", new String[]{cacheTask.appId});
                if (result <= 0) {
                    long id = db.insert(CacheTaskTable.TABLE_NAME_CACHE_TASK, null, values);
                    LogUtils.i(TAG, "updateCacheTask insert, appItem = " + cacheTask.appId + ", insertId = " + id);
                } else {
                    LogUtils.i(TAG, "updateCacheTask update, appItem = " + cacheTask.appId + ", insertId = " + result);
                }
            }
        });
    }

    /**
     * Update the database record of the task synchronously on the calling thread
     * @param context Context instance
     * @param cacheTask The CacheTask instance to be updated
     */
    public static void updateCacheTaskSync(Context context, CacheTask cacheTask) {
        if (cacheTask == null) {
            return;
        }
        // Same update-then-insert as updateCacheTask, but it runs on the calling thread. Database
        // exceptions are not caught here and reach the caller.
        SQLiteDatabase db = AppSqliteHelper.getInstance(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        cacheTask.toContentValues(values);
        int result = db.update(CacheTaskTable.TABLE_NAME_CACHE_TASK, values,
                CacheTaskTable.COLUMNS_APP_ID + " = ?", new String[]{cacheTask.appId});
        if (result <= 0) {
            long id = db.insert(CacheTaskTable.TABLE_NAME_CACHE_TASK, null, values);
            LogUtils.i(TAG, "updateCacheTask insert, appItem = " + cacheTask.appId + ", insertId = " + id);
        } else {
            LogUtils.i(TAG, "updateCacheTask update, appItem = " + cacheTask.appId + ", insertId = " + result);
        }
    }

    /**
     * Delete the task from the database
     * @param context Context instance
     * @param appId The appId identifying task
     */
    public static void removeCacheTask(final Context context, String appId) {
        if (context == null) {
            return;
        }
        WorkerThread.run(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = AppSqliteHelper.getInstance(context).getWritableDatabase();
                // Deletes every row whose appId matches, and the result is logged only.
                int delete = db.delete(CacheTaskTable.TABLE_NAME_CACHE_TASK,
                        CacheTaskTable.COLUMNS_APP_ID + " = ?", new String[]{appId});
                LogUtils.i(TAG, "deleteCacheTask , CacheTask = " + appId + ", delete = " + delete);
            }
        });
    }

}
