/*
 * Creates and migrates a SQLite database with one table of per-app cloud-control settings: version
 * bounds, a switch, prohibited and engine versions, and a package name. A fresh install runs
 * onCreate with the full current schema. An upgrade walks one version at a time from the old
 * version, adding the columns each later version introduced. A downgrade drops every user table
 * and recreates the current schema, so all rows are lost. CREATE_TABLE_SQL must keep every column
 * that applyUpgrades adds, so both paths end with the same table.
 */
package org.brivirel.card.support;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.vivo.hybrid.common.utils.LogUtils;

public class CardSdkControlDatabaseHelper extends SQLiteOpenHelper {

    public interface Columns extends BaseColumns {
        String TABLE_NAME = "sdk_cloud_control";

        String APP_ID = "app_id";
        String MINI_VERSION = "mini_version";
        String CURRENT_VERSION = "current_version";
        String MAIN_SWITCH = "main_switch";
        String PROHIBITED_VERSION = "prohibited_version";
        String ENGINE_VERSION = "engine_version";
        String PACKAGE_NAME = "package_name";// 升级数据库增加此列
    }

    private static final String TAG = "CardSdkControlDatabaseHelper";

    private static final String DB_NAME = "SdkCloudControl.db";
    /**
     * Raising this triggers onUpgrade on existing databases. Each new version needs a case in
     * applyUpgrades and its column added to CREATE_TABLE_SQL.
     */
    private static final int DB_VERSION = 3;

    /**
     * 默认的"android_metadata"表，里面保持着本地的locale
     */
    private static final String SQLITE_METADATA_TABLE = "android_metadata";

    /**
     * 默认的表里存放着AUTOINCREMENT关键字声明的table的当前的最大ID
     */
    private static final String SQLITE_SEQUENCE_TABLE = "sqlite_sequence";

    /**
     * The two version bounds are INTEGER and the other settings TEXT. _ID uses AUTOINCREMENT, so
     * SQLite keeps a row for this table in sqlite_sequence.
     */
    private static final String CREATE_TABLE_SQL =
            "CREATE TABLE " + Columns.TABLE_NAME + "(" + Columns._ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT" + "," + Columns.APP_ID + " " + "TEXT,"
                    + Columns.MINI_VERSION + " INTEGER," + Columns.CURRENT_VERSION + " INTEGER,"
                    + Columns.MAIN_SWITCH + " TEXT," + Columns.PROHIBITED_VERSION + " TEXT,"
                    + Columns.ENGINE_VERSION + " TEXT," + Columns.PACKAGE_NAME + " TEXT)";

    public CardSdkControlDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        applyUpgrades(db, oldVersion, newVersion);
    }

    /**
     * A downgrade is not migrated back. The tables are dropped and rebuilt at the current schema,
     * discarding all data.
     */
    @Override
    public void onDowngrade(SQLiteDatabase arg0, int oldVersion, int newVersion) {
        deleteAllTables(arg0);
        onCreate(arg0);
    }

    /**
     * Delete all tables
     */
    public static void deleteAllTables(SQLiteDatabase db) {
        // Lists the tables from sqlite_master in name order and drops each one except the two
        // system tables. The first exception is logged and ends the loop, and tables already
        // dropped stay dropped. The cursor is closed in finally on every path.
        Cursor c = null;
        try {
            c = db.rawQuery("select name from sqlite_master where type='table' order by name",
                    null);
            while (c != null && c.moveToNext()) {
                String name = c.getString(0);
                // 不要删除android_metadata表，保持本地的locale
                if (SQLITE_METADATA_TABLE.equals(name) || SQLITE_SEQUENCE_TABLE.equals(
                        name)) {
                    continue;
                }
                LogUtils.i(TAG, "DROP TABLE " + name);
                name = "DROP TABLE IF EXISTS " + name;
                db.execSQL(name);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "deleteAllTables e :", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Runs the step for oldVersion, then recurses with oldVersion + 1 while that is still below
     * newVersion. Example: from 1 to 3, case 1 adds prohibited_version and engine_version, then
     * case 2 adds package_name. The count then reaches 3, which is not below 3, so it stops.
     */
    private void applyUpgrades(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (oldVersion) {
            case 1:
                // oldVersion=1：第一个版本，升级后，增加两列
                db.execSQL(
                        "Alter table " + Columns.TABLE_NAME + " add column "
                                + Columns.PROHIBITED_VERSION + " " + "TEXT ");
                db.execSQL(
                        "Alter table " + Columns.TABLE_NAME + " add column " + Columns.ENGINE_VERSION
                                + " " + "TEXT ");
                break;
            case 2:
                // oldVersion=2：第二个版本，升级后，增加一列
                db.execSQL(
                        "Alter table " + Columns.TABLE_NAME + " add column " + Columns.PACKAGE_NAME
                                + " " + "TEXT ");
                break;
            // A version with no step only advances the counter.
            default:
                break;
        }
        if (++oldVersion < newVersion) {
            applyUpgrades(db, oldVersion, newVersion);
        }
    }
}
