/*
 * Reads and writes rows of the apps table through the shared AppSqliteHelper instance, matching
 * rows on the APP_ID column against an app's package name. The two query methods run on the
 * caller's thread and return maps from package name to AppItem, or null when nothing matches.
 * Every write method instead posts its work to WorkerThread and returns at once, so a read issued
 * right after a write may not see it. Write failures are only logged. Full-item writes insert when
 * no row matches, while the single-column writes only change rows that already exist.
 */
package com.vivo.hybrid.main.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.hybrid.common.WorkerThread;
import com.vivo.hybrid.common.utils.FileUtils;
import com.vivo.hybrid.main.apps.AppItem;
import com.vivo.hybrid.main.apps.update.UpdateAppItem;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsModel {

    private static final String TAG = "AppsModel";

    /* 查询今日使用过所有应用 */
    public static Map<String,AppItem> queryTodayUseAppsSync(Context context){
        // Selects rows whose last use time falls within the current local day, using the bounds
        // from getStartOrEndTime. The query runs on the calling thread.
        Cursor cursor = null;
        Map<String, AppItem> appItemList = null;
        try {
            //起始时间参数
            String start = String.valueOf(getStartOrEndTime(true).getTime());
            //结束时间参数
            String end = String.valueOf(getStartOrEndTime(false).getTime());
            SQLiteDatabase database = AppSqliteHelper.getInstance(context).getReadableDatabase();
            // Both bounds are inclusive and compared as epoch milliseconds. For example, a launch
            // stamped at 23:59:59.999 today still matches.
            cursor = database.query(AppSqliteHelper.TABLE_NAME_APPS, null, AppsColumns.LAST_USE_TIME + " >= ? and " + AppsColumns.LAST_USE_TIME + " <= ?", new String[]{start,end}, null, null, null);
            // An empty result leaves the map null rather than empty, so callers must handle null.
            if (cursor != null && cursor.getCount() > 0) {
                appItemList = new HashMap<>();
                while (cursor.moveToNext()) {
                    AppItem appItem = AppItem.generateAppItem(cursor);
                    if (appItem != null) {
                        // Keyed by package name, so a later row for the same package replaces an
                        // earlier one. Rows for which AppItem.generateAppItem returns null are
                        // skipped.
                        appItemList.put(appItem.getPackageName(), appItem);
                    }
                }
            }
            return appItemList;
        } catch (Exception e) {
            // On failure, the statement after finally returns the partly filled map, or null.
            LogUtils.e(TAG, "queryAllAppsSync failed", e);
        } finally {
            FileUtils.closeQuietly(cursor);
        }
        return appItemList;
    }

    /**
     * Same as queryTodayUseAppsSync but with no filter. It returns every stored app, or null when
     * the table is empty or the read fails.
     */
    public static Map<String, AppItem> queryAllAppsSync(Context context) {
        Cursor cursor = null;
        Map<String, AppItem> appItemList = null;
        try {
            SQLiteDatabase database = AppSqliteHelper.getInstance(context).getReadableDatabase();
            cursor = database.query(AppSqliteHelper.TABLE_NAME_APPS, null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                appItemList = new HashMap<>();
                while (cursor.moveToNext()) {
                    AppItem appItem = AppItem.generateAppItem(cursor);
                    if (appItem != null) {
                        appItemList.put(appItem.getPackageName(), appItem);
                    }
                }
            }
            return appItemList;
        } catch (Exception e) {
            LogUtils.e(TAG, "queryAllAppsSync failed", e);
        } finally {
            FileUtils.closeQuietly(cursor);
        }
        return appItemList;
    }

    /* 更新应用 */
    public static void updateAppItems(final Context context, final List<AppItem> items) {
        // A null or empty list does nothing. Otherwise the whole batch is written later on
        // WorkerThread, without a transaction.
        if (items != null && items.size() > 0) {
            WorkerThread.run(new Runnable() {
                @Override
                public void run() {
                    try {
                        // One ContentValues is reused for every item and cleared after each write,
                        // so columns set by one item do not carry over into the next.
                        ContentValues contentValues = null;
                        SQLiteDatabase database = AppSqliteHelper.getInstance(context).getWritableDatabase();
                        for (AppItem appItem : items) {
                            if (appItem == null) {
                                continue;
                            }
                            if (contentValues == null) {
                                contentValues = new ContentValues();
                            }
                            appItem.toContentValues(contentValues);
                            // Updates the row whose APP_ID equals the package name, and inserts a
                            // new row only when no row matched.
                            int updateCount = database.update(AppSqliteHelper.TABLE_NAME_APPS, contentValues, AppsColumns.APP_ID + " = ? ", new String[]{appItem.getPackageName()});
                            if (updateCount <= 0) {
                                long insertId = database.insert(AppSqliteHelper.TABLE_NAME_APPS, null, contentValues);
                                LogUtils.i(TAG, "updateAppItems insert, appItem = " + appItem.getPackageName() + ", insertId = " + insertId);
                            } else {
                                LogUtils.i(TAG, "updateAppItems update, appItem = " + appItem.getPackageName() + ", updateCount = " + updateCount);
                            }
                            contentValues.clear();
                        }
                    } catch (Exception e) {
                        LogUtils.e(TAG, "updateAppItems failed", e);
                    }
                }
            });
        }
    }

    /**
     * Single-item form of updateAppItems, with the same update-then-insert rule. A null item is
     * ignored.
     */
    public static void updateAppItem(final Context context, final AppItem appItem) {
        if (appItem == null) {
            return;
        }
        WorkerThread.run(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteDatabase database = AppSqliteHelper.getInstance(context).getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    appItem.toContentValues(contentValues);
                    int updateCount = database.update(AppSqliteHelper.TABLE_NAME_APPS, contentValues, AppsColumns.APP_ID + " = ? ", new String[]{appItem.getPackageName()});
                    if (updateCount <= 0) {
                        long insertId = database.insert(AppSqliteHelper.TABLE_NAME_APPS, null, contentValues);
                        LogUtils.i(TAG, "updateAppItems insert, appItem = " + appItem.getPackageName() + ", insertId = " + insertId);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "updateAppItem failed", e);
                }
            }
        });
    }

    public static void updateAppLaunchTime(final Context context, final String appId, final long time) {
        // Only LAST_USE_TIME is changed, and only on an existing row: an unknown appId updates
        // zero rows and nothing is inserted. This is the value queryTodayUseAppsSync filters on.
        if (TextUtils.isEmpty(appId) || time < 0) {
            return;
        }
        WorkerThread.run(new Runnable() {
            @Override
            public void run() {
                try {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(AppsColumns.LAST_USE_TIME, time);
                    SQLiteDatabase database = AppSqliteHelper.getInstance(context).getWritableDatabase();
                    int updateCount = database.update(AppSqliteHelper.TABLE_NAME_APPS, contentValues, AppsColumns.APP_ID + " = ? ", new String[]{appId});
                    LogUtils.i(TAG, "updateAppLaunchTime, appId = " + appId + ", updateCount = " + updateCount);
                } catch (Exception e) {
                    LogUtils.e(TAG, "updateAppLaunchTime failed", e);
                }
            }
        });
    }

    /* 更新应用的检查更新时间 */
    public static void updateAppCheckTime(Context context, List<String> packageList, Map<String, UpdateAppItem> updateAppItemMaps, long checkTime, int checkUpdateType) {
        // All packages are updated in one transaction, and each gets checkTime. Packages with an
        // entry in updateAppItemMaps are also marked HAS_UPDATE, with their update type, the
        // checkUpdateType and any new package name. Packages without an entry keep their earlier
        // update flag.
        WorkerThread.run(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase database = null;
                try {
                    database = AppSqliteHelper.getInstance(context).getWritableDatabase();
                    if (database != null) {
                        database.beginTransaction();
                        for (String pkg : packageList) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(AppsColumns.LAST_CHECK_UPDATE_TIME, checkTime);
                            if (updateAppItemMaps != null && updateAppItemMaps.containsKey(pkg)) {
                                UpdateAppItem updateAppItem = updateAppItemMaps.get(pkg);
                                contentValues.put(AppsColumns.UPDATE_STATE, AppsColumns.HAS_UPDATE);
                                contentValues.put(AppsColumns.UPDATE_APPTYPE, updateAppItem.updateAppType);
                                // An empty new package name leaves the stored one untouched
                                // instead of overwriting it.
                                if(!TextUtils.isEmpty(updateAppItem.newPackageName)) {
                                    contentValues.put(AppsColumns.NEW_PACKAGE_NAME, updateAppItem.newPackageName);
                                }
                                contentValues.put(AppsColumns.CHECK_UPDATE_TYPE, checkUpdateType);
                            }
                            database.update(AppSqliteHelper.TABLE_NAME_APPS, contentValues, AppsColumns.APP_ID + " = ? ", new String[]{pkg});
                        }
                        // Reached only when every update ran. An exception skips it, so
                        // endTransaction in finally rolls back all rows of this call.
                        database.setTransactionSuccessful();
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "updateAppCheckTime failed", e);
                } finally {
                    if (database != null) {
                        database.endTransaction();
                    }
                }
            }
        });
    }

    /* 更新应用的检查更新时间 */
    public static void updateAppCheckTime(Context context, String pkg, UpdateAppItem updateAppItem, long checkTime, int checkUpdateType) {
        // Unlike the list form, the row is chosen by pkg, while the update flag is set only when
        // updateAppItem.packageName is non-empty. The float button style and screen adapter are
        // written either way.
        WorkerThread.run(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase database = null;
                try {
                    database = AppSqliteHelper.getInstance(context).getWritableDatabase();
                    if (database != null) {
                        database.beginTransaction();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(AppsColumns.LAST_CHECK_UPDATE_TIME, checkTime);
                        if (!TextUtils.isEmpty(updateAppItem.packageName)) {
                            contentValues.put(AppsColumns.UPDATE_STATE, AppsColumns.HAS_UPDATE);
                            contentValues.put(AppsColumns.UPDATE_APPTYPE, updateAppItem.updateAppType);
                            if(!TextUtils.isEmpty(updateAppItem.newPackageName)) {
                                contentValues.put(AppsColumns.NEW_PACKAGE_NAME, updateAppItem.newPackageName);
                            }
                            contentValues.put(AppsColumns.CHECK_UPDATE_TYPE, checkUpdateType);
                        }
                        contentValues.put(AppsColumns.FLOAT_BUTTON_STYLE, updateAppItem.floatButton);
                        contentValues.put(AppsColumns.SCREEN_ADAPTER_TYPE, updateAppItem.screenAdapter);
                        database.update(AppSqliteHelper.TABLE_NAME_APPS, contentValues, AppsColumns.APP_ID + " = ? ", new String[]{pkg});
                        database.setTransactionSuccessful();
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "updateAppCheckTime failed", e);
                } finally {
                    if (database != null) {
                        database.endTransaction();
                    }
                }
            }
        });
    }

    /* 更新应用检查更新状态 */
    public static void updateAppUpdateState(Context context, String appId, boolean hasUpdate, int updateAppType) {
        // Writes both the flag and the type, so clearing an update also overwrites the stored type
        // with updateAppType.
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        WorkerThread.run(new Runnable() {
            @Override
            public void run() {
                try {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(AppsColumns.UPDATE_STATE, hasUpdate ? AppsColumns.HAS_UPDATE : AppsColumns.NO_UPDATE);
                    contentValues.put(AppsColumns.UPDATE_APPTYPE, updateAppType);
                    SQLiteDatabase database = AppSqliteHelper.getInstance(context).getWritableDatabase();
                    int updateCount = database.update(AppSqliteHelper.TABLE_NAME_APPS, contentValues, AppsColumns.APP_ID + " = ? ", new String[]{appId});
                    LogUtils.i(TAG, "updateAppUpdateState, appId = " + appId + ", updateCount = " + updateCount);
                } catch (Exception e) {
                    LogUtils.e(TAG, "updateAppUpdateState failed", e);
                }
            }
        });
    }

    public static void deleteAppItem(final Context context, final AppItem appItem) {
        // Removes every row whose APP_ID equals the item's package name.
        if (context == null || appItem == null) {
            return;
        }
        WorkerThread.run(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteDatabase database = AppSqliteHelper.getInstance(context).getWritableDatabase();
                    int delete = database.delete(AppSqliteHelper.TABLE_NAME_APPS, AppsColumns.APP_ID + " = ? ", new String[]{appItem.getPackageName()});
                    LogUtils.i(TAG, "deleteGameItem, appItem = " + appItem.getPackageName() + ", delete = " + delete);
                } catch (Exception e) {
                    LogUtils.e(TAG, "deleteAppItem failed", e);
                }
            }
        });
    }

    /**
     * Changes only FLOAT_BUTTON_STYLE on an existing row. A missing row is not created.
     */
    public static void updateAppFloatStyle(Context context, String appId, int floatStyle) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        WorkerThread.run(new Runnable() {
            @Override
            public void run() {
                try {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(AppsColumns.FLOAT_BUTTON_STYLE, floatStyle);
                    SQLiteDatabase database = AppSqliteHelper.getInstance(context).getWritableDatabase();
                    int updateCount = database.update(AppSqliteHelper.TABLE_NAME_APPS, contentValues, AppsColumns.APP_ID + " = ? ", new String[]{appId});
                    LogUtils.i(TAG, "updateAppFloatStyle, appId = " + appId + ", updateCount = " + updateCount);
                } catch (Exception e) {
                    LogUtils.e(TAG, "updateAppFloatStyle failed", e);
                }
            }
        });
    }

    /**
     * Same pattern as updateAppFloatStyle, applied to SCREEN_ADAPTER_TYPE.
     */
    public static void updateAppScreenAdapter(final Context context, final String appId, final int screenAdapter) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        WorkerThread.run(new Runnable() {
            @Override
            public void run() {
                try {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(AppsColumns.SCREEN_ADAPTER_TYPE, screenAdapter);
                    SQLiteDatabase database = AppSqliteHelper.getInstance(context).getWritableDatabase();
                    int updateCount = database.update(AppSqliteHelper.TABLE_NAME_APPS, contentValues, AppsColumns.APP_ID + " = ? ", new String[]{appId});
                    LogUtils.i(TAG, "updateAppScreenAdapter, appId = " + appId + ", updateCount = " + updateCount);
                } catch (Exception e) {
                    LogUtils.e(TAG, "updateAppScreenAdapter failed", e);
                }
            }
        });
    }

    /**
     * 获得起始时间 or 结束时间
     *
     * @param isStartTime true 取今天的起始时间，false 取今天的结束时间
     */
    public static Date getStartOrEndTime(boolean isStartTime) {
        //获得当前时间戳
        long nowDate = System.currentTimeMillis();

        // Uses the default time zone and locale. Each time field is set to its calendar minimum or
        // maximum, so the start is 00:00:00.000 and the end is 23:59:59.999 on today's date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(nowDate);
        calendar.set(Calendar.HOUR_OF_DAY, isStartTime ? calendar.getMinimum(Calendar.HOUR_OF_DAY) : calendar.getMaximum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, isStartTime ? calendar.getMinimum(Calendar.MINUTE) : calendar.getMaximum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, isStartTime ? calendar.getMinimum(Calendar.SECOND) : calendar.getMaximum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, isStartTime ? calendar.getMinimum(Calendar.MILLISECOND) : calendar.getMaximum(Calendar.MILLISECOND));

        //返回今天的起始时间 or 结束时间
        return calendar.getTime();

    }
}
