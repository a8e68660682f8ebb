/*
 * Reads and writes rows of the shortcutHistory table through AppSqliteHelper, converting them with
 * ShortcutHistory.generateCacheTask and toContentValues. The three queries run on the caller's
 * thread and return null when nothing matches or an exception occurs. Removal and upsert are
 * queued on WorkerThread and return before the database is touched, so a query made straight after
 * may still see the old data. Table and column names are string literals here and must match the
 * ones ShortcutHistory writes.
 */
package com.vivo.hybrid.main.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.hybrid.common.WorkerThread;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.common.utils.FileUtils;

public class ShortcutHistoryModel {
    private static final String TAG = "ShortcutHistoryModel";

    /**
     * 获取指定的{@link ShortcutHistory}
     */
    public static ShortcutHistory queryShortcutHistory(Context context, String appId) {
        Cursor cursor = null;
        ShortcutHistory appItem = null;
        try {
            SQLiteDatabase database = AppSqliteHelper.getInstance(context).getReadableDatabase();
            cursor = database.query("shortcutHistory", null,
                    "appId = ?",
                    new String[]{appId}, null, null, null);
            // Exactly one matching row is required. Two rows with the same appId give null, just
            // like no row at all.
            if (cursor != null && cursor.getCount() == 1 && cursor.moveToFirst()) {
                appItem = ShortcutHistory.generateCacheTask(cursor);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "failed to query ShortcutHistory by packageName!", e);
        } finally {
            // Closes the cursor in finally, so it is released even when reading the row throws.
            FileUtils.closeQuietly(cursor);
        }
        return appItem;
    }


    /**
     * 查询今天添加到桌面的快应用{@link ShortcutHistory}
     */
    public static Map<String, ShortcutHistory> queryTodayAddShortcutHistories(Context context) {
        Cursor cursor = null;
        // Stays null when no shortcut falls in today's range or the query throws, so callers must
        // check for null.
        Map<String, ShortcutHistory> appItems = null;
        try {
            // Both bounds come from AppsModel.getStartOrEndTime, with true for the start and false
            // for the end. The range is inclusive at both ends, so a shortcut added exactly at the
            // end time still counts.
            String startTime = String.valueOf(AppsModel.getStartOrEndTime(true).getTime());
            String endTime = String.valueOf(AppsModel.getStartOrEndTime(false).getTime());
            SQLiteDatabase database = AppSqliteHelper.getInstance(context).getReadableDatabase();
            cursor = database.query("shortcutHistory", null,
                    "lastInstallShortcutTime >= ? and lastInstallShortcutTime <= ?",
                    new String[]{startTime,endTime}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                appItems = new HashMap<>();
                while (cursor.moveToNext()) {
                    ShortcutHistory item = ShortcutHistory.generateCacheTask(cursor);
                    if (item != null) {
                        // Keyed by appId; when rows share an appId, the one later in cursor order
                        // wins.
                        appItems.put(item.getAppId(), item);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "failed to query all ShortcutHistories today!", e);
        } finally {
            FileUtils.closeQuietly(cursor);
        }
        return appItems;
    }

    /**
     * 获取所有{@link ShortcutHistory}
     */
    public static Map<String, ShortcutHistory> queryAllShortcutHistories(Context context) {
        Cursor cursor = null;
        // Null, not an empty map, when the table has no rows or the query fails.
        Map<String, ShortcutHistory> appItems = null;
        try {
            SQLiteDatabase database = AppSqliteHelper.getInstance(context).getReadableDatabase();
            cursor = database.query("shortcutHistory", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                appItems = new HashMap<>();
                while (cursor.moveToNext()) {
                    ShortcutHistory item = ShortcutHistory.generateCacheTask(cursor);
                    if (item != null) {
                        appItems.put(item.getAppId(), item);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "failed to query all ShortcutHistories!", e);
        } finally {
            FileUtils.closeQuietly(cursor);
        }
        return appItems;
    }

    /**
     * 根据appId移除指定的{@link ShortcutHistory}
     */
    public static void removeShortcutHistory(Context context, final String appId) {
        if (context == null) {
            LogUtils.e(TAG, "context is null when removeShortcutHistory");
            return;
        }
        // The delete runs later on the worker thread. There is no try/catch inside, so any
        // database exception is left to WorkerThread.
        WorkerThread.run(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase database = AppSqliteHelper.getInstance(context).getWritableDatabase();
                // delete returns the number of rows removed, which is 0 when the appId was not
                // stored.
                int delete = database.delete("shortcutHistory", "appId = ?", new String[]{appId});
                LogUtils.i(TAG, "removeShortcutHistory, ShortcutHistory = " + appId + ", delete = " + delete);
            }
        });
    }

    /**
     * 更新shortcutHistory，不存在则插入
     */
    public static void updateShortcutHistory(Context context, final ShortcutHistory shortcutHistory) {
        if (context == null) {
            LogUtils.e(TAG, "context is null when updateShortcutHistory");
            return;
        }

        if (shortcutHistory == null) {
            LogUtils.e(TAG, "shortcutHistory is null when updateShortcutHistory");
            return;
        }

        WorkerThread.run(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase database = AppSqliteHelper.getInstance(context).getWritableDatabase();
                ContentValues values = new ContentValues();
                shortcutHistory.toContentValues(values);
                // Update first, matched on appId. A result of 0 rows triggers the insert, giving
                // upsert behaviour without a unique constraint on appId.
                int affectId = database.update("shortcutHistory", values,
                        "appId = ?", new String[]{shortcutHistory.getAppId()});
                if (affectId <= 0) {
                    // insert returns -1 on failure, and that value is logged unchanged.
                    long insertId = database.insert("shortcutHistory", null, values);
                    LogUtils.i(TAG, "updateShortcutHistory insert, shortcutHistoryItem = " + shortcutHistory.getAppId() + ", insertId = " + insertId);
                } else {
                    // The number logged as insertId here is the count of updated rows, not a row
                    // id.
                    LogUtils.i(TAG, "updateShortcutHistory update, shortcutHistoryItem = " + shortcutHistory.getAppId() + ", insertId = " + affectId);
                }
            }
        });
    }
}
