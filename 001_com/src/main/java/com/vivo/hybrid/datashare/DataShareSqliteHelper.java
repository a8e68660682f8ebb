/*
 * Owns the SQLite database behind the data share provider: one "datas" table with an
 * auto-increment id, a required key, text payload and extra, and a time value. The table is
 * created on first open. On a downgrade every user table is dropped and the table recreated, so
 * stored rows are lost, while an upgrade leaves the schema untouched.
 */
package com.vivo.hybrid.datashare;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.vivo.hybrid.common.utils.LogUtils;

class DataShareSqliteHelper extends SQLiteOpenHelper {

    private static final String TAG = "DataShareSqliteHelper";

    private static final String DB_NAME = "hybrid_data.db";
    private static final int DB_VERSION = 1;

    /**
     * Names of SQLite's internal tables, which the drop below must leave alone.
     */
    private static final String META_DATA = "android_metadata";
    private static final String SEQUENCE = "sqlite_sequence";

    public static final String TABLE_NAME_DATAS = "datas";

    public static final String AUTHORITY = "com.vivo.vhome.hybridData";
    public static final Uri DATA_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME_DATAS);

    private static final String CREATE_TABLE_DATAS = "CREATE TABLE " + TABLE_NAME_DATAS
            + "("
            + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "dataKey" + " TEXT NOT NULL,"
            + "data" + " TEXT,"
            + "dataExtra" + " TEXT,"
            + "dataTime" + " INTEGER"
            + ")";

    public DataShareSqliteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_DATAS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Going back in version discards all data: tables are dropped, then the schema is rebuilt
        // empty.
        deleteAllTables(db);
        onCreate(db);
    }

    public static void deleteAllTables(SQLiteDatabase db) {
        Cursor c = null;
        try {
            // Lists every table by name; the two system tables are skipped because SQLite manages
            // them.
            c = db.rawQuery("select name from sqlite_master where type='table' order by name", null);
            while (c != null && c.moveToNext()) {
                String name = c.getString(0);
                if (!META_DATA.equals(name) && !SEQUENCE.equals(name)) {
                    LogUtils.i(TAG, "DROP TABLE " + name);
                    // If a failure happens part-way, the tables dropped so far stay dropped; the
                    // error is only logged, and the cursor is closed in finally.
                    db.execSQL("DROP TABLE IF EXISTS " + name);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "deleteAllTables e :", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
