/*
 * Opens one SQLCipher-encrypted health database file, vhome_sqlcipher.db, through a lazily built
 * shared helper. The constructor loads the native cipher libraries and gets the database password
 * by decrypting a fixed string with SecurityKeyManager. The overridden no-argument
 * getReadableDatabase and getWritableDatabase pass that password on, so every open through them
 * uses it. When the file is first created, twelve health tables are built and then
 * InnerDataHelper.importHealthData is given the new database. A downgrade drops those twelve
 * tables and calls InnerDataHelper.initData, while an upgrade only logs.
 */
package com.vivo.vhome.db;

import android.content.Context;

import com.vivo.vhome.controller.SecurityKeyManager;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.InnerDataHelper;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class VHomeHealthDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "VHomeHealthDatabaseHelper";

    /**
     * Schema version handed to the base helper; raising it without adding steps to onUpgrade
     * leaves existing files with their current tables.
     */
    private static final int VERSION = 1;
    private String mDbPassword = "";
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed helper.
     */
    private static volatile VHomeHealthDatabaseHelper sInstance;

    public VHomeHealthDatabaseHelper(Context context) {
        super(context, "vhome_sqlcipher.db", null, VERSION);
        // The native SQLCipher libraries must be loaded before any database is opened, so this
        // runs in the constructor, ahead of every getter call.
        SQLiteDatabase.loadLibs(context);
        mDbPassword = SecurityKeyManager.getInstance().decryptString("ACsHDFLDW5agtuDQZ5ikiIUozBDrxg09OoWef67fduw2se18fB5hLUFUIYaxo6Y3D7B3ujrL7_VHFCQ");
    }

    /**
     * Only the first call's context is used; later calls return the same helper and ignore theirs.
     * The second null check inside the lock stops two threads that both saw null from each
     * building a helper.
     */
    public static VHomeHealthDatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (VHomeHealthDatabaseHelper.class) {
                if (sInstance == null) {
                    sInstance = new VHomeHealthDatabaseHelper(context);
                }
            }
        }

        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        VHomeLog.logVerbose(TAG, "[onCreate]");
        // Tables are created before importHealthData receives the database, so whatever it writes
        // finds every table in place.
        createHealthTable(db);
        InnerDataHelper.importHealthData(db);
    }

    /**
     * Only logs and changes no table, so any schema change paired with a higher VERSION needs its
     * steps added here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        VHomeLog.logVerbose(TAG, "[onUpgrade] "
                + "oldVersion:" + oldVersion + ", newVersion:" + newVersion);
    }

    /**
     * Runs when the file's stored version is above VERSION: all twelve tables are dropped, then
     * InnerDataHelper.initData is called without being handed the database.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        VHomeLog.logVerbose(TAG, "[onDowngrade] "
                + "oldVersion:" + oldVersion + ", newVersion:" + newVersion);
        dropHealthTable(db);
        InnerDataHelper.initData();
    }

    /**
     * Each statement uses IF NOT EXISTS, so running it again leaves existing tables and rows
     * alone. health_collector, health_sample and health_workouts have no _id key and refer to
     * other rows only through plain integer columns such as health_data_base_id and collector_id;
     * no foreign key constraint ties the tables together.
     */
    private void createHealthTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS health_user_info"
                + " (_id INTEGER PRIMARY KEY,"
                + "openid TEXT ,"
                + "sex INTEGER ,"
                + "nick_name TEXT ,"
                + "birth TEXT ,"
                + "blood_type INTEGER ,"
                + "identity INTEGER ,"
                + "vendor_id TEXT ,"
                + "deleted INTEGER ,"
                + "family_member_id INTEGER);");

        db.execSQL("CREATE TABLE IF NOT EXISTS health_collector"
                + " (name TEXT ,"
                + "collector_id INTEGER ,"
                + "user_id INTEGER ,"
                + "device_uid TEXT ,"
                + "data_type_name TEXT);");

        db.execSQL("CREATE TABLE IF NOT EXISTS health_data_base"
                + " (_id INTEGER PRIMARY KEY,"
                + "uuid TEXT ,"
                + "openid TEXT ,"
                + "device_info_id TEXT ,"
                + "create_time INTEGER ,"
                + "time_zone TEXT ,"
                + "deleted INTEGER ,"
                + "collector_id INTEGER ,"
                + "upload_status INTEGER ,"
                + "local_device_id TEXT);");

        db.execSQL("CREATE TABLE IF NOT EXISTS health_sample"
                + " (health_data_base_id INTEGER ,"
                + "start_time INTEGER ,"
                + "end_time INTEGER ,"
                + "data_type_id INTEGER);");

        db.execSQL("CREATE TABLE IF NOT EXISTS health_data_type"
                + " (_id INTEGER PRIMARY KEY,"
                + "name TEXT ,"
                + "type INTEGER ,"
                + "scope INTEGER);");

        db.execSQL("CREATE TABLE IF NOT EXISTS health_data_field"
                + " (_id INTEGER PRIMARY KEY,"
                + "data_type_id INTEGER ,"
                + "data_type_name TEXT ,"
                + "name TEXT ,"
                + "format INTEGER ,"
                + "optional INTEGER ,"
                + "unit TEXT);");

        db.execSQL("CREATE TABLE IF NOT EXISTS health_record"
                + " (_id INTEGER PRIMARY KEY,"
                + "health_data_base_id INTEGER ,"
                + "relate_data_base_id INTEGER);");

        // Field values are split across four tables, one per storage type (REAL, INTEGER, TEXT,
        // BLOB), each row naming its base record and its data_field_id.
        db.execSQL("CREATE TABLE IF NOT EXISTS health_value_float"
                + " (_id INTEGER PRIMARY KEY,"
                + "health_data_base_id INTEGER ,"
                + "uuid TEXT ,"
                + "data_field_id INTEGER ,"
                + "value REAL);");

        db.execSQL("CREATE TABLE IF NOT EXISTS health_value_int"
                + " (_id INTEGER PRIMARY KEY,"
                + "health_data_base_id INTEGER ,"
                + "uuid TEXT ,"
                + "data_field_id INTEGER ,"
                + "value INTEGER);");

        db.execSQL("CREATE TABLE IF NOT EXISTS health_value_text"
                + " (_id INTEGER PRIMARY KEY,"
                + "health_data_base_id INTEGER ,"
                + "uuid TEXT ,"
                + "data_field_id INTEGER ,"
                + "value TEXT);");

        db.execSQL("CREATE TABLE IF NOT EXISTS health_value_blob"
                + " (_id INTEGER PRIMARY KEY,"
                + "health_data_base_id INTEGER ,"
                + "uuid TEXT ,"
                + "data_field_id INTEGER ,"
                + "value BLOB);");

        db.execSQL("CREATE TABLE IF NOT EXISTS health_workouts"
                + " (health_data_base_id INTEGER ,"
                + "duration INTEGER  ,"
                + "total_energy_burned REAL ,"
                + "total_basal_energy_burned REAL ,"
                + "total_distance REAL ,"
                + "total_steps INTEGER ,"
                + "activity_type INTEGER ,"
                + "activity_id TEXT ,"
                + "activity_name TEXT ,"
                + "activity_desc TEXT);");
    }

    /**
     * Drops the same twelve tables createHealthTable builds; IF EXISTS lets it run on a file where
     * some of them are missing.
     */
    private void dropHealthTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS health_user_info");
        db.execSQL("DROP TABLE IF EXISTS health_collector");
        db.execSQL("DROP TABLE IF EXISTS health_data_base");
        db.execSQL("DROP TABLE IF EXISTS health_sample");
        db.execSQL("DROP TABLE IF EXISTS health_data_type");
        db.execSQL("DROP TABLE IF EXISTS health_data_field");
        db.execSQL("DROP TABLE IF EXISTS health_record");
        db.execSQL("DROP TABLE IF EXISTS health_value_int");
        db.execSQL("DROP TABLE IF EXISTS health_value_float");
        db.execSQL("DROP TABLE IF EXISTS health_value_text");
        db.execSQL("DROP TABLE IF EXISTS health_value_blob");
        db.execSQL("DROP TABLE IF EXISTS health_workouts");
    }

    /**
     * Shadows the base no-argument getter so callers that ask for a database without a password
     * still open it with mDbPassword; the writable getter below does the same for write access.
     */
    public SQLiteDatabase getReadableDatabase() {
        return super.getReadableDatabase(mDbPassword);
    }

    public SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase(mDbPassword);
    }
}
