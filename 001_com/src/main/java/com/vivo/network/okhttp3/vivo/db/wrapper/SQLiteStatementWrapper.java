/*
 * Wraps an Android SQLiteStatement so that each call checks for a missing statement, logs through
 * LogUtils and rethrows any failure as a checked Exception, which leaves callers one exception
 * type to handle. A statement is typically obtained from SQLiteDatabaseWrapper.compileStatement.
 * Parameters are bound with the bind methods or bindValues, then executeInsert or
 * executeUpdateDelete runs the statement and close releases it. The shared Null instance and
 * isEmpty let callers pass a placeholder around instead of a null reference. The placeholder
 * throws on every execute or bind call, only logs on close, and reports true from isEmpty.
 */
package com.vivo.network.okhttp3.vivo.db.wrapper;

import android.database.sqlite.SQLiteStatement;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.io.Closeable;
import java.util.ArrayList;

/**
 * SQLiteStatement 包装类，语句为空或操作出错时记录日志并抛出异常
 * @hide
 */
public final class SQLiteStatementWrapper implements Closeable {
    public static final SQLiteStatementWrapper Null = new SQLiteStatementWrapper(null);
    /**
     * SQLiteStatement 为空时的异常信息.
     */
    private static final String NULL_MSG = "error for null SQLiteStatement";
    private static final String TAG = "CursorWrapper";
    // 真正的 SQLiteStatement 实例。
    protected SQLiteStatement mSQLiteStatement;

    public SQLiteStatementWrapper(SQLiteStatement sqLiteStatement) {
        this.mSQLiteStatement = sqLiteStatement;
    }

    /**
     * executeUpdateDelete
     * @throws Exception
     */
    public int executeUpdateDelete() throws Exception {
        // Checked before the statement is touched, so the placeholder yields a descriptive
        // Exception instead of a NullPointerException.
        if (mSQLiteStatement == null) {
            LogUtils.e(TAG, NULL_MSG);
            throw new Exception(NULL_MSG);
        }
        try {
            // Returns the number of rows changed by the UPDATE or DELETE. Any Throwable, including
            // Errors, is logged and wrapped, so callers only ever catch Exception.
            return mSQLiteStatement.executeUpdateDelete();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    /**
     * executeInsert
     * @throws Exception
     */
    public long executeInsert() throws Exception {
        if (mSQLiteStatement == null) {
            LogUtils.e(TAG, NULL_MSG);
            throw new Exception(NULL_MSG);
        }
        try {
            // Returns the row id of the inserted row as reported by SQLiteStatement, which is -1
            // when the insert did not succeed.
            return mSQLiteStatement.executeInsert();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    /**
     * bindString
     * @throws Exception
     */
    public void bindString(final int index, final String value) throws Exception {
        if (mSQLiteStatement == null) {
            LogUtils.e(TAG, NULL_MSG);
            throw new Exception(NULL_MSG);
        }
        try {
            // Indices are 1-based, as in SQLite. An index out of range or a null value is rejected
            // by the platform, and that failure surfaces here as Exception.
            mSQLiteStatement.bindString(index, value);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    /**
     * bindLong
     * @throws Exception
     */
    public void bindLong(final int index, final long value) throws Exception {
        if (mSQLiteStatement == null) {
            LogUtils.e(TAG, NULL_MSG);
            throw new Exception(NULL_MSG);
        }
        try {
            mSQLiteStatement.bindLong(index, value);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    /**
     * bindDouble
     * @throws Exception
     */
    public void bindDouble(final int index, final double value) throws Exception {
        if (mSQLiteStatement == null) {
            LogUtils.e(TAG, NULL_MSG);
            throw new Exception(NULL_MSG);
        }
        try {
            mSQLiteStatement.bindDouble(index, value);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    /**
     * bindBoolean，以 1/0 绑定
     * @throws Exception
     */
    public void bindBoolean(final int index, final boolean value) throws Exception {
        if (mSQLiteStatement == null) {
            LogUtils.e(TAG, NULL_MSG);
            throw new Exception(NULL_MSG);
        }
        // SQLite has no separate boolean storage class, which is why the value is passed through
        // bindLong as an integer.
        final long sqlNum = value ? 1 : 0;
        try {
            mSQLiteStatement.bindLong(index, sqlNum);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    /**
     * 关闭SQLiteStatement
     */
    @Override
    public void close() {
        if (mSQLiteStatement == null) {
            LogUtils.e(TAG, NULL_MSG);
            return;
        }
        try {
            // Errors while closing are only logged, never thrown, so close can run in finally
            // blocks or try-with-resources without masking an earlier exception.
            mSQLiteStatement.close();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
        }
    }

    /**
     * bindValues，按 mClass 中对应的类型依次绑定参数（下标从1开始）
     * @param values
     * @param mClass
     * @throws Exception
     */
    public void bindValues(ArrayList<Object> values, ArrayList<Class> mClass) throws Exception {
        if (mSQLiteStatement == null) {
            LogUtils.e(TAG, NULL_MSG);
            throw new Exception(NULL_MSG);
        }
        try {
            // values and mClass are read in step: entry i of mClass picks the binder for entry i
            // of values, which is bound at parameter i + 1. mClass must be at least as long as
            // values, or get(i) throws and the error is wrapped.
            int size = values.size();
            for (int i = 0; i < size; i++) {
                Object value = values.get(i);
                if (mClass.get(i).equals(String.class)) {
                    // String.valueOf turns a null value into the text "null" instead of rejecting
                    // it.
                    bindString(i + 1, String.valueOf(value));
                } else if (mClass.get(i).equals(Integer.class)) {
                    // The casts unbox, so each value must be exactly the listed wrapper type. For
                    // example, an Integer declared as Long.class fails with ClassCastException,
                    // and a null number fails with NullPointerException; both end up wrapped as
                    // Exception.
                    bindLong(i + 1, (int) value);
                } else if (mClass.get(i).equals(Long.class)) {
                    bindLong(i + 1, (long) value);
                } else if (mClass.get(i).equals(Double.class)) {
                    bindDouble(i + 1, (double) value);
                } else if (mClass.get(i).equals(Float.class)) {
                    // Float values are widened to double before binding. A class that matches no
                    // branch leaves its parameter unbound.
                    bindDouble(i + 1, (float) value);
                } else if (mClass.get(i).equals(Boolean.class)) {
                    bindBoolean(i + 1, (boolean) value);
                }
            }
        } catch (Throwable e) {
            // Exceptions from the inner bind calls were already logged and wrapped once, so they
            // reach the caller wrapped a second time.
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    /**
     * 检查SQLiteStatement是否为空
     */
    public boolean isEmpty() {
        return mSQLiteStatement == null;
    }
}
