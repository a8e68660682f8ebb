/*
 * Opens and versions the local SQLite database app.db, which holds the apps table and the table
 * built by JsStackColumns.createTable. One process-wide instance comes from getInstance. The
 * platform calls onCreate for a new file, onUpgrade when the stored version is below DB_VERSION,
 * and onDowngrade when it is above. Upgrades apply each schema step after the stored version in
 * turn. Downgrades, and any upgrade that does not end at DB_VERSION, drop every user table and
 * rebuild the schema, losing the stored rows.
 */
package com.vivo.hybrid.main.persistence;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.hybrid.common.utils.LogUtils;

class AppSqliteHelper extends SQLiteOpenHelper {

    private static final String TAG = "AppSqliteHelper";

    private static final String DB_NAME = "app.db";
    /**
     * Raising this number makes the platform call onUpgrade on existing files. A new step in
     * onUpgrade must reach the same number, or the final check there wipes the data.
     */
    private static final int DB_VERSION = 8;
    private static final String META_DATA = "android_metadata";
    private static final String SEQUENCE = "sqlite_sequence";
    private static final String STRING_ADD_COLUME = " ADD COLUMN ";
    private static final String STRING_ALTER_TABLE = "ALTER TABLE ";

    /**
     * Holds every column the upgrade steps add, with the same types and defaults. A fresh file at
     * version 8 and a file upgraded from version 1 therefore end with matching apps tables.
     */
    private static final String CREATE_TABLE_APPS = "CREATE TABLE " + AppSqliteHelper.TABLE_NAME_APPS
            + "("
            + AppsColumns._ID +" INTEGER PRIMARY KEY AUTOINCREMENT,"
            + AppsColumns.APP_ID + " TEXT NOT NULL,"
            + AppsColumns.APP_INFO + " TEXT NOT NULL,"
            + AppsColumns.UPDATE_STATE + " INTEGER NOT NULL DEFAULT 0,"
            + AppsColumns.LAST_USE_TIME + " INTEGER,"
            + AppsColumns.LAST_CHECK_UPDATE_TIME + " INTEGER,"
            + AppsColumns.CHECK_UPDATE_TYPE + " INTEGER,"
            + AppsColumns.INSTALL_TIME+" INTEGER,"
            + AppsColumns.VIVO_ID+" TEXT,"
            + AppsColumns.VIVO_KEY+" TEXT,"
            + AppsColumns.NEW_PACKAGE_NAME+" TEXT,"
            + AppsColumns.FLOAT_BUTTON_STYLE+" INTEGER NOT NULL DEFAULT 0,"
            + AppsColumns.SCREEN_ADAPTER_TYPE+" INTEGER DEFAULT 0,"
            + AppsColumns.SUPPORT_STREAM_DOWNLOAD+" INTEGER,"
            + AppsColumns.UPDATE_APPTYPE + " INTEGER DEFAULT -1)";

    public static final String TABLE_NAME_JSSTACK = "jsstack";
    public static final String TABLE_NAME_APPS = "apps";

    private static AppSqliteHelper sAppSqliteHelper;

    private AppSqliteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so that concurrent first calls still build one helper. The application context
     * is kept because the helper lives for the whole process.
     */
    public static synchronized AppSqliteHelper getInstance(Context context) {
        if (sAppSqliteHelper == null) {
            sAppSqliteHelper = new AppSqliteHelper(context.getApplicationContext());
        }
        return sAppSqliteHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_APPS);
        JsStackColumns.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Records the highest version the steps below reached. It starts at newVersion so the
        // final check passes when no step runs.
        int version = newVersion;
        // Steps are cumulative: a file at version 5 runs only the steps for 6, 7 and 8, each
        // inside its own beginTransaction/endTransaction pair.
        if (oldVersion < 2) {
            db.beginTransaction();
            try {
                db.execSQL(STRING_ALTER_TABLE + TABLE_NAME_APPS + STRING_ADD_COLUME + AppsColumns.VIVO_ID + " TEXT;");
                db.execSQL(STRING_ALTER_TABLE + TABLE_NAME_APPS + STRING_ADD_COLUME + AppsColumns.VIVO_KEY + " TEXT;");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            version = 2;
        }

        if (oldVersion < 3) {
            db.beginTransaction();
            try {
                JsStackColumns.createTable(db);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            version = 3;
        }

        if (oldVersion < 4) {
            db.beginTransaction();
            try {
                db.execSQL(STRING_ALTER_TABLE + TABLE_NAME_APPS + STRING_ADD_COLUME + AppsColumns.NEW_PACKAGE_NAME + " TEXT;");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            version = 4;
        }

        if (oldVersion < 5) {
            db.beginTransaction();
            try {
                db.execSQL(STRING_ALTER_TABLE + TABLE_NAME_APPS + STRING_ADD_COLUME + AppsColumns.FLOAT_BUTTON_STYLE + " INTEGER NOT NULL DEFAULT 0;");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            version = 5;
        }

        if (oldVersion < 6) {
            db.beginTransaction();
            try {
                db.execSQL(STRING_ALTER_TABLE + TABLE_NAME_APPS + STRING_ADD_COLUME + AppsColumns.SCREEN_ADAPTER_TYPE + " INTEGER DEFAULT 0;");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            version = 6;
        }

        if (oldVersion < 7) {
            db.beginTransaction();
            try {
                db.execSQL(STRING_ALTER_TABLE + TABLE_NAME_APPS + STRING_ADD_COLUME + AppsColumns.SUPPORT_STREAM_DOWNLOAD + " INTEGER;");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            version = 7;
        }

        if(oldVersion < 8) {
            db.beginTransaction();
            try {
                db.execSQL(STRING_ALTER_TABLE + TABLE_NAME_APPS + STRING_ADD_COLUME + AppsColumns.UPDATE_APPTYPE + " INTEGER DEFAULT -1;");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            version = 8;
        }

        // With DB_VERSION at 8, the last step always sets version to 8. If DB_VERSION were raised
        // to 9 with no matching step, version would stop at 8, and every table would be dropped
        // and recreated empty.
        if (version != DB_VERSION) {
            deleteAllTables(db);
            onCreate(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrades keep no data: the schema is rebuilt from scratch at the current layout.
        deleteAllTables(db);
        onCreate(db);
    }

    /**
     * Lists tables from sqlite_master and drops each one. Failures are logged and swallowed, so a
     * following onCreate runs against whatever tables remain.
     */
    public static void deleteAllTables(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select name from sqlite_master where type='table' order by name", null);
            while (cursor != null && cursor.moveToNext()) {
                String tableName = cursor.getString(0);
                // sqlite_sequence is SQLite's internal counter table for AUTOINCREMENT, and
                // android_metadata is the platform's locale table, so neither is dropped.
                if (META_DATA.equals(tableName) || SEQUENCE.equals(tableName)) {
                    continue;
                }
                LogUtils.i(TAG, "DROP TABLE " + tableName);
                db.execSQL("DROP TABLE IF EXISTS " + tableName);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "deleteAllTables e :", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
