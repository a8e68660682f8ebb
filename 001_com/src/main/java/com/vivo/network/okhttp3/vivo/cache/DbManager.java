/*
 * Hands out one DbManager per database name and, from each manager, statement builders bound to
 * its open SQLiteDao. getInstance looks in a process-wide cache keyed by the config's database
 * name, under one lock, so concurrent callers share a manager; a missing or closed entry is
 * replaced by a manager over a new SQLiteDao. getInstanceAsync runs the same lookup on the
 * ThreadUtils2 worker thread and passes the result to a callback. Each builder factory checks that
 * the database is open and the table name is non-empty, logging and throwing if not, then gives
 * the builder the database and table name.
 */
package com.vivo.network.okhttp3.vivo.cache;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.vivo.network.okhttp3.vivo.utils.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DbManager {
    /**
     * Shared by every getInstance call in the process; entries are only added or overwritten, so a
     * closed manager stays in the map until the next lookup for its name replaces it.
     */
    private static final InstanceCache INSTANCES = new InstanceCache();
    /**
     * Makes the get, closed check and put in getInstance one step; the concurrent map alone would
     * let two threads both see no entry and each open their own SQLiteDao for the same name.
     */
    private static final Object LOCK = new Object();
    /**
     * May be null, which isClosed treats the same as a closed database.
     */
    private SQLiteDao database;

    public DbManager(SQLiteDao database) {
        this.database = database;
    }

    public SQLiteDao getDatabase() {
        return this.database;
    }

    public boolean isClosed() {
        SQLiteDao sQLiteDao = this.database;
        // Treating null as closed means no builder factory ever passes a null database on to a
        // builder.
        return sQLiteDao == null || sQLiteDao.isClosed();
    }

    /**
     * Returns a FindBuilder preset to tableName; a closed database or a null or empty name throws
     * an Exception with the same message that is logged.
     */
    public FindBuilder insertTable(String tableName) throws Exception {
        if (isClosed()) {
            Logger.logError("SQLites", "SQLites is closed");
            throw new Exception("SQLites is closed");
        } else if (!TextUtils.isEmpty(tableName)) {
            return new FindBuilder(getDatabase()).setTableName(tableName);
        } else {
            Logger.logError("SQLites", "table name is empty");
            throw new Exception("table name is empty");
        }
    }

    /**
     * Same two checks as insertTable; hands back a DeleteBuilder.
     */
    public DeleteBuilder selectTable(String tableName) throws Exception {
        if (isClosed()) {
            Logger.logError("SQLites", "SQLites is closed");
            throw new Exception("SQLites is closed");
        } else if (!TextUtils.isEmpty(tableName)) {
            return new DeleteBuilder(getDatabase()).setTableName(tableName);
        } else {
            Logger.logError("SQLites", "table name is empty");
            throw new Exception("table name is empty");
        }
    }

    /**
     * Same two checks as insertTable; hands back a QueryUpdate.
     */
    public QueryUpdate updateTable(String tableName) throws Exception {
        if (isClosed()) {
            Logger.logError("SQLites", "SQLites is closed");
            throw new Exception("SQLites is closed");
        } else if (!TextUtils.isEmpty(tableName)) {
            return new QueryUpdate(getDatabase()).setTableName(tableName);
        } else {
            Logger.logError("SQLites", "table name is empty");
            throw new Exception("table name is empty");
        }
    }

    /**
     * Same two checks as insertTable; hands back an InsertBuilder.
     */
    public InsertBuilder deleteTable(String tableName) throws Exception {
        if (isClosed()) {
            Logger.logError("SQLites", "SQLites is closed");
            throw new Exception("SQLites is closed");
        } else if (!TextUtils.isEmpty(tableName)) {
            return new InsertBuilder(getDatabase()).setTableName(tableName);
        } else {
            Logger.logError("SQLites", "table name is empty");
            throw new Exception("table name is empty");
        }
    }

    /**
     * Same two checks as insertTable; hands back a QueryTable, the builder NetCacheDbConfig uses
     * to declare columns.
     */
    public QueryTable createTable(String tableName) throws Exception {
        if (isClosed()) {
            Logger.logError("SQLites", "SQLites is closed");
            throw new Exception("SQLites is closed");
        } else if (!TextUtils.isEmpty(tableName)) {
            return new QueryTable(getDatabase()).setTableName(tableName);
        } else {
            Logger.logError("SQLites", "table name is empty");
            throw new Exception("table name is empty");
        }
    }

    // Reuses the cached instance for this database name unless it is missing or closed.
    public static DbManager getInstance(SQLiteBuilder config, Context mContext) {
        DbManager result;
        synchronized (LOCK) {
            // With an empty database name, get returns null and put stores nothing, so every call
            // with such a name opens a new manager that is never cached.
            DbManager dbInstance = INSTANCES.get(config.getDbName());
            if (dbInstance == null || dbInstance.isClosed()) {
                dbInstance = new DbManager(new SQLiteDao(config, mContext));
                INSTANCES.put(config.getDbName(), dbInstance);
            }
            result = dbInstance;
        }
        return result;
    }

    /**
     * The lookup, and any opening of a new database, runs on the shared worker thread. The
     * callback is invoked there, not on the caller's thread. A null callback still opens and
     * caches the manager.
     */
    public static void getInstanceAsync(SQLiteBuilder config, Context mContext, ValueCallback<DbManager> callback) {
        ThreadUtils2.post(ThreadUtils2.newNamedRunnable("SQLites", new Runnable() {
            public void run() {
                DbManager dbInstance = DbManager.getInstance(config, mContext);
                if (callback != null) {
                    callback.onReceiveValue(dbInstance);
                }
            }
        }));
    }

    /**
     * Private wrapper over a ConcurrentHashMap that ignores empty names and null managers on put
     * and answers null for an empty name on get.
     */
    private static class InstanceCache {
        private Map<String, DbManager> instances;

        private InstanceCache() {
            this.instances = new ConcurrentHashMap<>();
        }

        private void put(String name, DbManager sqLites) {
            if (!TextUtils.isEmpty(name) && sqLites != null) {
                this.instances.put(name, sqLites);
            }
        }

        private DbManager get(String name) {
            if (TextUtils.isEmpty(name)) {
                return null;
            }
            return this.instances.get(name);
        }
    }
}
