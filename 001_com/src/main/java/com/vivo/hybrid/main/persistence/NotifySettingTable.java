/*
 * Defines the SQLite schema for notification settings, rows holding an appId and three integer
 * flags that default to 1, and creates that table on a given database.
 */
package com.vivo.hybrid.main.persistence;

import android.database.sqlite.SQLiteDatabase;

public class NotifySettingTable {

    public static final String TABLE_NAME_NOTIFICATION = "notification";

    private static final String CREATE_TABLE_NOTIFICATION = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME_NOTIFICATION
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "appId TEXT NOT NULL,"
            + "notifyAllAllow INTEGER DEfAULT 1,"
            + "notifyConmmonAllow INTEGER DEfAULT 1,"
            + "notifyPushAllow INTEGER DEfAULT 1" + ")";

    public static void createTable(SQLiteDatabase db) {
        // A null database is silently ignored instead of throwing.
        if (db == null) {
            return;
        }

        // IF NOT EXISTS lets repeated calls succeed when the table already exists.
        db.execSQL(CREATE_TABLE_NOTIFICATION);
    }
}
