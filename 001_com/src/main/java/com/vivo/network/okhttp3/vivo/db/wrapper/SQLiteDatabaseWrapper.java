package com.vivo.network.okhttp3.vivo.db.wrapper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.vivo.network.okhttp3.vivo.sqlite.CursorWrapper;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.io.Closeable;

/**
 * SQLiteDatabase 包装类，数据库为空或操作出错时记录日志并抛出异常
 * @hide
 */
public final class SQLiteDatabaseWrapper implements Closeable {
    /**
     * Shared wrapper with no database behind it. Every call on it fails the same way as on a
     * wrapper built from null, and isEmpty() reports true.
     */
    public static final SQLiteDatabaseWrapper Null = new SQLiteDatabaseWrapper(null);
    /**
     * 数据库为空时的异常信息.
     */
    private static final String NULL_MSG = "error for null database";
    private static final String TAG = "SQLiteDatabaseWrapper";

    // 真正的 SQLiteDatabase 实例。
    protected SQLiteDatabase mDatabase;

    public SQLiteDatabaseWrapper(SQLiteDatabase database) {
        this.mDatabase = database;
    }

    /**
     * getPath
     * @return path
     * @throws Exception
     */
    public String getPath() throws Exception {
        // All throwing methods follow one pattern. A null database raises an Exception with
        // NULL_MSG. Any Throwable from SQLite, Errors included, is logged and rethrown wrapped in
        // a checked Exception, so callers only need to catch Exception.
        if (mDatabase == null) {
            LogUtils.e(TAG, NULL_MSG);
            throw new Exception(NULL_MSG);
        }
        try {
            return mDatabase.getPath();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    /**
     * 执行查询
     *
     * @param sql           sql语句
     * @param selectionArgs 参数化查询的占位符参数值
     * @return Cursor
     * @throws Exception 异常
     */
    public CursorWrapper rawQuery(String sql, String[] selectionArgs) throws Exception {
        if (mDatabase == null) {
            LogUtils.e(TAG, NULL_MSG);
            throw new Exception(NULL_MSG);
        }
        try {
            // The returned wrapper owns the open cursor, and the caller must close it.
            Cursor cursor = mDatabase.rawQuery(sql, selectionArgs);
            return new CursorWrapper(cursor);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    /**
     * 执行SQL语句
     *
     * @param sql sql语句
     * @throws Exception 异常
     */
    public void execSQL(String sql) throws Exception {
        if (mDatabase == null) {
            LogUtils.e(TAG, NULL_MSG);
            throw new Exception(NULL_MSG);
        }
        try {
            mDatabase.execSQL(sql);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    /**
     * 插入一行数据
     *
     * @param table the table to insert the row into
     * @param nullColumnHack optional; may be {@code null}.
     *            SQL doesn't allow inserting a completely empty row without
     *            naming at least one column name.  If your provided {@code values} is
     *            empty, no column names are known and an empty row can't be inserted.
     *            If not set to null, the {@code nullColumnHack} parameter
     *            provides the name of nullable column name to explicitly insert a NULL into
     *            in the case where your {@code values} is empty.
     * @param initialValues this map contains the column values for the row.
     *            The keys should be the column names and the values the
     *            column values
     * @throws Exception 异常
     */
    public void insert(String table, String nullColumnHack, ContentValues initialValues) throws Exception {
        if (mDatabase == null) {
            LogUtils.e(TAG, NULL_MSG);
            throw new Exception(NULL_MSG);
        }
        try {
            // The row id (or -1) that SQLiteDatabase.insert returns is not passed on, so this
            // method gives the caller no sign of whether a row was written.
            mDatabase.insert(table, nullColumnHack, initialValues);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    /**
     * 关闭数据库
     */
    @Override
    public void close() {
        // Closing never throws, so it can run in a finally block or in try-with-resources. On a
        // null database it only logs.
        if (mDatabase == null) {
            LogUtils.e(TAG, NULL_MSG);
            return;
        }
        try {
            mDatabase.close();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
        }
    }

    /**
     * beginTransaction
     *
     * @throws Exception
     */
    public void beginTransaction() throws Exception {
        if (mDatabase == null) {
            LogUtils.e(TAG, NULL_MSG);
            throw new Exception(NULL_MSG);
        }
        try {
            // Pair every begin with endTransaction in a finally block. The work is committed only
            // if setTransactionSuccessful ran in between; otherwise it is rolled back.
            mDatabase.beginTransaction();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    /**
     * setTransactionSuccessful
     *
     * @throws Exception
     */
    public void setTransactionSuccessful() throws Exception {
        if (mDatabase == null) {
            LogUtils.e(TAG, NULL_MSG);
            throw new Exception(NULL_MSG);
        }
        try {
            // Call this after the last write and before endTransaction. Keep any further database
            // work out of the same transaction once it is marked successful.
            mDatabase.setTransactionSuccessful();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    /**
     * endTransaction
     *
     * @throws Exception
     */
    public void endTransaction() throws Exception {
        if (mDatabase == null) {
            LogUtils.e(TAG, NULL_MSG);
            throw new Exception(NULL_MSG);
        }
        try {
            // Ends the innermost open transaction. Calling it with no transaction open makes
            // SQLite throw, and that error is wrapped here.
            mDatabase.endTransaction();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    /**
     * inTransaction
     */
    public boolean inTransaction() {
        // Unlike the other methods, a null database gives false here instead of an exception, and
        // SQLite errors are not caught.
        if (mDatabase == null) {
            LogUtils.e(TAG, NULL_MSG);
            return false;
        }
        return mDatabase.inTransaction();
    }

    /**
     * compileStatement
     *
     * @throws Exception
     */
    public SQLiteStatementWrapper compileStatement(final String sql) throws Exception {
        if (mDatabase == null) {
            LogUtils.e(TAG, NULL_MSG);
            throw new Exception(NULL_MSG);
        }
        try {
            // The compiled statement stays open until the returned wrapper is closed.
            SQLiteStatement sqliteStatement = mDatabase.compileStatement(sql);
            return new SQLiteStatementWrapper(sqliteStatement);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    /**
     * 检查数据库是否为空
     */
    public boolean isEmpty() {
        // True for the Null instance or for any wrapper built from null.
        return mDatabase == null;
    }
}
