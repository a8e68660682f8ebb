/*
 * Defines the JS stack table: column names plus a CREATE statement, run by createTable, using the
 * table name from AppSqliteHelper.
 */
package com.vivo.hybrid.main.persistence;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

class JsStackColumns implements BaseColumns {

    public static final String DETAIL_DATA = "data";
    public static final String STACK_HASH = "hash";
    public static final String STACK_HASH_TIMES = "times";

    /**
     * _ID comes from BaseColumns; AUTOINCREMENT stops deleted row ids being reused.
     */
    private static final String CREATE_TABLE_APPS = "CREATE TABLE " + AppSqliteHelper.TABLE_NAME_JSSTACK + "("
            + JsStackColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + JsStackColumns.DETAIL_DATA + " TEXT," + JsStackColumns.STACK_HASH + " TEXT," + JsStackColumns.STACK_HASH_TIMES + " INTEGER)";

    static void createTable(SQLiteDatabase db) {
        // A null database is skipped without error.
        if (null == db) return;
        db.execSQL(CREATE_TABLE_APPS);
    }
}
