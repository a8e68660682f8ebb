/*
 * Opens "SingleEventDB.db" at schema version 4 and keeps single-event tables named "single_event_"
 * plus an appId, with a default table for the id AppIdHelper gives when the class loads. onUpgrade
 * moves older files forward inside one transaction: version 1 gains data_size, and versions before
 * 4 gain origin_type with the legacy "single_event" table renamed to the default name. onDowngrade
 * drops the ordinary tables and recreates the default one, and deleteDatabase removes the file.
 */
package com.vivo.analytics.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.analytics.util.AppIdHelper;
import com.vivo.analytics.util.LogUtil;
import com.vivo.analytics.util.ReportConfig;

import java.io.File;
import vivo.log.VLog2;

/**
 * 该类用于管理单条事件的数据库 ，以appid区分应用的表
 * 
 * 单例对象，通过 {@link #getInstance(Context)} 方法获取
 */
public final class SingleDbHelper extends SQLiteOpenHelper {

    /** 数据库中id列 **/
    private static final String ID_COLUMN = "_id";

    /** 数据库中单条模式列 **/
    static final String SINGLE_TASK_COLUMN = "single_task";

    /** 数据库中事件类型列，保留 **/
    static final String SINGLE_EVENT_TYPE_COLUMN = "single_event_type";

    /** 数据库中事件产生的时间列 **/
    static final String SINGLE_TIME_COLUMN = "single_time";

    /** 数据库中事件大小 **/
    static final String DATA_SIZE_COLUMN = "data_size";

    static final String ORIGIN_TYPE_COLUMN = "origin_type";

    /** 数据库文件名 **/
    static final String DATABASE_NAME = "SingleEventDB.db";

    /**
     * Legacy table name; the upgrade steps alter and rename this table, so they only work on files
     * that still have it.
     */
    private static final String SINGLE_EVENT_TABLE = "single_event";

    private static final String SINGLE_EVENT_PREFIX = "single_event_";

    /** 日志打印标记 **/
    private static final String LOG_TAG = "SingleDBHelper";

    /** 数据库版本号 **/
    private static final int DATABASE_VERSION = 4;

    /** SingleDbHelper 单例对象 **/
    private static SingleDbHelper sInstance;

    /** 默认 single 表名 **/
    private static final String DEFAULT_SINGLE_TABLE;

    static {
        // Fixed at class initialisation, so the default table follows the app id at that moment
        // for the rest of the process.
        DEFAULT_SINGLE_TABLE = SINGLE_EVENT_PREFIX + AppIdHelper.getAppId();
    }

    /**
     * Used only by deleteDatabase.
     */
    private final File databaseFile;

