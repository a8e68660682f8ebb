package com.vivo.vcodeimpl.db.sqlcipher.interf;

import android.database.Cursor;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Stand-in for the data-report SDK's encrypted event store base (its run-time dex, not in the
 * tree): the hooks a store fills in, its helper, and the per-module counts it keeps.
 */
public abstract class BaseSqlcipherDao<T> {
    protected final String TAG;
    protected final Object lock = new Object();
    protected final Map<String, Integer> countMap = new ConcurrentHashMap<>();
    protected final Map<String, Integer> delayedCountMap = new ConcurrentHashMap<>();
    protected final BaseSqlcipherDBHelper dbHelper;

    protected BaseSqlcipherDao() {
        TAG = getTag();
        dbHelper = createDBHelper();
    }

    protected abstract String getTag();

    protected abstract BaseSqlcipherDBHelper createDBHelper();

    public abstract void removeModule(String key);

    public abstract void resetModule(String key);

    protected abstract void applyModuleLimit(String key, int xpoInfo) throws Exception;

    protected abstract void applyLimit(int xpoInfo) throws Exception;

    protected abstract int update(SQLiteDatabase db, String tableName, T eventEntity) throws Exception;

    protected abstract int insert(SQLiteDatabase db, String tableName, T eventEntity) throws Exception;

    protected abstract List<T> queryEvents(SQLiteDatabase db, String tableName, String moduleId) throws Exception;

    protected abstract void triggerUpload(String tableName, boolean immediatelySend);

    protected abstract void onInserted(SQLiteDatabase db, T eventEntity, int insertId) throws Exception;

    protected abstract void onBatchInserted(SQLiteDatabase db, String tableName, int insertId, List<T> eventEntities)
            throws Exception;

    /** Rows of a module not deleted, counted once and then kept. */
    protected int getCount(String moduleId) {
        Integer count = countMap.get(moduleId);
        if (count == null) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            count = db == null ? 0 : queryCount(db, moduleId, "deleted = 0");
            countMap.put(moduleId, count);
        }
        return count;
    }

    /** Rows of a module still waiting out their delay, counted once and then kept. */
    protected int getDelayedCount(String moduleId) {
        Integer count = delayedCountMap.get(moduleId);
        if (count == null) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            count = db == null ? 0 : queryDelayedCount(db, moduleId);
            delayedCountMap.put(moduleId, count);
        }
        return count;
    }

    protected int queryDelayedCount(SQLiteDatabase db, String moduleId) {
        return queryCount(db, moduleId, "deleted = 0 and delay_time > 0");
    }

    private int queryCount(SQLiteDatabase db, String moduleId, String where) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select count(*) from " + dbHelper.getTableName(moduleId) + " where " + where, null);
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** The engine reports each entity's stored state to its debug channel; not played here. */
    protected void reportInsertResult(List<T> eventEntities, int status, String msg) {
    }
}
