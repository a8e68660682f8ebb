package com.vivo.network.okhttp3.vivo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteDatabaseWrapper;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.io.Closeable;

/**
 * Opens the database that a SQLites config names and holds it until close(). A version change
 * drops every table; the config then lays its tables again.
 */
public class SQLiteDao implements Closeable {

    private static final String TAG = "SQLiteDao";

    protected SQLiteDatabaseWrapper mDatabase = SQLiteDatabaseWrapper.Null;

    protected boolean mClosed;

    protected SQLiteDao(SQLites.Config config, Context context) {
        if (config == null || context == null) {
            LogUtils.e(TAG, "config or context is null");
            return;
        }
        try {
            SQLiteDatabase db = context.getApplicationContext().openOrCreateDatabase(config.getDbName(),
                    Context.MODE_PRIVATE, null);
            mDatabase = new SQLiteDatabaseWrapper(db);
            int oldVersion = db.getVersion();
            if (oldVersion != config.getVersion()) {
                if (oldVersion != 0) {
                    dropAllTables();
                }
                db.setVersion(config.getVersion());
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
        }
    }

    public SQLiteDatabaseWrapper getDatabase() {
        return mDatabase;
    }

    public boolean isClosed() {
        return mClosed || mDatabase.isEmpty();
    }

    protected void dropAllTables() throws Exception {
        java.util.List<String> tables = new java.util.ArrayList<>();
        try (com.vivo.network.okhttp3.vivo.sqlite.CursorWrapper cursor =
                     mDatabase.rawQuery("select name from sqlite_master where type = 'table'", null)) {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        }
        for (String table : tables) {
            if (!"android_metadata".equals(table) && !"sqlite_sequence".equals(table)) {
                mDatabase.execSQL("DROP TABLE IF EXISTS " + table);
            }
        }
    }

    @Override
    public void close() {
        mClosed = true;
        mDatabase.close();
    }
}
