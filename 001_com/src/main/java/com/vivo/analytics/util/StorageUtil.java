package com.vivo.analytics.util;

import android.content.Context;
import android.os.Build;

/**
 * The report data lives in device-protected storage (readable before the first unlock) from
 * Android N on: getStorageContext gives that storage, and the prepare and move methods bring a
 * database or preferences file written by an older version across from the normal storage.
 */
public final class StorageUtil {
    private StorageUtil() {
    }

    public static Context getStorageContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !context.isDeviceProtectedStorage()) {
            return context.createDeviceProtectedStorageContext();
        }
        return context;
    }

    /** The context whose databases directory holds the report databases. */
    public static Context getDatabaseDir(Context context) {
        return getStorageContext(context);
    }

    public static void ensureDatabaseDir(Context context, String dbName) {
        java.io.File dir = getStorageContext(context).getDatabasePath(dbName).getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        moveDatabase(context, dbName);
    }

    public static void prepareDatabase(Context context, String dbName) {
        moveDatabase(context, dbName);
    }

    public static void migrateDatabase(Context context, String dbName) {
        moveDatabase(context, dbName);
    }

    public static void moveDatabase(Context context, String dbName) {
        Context storage = getStorageContext(context);
        if (storage != context && context.getDatabasePath(dbName).exists()) {
            storage.moveDatabaseFrom(context, dbName);
        }
    }

    public static void prepareSharedPreferences(Context context, String prefsName) {
        prepare(context, prefsName);
    }

    public static void prepare(Context context, String prefsName) {
        Context storage = getStorageContext(context);
        if (storage != context) {
            storage.moveSharedPreferencesFrom(context, prefsName);
        }
    }
}
