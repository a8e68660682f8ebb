/*
 * Stores messages in one SQLite table, MESSAGE_TABLE, and rebuilds it instead of migrating
 * whenever the schema version changes. onCreate runs the CREATE statement. onUpgrade drops
 * MESSAGE_TABLE and calls onCreate, so stored rows are lost. onDowngrade does the same first. It
 * then, inside one transaction, drops every table listed in sqlite_master except android_metadata
 * and calls onCreate again, so only a fresh MESSAGE_TABLE remains.
 */
package com.vivo.im.storage;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.im.sys.SysLog;
import com.vivo.im.util.Logger;

public class MessageDataBaseHelper extends SQLiteOpenHelper {

    /**
     * Protected, so only subclasses or classes in this package can construct the helper.
     */
    protected MessageDataBaseHelper() {
        super(null, null, 0, null);
    }

    /**
     * Called by SQLiteOpenHelper when the stored version is higher than the requested one; all
     * stored data is discarded, whatever old and new_version are.
     */
    @Override
    public void onDowngrade(SQLiteDatabase database, int old, int new_version) {
        // A failed drop is only logged, so onCreate below still runs.
        try {
            // 先删除
            database.execSQL("DROP TABLE IF EXISTS MESSAGE_TABLE");
        } catch (SQLException e) {
            Logger.log("ReportMsgDatabaseHelper", "onUpgrade" + e.getMessage());
        }
        // Recreates the table before the full sweep; the sweep drops it again, which is why
        // onCreate is called once more after the loop.
        onCreate(database);
        SysLog.debug("ReportMsgDatabaseHelper", "onUpgrade complete");
        // Runs the sweep and the final recreate in one transaction; endTransaction in the finally
        // block closes it on every path.
        database.beginTransaction();
        try {
            // Lists the name of every table in the database, including MESSAGE_TABLE created just
            // above.
            Cursor cursor = database.query("sqlite_master", new String[]{ "name" }, "type=?",
                    new String[]{ "table" }, null, null, null);
            try {
                while (cursor != null && cursor.moveToNext()) {
                    String tableName = cursor.getString(0);
                    // Android keeps the database locale in android_metadata, so that table is left
                    // in place.
                    if ("android_metadata".equals(tableName)) {
                        continue;
                    }
                    database.execSQL("DROP TABLE IF EXISTS " + tableName);
                }
            } catch (Exception e) {
                // An error stops the loop, but the code still goes on to onCreate and marks the
                // transaction successful, so tables dropped before the error stay dropped.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            onCreate(database);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // Fallback when the query or onCreate throws: drops and recreates MESSAGE_TABLE only,
            // and still commits.
            try {
                database.execSQL("DROP TABLE IF EXISTS MESSAGE_TABLE");
            } catch (Exception e1) {
                Logger.log("ReportMsgDatabaseHelper", e1.getMessage());
            }
            onCreate(database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Runs on any version increase. It discards every stored message by dropping and recreating
     * the table. A drop error is logged and does not stop onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        SysLog.info("ReportMsgDatabaseHelper", "onUpgrade");
        try {
            // 先删除
            sqLiteDatabase
                    .execSQL(
                            "DROP TABLE IF EXISTS MESSAGE_TABLE");
        } catch (SQLException e) {
            Logger.log("ReportMsgDatabaseHelper", "onUpgrade:" + e.getMessage());
        }
        onCreate(sqLiteDatabase);
        SysLog.info("ReportMsgDatabaseHelper", "onUpgrade complete");
    }

    /**
     * message_local_id is an INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns it
     * when an insert leaves it out. message_server_id defaults to -1 when not given.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        SysLog.info("ReportMsgDatabaseHelper", "onCreate: "
                + "createOnlineMsgTableStatement");
        try {
            sqLiteDatabase.execSQL(
                    "CREATE TABLE MESSAGE_TABLE"
                            + "(message_local_id"
                            + " INTEGER PRIMARY KEY, "
                            + "from_user"
                            + " TEXT, "
                            + "to_user"
                            + " TEXT, "
                            + "time_stamp" + " TEXT, "
                            + "message_status" + " INTEGER, "
                            + "message_type"
                            + " INTEGER, "
                            + "message_server_id"
                            + " TEXT DEFAULT -1, "
                            + "message_content" + " TEXT"
                            + ");");
            SysLog.info("ReportMsgDatabaseHelper", "onCreate: "
                    + "created the table");
        } catch (SQLException e) {
            // There is no IF NOT EXISTS, so creating over an existing table lands here; the error
            // is only logged at info level and never thrown to the caller.
            SysLog.info("ReportMsgDatabaseHelper", "onCreate: "
                    + e);
        }
    }
}
