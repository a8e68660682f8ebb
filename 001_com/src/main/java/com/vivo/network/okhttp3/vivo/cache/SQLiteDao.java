/*
 * Opens and owns one SQLite database described by a SQLiteBuilder and hands it to the query
 * builders through getDatabase. The constructor opens the database at once. openDatabase stores
 * the builder's version and reports the change and the outcome through the builder's callback.
 * close clears database, config and context, after which isClosed is true and QueryTable and
 * QueryUpdate refuse to run.
 */
package com.vivo.network.okhttp3.vivo.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.sqlite.CursorWrapper;
import com.vivo.network.okhttp3.vivo.sqlite.SQLiteDatabaseWrapper;
import com.vivo.network.okhttp3.vivo.utils.Logger;

import java.io.Closeable;
import java.io.File;

public class SQLiteDao implements Closeable
{
    protected SQLiteDatabaseWrapper database;
    protected Context context;
    protected SQLiteBuilder config;

    protected SQLiteDao(SQLiteBuilder config, Context context) {
        // Keeps the application context, not the caller's; a null context leaves the dao closed
        // from the start.
        this.context = context == null? null : context.getApplicationContext();
        this.config = config;
        database = openDatabase(config);
    }

    /**
     * Example: a fresh file stores version 0, so builder version 2 writes 2 and then calls
     * onUpgrade(this, 0, 2). The version is written before the callback, so a callback that throws
     * leaves 2 stored and leads to onError. The field is set first so callbacks can reach the
     * database.
     */
    protected SQLiteDatabaseWrapper openDatabase(SQLiteBuilder config)
    {
        if (config == null || context == null)
        {
            Logger.logMessage("SQLiteDao", "builder or context is null");
            return new SQLiteDatabaseWrapper(null);
        }
        try
        {
            SQLiteDatabase db = null;
            if (config.getDbDir() != null)
            {
                File db0file = new File(config.getDbDir(), config.getDbName());
                if (!db0file.exists())
                {
                    // The parent directory must exist before SQLiteDatabase.openDatabase can
                    // create the file in it.
                    db0file.getParentFile().mkdirs();
                }
                db = SQLiteDatabase.openDatabase(db0file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            }
            else
            {
                db = context.openOrCreateDatabase(config.getDbName(), Context.MODE_NO_LOCALIZED_COLLATORS, null);
            }
            database = new SQLiteDatabaseWrapper(db);

            int oldVer = db.getVersion();
            int newVer = config.getVersion();
            if (oldVer != newVer)
            {
                db.setVersion(newVer);
                if (config.getCallback() != null)
                {
                    if (oldVer < newVer)
                    {
                        config.getCallback().onUpgrade(this, oldVer, newVer);
                    }
                    else
                    {
                        config.getCallback().onDowngrade(this, oldVer, newVer);
                    }
                }
            }
        }
        catch (Throwable e)
        {
            // config is non-null here because a null config returned early.
            Logger.logThrowable("SQLiteDao", e);
            if (database == null)
            {
                database = new SQLiteDatabaseWrapper(null);
            }
            if (config.getCallback() != null)
            {
                config.getCallback().onError(this, e);
            }
        }
        finally
        {
            // onFinal runs after success and failure alike, and the method never returns null.
            if (database == null)
            {
                database = new SQLiteDatabaseWrapper(null);
            }
            if (config.getCallback() != null)
            {
                config.getCallback().onFinal(this);
            }
        }
        return database;
    }

    /**
     * Never null; after close a new wrapper around null comes back, so callers test isClosed
     * instead.
     */
    public SQLiteDatabaseWrapper getDatabase()
    {
        return database == null ? new SQLiteDatabaseWrapper(null) : database;
    }

    /**
     * Returns false with no config, context or name, when the file under the builder's directory
     * is missing, or when deletion throws.
     */
    public boolean deleteDatabase()
    {
        if(config == null || context == null){
            return false;
        }
        try
        {
            if (!TextUtils.isEmpty(config.getDbName()))
            {
                if (config.getDbDir() == null)
                {
                    return context.deleteDatabase(config.getDbName());
                }
                File db0file = new File(config.getDbDir(), config.getDbName());
                if (db0file.exists())
                {
                    return SQLiteDatabase.deleteDatabase(db0file);
                }
            }
        }
        catch (Throwable e)
        {
            Logger.logThrowable("SQLiteDao", e);
        }
        return false;
    }

    /**
     * Drops all user tables in one transaction; a failure part-way ends it without
     * setTransactionSuccessful.
     */
    public void resetDatabase() throws Exception
    {
        if (database == null)
        {
            String msg = "database is null";
            Logger.logMessage("SQLiteDao", msg);
            throw new Exception(msg);
        }
        try
        {
            database.beginTransaction();
            dropAllTables(database);
            database.setTransactionSuccessful();
        }
        catch (Throwable e)
        {
            Logger.logThrowable("SQLiteDao", e);
            throw new Exception(e);
        }
        finally
        {
            if ((database != null) &&
                    (database.inTransaction()))
            {
                database.endTransaction();
            }
        }
    }

    protected void dropAllTables(SQLiteDatabaseWrapper database) throws Exception
    {
        try
        {
            CursorWrapper cursor = database.rawQuery("select name from sqlite_master where type = 'table'", null);
            if (cursor != null)
            {
                try
                {
                    while (cursor.moveToNext())
                    {
                        String tableName = cursor.getString(0);
                        // android_metadata and sqlite_sequence are skipped; SQLite refuses to drop
                        // sqlite_sequence.
                        if (!"android_metadata".equals(tableName))
                        {
                            if (!"sqlite_sequence".equals(tableName))
                            {
                                database.execSql("DROP TABLE IF EXISTS " + tableName);
                            }
                        }
                    }
                }
                finally
                {
                    cursor.close();
                }
            }
        }
        catch (Throwable e)
        {
            Logger.logThrowable("SQLiteDao", e);
            throw new Exception(e);
        }
    }

    /**
     * A close error is logged and ignored. The fields are cleared anyway, and a second call
     * returns at once.
     */
    @Override
    public void close()
    {
        if (database == null)
        {
            return;
        }
        try
        {
            database.close();
        }
        catch (Throwable e)
        {
            Logger.logThrowable("SQLiteDao", e);
        }
        database = null;
        config = null;
        context = null;
    }

    /**
     * True when any of the three is null, including a dao built with a null context or config.
     */
    public boolean isClosed()
    {
        return database == null
                || config == null
                || context == null;
    }
}
