/*
 * Creates and migrates the component's SQLite schema through one process-wide SQLiteOpenHelper at
 * schema version 3. getInstance builds the helper on a DatabaseContextWrapper, so the database
 * file is located through that wrapper's path override. onConfigure widens the file modes of the
 * database and its journal whenever a connection is configured. onCreate builds the register and
 * notification tables plus an index on notification_id, and onUpgrade replays per-version steps on
 * existing files.
 */
package com.vivo.vipc.internal.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.vivo.vipc.common.database.constants.VipcDbConstants;
import com.vivo.vipc.databus.utils.BusUtil;
import com.vivo.vipc.internal.common.utils.FileModeUtil;
import com.vivo.vipc.internal.support.VipcLogger;

/**
 * vivo IPC component database helper.
 */
public class VipcDatabaseHelper extends SQLiteOpenHelper {

    /**
     * The DatabaseContextWrapper passed in by getInstance. onConfigure uses it to resolve the
     * database and journal paths.
     */
    private Context context;
    private static volatile VipcDatabaseHelper instance;

    @SuppressLint("NewApi")
    private VipcDatabaseHelper(final Context context) {
        // Version 3 must match the highest case in onUpgrade. Raising it needs a new case there
        // and the matching columns in onCreate.
        super(context, VipcDbConstants.getDatabaseName(context), null, 3);

        if (VipcLogger.isDebugEnabled()) {
            VipcLogger.logDebug("VipcDatabaseHelper", "DatabaseHelper.constructor");
        }

        this.context = context;

        // setIdleConnectionTimeout exists only from API 27 (O_MR1), hence the version guard and
        // the NewApi suppression. Below that level no idle timeout is set.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1){
            if (VipcLogger.isDebugEnabled()) {
                VipcLogger.logDebug("VipcDatabaseHelper", "DatabaseHelper.constructor idle conn time out set");
            }
            // 30000 ms: a connection left idle for 30 seconds is closed and removed from the
            // helper's pool.
            setIdleConnectionTimeout(30000);
        }

    }

    /**
     * Uses double-checked locking on the volatile instance. A null context on the first call is
     * logged and thrown, and once the helper is built, later contexts are ignored.
     */
    public static VipcDatabaseHelper getInstance(Context context) {

        if (instance == null) {
            synchronized (VipcDatabaseHelper.class) {
                if (instance == null) {

                    if(context == null){
                        IllegalArgumentException e = new IllegalArgumentException("context is null, can't created DatabaseHelper");
                        VipcLogger.logErrorWithThrowable("VipcDatabaseHelper", "invalid context", e);
                        throw e;
                    }

                    // Runs before the helper is constructed. If it throws, no instance is stored
                    // and the next call tries again.
                    BusUtil.checkIoError(context);
                    // Wrapping here makes SQLiteOpenHelper resolve the file through
                    // DatabaseContextWrapper instead of the app's default database directory.
                    instance = new VipcDatabaseHelper(DatabaseContextWrapper.getInstance(context));
                }
            }
        }

        return instance;
    }

    /**
     * SQLiteOpenHelper calls onConfigure before onCreate, onUpgrade or onOpen, so the modes are
     * reapplied on every open. 0666 is octal: read and write for owner, group and others.
     */
    @Override
    public void onConfigure(SQLiteDatabase db) {
        VipcLogger.logDebug("VipcDatabaseHelper", "onConfigure setFilePermission");
        FileModeUtil.setFileMode(VipcDbConstants.getDatabasePath(context), 0666);
        FileModeUtil.setFileMode(VipcDbConstants.getDatabaseJournalPath(context), 0666);
        super.onConfigure(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        VipcLogger.logDebug("VipcDatabaseHelper", "DatabaseHelper.onCreate");
        // A fresh database gets the full version-3 schema at once, including blob_data and type,
        // so onUpgrade never runs for it. Unset columns take the listed defaults, -1 for integers
        // and '' for text. module_path has no default and must be supplied on insert.
        String sql = "CREATE TABLE register (_id INTEGER PRIMARY KEY AUTOINCREMENT,source_type INTEGER DEFAULT -1,pkg_name TEXT DEFAULT '',version_code INTEGER DEFAULT -1,version_name TEXT DEFAULT '',module_path TEXT NOT NULL,nuwa_layout_file_path TEXT DEFAULT '',wake_up_flag INTEGER DEFAULT 0,sdk_version TEXT DEFAULT '',reserved_int0 INTEGER DEFAULT -1,reserved_int1 INTEGER DEFAULT -1,reserved_int2 INTEGER DEFAULT -1,reserved_int3 INTEGER DEFAULT -1,reserved_int4 INTEGER DEFAULT -1,reserved_txt0 TEXT DEFAULT '',reserved_txt1 TEXT DEFAULT '',reserved_txt2 TEXT DEFAULT '',reserved_txt3 TEXT DEFAULT '',reserved_txt4 TEXT DEFAULT '',reserved_txt5 TEXT DEFAULT '',reserved_txt6 TEXT DEFAULT '',reserved_txt7 TEXT DEFAULT '',reserved_txt8 TEXT DEFAULT '',reserved_txt9 TEXT DEFAULT '');";
        db.execSQL(sql);

        // producer_pkg_name and module_path are NOT NULL without defaults, so inserts must set
        // both. blob_data has no default and stays NULL unless written.
        String sql2 = "CREATE TABLE notification (_id INTEGER PRIMARY KEY AUTOINCREMENT,producer_pkg_name TEXT NOT NULL,module_path TEXT NOT NULL,notification_id TEXT DEFAULT '',nuwa_json_content TEXT DEFAULT '',deep_link TEXT DEFAULT '',priority INTEGER DEFAULT -1,type INTEGER NOT NULL DEFAULT 0,created_time INTEGER DEFAULT -1,updated_time INTEGER DEFAULT -1,expired_time INTEGER DEFAULT -1,reserved_int0 INTEGER DEFAULT -1,reserved_int1 INTEGER DEFAULT -1,reserved_int2 INTEGER DEFAULT -1,reserved_int3 INTEGER DEFAULT -1,reserved_int4 INTEGER DEFAULT -1,blob_data BLOB ,reserved_txt0 TEXT DEFAULT '',reserved_txt1 TEXT DEFAULT '',reserved_txt2 TEXT DEFAULT '',reserved_txt3 TEXT DEFAULT '',reserved_txt4 TEXT DEFAULT '',reserved_txt5 TEXT DEFAULT '',reserved_txt6 TEXT DEFAULT '',reserved_txt7 TEXT DEFAULT '',reserved_txt8 TEXT DEFAULT '',reserved_txt9 TEXT DEFAULT '',reserved_txt10 TEXT DEFAULT '',reserved_txt11 TEXT DEFAULT '',reserved_txt12 TEXT DEFAULT '',reserved_txt13 TEXT DEFAULT '',reserved_txt14 TEXT DEFAULT '',reserved_txt15 TEXT DEFAULT '',reserved_txt16 TEXT DEFAULT '',reserved_txt17 TEXT DEFAULT '',reserved_txt18 TEXT DEFAULT '',reserved_txt19 TEXT DEFAULT '');";
        db.execSQL(sql2);

        // This is the same index name the version-2 upgrade step creates, so both paths end with
        // one notify_id_index.
        String sql3 = "CREATE INDEX notify_id_index ON notification(notification_id)";
        db.execSQL(sql3);

    }

    /**
     * Runs the step for each version after oldVersion up to newVersion, in order. From 1 to 3, i=2
     * creates notify_id_index and adds blob_data, then i=3 adds type. From 2 to 3, only the type
     * column is added.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        VipcLogger.logDebug("VipcDatabaseHelper", "DatabaseHelper.onUpgrade");
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            switch (i) {
                // oldVersion 0 goes to onCreate in SQLiteOpenHelper, so i starts at 2 at the
                // earliest and this block runs as the version-2 step.
                case 1:
                case 2:
                    String sql3 = "CREATE INDEX notify_id_index ON notification(notification_id)";
                    db.execSQL(sql3);
                    // Added without a default, so existing rows hold NULL in blob_data.
                    String sql4 = "alter table notification add blob_data blob";
                    db.execSQL(sql4);
                    break;
                case 3:
                    // NOT NULL needs the DEFAULT 0 for SQLite to add the column, and every
                    // existing row receives 0.
                    String sql5 = "alter table notification add type integer not null default 0";
                    db.execSQL(sql5);
                    break;
            }
        }
    }
}