    /** 构造方法 **/
    private SingleDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        LogUtil.i(LOG_TAG, "SingleDBHelper() enter:" + DATABASE_VERSION);
        databaseFile = context.getDatabasePath(DATABASE_NAME);
    }

    /** 获取 SingleDBHelper 单例对象 **/
    public static synchronized SingleDbHelper getInstance(Context context) {
        // The first context creates the helper; later calls return the same one whatever context
        // they pass.
        if (sInstance == null) {
            sInstance = new SingleDbHelper(context);
        }
        return sInstance;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        LogUtil.i(LOG_TAG, "onCreate() enter");
        createDefaultTable(db);
    }

    /**
     * Branches are tried in order: 1 to 3 adds data_size, 2 to 3 changes nothing, below 2 to 4
     * adds data_size then origin_type and renames, any other old version to 4 (e.g. 3 to 4) only
     * adds origin_type and renames, and every other pair drops and recreates the default table. An
     * exception is logged and the transaction ends without success, rolling back its statements.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (ReportConfig.sEnabled) {
            VLog2.verbose(LOG_TAG,
                    "Upgrading app, replacing DataAnalytics events DB" + ":"
                            + oldVersion + "-to-" + newVersion);
        }
        db.beginTransaction();
        try {
            if (oldVersion == 1 && newVersion == 3) {
                // 1 - 3
                addDataSizeColumn(db);
            } else if (oldVersion == 2 && newVersion == 3) {
                // 2 - 3
                LogUtil.i(LOG_TAG,
                        "onUpgrade: oldVersion == 2 && newVersion == 3");
            } else if (oldVersion < 2 && newVersion == 4) {
                // 1 - 4
                addDataSizeColumn(db);
                // Runs after addDataSizeColumn because that step alters the legacy table, which
                // this call then renames.
                migrateToOriginType(db);
            } else if (newVersion == 4) {
                // 2/3 - 4
                migrateToOriginType(db);
            } else {
                // 其他不在范围之类的版本号升级，删表
                dropAndRecreate(db);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, e.toString());
        } finally {
            endTransactionSafely(db);
        }
    }

    /**
     * Adds only a verbose log to the base behaviour.
     */
    @Override
    public final void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        VLog2.verbose(LOG_TAG, "onOpen");
    }

    /**
     * Keeps android_metadata and sqlite_sequence by exact name, drops every other table from
     * sqlite_master and recreates the default table; on any exception only the default table is
     * dropped and recreated, and the transaction is still marked successful.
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
                    if (!"android_metadata".equals(tableName)
                            && !"sqlite_sequence".equals(tableName)) {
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
            dropAndRecreate(db);
            db.setTransactionSuccessful();
        } finally {
            endTransactionSafely(db);
        }
    }

    private static void addDataSizeColumn(final SQLiteDatabase db) {
        db.execSQL("alter table " + SINGLE_EVENT_TABLE + " add column "
                + DATA_SIZE_COLUMN + " integer");
    }

    private static void migrateToOriginType(final SQLiteDatabase db) {
        db.execSQL("alter table " + SINGLE_EVENT_TABLE + " add column "
                + ORIGIN_TYPE_COLUMN + " integer");
        // 把旧表名改为默认表名
        db.execSQL("alter table " + SINGLE_EVENT_TABLE + " rename to "
                + SingleEventTable.SINGLE_EVENT.getTableName());
    }

    /**
     * Drops the default table and rebuilds it through onCreate, losing its rows; other app tables
     * are not touched.
     */
    private void dropAndRecreate(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS "
                + SingleEventTable.SINGLE_EVENT.getTableName());
        onCreate(db);
    }

    /**
     * 创建默认表
     */
    private static void createDefaultTable(SQLiteDatabase db) {
        if (db != null) {
            createTable(db, SingleEventTable.SINGLE_EVENT.getTableName());
        }
    }

    /**
     * createTable drops any table of that name first, so calling this for an app that already has
     * a table discards its stored rows.
     */
    static void createAppTable(SQLiteDatabase db, String appId) {
        LogUtil.i(LOG_TAG, "createTableWithAppId: " + appId);
        if (db != null) {
            String singleTableName = SINGLE_EVENT_PREFIX + appId;
            createTable(db, singleTableName);
        }
    }

    /**
     * Dropping first lets the CREATE, which has no IF NOT EXISTS, succeed whether or not the table
     * existed, at the cost of its old rows.
     */
    private static void createTable(SQLiteDatabase db, final String table) {
        db.execSQL("DROP TABLE IF EXISTS " + table);

        final StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(table);
        sb.append(" ( ");
        sb.append(ID_COLUMN);
        sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sb.append(SINGLE_TASK_COLUMN);
        sb.append(" TEXT , ");
        sb.append(SINGLE_EVENT_TYPE_COLUMN);
        sb.append(" TEXT , ");
        sb.append(ORIGIN_TYPE_COLUMN);
        sb.append(" INTEGER , ");
        sb.append(SINGLE_TIME_COLUMN);
        sb.append(" INTEGER , ");
        sb.append(DATA_SIZE_COLUMN);
        sb.append(" INTEGER ");
        sb.append(");");
        db.execSQL(sb.toString());
    }

    /** 获取事件表名 **/
    static String getTableName(String appId) {
        return SINGLE_EVENT_PREFIX + appId;// 表名以single_event_+appId存储
    }

    /** 删除数据库文件 **/
    final void deleteDatabase() {
        // close() goes first so no open connection holds the file; errors from both steps are
        // ignored.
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

    /**
     * Ending without setTransactionSuccessful rolls the transaction back; an exception from
     * endTransaction is printed, not thrown, so it does not replace the caller's outcome.
     */
    private static void endTransactionSafely(SQLiteDatabase db) {
        if (db != null) {
            try {
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the default table name as an enum constant built from DEFAULT_SINGLE_TABLE; reading it
     * initialises the outer class first, so the name is set.
     */
    public enum SingleEventTable {
        SINGLE_EVENT(DEFAULT_SINGLE_TABLE);

        private final String tableName;

        SingleEventTable(String tableName) {
            this.tableName = tableName;
        }

        public String getTableName() {
            return tableName;
        }
    }
}
