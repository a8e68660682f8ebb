/*
 * Opens "DataReportDB.db" at schema version 2 and keeps a trace table per app, named "trace_" plus
 * the appId, with a default table for the id AppIdHelper gives when the class loads. onCreate
 * builds that default table and its created_at index, onUpgrade moves the legacy "trace" table to
 * the default name, and onDowngrade drops the ordinary tables and starts over. createTableForApp
 * adds further app tables on demand, and the file can be removed with deleteDatabase or measured
 * against free space with hasEnoughSpace.
 */
package com.vivo.analytics.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.vivo.analytics.util.AppIdHelper;
import com.vivo.analytics.util.LogUtil;
import com.vivo.analytics.util.ReportConfig;

import java.io.File;
import vivo.log.VLog2;

/**
 * 该类用于管理与数据数据服务连接的数据库 ，按应用分表隔离，表名：TRACE_PREFIX+app_id
 * 
 * 单例对象，通过 {@link #getInstance(Context)} 方法获取
 */
public final class ReportDataDbHelper extends SQLiteOpenHelper {

    /** 数据库中id列 **/
    public static final String ID_COLUMN = "_id";

    /** 数据库中埋点数据列 **/
    public static final String DATA_COLUMN = "data";

    public static final String CREATED_AT_COLUMN = "created_at";

    public static final String PARENT_ID_COLUMN = "parent_id";

    public static final String TYPE_COLUMN = "type";

    public static final String ORIGIN_TYPE_COLUMN = "origin_type";

    public static final String DATABASE_NAME = "DataReportDB.db";

    // 旧版本的trace表名
    private static final String TRACE_NAME = "trace";
    // 表名前缀
    private static final String TRACE_PREFIX = "trace_";

    /** 日志打印标记 **/
    private static final String LOG_TAG = "ReportDataDBHelper";
    /** 数据库版本号 **/
    private static final int DATABASE_VERSION = 2;
    /** ReportDataDbHelper 单例对象 **/
    private static ReportDataDbHelper sInstance;

    /** 默认 trace 表名 **/
    private static final String DEFAULT_TRACE_TABLE;

    static {
        // Evaluated once when the class initialises, so the default table name stays fixed for the
        // process; TraceTable.TRACE reads this value.
        DEFAULT_TRACE_TABLE = TRACE_PREFIX + AppIdHelper.getAppId();
    }

    /**
     * Path from Context.getDatabasePath, used only to delete the file and to measure it.
     */
    private final File databaseFile;

