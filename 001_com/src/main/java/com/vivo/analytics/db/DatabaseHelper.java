/*
 * Opens MonitorEventDB.db at version 2 and creates event tables holding an autoincrement id, a
 * task, an event type and an integer time. The table made on first creation takes its name from
 * the app id read when the class loads, while createAppTable and getAppTableName build the same
 * kind of name for any package. Upgrades either rename the legacy single_event table or drop and
 * rebuild. Downgrades drop every user table and rebuild inside one transaction.
 */
package com.vivo.analytics.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.analytics.util.AppIdHelper;
import com.vivo.analytics.util.LogUtil;
import com.vivo.analytics.util.ReportConfig;
import vivo.log.VLog2;

import java.io.File;

/**
 * 单事件数据库连接管理
 * 提供sqlite数据库连接打开
 * 创建单事件表：任务、事件类型和时间
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    
    private static final String LOG_TAG = "MonitorDBHelper";
    private static final int DATABASE_VERSION = 2;
    // 单事件表名称
    public static final String SINGLE_EVENT_TABLE = "single_event";
    public static final String SINGLE_EVENT_PREFIX = "single_event_";
    /**
     * Fixed once at class initialization, so a later AppIdHelper.setAppId does not change it; app
     * id "demo" gives "single_event_demo".
     */
    public static final String APP_EVENT_TABLE = SINGLE_EVENT_PREFIX + AppIdHelper.getAppId();
    // 单事件表数据库名称
    public static final String DATABASE_NAME = "MonitorEventDB.db";
    private static final String ID_COLUMN = "_id";
    public static final String SINGLE_TASK_COLUMN = "single_task";
    public static final String SINGLE_EVENT_TYPE_COLUMN = "single_event_type";
    public static final String SINGLE_TIME_COLUMN = "single_time";
    public static final String DATA_COLUMN = "data";
    private final File databaseFile;
    
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Kept for deleteDatabaseFile; getDatabasePath only resolves the path and opens nothing.
        databaseFile = context.getDatabasePath(DATABASE_NAME);
        LogUtil.i(LOG_TAG, "MonitorDBHelper() enter");
    }
    
    /**
     * Plain CREATE TABLE, so it throws if the monitor table already exists; a null database is
     * skipped.
     */
    private static void createMonitorTable(SQLiteDatabase db) {
        if (db != null) {
            // 建表
            String createTableWithAppId = "CREATE TABLE " + MonitorTable.MONITOR_EVENT.getTableName() + " ( "
                    + ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + SINGLE_TASK_COLUMN + " STRING , "
                    + SINGLE_EVENT_TYPE_COLUMN + " STRING , "
                    + SINGLE_TIME_COLUMN + " INTEGER );";
            db.execSQL(createTableWithAppId);
        }
        
    }
    
    // 按 appId 建表
    public static void createAppTable(SQLiteDatabase db, String packageName) {
        LogUtil.i(LOG_TAG, "createTableWithAppId: " + packageName);
        if (db != null) {
            // Must match getAppTableName; with no IF NOT EXISTS, a second call for the same
            // package throws.
            String appTableName = SINGLE_EVENT_PREFIX + packageName;
            String createTableWithAppId = "CREATE TABLE " + appTableName + " ( "
                    + ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + SINGLE_TASK_COLUMN + " STRING , "
                    + SINGLE_EVENT_TYPE_COLUMN + " STRING , "
                    + SINGLE_TIME_COLUMN + " INTEGER );";
            db.execSQL(createTableWithAppId);
        }
    }
    
    public static String getAppTableName(String packageName) {
        return SINGLE_EVENT_PREFIX + packageName;
    }
    
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        LogUtil.i(LOG_TAG, "onCreate() enter");
        createMonitorTable(sqLiteDatabase);
    }
    
    @Override 
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int version, int version1) {
        if (ReportConfig.sEnabled) {
            VLog2.verbose(LOG_TAG, "Upgrading app, replacing DataAnalytics events DB");
        }
        // When the new version equals DATABASE_VERSION, the legacy single_event table is renamed
        // to APP_EVENT_TABLE and keeps its rows; any other target drops the monitor table and
        // rebuilds it empty.
        if (version1 != DATABASE_VERSION) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + MonitorTable.MONITOR_EVENT.getTableName());
            onCreate(sqLiteDatabase);
        } else {
            String renamePackageId = "alter table " + SINGLE_EVENT_TABLE + " rename to " + APP_EVENT_TABLE;
            sqLiteDatabase.execSQL(renamePackageId);
        }
    }
    
    @Override 
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.beginTransaction();
        try {
            // Reads every table from sqlite_master, so per-package tables made by createAppTable
            // are dropped as well.
            Cursor tables = sqLiteDatabase.query("sqlite_master", new String[]{"name"}, "type=?", new String[]{"table"}, null, null, null);
            try {
                while (tables != null && tables.moveToNext()) {
                    String table = tables.getString(0);
                    // android_metadata is kept because the Android SQLite layer maintains it, and
                    // sqlite_ tables are internal to SQLite and cannot be dropped.
                    if (!"android_metadata".equals(table) && !table.startsWith("sqlite_")) {
                        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + table);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (tables != null) {
                    tables.close();
                }
            }
            
            onCreate(sqLiteDatabase);
            sqLiteDatabase.setTransactionSuccessful();
            
        } catch (Exception e) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + MonitorTable.MONITOR_EVENT.getTableName());
            onCreate(sqLiteDatabase);
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            try {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.endTransaction();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
    
    /**
     * Closes this helper's connection before deleting; errors and the result of File.delete are
     * ignored, so callers cannot tell whether the file is gone.
     */
    public void deleteDatabaseFile() {
        try {
            close();
        } catch (Exception ignored) {
        }
        try {
            databaseFile.delete();
        } catch (Exception ignored) {
        }
    }
    
    /**
     * Its only table name is APP_EVENT_TABLE; the create and drop statements reach the table
     * through it.
     */
    public enum MonitorTable {
        MONITOR_EVENT(APP_EVENT_TABLE);
        private final String tableName;
        
        MonitorTable(String tableName) {
            this.tableName = tableName;
        }
        
        public String getTableName() {
            return tableName;
        }
    }
}
