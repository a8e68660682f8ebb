/*
 * Defines the RpkPreCache table's name, its column names and its CREATE statement.
 * RpkPreCacheModel and RpkPreCacheTask use these constants as keys for queries, selections and
 * ContentValues. createTable uses IF NOT EXISTS, so calling it on a database that already has the
 * table keeps the existing rows.
 */
package com.vivo.hybrid.main.persistence;

import android.database.sqlite.SQLiteDatabase;

public class RpkPreCacheTable {
    public static final String TABLE_NAME_RPK_PRE_CACHE = "RpkPreCache";
    public static final String COLUMNS_ID = "_id";
    public static final String COLUMNS_APP_ID = "appId";
    public static final String COLUMNS_TYPE = "type";

    public static final String COLUMNS_DEADLINE = "deadline";
    public static final String COLUMNS_LAST_CACHE_TIME = "lastCacheTime";
    /**
     * The stored column is named trailTimes. RpkPreCacheTask reads and writes its trialFrequency
     * field through this constant, so the text must not change without a migration.
     */
    public static final String COLUMNS_TRIAL_TIMES = "trailTimes";
    public static final String COLUMNS_CACHE_TASK_TYPE = "cacheTaskType";
    /**
     * addTime and checkTime are TEXT columns. addTime is parsed back into a long with
     * Long.parseLong when a single task is removed.
     */
    public static final String COLUMNS_ADD_TIME = "addTime";
    public static final String COLUMNS_TASK_UUID = "uuid";
    public static final String COLUMNS_CHECK_TIME = "checkTime";


    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME_RPK_PRE_CACHE
            + "("
            + COLUMNS_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMNS_APP_ID
            + " TEXT,"
            + COLUMNS_TYPE
            + " INTEGER,"
            + COLUMNS_DEADLINE
            + " INTEGER,"
            + COLUMNS_LAST_CACHE_TIME
            + " INTEGER,"
            + COLUMNS_TRIAL_TIMES
            + " INTEGER,"
            + COLUMNS_CACHE_TASK_TYPE
            + " INTEGER,"
            + COLUMNS_ADD_TIME
            + " TEXT,"
            + COLUMNS_TASK_UUID
            + " TEXT,"
            + COLUMNS_CHECK_TIME
            + " TEXT"
            + ")";

    public static void createTable(SQLiteDatabase sqLiteDatabase){
        // A null database is ignored without creating anything.
        if(sqLiteDatabase == null) return;
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }
}
