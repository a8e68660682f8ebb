/*
 * Defines the SQLite schema for a table of shortcut history rows, one per app entry, with the
 * column names as public constants so other code can build queries against the same names.
 * createTable runs the single CREATE statement built from those constants.
 */
package com.vivo.hybrid.main.persistence;

import android.database.sqlite.SQLiteDatabase;

public class ShortcutHistoryTable {
    public static final String TABLE_NAME_SHORTCUT_HISTORY = "shortcutHistory";

    public static final String COLUMNS_ID = "_id";
    public static final String COLUMNS_APP_ID = "appId";
    public static final String COLUMNS_APP_NAME = "appName";
    public static final String COLUMNS_APP_PATH = "appPath";
    public static final String COLUMNS_APP_ICON_URL = "appIconUrl";
    public static final String COLUMNS_APP_TYPE = "appType";
    public static final String COLUMNS_SCENE = "scene";
    //上次添加shortcut的时间
    public static final String COLUMNS_LAST_INSTALL_SHORTCUT_TIME = "lastInstallShortcutTime";

    /**
     * Only appId and lastInstallShortcutTime are NOT NULL, and the time defaults to 0, so an
     * insert that leaves out the time still succeeds. _id is assigned by SQLite.
     */
    private static final String CREATE_TABLE_SHORTCUT_HISTORY = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME_SHORTCUT_HISTORY + "("
            + COLUMNS_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMNS_APP_ID
            + " TEXT NOT NULL,"
            + COLUMNS_APP_NAME
            + " TEXT,"
            + COLUMNS_APP_PATH
            + " TEXT,"
            + COLUMNS_APP_ICON_URL
            + " TEXT,"
            + COLUMNS_APP_TYPE
            + " TEXT,"
            + COLUMNS_SCENE
            + " TEXT,"
            + COLUMNS_LAST_INSTALL_SHORTCUT_TIME
            + " INTEGER NOT NULL DEFAULT 0"
            + ")";

    /**
     * 创建表
     */
    public static void createTable(SQLiteDatabase db) {
        // A null database is ignored. IF NOT EXISTS makes repeated calls harmless, so this can run
        // on every open.
        if (db == null) {
            return;
        }
        db.execSQL(CREATE_TABLE_SHORTCUT_HISTORY);
    }
}
