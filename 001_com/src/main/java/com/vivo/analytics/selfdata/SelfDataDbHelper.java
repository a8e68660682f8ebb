/*
 * Defines the SQLite schema behind the adapter's tallies: the database name, table and column
 * names, and one helper shared across the process. onCreate builds five tables, each with an
 * autoincrement id, a text app id and an integer event type; the data-cost table also gets an
 * integer cost column. Several column-name constants also serve as map keys in the adapter's
 * summary events, so renaming one changes both the schema and the uploaded payload.
 */
package com.vivo.analytics.selfdata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.analytics.util.LogUtil;

public final class SelfDataDbHelper extends SQLiteOpenHelper {

    static final String DB_NAME = "SelfData.db";
    private static final int DB_VERSION = 1;
    private static SelfDataDbHelper sInstance;

    static final String TABLE_SUCCESS_EVENT = "success_event";
    static final String TABLE_DELETED_EVENT = "deleted_event";
    static final String TABLE_WRITE_FAILED_EVENT = "write_failed_event";
    static final String TABLE_CREATED_EVENT = "created_event";
    static final String TABLE_DATA_COST = "data_cost";
    /**
     * onCreate does not create this table; the code here only ever drops it.
     */
    static final String TABLE_HTTP_EXCEPTION = "http_exception_event";

    private static final String COLUMN_ID = "_id";
    static final String COL_APP_ID = "app_id";
    static final String COL_EVENT_TYPE = "event_type";
    static final String COL_DATA_COST = "data_cost";
    /**
     * app_version, event_count and the two http error names are not columns in any created table.
     * They are used only as map keys.
     */
    static final String COL_APP_VERSION = "app_version";
    static final String COL_EVENT_COUNT = "event_count";
    static final String COL_HTTP_ERROR_PARAMS = "http_error_params";
    static final String COL_HTTP_ERROR_COUNT = "http_error_count";

    private static final String TAG = "SelfDataDbHelper";

    private SelfDataDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized on the class. The context from the first call is kept, and later contexts are
     * ignored.
     */
    public synchronized static SelfDataDbHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SelfDataDbHelper(context);
        }
        return sInstance;
    }

    /**
     * SQLiteOpenHelper calls this, inside its own transaction, the first time a database without a
     * schema version is opened.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_SUCCESS_EVENT);
        createTable(db, TABLE_DELETED_EVENT);
        createTable(db, TABLE_WRITE_FAILED_EVENT);
        createTable(db, TABLE_CREATED_EVENT);
        createTable(db, TABLE_DATA_COST);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.beginTransaction();
        try {
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e(TAG, "onUpgrade() exception!!!", e);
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
     * Drops any existing table with that name first, so running this on a populated database
     * discards its rows. A null db is ignored.
     */
    private static void createTable(SQLiteDatabase db, String tableName) {
        if (db == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("DROP TABLE IF EXISTS ").append(tableName);
        db.execSQL(builder.toString());
        builder.setLength(0);

        // Only the data-cost table gets the extra column that recordDataCost fills and takeEvent
        // sums. SQLite INTEGER holds 64-bit values, which fits the long amounts.
        if (tableName.equals(TABLE_DATA_COST)) {
            builder.append("CREATE TABLE ").append(tableName)
                    .append(" ( ")
                    .append(COLUMN_ID)
                    .append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                    .append(COL_APP_ID)
                    .append(" TEXT , ")
                    .append(COL_EVENT_TYPE)
                    .append(" INTEGER ")
                    .append(", ")
                    .append(COL_DATA_COST)
                    .append(" INTEGER ")
                    .append(");");
        } else {
            builder.append("CREATE TABLE ").append(tableName)
                    .append(" ( ")
                    .append(COLUMN_ID)
                    .append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                    .append(COL_APP_ID)
                    .append(" TEXT , ")
                    .append(COL_EVENT_TYPE)
                    .append(" INTEGER ")
                    .append(");");
        }
        String CREATE_TABLE = builder.toString();
        db.execSQL(CREATE_TABLE);
    }

    private static void dropHttpExceptionTable(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        db.beginTransaction();
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("DROP TABLE IF EXISTS ").append(TABLE_HTTP_EXCEPTION);
            db.execSQL(builder.toString());
            db.setTransactionSuccessful();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * SQLiteOpenHelper calls this when the stored version is above DB_VERSION. It drops the http
     * exception table, if present, in a nested transaction and leaves the five event tables
     * untouched. Errors are printed, not thrown.
     */
    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (db != null) {
            db.beginTransaction();
            try {
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_HTTP_EXCEPTION);
                db.setTransactionSuccessful();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

}
