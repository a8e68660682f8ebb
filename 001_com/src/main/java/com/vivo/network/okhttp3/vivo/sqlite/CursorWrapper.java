/*
 * Wraps an Android Cursor so that each read either returns the cursor's value or throws a checked
 * Exception. Every accessor logs and throws when the wrapped cursor is null. Any Throwable the
 * cursor raises, runtime errors included, is rethrown as an Exception with that cause. close only
 * logs, both for a null cursor and for a failing close, so it never throws.
 */
package com.vivo.network.okhttp3.vivo.sqlite;

import android.database.Cursor;

import com.vivo.network.okhttp3.vivo.utils.Logger;

import java.io.Closeable;

/**
 * Implements Closeable so it can be used in try-with-resources; since close never throws, wrapping
 * EMPTY that way is allowed too.
 */
public final class CursorWrapper implements Closeable {
    /**
     * Holds no cursor, so each read on this shared instance throws; it serves as a result object
     * that has no rows.
     */
    public static final CursorWrapper EMPTY = new CursorWrapper(null);
    protected Cursor cursor;

    public CursorWrapper(Cursor cursor) {
        this.cursor = cursor;
    }

    /**
     * Returns false once past the last row. The column getters read the row this leaves current,
     * so callers loop on it before each read.
     */
    public boolean moveToNext() throws Exception {
        if (this.cursor == null) {
            Logger.logError("CursorWrapper", "error for null cursor");
            throw new Exception("error for null cursor");
        }
        try {
            return this.cursor.moveToNext();
        } catch (Throwable th) {
            Logger.logThrowable("CursorWrapper", th);
            throw new Exception(th);
        }
    }

    /**
     * columnIndex is zero-based as in Cursor; an index outside 0 to getColumnCount() minus 1 comes
     * back as an Exception wrapping the cursor's own error.
     */
    public String getColumnName(int columnIndex) throws Exception {
        if (this.cursor == null) {
            Logger.logError("CursorWrapper", "error for null cursor");
            throw new Exception("error for null cursor");
        }
        try {
            return this.cursor.getColumnName(columnIndex);
        } catch (Throwable th) {
            Logger.logThrowable("CursorWrapper", th);
            throw new Exception(th);
        }
    }

    /**
     * Counts the columns in the result, not the rows; a query that matches nothing still reports
     * its full column count.
     */
    public int getColumnCount() throws Exception {
        if (this.cursor == null) {
            Logger.logError("CursorWrapper", "error for null cursor");
            throw new Exception("error for null cursor");
        }
        try {
            return this.cursor.getColumnCount();
        } catch (Throwable th) {
            Logger.logThrowable("CursorWrapper", th);
            throw new Exception(th);
        }
    }

    public String getString(int columnIndex) throws Exception {
        if (this.cursor == null) {
            Logger.logError("CursorWrapper", "error for null cursor");
            throw new Exception("error for null cursor");
        }
        try {
            return this.cursor.getString(columnIndex);
        } catch (Throwable th) {
            Logger.logThrowable("CursorWrapper", th);
            throw new Exception(th);
        }
    }

    /**
     * SQLite cursors give 0 for a NULL cell, so call isNull first when NULL and zero must be told
     * apart.
     */
    public int getInt(int columnIndex) throws Exception {
        if (this.cursor == null) {
            Logger.logError("CursorWrapper", "error for null cursor");
            throw new Exception("error for null cursor");
        }
        try {
            return this.cursor.getInt(columnIndex);
        } catch (Throwable th) {
            Logger.logThrowable("CursorWrapper", th);
            throw new Exception(th);
        }
    }

    public long getLong(int columnIndex) throws Exception {
        if (this.cursor == null) {
            Logger.logError("CursorWrapper", "error for null cursor");
            throw new Exception("error for null cursor");
        }
        try {
            return this.cursor.getLong(columnIndex);
        } catch (Throwable th) {
            Logger.logThrowable("CursorWrapper", th);
            throw new Exception(th);
        }
    }

    public float getFloat(int columnIndex) throws Exception {
        if (this.cursor == null) {
            Logger.logError("CursorWrapper", "error for null cursor");
            throw new Exception("error for null cursor");
        }
        try {
            return this.cursor.getFloat(columnIndex);
        } catch (Throwable th) {
            Logger.logThrowable("CursorWrapper", th);
            throw new Exception(th);
        }
    }

    /**
     * A REAL value read through getInt or getLong is truncated, so values such as 2.7 come back as
     * 2 there; read them here instead.
     */
    public double getDouble(int columnIndex) throws Exception {
        if (this.cursor == null) {
            Logger.logError("CursorWrapper", "error for null cursor");
            throw new Exception("error for null cursor");
        }
        try {
            return this.cursor.getDouble(columnIndex);
        } catch (Throwable th) {
            Logger.logThrowable("CursorWrapper", th);
            throw new Exception(th);
        }
    }

    /**
     * Returns one of the Cursor.FIELD_TYPE_ constants, for example FIELD_TYPE_NULL for an empty
     * cell, which lets a caller pick the matching getter.
     */
    public int getType(int columnIndex) throws Exception {
        if (this.cursor == null) {
            Logger.logError("CursorWrapper", "error for null cursor");
            throw new Exception("error for null cursor");
        }
        try {
            return this.cursor.getType(columnIndex);
        } catch (Throwable th) {
            Logger.logThrowable("CursorWrapper", th);
            throw new Exception(th);
        }
    }

    public boolean isNull(int columnIndex) throws Exception {
        if (this.cursor == null) {
            Logger.logError("CursorWrapper", "error for null cursor");
            throw new Exception("error for null cursor");
        }
        try {
            return this.cursor.isNull(columnIndex);
        } catch (Throwable th) {
            Logger.logThrowable("CursorWrapper", th);
            throw new Exception(th);
        }
    }

    /**
     * A null cursor is logged and ignored here, unlike the reads, so cleanup code can always call
     * close.
     */
    public void close() {
        if (this.cursor == null) {
            Logger.logError("CursorWrapper", "error for null cursor");
            return;
        }
        try {
            this.cursor.close();
        } catch (Throwable th) {
            Logger.logThrowable("CursorWrapper", th);
        }
    }
}
