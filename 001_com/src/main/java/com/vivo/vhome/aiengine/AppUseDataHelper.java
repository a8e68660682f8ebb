/*
 * Counts how many foreground-app events a content provider holds for one package over the last
 * seven days, using one query whose cursor is handed to IoUtils.closeCursor in finally.
 * Test-environment builds also log each matching event with the app's label and time.
 */
package com.vivo.vhome.aiengine;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.vhome.server.ServerUrls;
import com.vivo.vhome.utils.HomeSettings;
import com.vivo.vhome.utils.IoUtils;
import com.vivo.vhome.utils.VHomeLog;

/**
 * description:负责App使用数据的检索
 */
public class AppUseDataHelper {
    private static final String TAG = "AppUseDataHelper";

    private static final String COLUMN_PACKAGE_NAME = "packageName";
    private static final String COLUMN_EVENT_TIME = "eventTime";
    private static final String COLUMN_STATUS = "status";
    private static final String COLUMN_APP_TYPE = "appType";
    private static final String COLUMN_SECOND_TYPE = "secondType";
    private static final String COLUMN_APP_USAGE_TIME = "appUsageTime";

    /**
     * Seven days in milliseconds: 7 × 24 × 3600 × 1000 = 604800000.
     */
    private static final long WEEK_MILLIS = 604800000L;
    /**
     * Read once when the class loads; when true, every matching event is logged before the count
     * is returned.
     */
    private static final boolean DEBUG_ENABLED = ServerUrls.isTestEnv();

    public static final Uri CONTENT_URI = Uri.parse("content://com.vivo.awarecontext.awareeventprovider/FgAppEvent");

    /**
     * 获取目标App在一周内的打开次数
     */
    public static int queryOpenCount(Context context, String pkg) {
        // A null context or empty package yields 0 without touching the provider; no matching rows
        // and any exception also give 0, so callers can't tell a failure from zero opens.
        if (context == null || TextUtils.isEmpty(pkg)) {
            return 0;
        }

        Cursor cursor = null;
        try {
            PackageManager pm = context.getPackageManager();
            long current = System.currentTimeMillis();
            // Lower bound of the window: with current = 1,000,000,000,000 the cutoff is
            // 999,395,200,000, and only rows with eventTime at or after it count.
            long week = current - WEEK_MILLIS;
            // All three filters are bound as selection arguments; status must equal the string
            // "1", and rows come newest first, which only affects the order of the debug log.
            cursor = context.getContentResolver().query(
                    CONTENT_URI,
                    null,
                    COLUMN_EVENT_TIME + " >= ? AND " + COLUMN_PACKAGE_NAME + "=? AND " + COLUMN_STATUS + "=?",
                    new String[]{String.valueOf(week), pkg, "1"}, COLUMN_EVENT_TIME + " desc");
            if (cursor != null && cursor.getCount() > 0) {
                if (DEBUG_ENABLED) {
                    PackageInfo info = pm.getPackageInfo(pkg, 0);
                    ApplicationInfo application = info.applicationInfo;
                    String date = "";
                    while (cursor.moveToNext()) {
                        long event = cursor.getLong(cursor.getColumnIndex(COLUMN_EVENT_TIME));
                        date = HomeSettings.formatDate(event, "yyyy-MM-dd:HH:mm");
                        String app = application.loadLabel(pm).toString();
                        String str = "[queryAppOpenTimes]:app = " + app + ", date = " + date;
                        VHomeLog.logDebug(TAG, str);
                    }
                }

                // The result is the number of matching rows; the debug loop moves the cursor but
                // does not change getCount().
                return cursor.getCount();
            } else {
                VHomeLog.logError(TAG, "[queryAppOpenTimes]:no data");
                return 0;
            }
        } catch (Exception ex) {
            VHomeLog.logErrorWithThrowable(TAG, "[queryAppOpenTimes] :e", ex);
        } finally {
            // Runs on every exit path, including the returns inside try.
            IoUtils.closeCursor(cursor);
        }

        return 0;
    }
}
