/*
 * Wraps an Android SQLiteStatement so that binding and execution throw a checked Exception after
 * logging. A null statement makes every bind and execute call throw, while close only logs.
 * bindArgs walks two parallel lists, the values and their declared classes, and picks the bind
 * call for each value, numbering placeholders from 1.
 */
package com.vivo.network.okhttp3.vivo.sqlite;

import android.database.sqlite.SQLiteStatement;

import com.vivo.network.okhttp3.vivo.utils.Logger;

import java.io.Closeable;
import java.util.ArrayList;

public final class SQLiteStatementWrapper implements Closeable {
    public static final SQLiteStatementWrapper EMPTY = new SQLiteStatementWrapper(null);
    protected SQLiteStatement statement;

    public SQLiteStatementWrapper(SQLiteStatement statement) {
        this.statement = statement;
    }

    /**
     * Returns how many rows the UPDATE or DELETE changed, 0 when no row matched.
     */
    public int executeUpdateDelete() throws Exception {
        if (this.statement != null) {
            try {
                return this.statement.executeUpdateDelete();
            } catch (Throwable th) {
                Logger.logThrowable("CursorWrapper", th);
                throw new Exception(th);
            }
        } else {
            Logger.logError("CursorWrapper", "error for null SQLiteStatement");
            throw new Exception("error for null SQLiteStatement");
        }
    }

    /**
     * Returns the new row's id, or -1 when the insert did not succeed, as SQLiteStatement reports
     * it.
     */
    public long executeInsert() throws Exception {
        if (this.statement != null) {
            try {
                return this.statement.executeInsert();
            } catch (Throwable th) {
                Logger.logThrowable("CursorWrapper", th);
                throw new Exception(th);
            }
        } else {
            Logger.logError("CursorWrapper", "error for null SQLiteStatement");
            throw new Exception("error for null SQLiteStatement");
        }
    }

    /**
     * index is one-based: the first ? in the SQL is index 1.
     */
    public void bindString(int index, String value) throws Exception {
        if (this.statement == null) {
            Logger.logError("CursorWrapper", "error for null SQLiteStatement");
            throw new Exception("error for null SQLiteStatement");
        }
        try {
            this.statement.bindString(index, value);
        } catch (Throwable th) {
            Logger.logThrowable("CursorWrapper", th);
            throw new Exception(th);
        }
    }

    public void bindLong(int index, long value) throws Exception {
        if (this.statement == null) {
            Logger.logError("CursorWrapper", "error for null SQLiteStatement");
            throw new Exception("error for null SQLiteStatement");
        }
        try {
            this.statement.bindLong(index, value);
        } catch (Throwable th) {
            Logger.logThrowable("CursorWrapper", th);
            throw new Exception(th);
        }
    }

    public void bindDouble(int index, double value) throws Exception {
        if (this.statement == null) {
            Logger.logError("CursorWrapper", "error for null SQLiteStatement");
            throw new Exception("error for null SQLiteStatement");
        }
        try {
            this.statement.bindDouble(index, value);
        } catch (Throwable th) {
            Logger.logThrowable("CursorWrapper", th);
            throw new Exception(th);
        }
    }

    /**
     * Reading the column back yields an integer, so a stored true is recovered with getInt(column)
     * != 0.
     */
    public void bindBoolean(int index, boolean value) throws Exception {
        if (this.statement == null) {
            Logger.logError("CursorWrapper", "error for null SQLiteStatement");
            throw new Exception("error for null SQLiteStatement");
        }
        // Booleans are stored as 1 or 0.
        long longValue = value ? 1L : 0L;
        try {
            this.statement.bindLong(index, longValue);
        } catch (Throwable th) {
            Logger.logThrowable("CursorWrapper", th);
            throw new Exception(th);
        }
    }

    public void close() {
        if (this.statement == null) {
            Logger.logError("CursorWrapper", "error for null SQLiteStatement");
            return;
        }
        try {
            this.statement.close();
        } catch (Throwable th) {
            Logger.logThrowable("CursorWrapper", th);
        }
    }

    // Binds each value by its declared type; SQLite parameter indices start at 1.
    public void bindArgs(ArrayList<Object> args, ArrayList<Class> argsTypes) throws Exception {
        // Checked before the loop so that a null statement fails with a direct message rather than
        // a wrapped one from the first bind.
        if (this.statement == null) {
            Logger.logError("CursorWrapper", "error for null SQLiteStatement");
            throw new Exception("error for null SQLiteStatement");
        }
        try {
            // argsTypes must be at least as long as args. A shorter list throws
            // IndexOutOfBoundsException, and a value whose class differs from its declared type
            // throws ClassCastException; both are wrapped below.
            for (int i = 0; i < args.size(); i++) {
                Object value = args.get(i);
                if (argsTypes.get(i).equals(String.class)) {
                    // Binds the value's String.valueOf text, so any object declared as String is
                    // stored as its text form.
                    bindString(i + 1, String.valueOf(value));
                } else if (argsTypes.get(i).equals(Integer.class)) {
                    // The int widens to long; SQLite keeps both in the same INTEGER storage class.
                    bindLong(i + 1, ((Integer) value).intValue());
                } else if (argsTypes.get(i).equals(Long.class)) {
                    bindLong(i + 1, ((Long) value).longValue());
                } else if (argsTypes.get(i).equals(Double.class)) {
                    bindDouble(i + 1, ((Double) value).doubleValue());
                } else if (argsTypes.get(i).equals(Float.class)) {
                    // The float widens to double first, so for example 0.1f is stored as
                    // 0.10000000149011612.
                    bindDouble(i + 1, ((Float) value).floatValue());
                } else if (argsTypes.get(i).equals(Boolean.class)) {
                    // A declared class outside these six binds nothing at that index.
                    bindBoolean(i + 1, ((Boolean) value).booleanValue());
                }
            }
        } catch (Throwable th) {
            Logger.logThrowable("CursorWrapper", th);
            throw new Exception(th);
        }
    }
}
