/*
 * Keeps per-package notification switches in the notification table, keyed by appId. Queries run
 * on the caller's thread and, when a package has no row, return defaults at once while a
 * WorkerThread task inserts the row; updates and deletes run entirely on WorkerThread. A switch
 * value of 1 means allowed and 0 blocked, and the two center packages default to common
 * notifications off.
 */
package com.vivo.hybrid.main.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.hybrid.common.WorkerThread;
import com.vivo.hybrid.common.constant.Constants;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class NotifySettingsModel implements Constants.EVENT_COMPOSE {

    private static final String TAG = "NotifySettingsModel";
    /**
     * Switch values stored in the table and returned to callers.
     */
    private static final int NOTIFY_ON = 1;
    private static final int NOTIFY_OFF = 0;
    /**
     * Packages whose common notifications default to off while push stays on.
     */
    static String quickAppCenter = "com.quickapp.center";
    static String quickGameCenter = "com.vivo.quickgamecenter";
    private static String STATUS_ON = "1";

    /**
     * @param pkg     包名，唯一标识
     */
    public static Map<String, Integer> qurrySettingsByPkg(Context context, final String pkg) {
        // Always returns a non-null map; when the query fails it may be empty or hold only the
        // keys put before the failure.
        LogUtils.i(TAG, "qurrySettingsByPkg : " + pkg);
        final SQLiteDatabase db = AppSqliteHelper.getInstance(context).getWritableDatabase();
        Map<String, Integer> settings = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = db.query("notification", null,
                    "appId" + " = ?", new String[]{pkg}, null, null, null);
            // Only the first matching row is used, and values are read by column position 2, 3 and
            // 4, so they depend on the table's column order rather than on column names.
            if (cursor.moveToNext()) {
                settings.put("notifyAllAllow", cursor.getInt(2));
                settings.put("notifyConmmonAllow", cursor.getInt(3));
                settings.put("notifyPushAllow", cursor.getInt(4));
            } else {
                // The insert runs later, so a second query for the same package before it
                // completes also takes this branch and schedules another insert; columns not set
                // here take the table's defaults.
                WorkerThread.run(new Runnable() {
                    @Override
                    public void run() {
                        ContentValues values = new ContentValues();
                        values.put("appId", pkg);
                        //中心默认只允许push通知，普通消息不允许
                        if (quickAppCenter.equals(pkg) || quickGameCenter.equals(pkg)) {
                            values.put("notifyConmmonAllow", 0);
                        }
                        long insertId = db.insert("notification", null, values);
                        if (insertId < 1) {
                            LogUtils.i(TAG, "no data at table and insert fail,pkg:" + pkg);
                        }
                    }
                });
                // Example: pkg "com.quickapp.center" gives commonAll 0, any other package gives 1;
                // this matches the value written by the insert above.
                int commonAll = (quickAppCenter.equals(pkg) || quickGameCenter.equals(pkg))
                        ? NOTIFY_OFF : NOTIFY_ON;
                settings.put("notifyConmmonAllow", commonAll);
                settings.put("notifyAllAllow", NOTIFY_ON);
                settings.put("notifyPushAllow", NOTIFY_ON);

                Map<String, String> map = new HashMap<>();
                map.put("rpk_package", pkg);
                map.put("message_status", String.valueOf(commonAll));
                map.put("status", STATUS_ON);
                map.put("push_status", STATUS_ON);
            }

        } catch (Exception e) {
            LogUtils.e(TAG, pkg + " query notification settings failed!", e);
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return settings;
    }

    /**
     * @param pkg      packageName
     * @param settings 与表字段匹配的数据
     */
    public static void updateStettingByPkg(Context context, final String pkg, final Map<String, Integer> settings) {
        // Each key in settings is used as a column name, so every key must name a notification
        // column or the update throws and is only logged.
        LogUtils.i(TAG, "updateStettingByPkg : " + pkg);
        if (pkg == null) {
            LogUtils.i(TAG, "update setting fail,package name is null");
            return;
        }
        if (settings == null) {
            LogUtils.i(TAG, "update setting fail,params is null");
            return;
        }
        WorkerThread.run(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = AppSqliteHelper.getInstance(context).getWritableDatabase();
                ContentValues values = new ContentValues();
                for (String key : settings.keySet()) {
                    values.put(key, settings.get(key));
                }
                int update = -1;
                try {
                    update = db.update("notification", values,
                            "appId" + " =? ", new String[]{pkg});
                    // No row for the package: appId is added to the same values and a new row is
                    // inserted, making this an upsert.
                    if (update <= 0) {
                        values.put("appId", pkg);
                        long id = db.insert("notification", null, values);
                        LogUtils.i(TAG, "notification setting insert, pkg = " + pkg + ", insertId = " + id);
                    } else {
                        LogUtils.i(TAG, "notification setting update,pkg = " + pkg + ",params = " + String.valueOf(settings));
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, pkg + " update notification settings failed!", e);
                }
            }
        });
    }

    /**
     * Deletes on WorkerThread; a null context or package does nothing.
     */
    public static void deleteSettingByPkg(final Context context, final String pkg) {
        if (context == null || pkg == null) {
            return;
        }
        WorkerThread.run(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = AppSqliteHelper.getInstance(context).getWritableDatabase();
                int delete = db.delete("notification",
                        "appId" + " = ? ", new String[]{pkg});
                LogUtils.i(TAG, "delete Setting data, appItem = " + pkg + ", delete = " + delete);
            }
        });
    }

}
