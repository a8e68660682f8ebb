/*
 * Stores trace records in SQLite, one table per app id, with the table name resolved through
 * ReportDataDbHelper.getTableName. Each trace is a tree that is written recursively, so child rows
 * point to their parent's generated row id in parent_id. Reads rebuild flat TraceData objects
 * through TraceFactory, keyed by the stored type. Every database operation except resetDatabase
 * gets its database from the shared helper and closes it in a finally block through closeDatabase,
 * so no connection stays open between calls. Failures are mostly logged and turned into return
 * values such as 0, -1 or a partial list, rather than thrown.
 */
package com.vivo.analytics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.analytics.selfdata.SelfDataReport;
import com.vivo.analytics.trace.TraceData;
import com.vivo.analytics.trace.TraceEvent;
import com.vivo.analytics.trace.TraceFactory;
import com.vivo.analytics.util.DbUtil;
import com.vivo.analytics.util.LogUtil;
import com.vivo.analytics.util.ReportConfig;
import com.vivo.analytics.util.ReportConfigManager;
import com.vivo.analytics.util.StorageUtil;
import com.vivo.analytics.util.ThreadManager;
import vivo.log.VLog2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 数据库操作类
 */
public final class TraceDbAdapter {
    private static final String TAG = "TraceDbAdapter";
    /**
     * Starting result of insertRecord, returned when the insert or the row count fails.
     */
    public static final int ERROR_FAILED = -1;
    /**
     * Returned by insertRecord when the helper reports too little free space; the database is not
     * opened in that case.
     */
    private static final int ERROR_NO_SPACE = -2;
    public static final int ERROR_INVALID = -3;

    /**
     * Shared helper for the database directory; all reads and writes open and close their
     * connection through it.
     */
    private final ReportDataDbHelper dbHelper;

    /**
     * 构造函数
     */
    public TraceDbAdapter(Context context) {
        // The database directory must exist before the helper is looked up by that directory.
        StorageUtil.ensureDatabaseDir(context, "DataReportDB.db");
        dbHelper = ReportDataDbHelper.getInstance(StorageUtil.getDatabaseDir(context));
    }

    /**
     * 递归插入事件树
     *
     * @return 插入了多少个节点进db
     */
    private int insertTraceTree(String appId, SQLiteDatabase database, TraceData trace) {
        // Depth-first walk: the parent row is inserted before its children so that its generated
        // row id can become their parent_id. For example, a root with two children writes 3 rows
        // and returns 3, and if the root gets id 10, both children are stored with parent_id 10.
        ContentValues values = new ContentValues();
        values.put("data", trace.getData(appId));
        long traceTime = trace.getTime();
        // A time of -1 means the time was never set; this only raises a warning and the row is
        // still stored with created_at -1, which the expiry delete in initTraceTable later removes
        // because -1 is below any positive expiry line.
        if (traceTime == -1){
            ThreadManager.reportWarning("time 未赋值异常");
        }
        values.put("created_at", traceTime);
        values.put("parent_id", trace.getParentId());
        values.put("type", trace.getType());
        values.put("origin_type", trace.getOriginType());
        // 插入数据库
        int rowId = (int) database.insertOrThrow(ReportDataDbHelper.getTableName(appId), null, values);
        // 添加完成后用id更新子节点的父方法id
        trace.setId(rowId);
        // Counts this node; each recursive call adds the size of its own subtree.
        int addedCount = 1;
        List<? extends TraceData> childTrace = trace.getChildTrace();
        if (childTrace != null) {
            for (TraceData child : childTrace) {
                // Must be set before recursing, because the child's parent_id is read when the
                // child's row is inserted.
                child.setParentId(rowId);
                addedCount += insertTraceTree(appId, database, child);
            }
        }
        return addedCount;
    }


