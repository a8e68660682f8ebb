/*
 * Wraps an Android SQLiteDatabase behind the same checked-Exception contract as the cursor and
 * statement wrappers. Each call logs and throws when the database is null, and rethrows any
 * Throwable from the platform as an Exception with that cause. Queries come back as CursorWrapper
 * and compiled statements as SQLiteStatementWrapper, so callers stay inside the wrapper types.
 * close and inTransaction instead log and return; inTransaction answers false for a null database.
 */
package com.vivo.network.okhttp3.vivo.sqlite;

import android.database.sqlite.SQLiteDatabase;

import com.vivo.network.okhttp3.vivo.utils.Logger;

import java.io.Closeable;

public final class SQLiteDatabaseWrapper implements Closeable {
    /**
     * Shared instance with no database; every throwing method on it fails at once.
     */
    public static final SQLiteDatabaseWrapper EMPTY = new SQLiteDatabaseWrapper(null);
    protected SQLiteDatabase database;

    public SQLiteDatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * args fills the ? placeholders of sql in order and may be null when there are none; the
     * caller owns the returned cursor and must close it.
     */
    public CursorWrapper rawQuery(String sql, String[] args) throws Exception {
        if (this.database == null) {
            Logger.logError("SQLiteDatabaseWrapper", "error for null database");
            throw new Exception("error for null database");
        }
        try {
            return new CursorWrapper(this.database.rawQuery(sql, args));
        } catch (Throwable th) {
            Logger.logThrowable("SQLiteDatabaseWrapper", th);
            throw new Exception(th);
        }
    }

    /**
     * Runs one statement that returns no rows, such as CREATE TABLE or DELETE; use rawQuery for
     * SELECT.
     */
    public void execSql(String sql) throws Exception {
        if (this.database == null) {
            Logger.logError("SQLiteDatabaseWrapper", "error for null database");
            throw new Exception("error for null database");
        }
        try {
            this.database.execSQL(sql);
        } catch (Throwable th) {
            Logger.logThrowable("SQLiteDatabaseWrapper", th);
            throw new Exception(th);
        }
    }

    public void close() {
        if (this.database == null) {
            Logger.logError("SQLiteDatabaseWrapper", "error for null database");
            return;
        }
        try {
            this.database.close();
        } catch (Throwable th) {
            Logger.logThrowable("SQLiteDatabaseWrapper", th);
        }
    }

    /**
     * Use as beginTransaction, the work, setTransactionSuccessful, then endTransaction in a
     * finally block; ending without the successful mark rolls the work back.
     */
    public void beginTransaction() throws Exception {
        if (this.database == null) {
            Logger.logError("SQLiteDatabaseWrapper", "error for null database");
            throw new Exception("error for null database");
        }
        try {
            this.database.beginTransaction();
        } catch (Throwable th) {
            Logger.logThrowable("SQLiteDatabaseWrapper", th);
            throw new Exception(th);
        }
    }

    public void setTransactionSuccessful() throws Exception {
        if (this.database == null) {
            Logger.logError("SQLiteDatabaseWrapper", "error for null database");
            throw new Exception("error for null database");
        }
        try {
            this.database.setTransactionSuccessful();
        } catch (Throwable th) {
            Logger.logThrowable("SQLiteDatabaseWrapper", th);
            throw new Exception(th);
        }
    }

    /**
     * Must be called even when the work failed, or the transaction is left open on this thread's
     * connection.
     */
    public void endTransaction() throws Exception {
        if (this.database == null) {
            Logger.logError("SQLiteDatabaseWrapper", "error for null database");
            throw new Exception("error for null database");
        }
        try {
            this.database.endTransaction();
        } catch (Throwable th) {
            Logger.logThrowable("SQLiteDatabaseWrapper", th);
            throw new Exception(th);
        }
    }

    /**
     * Returns false instead of throwing for a null database, so callers can test it before
     * deciding whether to end a transaction.
     */
    public boolean inTransaction() {
        if (this.database != null) {
            return this.database.inTransaction();
        }
        Logger.logError("SQLiteDatabaseWrapper", "error for null database");
        return false;
    }

    /**
     * The compiled statement can be bound and run repeatedly; the caller must close it when done.
     */
    public SQLiteStatementWrapper compileStatement(String sql) throws Exception {
        if (this.database == null) {
            Logger.logError("SQLiteDatabaseWrapper", "error for null database");
            throw new Exception("error for null database");
        }
        try {
            return new SQLiteStatementWrapper(this.database.compileStatement(sql));
        } catch (Throwable th) {
            Logger.logThrowable("SQLiteDatabaseWrapper", th);
            throw new Exception(th);
        }
    }
}
