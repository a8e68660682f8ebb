/*
 * Loads, upserts and deletes pre-cache task rows in the RpkPreCache table, keying every lookup on
 * appId. Rows become RpkPreCacheTask objects through generateCacheTask, and tasks go back to rows
 * through toContentValues. Loading returns only tasks whose deadline is still ahead and sends a
 * failure result for each expired one. Removing one task can first report how long it stayed
 * queued, and the bulk clear deletes each stored appId in turn. All methods run on the calling
 * thread and catch every exception, only logging it, so a failure shows up as a null result or as
 * nothing at all.
 */
package com.vivo.hybrid.main.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.hybrid.main.analytics.ReportHelper;
import com.vivo.hybrid.main.remote.response.CacheAppResponse;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class RpkPreCacheModel {
    private static final String TAG = "RpkPreCacheModel";

    /**
     * 获取RpkPreCache表中所有未到期的任务，已到期的任务回传失败结果
     */
    public static Map<String, RpkPreCacheTask> queryLegalCacheTasks(Context context) {
        Cursor cursor = null;
        // Stays null when the table has no rows or the query throws. If every row has expired it
        // is an empty map instead, so callers must handle both cases.
        Map<String, RpkPreCacheTask> appItems = null;
        try {
            long startTime = System.currentTimeMillis();
            SQLiteDatabase database = AppSqliteHelper.getInstance(context).getReadableDatabase();
            cursor = database.query(RpkPreCacheTable.TABLE_NAME_RPK_PRE_CACHE, null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                appItems = new HashMap<>();
                while (cursor.moveToNext()) {
                    RpkPreCacheTask cacheTask = RpkPreCacheTask.generateCacheTask(cursor);
                    if (cacheTask != null) {
                        // 筛选出未过期的缓存任务
                        if (cacheTask.deadline > System.currentTimeMillis()) {
                            // Keyed by appId, so when two rows share an appId the one later in
                            // cursor order replaces the earlier one.
                            appItems.put(cacheTask.appId, cacheTask);
                        } else {
                            // 任务过期了，回传失败结果
                            CacheAppResponse.rpkPreCacheResult(context, cacheTask.appId, null, -1);
                        }
                    }
                }
                LogUtils.d(TAG, "RpkPreCacheModel queryLegalCacheTasks over, consume time = "
                        + (System.currentTimeMillis() - startTime) + ", cursor size = " + cursor.getCount());
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "HYBRID_PRECACHE query all cacheTasks by package failed!", e);
        } finally {
            // Closing in finally releases the cursor even when reading a row throws partway
            // through the loop.
            if (cursor != null){
                cursor.close();
            }
        }
        return appItems;
    }


    /**
     * 同步保存task：已存在则更新，否则插入
     */
    public static void updateCacheTaskSync(Context context, RpkPreCacheTask task) {
        if (task == null) {
            return;
        }
        long startTime = System.currentTimeMillis();
        try {
            SQLiteDatabase database = AppSqliteHelper.getInstance(context).getWritableDatabase();
            ContentValues values = new ContentValues();
            // Only appId, deadline, trailTimes, addTime, uuid and checkTime are filled. The type,
            // lastCacheTime and cacheTaskType columns are never written, so an update keeps their
            // old values and an insert leaves them unset.
            task.toContentValues(values);
            // Update comes first, matched on appId. A result of 0 rows means no row exists yet and
            // falls through to the insert, which gives upsert behaviour without a unique
            // constraint on appId.
            int affectId = database.update(RpkPreCacheTable.TABLE_NAME_RPK_PRE_CACHE, values,
                    RpkPreCacheTable.COLUMNS_APP_ID + " = ?", new String[]{task.appId});

            if (affectId <= 0) {
                // insert returns -1 when it fails, so only a positive row id is logged.
                long insertId = database.insert(RpkPreCacheTable.TABLE_NAME_RPK_PRE_CACHE, null, values);
                if (insertId > 0) {
                    LogUtils.i(TAG, "HYBRID_PRECACHE updateCacheTaskSync insert, appItem = " + task.appId + " consume time: "
                            + (System.currentTimeMillis() - startTime));
                }
            } else {
                LogUtils.i(TAG, "HYBRID_PRECACHE updateCacheTaskSync update, appItem = " + task.appId  + " consume time: "
                        + (System.currentTimeMillis() - startTime));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "HYBRID_PRECACHE fail when updateCacheTaskSync : " + e);
        }
    }


    /**
     * 移除指定appId的{@link RpkPreCacheTask}，status为1时上报
     */
    public static void removeNormalTaskAndReportSync(Context context, String appId, String rpkVersion, int status) {
        if (context == null) {
            return;
        }
        Cursor cursor = null;
        try {
            long startTime = System.currentTimeMillis();
            SQLiteDatabase database = AppSqliteHelper.getInstance(context).getWritableDatabase();
            // Loads the stored row first so its fields can go into the report before the row is
            // deleted.
            cursor = database.query(RpkPreCacheTable.TABLE_NAME_RPK_PRE_CACHE, null, RpkPreCacheTable.COLUMNS_APP_ID + " = ?", new String[]{appId}, null, null, null);
            int delete = 0;
            // Only the first matching row is read, but the delete below removes every row with
            // this appId.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                RpkPreCacheTask cacheTask = RpkPreCacheTask.generateCacheTask(cursor);
                // A row with a null or empty addTime is neither reported nor deleted; it stays in
                // the table.
                if (cacheTask != null && cacheTask.addTime != null && cacheTask.addTime.length() > 0) {
                    // Any status other than 1 skips the report but still deletes the row.
                    if (status == 1) {
                        // addTime holds epoch milliseconds as text, and the division truncates to
                        // whole seconds. Added at 1000000 with now at 1125500 gives 125. A
                        // non-numeric addTime makes parseLong throw; the catch logs it and the row
                        // is not deleted.
                        long stayTime = (System.currentTimeMillis() - Long.parseLong(cacheTask.addTime)) / 1000;// 秒
                        Map<String, String> map = new HashMap<>();
                        // toParamMap sets the task fields with event "remove". stayTime, status
                        // and rpk_version are added on top before the event is sent.
                        cacheTask.toParamMap(map, "remove");
                        map.put("stayTime", String.valueOf(stayTime));
                        map.put("status", String.valueOf(status));
                        map.put("rpk_version", rpkVersion);
                        ReportHelper.reportSingleImmediateEvent("00074|022", map);
                    }
                    delete = database.delete(RpkPreCacheTable.TABLE_NAME_RPK_PRE_CACHE, RpkPreCacheTable.COLUMNS_APP_ID + " = ?", new String[]{appId});
                }
            }
            // delete stays 0 when nothing matched or the row was skipped, so the log then says
            // fail.
            LogUtils.d(TAG, "HYBRID_PRECACHE end to removeNormalTaskAndReportSync, appId = " + appId
                    + ", delete " + (delete > 0 ? "success" : "fail") + ", consume time = " + (System.currentTimeMillis() - startTime));
        } catch (Exception e) {
            LogUtils.e(TAG, "HYBRID_PRECACHE fail when removeCacheTask : " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }




    /**
     * 删除缓存队列中所有{@link RpkPreCacheTask}
     */
    public static void clearOldTasksAndReportSync(Context context) {
        Cursor cursor = null;
        try {
            long startTime = System.currentTimeMillis();
            SQLiteDatabase database = AppSqliteHelper.getInstance(context).getReadableDatabase();
            // All rows are read only to collect their appIds for the per-row deletes below.
            cursor = database.query(RpkPreCacheTable.TABLE_NAME_RPK_PRE_CACHE, null, null, null, null, null, null);
            int delete = 0;
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    RpkPreCacheTask cacheTask = RpkPreCacheTask.generateCacheTask(cursor);
                    // Deletes by each row's appId. When several rows share an appId, the first
                    // delete removes them all and the later ones return 0 and are not counted:
                    // three rows with two sharing an appId give a count of 2.
                    int affectId = database.delete(RpkPreCacheTable.TABLE_NAME_RPK_PRE_CACHE, RpkPreCacheTable.COLUMNS_APP_ID + " = ?", new String[]{cacheTask.appId});
                    if (affectId > 0) {
                        delete++;
                    }
                }
            }
            // Nothing is reported here; the method only logs the number of successful deletes.
            LogUtils.d(TAG, "HYBRID_PRECACHE end to clearOldTasksAndReportSync, delete count = " + delete + "consume time = " + (System.currentTimeMillis() - startTime));
        } catch (Exception e) {
            LogUtils.e(TAG, "HYBRID_PRECACHE fail when removeNormalCacheTaskAndReportSync :  ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