    /**
     * 初始化当前app的TraceTable
     */
    public final void initTraceTable(String appId) {
        LogUtil.i(TAG, "initTraceData:" + appId);
        // The config may be null, in which case the expiry and size pruning are skipped but the
        // cleanup of types, orphans and old rows below still runs.
        ReportConfig config = ReportConfigManager.getInstance().getConfig(appId);
        String table = ReportDataDbHelper.getTableName(appId);
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            // 如果表不存在，创建表
            if (!DbUtil.tableExists(database, table)) {
                ReportDataDbHelper.createTableForApp(database, appId);
            }
            if (config != null) {
                // 如果相关配置不为空，清除过期存储数据和超出存储上限的数据
                long expireLine = System.currentTimeMillis() - config.getDataExpiration();
                database.delete(table, "created_at <= ? ", new String[]{String.valueOf(expireLine)});
                // Keeps only the newest max size rows by created_at; the excess rows are deleted.
                database.execSQL("delete  from " + table
                        + " where _id not in ( select _id from " + table + " order by created_at desc limit ? )",
                        new Object[]{config.getMaxSize()}
                );
            }
            // 删除类型不是 1 或 2 的数据
            int result = database.delete(table, "type not in (?,?) ", new String[]{"1", "2"});
            // Only rows of type 1 or 2 are kept; the count of removed rows is logged.
            LogUtil.i(TAG, " delete unknow type count : " + result);
            // Removes child rows whose parent row is gone, for example after the pruning above;
            // parent_id -1 marks a root and is exempt.
            database.execSQL("delete  from " + table + " where parent_id not in (select _id from " + table + ")  and parent_id != -1");
            // Drops rows older than the oldest type 1 row; if there is no type 1 row, the subquery
            // yields NULL, the comparison is never true and nothing is deleted.
            String delByTime = "delete  from " + table + " where created_at < (select created_at from " + table + " where type = 1 order by created_at limit 1)";
            database.execSQL(delByTime);
        } catch (Exception e) {
            VLog2.error(TAG, "Could not initSession table " + table, e);
            // Any failure while creating or pruning the table deletes the whole database, not just
            // this app's table.
            this.dbHelper.deleteDatabase();
        } finally {
            closeDatabase();
        }

    }

    /**
     * 添加单条方法信息
     */
    private int addTrace(String appId, TraceData trace) {
        // Single traces go through the batch path, so they get the same space check, transaction
        // and node count.
        List<TraceData> traces = new ArrayList<>(1);
        traces.add(trace);
        return addTraceData(appId, traces);
    }

    /**
     * 添加多条方法信息
     */
    public final int addTraceData(String appId, List<? extends TraceData> traces) {
        LogUtil.i(TAG, "addTraceData");
        // A null or empty list returns 0 without opening the database.
        if (traces != null && traces.size() > 0) {
            int addNodeCount = 0;
            // With too little space, the whole batch is dropped and 0 is returned.
            if (!hasEnoughSpace()) {
                VLog2.error(TAG, "There is not enough space left on the device to store DataAnalytics data, so data was discarded");
                return addNodeCount;
            }
            String table = ReportDataDbHelper.getTableName(appId);
            SQLiteDatabase database = null;
            try {
                database = dbHelper.getWritableDatabase();
                // 开启事务
                database.beginTransaction();
                // Each element is a tree root, so the count can exceed traces.size() when trees
                // have children.
                for (TraceData trace : traces) {
                    // 插入事件树
                    addNodeCount += insertTraceTree(appId, database, trace);
                }
                // Without this mark, endTransaction rolls back; an exception in any tree skips it,
                // so no row of the batch is kept, which is why the count is reset to 0 below.
                database.setTransactionSuccessful();
            } catch (Exception e) {
                VLog2.error(TAG, "Could not add data to table " + table + ". Re-initializing database.", e);
                addNodeCount = 0;
                // The failure is reported only when the first element is a TraceEvent, with code
                // 201 and the number of top-level traces rather than the number of nodes.
                if (traces.get(0) instanceof TraceEvent) {
                    SelfDataReport.getInstance().recordFailure(appId, 201, traces.size());
                }
            } finally {
                // The database is null when opening it threw, and then there is no transaction to
                // end.
                if (database != null) {
                    try {
                        database.endTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                closeDatabase();
            }
            return addNodeCount;
        }
        return 0;
    }

    /**
     * 清空当前appId的表
     */
    private int clearTable(String appId) {
        String table = ReportDataDbHelper.getTableName(appId);
        SQLiteDatabase database = null;
        int deleted = 0;
        try {
            database = dbHelper.getReadableDatabase();
            deleted = database.delete(table, null, null);
        } catch (Exception e) {
            VLog2.error(TAG, "Could not delete data to table " + table, e);
            // Returns -1 on failure so that it differs from a successful delete of 0 rows; the
            // finally block still closes the database.
            return -1;
        } finally {
            closeDatabase();
        }
        return deleted;
    }

    /**
     * 删除指定id的数据
     */
    public final int deleteById(String appId, int id) {
        String table = ReportDataDbHelper.getTableName(appId);
        SQLiteDatabase database = null;
        int deleted = 0;
        try {
            database = dbHelper.getReadableDatabase();
            // Returns the number of rows removed: 1 for a match, 0 when the id is absent or the
            // delete threw.
            deleted = database.delete(table, "_id = ? ", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            VLog2.error(TAG, "Could not delete data to table " + table + " , id is " + id, e);
        } finally {
            closeDatabase();
        }
        return deleted;
    }

    /**
     * 删除一段时间内的数据
     *
     * @return 删除的数据条数
     */
    public final int deleteByTimeRange(String appId, long beginTime, long endTime) {
        // Stays -1 if opening the database or the delete throws.
        int deleted = -1;
        // Reversed bounds are swapped, so (500, 100) deletes rows with created_at from 100 to 500,
        // both ends included.
        if (beginTime >= endTime) {
            long temp = beginTime;
            beginTime = endTime;
            endTime = temp;
        }
        String table = ReportDataDbHelper.getTableName(appId);
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getReadableDatabase();
            deleted = database.delete(table, "created_at"
                    + " >= ? and "
                    + "created_at"
                    + " <= ?", new String[]{String.valueOf(beginTime), String.valueOf(endTime)});
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        } finally {
            closeDatabase();
        }
        return deleted;
    }

    /**
     * 通过时间范围获取方法表
     */
    public final List<? extends TraceData> getTracesByRange(String appId, long from, long end, int count) {
        LogUtil.i(TAG, "getTraceTableByRange: " + appId);
        // Same swap as deleteByTimeRange, but the query below excludes both bounds.
        if (from >= end) {
            long temp = from;
            from = end;
            end = temp;
        }
        Cursor myCursor = null;
        List<TraceData> traces = new ArrayList<>();
        String tableName = ReportDataDbHelper.getTableName(appId);
        SQLiteDatabase database = null;
        try {
            // Only type 2 rows strictly between the bounds, oldest first, at most count rows; the
            // bounds and count are joined into the SQL as numbers.
            String method = "SELECT * FROM " + tableName +
                    " where " + "type" + " = " + 2
                    + " and " + "created_at"
                    + " > "
                    + from
                    + " and "
                    + "created_at"
                    + " < "
                    + end + " "
                    + " ORDER BY " + "created_at" + " ASC "
                    + "limit "
                    + count;
            database = dbHelper.getReadableDatabase();
            myCursor = database.rawQuery(method, null); //获取结果集
            // On an empty result, moveToFirst fails and isAfterLast is already true, so the loop
            // body never runs.
            myCursor.moveToFirst(); //将记录指针重新指向第一条记录
            while (!myCursor.isAfterLast()) {
                int id = myCursor.getInt(myCursor.getColumnIndex("_id"));
                String data = myCursor.getString(myCursor.getColumnIndex("data"));
                long time = myCursor.getLong(myCursor.getColumnIndex("created_at"));
                int parentId = myCursor.getInt(myCursor.getColumnIndex("parent_id"));
                int type = myCursor.getInt(myCursor.getColumnIndex("type"));
                int originType = myCursor.getInt(myCursor.getColumnIndex("origin_type"));
                // The factory picks the concrete class from the stored type; when it returns null
                // the row is skipped but the cursor still advances.
                TraceData trace = TraceFactory.create(type);
                if (trace != null) {
                    trace.setData(data);
                    trace.setTime(time);
                    trace.setParentId(parentId);
                    trace.setId(id);
                    trace.setOriginType(originType);
                    traces.add(trace);
                }
                myCursor.moveToNext();
            }
        } catch (Exception e) {
            // On an error, the rows collected so far are still returned.
            LogUtil.e(TAG, e);
        } finally {
            if (myCursor != null) {
                try {
                    myCursor.close();
                } catch (Exception e) {
                }
            }
            closeDatabase();
        }
        return traces;
    }

    /**
     * 通过类型获取方法表
     */
    public final List<? extends TraceData> getTracesByType(String appId, int type, int count) {
        LogUtil.i(TAG, "getTraceTableByType: " + appId);
        Cursor myCursor = null;
        List<TraceData> traces = new ArrayList<>();
        String tableName = ReportDataDbHelper.getTableName(appId);
        SQLiteDatabase database = null;
        try {
            // Filters only by the caller's type with no time bounds, oldest first, at most count
            // rows.
            String method = "SELECT * FROM " + tableName
                    + " where "
                    + "type"
                    + " = "
                    + type
                    + " "
                    + " ORDER BY "
                    + "created_at"
                    + " ASC limit "
                    + count;
            database = dbHelper.getReadableDatabase();
            myCursor = database.rawQuery(method, null); //获取结果集
            myCursor.moveToFirst(); //将记录指针重新指向第一条记录
            myCursor.moveToFirst(); //将记录指针重新指向第一条记录
            while (!myCursor.isAfterLast()) {
                int id = myCursor.getInt(myCursor.getColumnIndex("_id"));
                String data = myCursor.getString(myCursor.getColumnIndex("data"));
                long time = myCursor.getLong(myCursor.getColumnIndex("created_at"));
                int parentId = myCursor.getInt(myCursor.getColumnIndex("parent_id"));
                int type1 = myCursor.getInt(myCursor.getColumnIndex("type"));
                int originType = myCursor.getInt(myCursor.getColumnIndex("origin_type"));
                // Uses the type read from the row, which equals the requested type because of the
                // filter.
                TraceData trace = TraceFactory.create(type1);
                if (trace != null) {
                    trace.setData(data);
                    trace.setTime(time);
                    trace.setParentId(parentId);
                    trace.setId(id);
                    trace.setOriginType(originType);
                    traces.add(trace);
                }
                myCursor.moveToNext();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        } finally {
            if (myCursor != null) {
                try {
                    myCursor.close();
                } catch (Exception e) {
                }
            }
            closeDatabase();
        }
        return traces;
    }

    /**
     * 获取当前数据库中当前appId数据的条数
     */
    public final int getRecordCount(String appId) {
        // Returns -1 on failure so that it differs from an empty table, which returns 0.
        int count = -1;
        String table = ReportDataDbHelper.getTableName(appId);
        Cursor myCursor = null;
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            myCursor = database.rawQuery("SELECT COUNT(*) FROM " + table, null);
            myCursor.moveToFirst();
            count = myCursor.getInt(0);
        } catch (Exception e) {
            VLog2.error(TAG, "Could not get DataAnalytics data count to table " + table + ". Re-initializing database.", e);
        } finally {
            if (myCursor != null) {
                try {
                    myCursor.close();
                } catch (Exception ignored) {
                }
            }
            closeDatabase();
        }
        return count;
    }

    /**
     * 添加数据
     */
    private int insertRecord(JSONObject record, ReportDataDbHelper.TraceTable tableName) {
        SQLiteDatabase db = null;
        Cursor myCursor = null;
        // Stays at ERROR_FAILED unless both the insert and the count succeed.
        int count = ERROR_FAILED;
        if (!hasEnoughSpace()) {
            VLog2.error(TAG, "There is not enough space left on the device to store DataAnalytics data, so data was discarded");
            return ERROR_NO_SPACE;
        }
        String table = tableName.getTableName();
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("data", record.toString());
            // The stored time is the moment of insertion, not a time taken from the record.
            cv.put("created_at", System.currentTimeMillis());
            db.insert(table, null, cv);
            // The result is the table size after the insert, not the new row id; a table that held
            // 4 rows gives 5.
            myCursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
            myCursor.moveToFirst();
            count = myCursor.getInt(0);
        } catch (Exception e) {
            VLog2.error(TAG, "Could not add DataAnalytics data to table " + table + ". Re-initializing database.", e);
            // Returning here still runs the finally block, which closes the cursor and the
            // database.
            return count;
        } finally {
            if (myCursor != null) {
                try {
                    myCursor.close();
                } catch (Exception ignored) {
                }
            }
            closeDatabase();
        }

        return count;
    }

    /**
     * 删除数据
     */
    private void deleteSentRecords(String lastId, ReportDataDbHelper.TraceTable tableName) {
        // 删除数据
        String table = tableName.getTableName();
        try {
            // Deletes every row whose _id is at or below lastId, including rows with lower ids
            // that were not part of the pulled batch; lastId is joined into the SQL text.
            dbHelper.getWritableDatabase().delete(table, "_id <= " + lastId, null);
        } catch (Exception e) {
            VLog2.error(TAG, "Could not clean sent DataAnalytics records from " + table + ". Re-initializing database.", e);
        } finally {
            closeDatabase();
        }
    }

    /**
     * 删除过期数据
     */
    private void deleteExpiredRecords(long timestamp, String tableName) {
        try {
            // Rows exactly at the timestamp are removed too.
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            database.delete(tableName, "created_at <= ? ", new String[]{String.valueOf(timestamp)});
        } catch (Exception e) {
            VLog2.error(TAG, "Could not clean timed-out DataAnalytics records from " + tableName + ". Re-initializing database.", e);
        } finally {
            closeDatabase();
        }
    }

    /**
     * 重置数据库
     */
    public final void resetDatabase() {
        // Drops the stored data of every app table, not only one app id.
        this.dbHelper.deleteDatabase();
    }

    /**
     * 取表中数据，返回取上传的数据原始数据。
     *
     * @return 最后一条的id、数据和总条数，无数据时为null
     */
    private String[] pullRecords(ReportDataDbHelper.TraceTable tableName) {
        String table = tableName.getTableName();
        String lastId = null;
        String data = null;
        String amount = null;
        Cursor myCursor = null;
        Cursor countCursor = null;
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getReadableDatabase();
            // Reads the 50 oldest rows by created_at, while the count query below counts the whole
            // table.
            myCursor = database.rawQuery("SELECT * FROM " + table + " ORDER BY " + "created_at" + " ASC LIMIT 50", null);
            countCursor = database.rawQuery("SELECT COUNT(*) FROM " + table, null);
            countCursor.moveToFirst();
            amount = String.valueOf(countCursor.getInt(0));
            JSONArray array = new JSONArray();
            // The cursor starts before the first row, so moveToNext visits every row, including
            // the first.
            while (myCursor.moveToNext()) {
                if (myCursor.isLast()) {
                    // lastId is the _id of the last row in created_at order, which is not always
                    // the largest id in the batch.
                    lastId = myCursor.getString(myCursor.getColumnIndex("_id"));
                }
                try {
                    array.put(new JSONObject(myCursor.getString(myCursor.getColumnIndex("data"))));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // An empty array leaves data null, so the method returns null.
            if (array.length() > 0) {
                data = array.toString();
            }
        } catch (Exception e) {
            VLog2.error(TAG, "Could not pull records for DataAnalytics out of database " + table + ". Waiting to send.", e);
            // Both are reset so that a failed pull always returns null instead of a partial batch.
            lastId = null;
            data = null;
        } finally {
            if (myCursor != null) {
                try {
                    myCursor.close();
                } catch (Exception ignored) {
                }
            }
            if (countCursor != null) {
                try {
                    countCursor.close();
                } catch (Exception ignored) {
                }
            }
            closeDatabase();
        }

        // Returns lastId, the JSON array text and the total row count as strings, or null when
        // nothing was pulled.
        return lastId != null && data != null ? new String[]{lastId, data, amount} : null;
    }

    /**
     * 校验是否包含足够的空间
     */
    private boolean hasEnoughSpace() {
        // Checked before every insert; both insert paths discard their data when this is false.
        return this.dbHelper.hasEnoughSpace();
    }

    private void closeDatabase() {
        try {
            // Exceptions from close are ignored, so cleanup in the finally blocks cannot replace
            // the original result.
            dbHelper.close();
        } catch (Exception e) {
        }
    }
}