    /** 构造方法 **/
    private ReportDataDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        databaseFile = context.getDatabasePath(DATABASE_NAME);
        LogUtil.i(LOG_TAG, "---------ReportDataDBHelper()-------------");
    }

    /** 获取 ReportDataDbHelper 单例对象 **/
    public static synchronized ReportDataDbHelper getInstance(Context context) {
        // The first context passed creates the helper and later ones are ignored; class-level
        // synchronization keeps two threads from building two helpers.
        if (sInstance == null) {
            sInstance = new ReportDataDbHelper(context);
        }
        return sInstance;
    }

    /** 删除数据库文件 **/
    public final void deleteDatabase() {
        // close() goes first so no open connection holds the file; both steps ignore errors, and
        // File.delete reports most failures by returning false, which is also ignored.
        try {
            close();
        } catch (Exception e) {
            // do nonting
        }
        try {
            databaseFile.delete();
        } catch (Exception e) {
            // do nonting
        }
    }

    /** 创建数据库表 **/
    private static void createTraceTable(SQLiteDatabase db) {
        if (db != null) {
            createTable(db, TraceTable.TRACE.getTableName());
        }
    }

    /**
     * Null db makes this a no-op. The table gets the default table's columns plus the created_at
     * index; the CREATE has no IF NOT EXISTS, so calling this for an app whose table exists
     * throws.
     */
    public static void createTableForApp(SQLiteDatabase db, String appId) {
        LogUtil.i(LOG_TAG, "createTableWithAppId: " + appId);
        if (db != null) {
            String traceTableName = TRACE_PREFIX + appId;
            createTable(db, traceTableName);
            createTimeIndex(db, traceTableName);
        }
    }

    /**
     * The name of the app's trace table, as createTableForApp makes it.
     */
    public static String getTableName(String appId) {
        return TRACE_PREFIX + appId;
    }

    /**
     * The statement makes _id an autoincrement key, requires data and created_at, and leaves
     * parent_id, type and origin_type nullable.
     */
    private static void createTable(SQLiteDatabase db, String table) {
        final StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(table);
        sb.append(" (");
        sb.append(ID_COLUMN);
        sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sb.append(DATA_COLUMN);
        sb.append(" STRING NOT NULL, ");
        sb.append(PARENT_ID_COLUMN);
        sb.append(" INTEGER , ");
        sb.append(TYPE_COLUMN);
        sb.append(" INTEGER, ");
        sb.append(ORIGIN_TYPE_COLUMN);
        sb.append(" INTEGER, ");
        sb.append(CREATED_AT_COLUMN);
        sb.append(" LONG NOT NULL");
        sb.append(");");
        db.execSQL(sb.toString());
        LogUtil.i(LOG_TAG, "createTraceTable: " + table);
    }

    /**
     * Null db or an empty table name makes this a no-op; the index is named time_idx whatever the
     * table.
     */
    private static void createTimeIndex(SQLiteDatabase db, String table) {
        if (db != null && !TextUtils.isEmpty(table)) {
            final StringBuilder sb = new StringBuilder();
            sb.append("CREATE INDEX IF NOT EXISTS time_idx ON ");
            sb.append(table);
            sb.append(" (");
            sb.append(CREATED_AT_COLUMN);
            sb.append(");");
            db.execSQL(sb.toString());
        }
    }

    /**
     * Runs only when the file has no schema yet, so it builds just the default table; other app
     * tables come from createTableForApp.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        LogUtil.i(LOG_TAG, "Creating a new ReportDataDBHelper events DB");
        createTraceTable(db);
        createTimeIndex(db, TraceTable.TRACE.getTableName());
    }

    /**
     * Switches on newVersion, not oldVersion. For 2, the legacy "trace" table gains origin_type
     * and is renamed to the default table in one transaction; if either statement throws, the
     * error is logged and the transaction ends without success, rolling both back. Any other
     * newVersion drops and recreates the default table.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (ReportConfig.sEnabled) {
            VLog2.verbose(LOG_TAG,
                    "Upgrading app, replacing DataAnalytics events DB");
        }
        switch (newVersion) {
            case 2:
                db.beginTransaction();
                try {
                    db.execSQL("alter table " + TRACE_NAME + " add column "
                            + ORIGIN_TYPE_COLUMN + " integer");
                    db.execSQL("alter table " + TRACE_NAME
                            + " rename to " + TraceTable.TRACE.getTableName());
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    LogUtil.e(LOG_TAG, e.toString());
                } finally {
                    if (db != null) {
                        try {
                            db.endTransaction();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            default:
                db.execSQL("DROP TABLE IF EXISTS "
                        + TraceTable.TRACE.getTableName());
                createTraceTable(db);
                createTimeIndex(db, TraceTable.TRACE.getTableName());
                break;
        }
    }

    /**
     * Returns the same name as getTableName.
     */
    public static String getTraceTableName(String appId) {
        return TRACE_PREFIX + appId;
    }

    /**
     * Reading DEFAULT_TRACE_TABLE initialises the outer class first, so the name is already set
     * when TRACE is built.
     */
    public enum TraceTable {
        TRACE(DEFAULT_TRACE_TABLE);

        private final String tableName;

        TraceTable(String tableName) {
            this.tableName = tableName;
        }

        public String getTableName() {
            return tableName;
        }
    }

    /**
     * Drops each table listed in sqlite_master except the kept ones, then recreates the default
     * table, all in one transaction. If that path throws, the catch drops only the default table
     * and runs onCreate again before marking success.
     */
    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.beginTransaction();
        try {
            Cursor cursor = db.query("sqlite_master", new String[] { "name" },
                    "type=?", new String[] { "table" }, null, null, null);
            try {
                while (cursor != null && cursor.moveToNext()) {
                    String tableName = cursor.getString(0);
                    // android_metadata is kept because the Android framework maintains it;
                    // sqlite_ internal tables are kept because SQLite does not allow dropping them.
                    if (!"android_metadata".equals(tableName)
                            && !tableName.startsWith("sqlite_")) {
                        db.execSQL("DROP TABLE IF EXISTS " + tableName);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            onCreate(db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            db.execSQL("DROP TABLE IF EXISTS " + TraceTable.TRACE.getTableName());
            onCreate(db);
            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * True when the file does not exist yet, or when usable space on its volume is at least its
     * current size; for example a 3 MB file with 2 MB usable returns false.
     */
    public final boolean hasEnoughSpace() {
        return !databaseFile.exists()
                || databaseFile.getUsableSpace() >= databaseFile.length();
    }
}
