/*
 * Opens one SQLite file read-only and runs raw queries built from SqlInfo. Each query returns a
 * live cursor that the caller must close, and close() releases the database and the stored
 * context.
 */
package com.seldeno.sdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DbUtils {
    private SQLiteDatabase database;
    private DbUpgradeListener dbUpgradeListener;
    private int version;
    private android.content.Context context;

    /**
     * 创建DbUtils
     */
    public static DbUtils create(Context context, String dbFolderPath, String dbFileName, int dbVersion, DbUpgradeListener dbUpgradeListener) {
        return new DbUtils(context, dbFolderPath, dbFileName, dbVersion, dbUpgradeListener);
    }

    private DbUtils(Context context, String dbFolderPath, String dbFileName, int dbVersion, DbUpgradeListener dbUpgradeListener) {
        this.version = dbVersion;
        this.context = context.getApplicationContext();
        this.dbUpgradeListener = dbUpgradeListener;
        // The path is plain concatenation, so dbFolderPath needs a trailing separator. If the file
        // cannot be opened, openDatabase throws here, inside create.
        this.database = SQLiteDatabase.openDatabase(dbFolderPath + dbFileName, null, SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * 执行查询
     */
    public Cursor execQuery(SqlInfo sqlInfo) {
        String sql = sqlInfo.getSql();
        String[] bindArgs = sqlInfo.getBindArgs();
        // The caller owns the returned cursor and must close it, for example with
        // IOUtils.closeQuietly.
        return database.rawQuery(sql, bindArgs);
    }


    public int getVersion() {
        return version;
    }

    /**
     * After this the instance must not be used for queries, since the database is closed.
     */
    public void close(){
        database.close();
        context = null;
    }
}
