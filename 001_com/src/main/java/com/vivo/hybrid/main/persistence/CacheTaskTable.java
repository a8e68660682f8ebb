/*
 * Defines the SQLite schema for the cacheTask table: the column-name constants that queries
 * elsewhere use and the statement that creates the table.
 */
package com.vivo.hybrid.main.persistence;

import android.database.sqlite.SQLiteDatabase;

/**
 * A table, responsible for cache task data.
 */
public class CacheTaskTable {
    public static final String TABLE_NAME_CACHE_TASK = "cacheTask";
    public static final String COLUMNS_ID = "_id";
    public static final String COLUMNS_APP_ID = "appId";
    public static final String COLUMNS_TYPE = "type";
    public static final String COLUMNS_DEADLINE = "deadline";
    public static final String COLUMNS_LAST_CACHE_TIME = "lastCacheTime";
    public static final String COLUMNS_TRIAL_TIMES = "trailTimes";

    /**
     * IF NOT EXISTS makes the statement a no-op when the table already exists, so existing rows
     * survive repeated calls; _id auto-increments while appId is plain TEXT with no uniqueness
     * constraint.
     */
    private static final String CREATE_TABLE_CARDS = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME_CACHE_TASK + "("
            + COLUMNS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMNS_APP_ID + " TEXT,"
            + COLUMNS_TYPE + " INTEGER,"
            + COLUMNS_DEADLINE + " INTEGER,"
            + COLUMNS_LAST_CACHE_TIME + " INTEGER,"
            + COLUMNS_TRIAL_TIMES + " INTEGER)";

    /**
     * Create table.
     * @param db SQLiteDatabase
     */
    public static void createTable(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        db.execSQL(CREATE_TABLE_CARDS);
    }
}
