/*
 * Owns the app's SQLite file "vhome.db" through one shared SQLiteOpenHelper and keeps its schema
 * at VERSION. A fresh install runs onCreate, which builds every table at its current layout in
 * createTable and then seeds rows through InnerDataHelper.initData. An upgrade from below 26 drops
 * and rebuilds the core tables; from 26 up, a fall-through switch applies each later migration
 * step in order. A downgrade drops the core, msg and plugin tables and rebuilds and reseeds them
 * as on a fresh install. The create helpers serve both paths, so createTable and the end of the
 * migration chain must produce the same layout.
 */
package com.vivo.vhome.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.InnerDataHelper;
import com.vivo.vhome.utils.VHomeLog;

/**
 * 数据库工具类
 *
 */
public class VHomeDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "VHomeDatabaseHelper";

    /**
     * Schema version given to SQLiteOpenHelper. When raising it, add a case for the previous value
     * at the end of the switch in onUpgrade and make the same change in createTable, or upgraded
     * and fresh databases will differ.
     */
    private static final int VERSION = 41;

    /**
     * Volatile so that the double-checked locking in getInstance never shows another thread a
     * half-built helper.
     */
    private static volatile VHomeDatabaseHelper sInstance = null;

    /**
     * Returns the one helper for the process. The lock is taken only while sInstance is still
     * null, and the second null check inside it stops two threads that both saw null from each
     * building a helper. Only the context from the first call is used; later arguments are
     * ignored.
     */
    public static VHomeDatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (VHomeDatabaseHelper.class) {
                if (sInstance == null) {
                    sInstance = new VHomeDatabaseHelper(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Private so that getInstance is the only way in. The file name and VERSION fixed here decide
     * whether onCreate, onUpgrade or onDowngrade runs on first open.
     */
    private VHomeDatabaseHelper(Context context) {
        super(context, "vhome.db", null, VERSION);
    }

    /**
     * Runs once for a new file, inside the transaction that SQLiteOpenHelper opens around it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        VHomeLog.logVerbose(TAG, "[onCreate]");
        createTable(db);
        // Seeding runs here and after a downgrade rebuild, but not on the rebuild for versions
        // below 26.
        InnerDataHelper.initData();
    }

    /**
     * Plain delegation: SQLiteOpenHelper opens or creates the file on the first call and runs
     * onCreate, onUpgrade or onDowngrade before returning it.
     */
    @Override
    public SQLiteDatabase getReadableDatabase() {
        return super.getReadableDatabase();
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

    /**
     * Called when the stored version is below VERSION. Steps are chosen by oldVersion alone;
     * newVersion is only logged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        VHomeLog.logVerbose(TAG, "[onUpgrade] oldVersion:" + oldVersion + ", newVersion:"
                + newVersion);
        // Versions below 26 are not migrated step by step. The tables listed in dropTable are
        // dropped and recreated at the current layout, so their rows are lost, while msg and
        // plugin keep their rows because createTable creates them only if missing. No case matches
        // such a version, so the switch adds nothing afterwards.
        if (oldVersion < 26) {
            dropTable(db);
            createTable(db);
        }
        // No case ends in break, so control falls through and every step from oldVersion onward
        // runs in order. For example, oldVersion 36 drops commonly_remind, creates widget and sets
        // the device flag, creates matter_cert, adds the columns of case 39 and ends with
        // addColumnToDeviceInfo; oldVersion 40 runs only that last step.
        switch (oldVersion) {
            case 26:
                execOldVersion27(db);
            case 27:
                // Creates ir_device in its older ten-column form rather than through
                // createIrDeviceTable. Cases 33 and 35 later add update_time, deleted,
                // version_code, brand_id, area_id and sp_id with ALTER TABLE, which fails on
                // columns that already exist.
                db.execSQL("CREATE TABLE IF NOT EXISTS ir_device (_id INTEGER PRIMARY KEY AUTOINCREMENT,device_id TEXT unique,cp_device_id TEXT,openid TEXT,device_name TEXT,room_id INTEGER,room_name TEXT,manufacturer_name TEXT,class_id INTEGER,class_name TEXT );");
            case 28:
                execOldVersion28(db);
            // Version 29 has no step of its own and falls into the version 30 step, so both start
            // by gaining device_notice.
            case 29:
            case 30:
                createNoticeDeviceTable(db);
            case 31:
                createNfcCommand(db);
            case 32:
                createCacheTable(db);
            case 33:
                // addColumnsToIrDeviceTable must come first, because combineRoomName writes
                // version_code and update_time, which that call adds.
                addColumnsToIrDeviceTable(db);
                combineRoomName(db);
            case 34:
                createDeviceSearchTable(db);
            case 35:
                addBrandColumnToIrDeviceTable(db);
                addAreaIdColumnToIrDeviceTable(db);
                addSpIdColumnToIrDeviceTable(db);
            case 36:
                // commonly_remind is removed at this step; createTable never creates it.
                db.execSQL("DROP TABLE IF EXISTS commonly_remind");
            case 37:
                createWidgetTable(db);
                // Called only when an upgrade passes through version 37, not on a fresh install or
                // after a downgrade.
                InnerDataHelper.initDeviceFlag();
            case 38:
                addMatterCertTable(db);
            case 39:
                addManufactureShortName(db);
                addDeviceIotplatMf(db);
            case 40:
                // Last step of the chain; a version 40 database runs only this.
                addColumnToDeviceInfo(db);

        }
    }

    /**
     * Appends a room suffix to every ir_device name. Rows with room_id 0 get '-' plus the
     * localized default room label, and the rest get '-' plus their own room_name, so a device
     * "TV" in room "Bedroom" becomes "TV-Bedroom". Both statements stamp version_code 34100 and
     * the same update_time in milliseconds, read once before either runs.
     */
    private void combineRoomName(SQLiteDatabase db) {
        long time = System.currentTimeMillis();
        db.execSQL("update ir_device SET device_name=device_name||'-" + AppContextHolder.appContext.getString(R.string.room_default) + "'" + ", version_code = 34100, update_time=" + time + " where room_id=0;");
        db.execSQL("update ir_device SET device_name=device_name||'-'||room_name" + ", version_code = 34100, update_time=" + time + " where room_id!=0;");
    }

    /**
     * A downgrade discards data instead of migrating it: the core tables, msg and plugin are
     * dropped, then the schema is rebuilt and reseeded as in onCreate. Tables that dropTable does
     * not list, such as device_notice, widget or matter_cert, keep their rows, because their
     * create statements use IF NOT EXISTS.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        VHomeLog.logVerbose(TAG, "[onDowngrade] oldVersion:" + oldVersion + ", newVersion:"
                + newVersion);
        dropTable(db);
        dropMsgTable(db);
        dropPluginTable(db);

        // createTable must follow the drops, since most of its statements are plain CREATE TABLE
        // and fail if the table already exists.
        createTable(db);
        InnerDataHelper.initData();
    }


    /**
     * Step from version 26: adds the logo column to manufacturer and creates auth_list, both of
     * which createTable already builds for new files.
     */
    private void execOldVersion27(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE manufacturer ADD COLUMN logo TEXT");
        createAuthListTable(db);

    }

    /**
     * openid is unique, so there is one recommended-scene row per openid.
     */
    private void createRecommendSceneTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS recommend_scene (_id INTEGER PRIMARY KEY,type INTEGER,openid TEXT unique,info_json TEXT );");
    }

    /**
     * my scene
     *
     * @param db
     */
    private void createMySceneTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS scene (_id INTEGER PRIMARY KEY,type INTEGER,uid TEXT unique,name TEXT,state INTEGER,ctrl_state INTEGER,geofence_id LONG,openid TEXT,orderid LONG,virtualINTEGER,icon_name TEXT,sort_name TEXT,info_json TEXT );");
    }

    /**
     * Full current ir_device layout for new files. brand_id, area_id and sp_id default to -1 and
     * the bookkeeping columns to 0, the same defaults the ALTER steps give during an upgrade.
     */
    private void createIrDeviceTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS ir_device (_id INTEGER PRIMARY KEY AUTOINCREMENT,device_id TEXT unique,cp_device_id TEXT,openid TEXT,device_name TEXT,room_id INTEGER,room_name TEXT,manufacturer_name TEXT,class_id INTEGER,class_name TEXT,update_time INTEGER DEFAULT 0,version_code INTEGER DEFAULT 0,deleted INTEGER DEFAULT 0,brand_id INTEGER DEFAULT -1,area_id INTEGER DEFAULT -1,sp_id INTEGER DEFAULT -1 );");
    }

    /**
     * ALTER TABLE ADD COLUMN fails on an existing column, so this runs only in the upgrade chain
     * and never on the layout that createTable builds.
     */
    private void addColumnsToIrDeviceTable(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE ir_device ADD COLUMN update_time INTEGER DEFAULT 0;");
        db.execSQL("ALTER TABLE ir_device ADD COLUMN deleted INTEGER DEFAULT 0 ;");
        db.execSQL("ALTER TABLE ir_device ADD COLUMN version_code INTEGER DEFAULT 0 ;");
        VHomeLog.logVerbose(TAG, "[addColumnsToIrDeviceTable] ");
    }

    /**
     * Case 35 calls this and the area_id and sp_id helpers below together; each adds one column
     * defaulting to -1.
     */
    private void addBrandColumnToIrDeviceTable(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE ir_device ADD COLUMN brand_id INTEGER DEFAULT -1 ;");
        VHomeLog.logVerbose(TAG, "[addBrandColumnToIrDeviceTable] ");
    }

    private void addAreaIdColumnToIrDeviceTable(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE ir_device ADD COLUMN area_id INTEGER DEFAULT -1 ;");
        VHomeLog.logVerbose(TAG, "[addAreaIdColumnToIrDeviceTable] ");
    }

    private void addSpIdColumnToIrDeviceTable(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE ir_device ADD COLUMN sp_id INTEGER DEFAULT -1 ;");
        VHomeLog.logVerbose(TAG, "[addSpIdColumnToIrDeviceTable] ");
    }

    /**
     * 增加设备新字段
     * @param db
     */
    private void addColumnToDeviceInfo(SQLiteDatabase db) {
        // Adds both new columns to device and to device_new_support, as createTable does for both
        // tables. Leaving out either table would make upgraded and fresh schemas differ.
        db.execSQL("ALTER TABLE device ADD COLUMN plugin_manufacturer_id TEXT;");
        db.execSQL("ALTER TABLE device ADD COLUMN rpk_network_package_name TEXT;");
        db.execSQL("ALTER TABLE device_new_support ADD COLUMN plugin_manufacturer_id TEXT;");
        db.execSQL("ALTER TABLE device_new_support ADD COLUMN rpk_network_package_name TEXT;");
    }

    /**
     * 通知表
     *
     * @param db
     */
    private void createNoticeDeviceTable(SQLiteDatabase db) {
        // device_mac is unique, so each device has at most one row holding its notice count and
        // last notice time.
        db.execSQL("CREATE TABLE IF NOT EXISTS device_notice (_id INTEGER PRIMARY KEY,device_mac TEXT unique,device_name TEXT,notice_count INTEGER,notice_time LONG );");
    }


    /**
     * my scene
     *
     * @param db
     */
    private void dropMySceneTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS scene");
    }

    /**
     * 创建表
     *
     */
    private void createTable(SQLiteDatabase db) {
        // Builds every table at its current layout. Any table created here with plain CREATE TABLE
        // must also be listed in dropTable, because both rebuild paths call dropTable first and a
        // plain CREATE fails on an existing table.
        VHomeLog.logVerbose(TAG, "[createTable]");
        db.execSQL("CREATE TABLE room (_id INTEGER PRIMARY KEY,room_id INTEGER,openid TEXT,room_name TEXT,orderid LONG );");
        db.execSQL("CREATE TABLE device"
                + " ("
                + "_id INTEGER PRIMARY KEY,"
                + "openid TEXT,"
                + "cp_openid TEXT,"
                + "cp_device_id TEXT,"
                + "cp_device_type TEXT,"
                + "product_id TEXT,"
                + "uid TEXT,"
                + "status INTEGER DEFAULT 0,"
                + "logo_url TEXT,"
                + "category TEXT,"
                + "series TEXT,"
                + "name TEXT,"
                + "name_en TEXT,"
                + "class_id LONG,"
                + "class_name TEXT,"
                + "manufacturer_id TEXT,"
                + "manufacturer_name TEXT,"
                + "manufacturer_short_name TEXT,"
                + "manufacturer_name_en TEXT,"
                + "room_id INTEGER,"
                + "room_name TEXT,"
                + "mac TEXT,"
                + "network_config_type INTEGER DEFAULT 5,"
                + "feature_support INTEGER DEFAULT 0,"
                + "extra_json TEXT,"
                + "orderid LONG,"
                + "orderid_in_room LONG,"
                + "parent_device_id TEXT,"
                + "local TEXT,"
                + "device_kind TEXT,"
                + "device_product_mall TEXT,"
                + "device_copywriting TEXT,"
                + "product_card_img TEXT,"
                + "product_desc TEXT,"
                + "custom_product_name TEXT,"
                + "rpk_from_type TEXT,"
                + "netconfig_path TEXT,"
                + "control_path TEXT,"
                + "rpk_package_name TEXT,"
                + "support_expand INTEGER DEFAULT 0,"
                + "tag_id TEXT,"
                + "iot_manufacturer_id TEXT,"
                + "iot_manufacturer_short_name TEXT,"
                + "plugin_manufacturer_id TEXT,"
                + "rpk_network_package_name TEXT,"
                + "is_shared INTEGER"
                + " );");
        db.execSQL("CREATE TABLE device_category (_id INTEGER PRIMARY KEY,manufacturer_id TEXT,class_id LONG,class_name TEXT,class_url TEXT,orderid LONG );");
        // Keyed by manufacturer_id, so there is one plugin row per manufacturer. It is created
        // only if missing because dropTable leaves it in place.
        db.execSQL("CREATE TABLE IF NOT EXISTS plugin"
                + " ("
                + "manufacturer_id TEXT PRIMARY KEY,"
                + "version_name TEXT,"
                + "version_code TEXT,"
                + "file_name TEXT,"
                + "sdk_pkg TEXT,"
                + "rpk_pkg TEXT,"
                + "status INTEGER,"
                + "sign_digest TEXT,"
                + "signature_md5 TEXT,"
                + "path TEXT,"
                + "launcher_class_name TEXT,"
                + "min_h5_ver INTEGER,"
                + "target_h5_ver INTEGER,"
                + "download_id LONG,"
                + "download_state INTEGER,"
                + "download_percent INTEGER,"
                + "orderid LONG,"
                + "download_uri TEXT"
                + " );");
        createMySceneTable(db);
        createRecommendSceneTable(db);
        db.execSQL("CREATE TABLE scene_condition"
                + " ("
                + "uid TEXT PRIMARY KEY,"
                + "hour INTEGER,"
                + "minute INTEGER,"
                + "time_rule TEXT,"
                + "position TEXT,"
                + "longitude DOUBLE,"
                + "latitude DOUBLE,"
                + "smart_conditions TEXT,"
                + "smart_device TEXT,"
                + "orderid LONG"
                + " );");
        db.execSQL("CREATE TABLE scene_action (_id INTEGER PRIMARY KEY,uid TEXT,device_id TEXT,sceneDeviceId TEXT,device_name TEXT,state INTEGER,properties TEXT,orderid LONG );");
        db.execSQL("CREATE TABLE scene_devices_support (_id INTEGER PRIMARY KEY,device_id INTEGER,cp_device_id TEXT,manufacturer_name TEXT,property_name TEXT,property_title TEXT,function_level INTEGER,cur_val TEXT,default_val TEXT,parent_key TEXT,parent_val TEXT,value_type INTEGER,value_data TEXT,orderid LONG );");
        db.execSQL("CREATE TABLE scene_geofence (_id INTEGER PRIMARY KEY,uid LONG,type INTEGER,city TEXT,name TEXT,address TEXT,latitude DOUBLE,longitude DOUBLE,state INTEGER );");
        // manufacturer_name is the key, so there is one row per name. The logo and
        // manufacturer_short_name columns match what execOldVersion27 and addManufactureShortName
        // add on upgrade.
        db.execSQL("CREATE TABLE manufacturer (manufacturer_name TEXT PRIMARY KEY,manufacturer_short_name TEXT,manufacturer_id TEXT,manufacturer_code TEXT,best_sdk_vercode INTEGER,rpk_vercode INTEGER,rpk_package TEXT,logo TEXT,orderid LONG );");
        db.execSQL("CREATE TABLE products_code_info (_id INTEGER PRIMARY KEY,vendor_id TEXT,vendor_code TEXT,vendor_name TEXT,main_product_code TEXT COLLATE NOCASE,main_code LONG,main_name TEXT,sub_product_code TEXT COLLATE NOCASE,sub_code LONG,sub_name TEXT,category TEXT,orderid LONG );");
        // type is unique and compared without regard to case, so "A" and "a" clash, and there is
        // one config file row per type.
        db.execSQL("CREATE TABLE config_file (_id INTEGER PRIMARY KEY,type TEXT COLLATE NOCASE UNIQUE,md5 TEXT,version INT,file_name TEXT,download_url TEXT,update_time LONG,orderid LONG );");
        // msg uses IF NOT EXISTS and is absent from dropTable, so messages survive the rebuild for
        // old versions and are dropped only on downgrade.
        db.execSQL("CREATE TABLE IF NOT EXISTS msg (_id INTEGER PRIMARY KEY,openid TEXT,update_time INTEGER,recv_time INTEGER,type INTEGER,net_id INTEGER,image_url TEXT,main_text TEXT,sub_text TEXT,detail_url TEXT,is_read INTEGER DEFAULT 0,is_del INTEGER DEFAULT 0,is_body_loaded INTEGER DEFAULT 0 );");
        // manufacturer_id is unique without regard to case, so found_device keeps at most one row
        // per manufacturer.
        db.execSQL("CREATE TABLE found_device (_id INTEGER PRIMARY KEY,manufacturer_id TEXT COLLATE NOCASE UNIQUE,device_id TEXT,device_mac TEXT,device_ip TEXT,device_router TEXT,orderid LONG );");
        db.execSQL("CREATE TABLE scene_smart_devices_support (_id INTEGER PRIMARY KEY,device_id INTEGER,cp_device_id TEXT,manufacturer_name TEXT,property_name TEXT,property_title TEXT,function_level INTEGER,cur_val TEXT,default_val TEXT,parent_key TEXT,parent_val TEXT,value_type INTEGER,value_data TEXT,orderid LONG );");
        // Lacks several columns of device, among them openid, the room and order columns and the
        // iot_manufacturer pair.
        db.execSQL("CREATE TABLE device_new_support"
                + " ("
                + "_id INTEGER PRIMARY KEY,"
                + "cp_openid TEXT,"
                + "cp_device_id TEXT,"
                + "cp_device_type TEXT,"
                + "product_id TEXT,"
                + "uid TEXT,"
                + "status INTEGER DEFAULT 0,"
                + "logo_url TEXT,"
                + "category TEXT,"
                + "series TEXT,"
                + "name TEXT,"
                + "name_en TEXT,"
                + "class_id LONG,"
                + "class_name TEXT,"
                + "manufacturer_id TEXT,"
                + "manufacturer_name TEXT,"
                + "manufacturer_short_name TEXT,"
                + "manufacturer_name_en TEXT,"
                + "mac TEXT,"
                + "network_config_type INTEGER DEFAULT 5,"
                + "feature_support INTEGER DEFAULT 0,"
                + "extra_json TEXT,"
                + "parent_device_id TEXT,"
                + "device_kind TEXT,"
                + "device_product_mall TEXT,"
                + "product_card_img TEXT,"
                + "product_desc TEXT,"
                + "custom_product_name TEXT,"
                + "rpk_from_type TEXT,"
                + "netconfig_path TEXT,"
                + "control_path TEXT,"
                + "rpk_package_name TEXT,"
                + "support_expand INTEGER DEFAULT 0,"
                + "plugin_manufacturer_id TEXT,"
                + "rpk_network_package_name TEXT,"
                + "is_shared INTEGER"
                + " );");
        // These helpers are also the upgrade steps, so new and upgraded databases share their
        // statements. The exception is ir_device, whose upgrade path starts from an older layout.
        // auth_list is the only one of them created without IF NOT EXISTS.
        createIrDeviceTable(db);
        createAuthListTable(db);
        createNoticeDeviceTable(db);
        createNfcCommand(db);
        createCacheTable(db);
        createDeviceSearchTable(db);
        createWidgetTable(db);
        addMatterCertTable(db);
    }

    /**
     * Drops the tables rebuilt for old versions and on downgrade. msg and plugin have their own
     * drop methods, and device_notice, device_search_history, device_tag, widget and matter_cert
     * are not dropped at all. IF EXISTS lets each line run whether or not the table is there.
     */
    private void dropTable(SQLiteDatabase db) {
        VHomeLog.logVerbose(TAG, "[dropTable]");
        db.execSQL("DROP TABLE IF EXISTS room");
        db.execSQL("DROP TABLE IF EXISTS device");
        db.execSQL("DROP TABLE IF EXISTS device_category");
        db.execSQL("DROP TABLE IF EXISTS scene");
        db.execSQL("DROP TABLE IF EXISTS scene_condition");
        db.execSQL("DROP TABLE IF EXISTS scene_action");
        db.execSQL("DROP TABLE IF EXISTS scene_devices_support");
        db.execSQL("DROP TABLE IF EXISTS scene_smart_devices_support");
        db.execSQL("DROP TABLE IF EXISTS scene_geofence");
        db.execSQL("DROP TABLE IF EXISTS manufacturer");
        db.execSQL("DROP TABLE IF EXISTS products_code_info");
        db.execSQL("DROP TABLE IF EXISTS config_file");
        db.execSQL("DROP TABLE IF EXISTS found_device");
        db.execSQL("DROP TABLE IF EXISTS device_new_support");
        db.execSQL("DROP TABLE IF EXISTS recommend_scene");
        db.execSQL("DROP TABLE IF EXISTS ir_device");
        db.execSQL("DROP TABLE IF EXISTS auth_list");
        db.execSQL("DROP TABLE IF EXISTS commonly_remind");
        db.execSQL("DROP TABLE IF EXISTS nfc_command");
        db.execSQL("DROP TABLE IF EXISTS vhome_data_cache");
    }

    private void dropMsgTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS msg");
    }

    private void dropPluginTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS plugin");
    }

    /**
     * Plain CREATE TABLE fails if auth_list exists, which is why dropTable removes it before
     * createTable runs and the upgrade calls this only from the version 26 step.
     */
    private void createAuthListTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE auth_list (_id INTEGER PRIMARY KEY,manufacturerId TEXT,tip TEXT,popAuthorizeText TEXT,accountSharedType INTEGER,bindStatus INTEGER,show_name TEXT,orderid LONG );");
    }

    /**
     * Step from version 28: adds rpk_package_name and support_expand to both device tables so that
     * they keep the columns createTable gives them.
     */
    private void execOldVersion28(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE device ADD COLUMN rpk_package_name TEXT;");
        db.execSQL("ALTER TABLE device ADD COLUMN support_expand INTEGER DEFAULT 0 ;");

        db.execSQL("ALTER TABLE device_new_support ADD COLUMN rpk_package_name TEXT;");
        db.execSQL("ALTER TABLE device_new_support ADD COLUMN support_expand INTEGER DEFAULT 0 ;");
    }

    /**
     * 创建 nfc command table
     *
     * @param db
     */
    private void createNfcCommand(SQLiteDatabase db) {
        // No column is unique, so each stored command adds a row with its name, description and
        // date_time value.
        db.execSQL("CREATE TABLE IF NOT EXISTS nfc_command (_id INTEGER PRIMARY KEY,openid TEXT,cmd_name TEXT,cmd_desc TEXT,date_time LONG);");
    }

    /**
     * 创建缓存表
     *
     * @param db
     */
    private void createCacheTable(SQLiteDatabase db) {
        // cache_type is unique, so each cache type holds one row of cache_data text.
        db.execSQL("CREATE TABLE IF NOT EXISTS vhome_data_cache (_id INTEGER PRIMARY KEY,cache_type INTEGER unique,cache_data TEXT);");
    }

    private void createDeviceSearchTable(SQLiteDatabase db) {
        // Creates device_search_history and device_tag together; used by createTable and by the
        // version 34 upgrade step.
        db.execSQL("CREATE TABLE IF NOT EXISTS device_search_history (_id INTEGER PRIMARY KEY,device_type TEXT,device_category TEXT,manufacturer_id TEXT,product_id TEXT,update_time_stamp TEXT );");
        db.execSQL("CREATE TABLE IF NOT EXISTS device_tag (_id INTEGER PRIMARY KEY,tag_type  INTEGER,tag_type_ref_id  VARCHAR(32),tag_name VARCHAR(128),create_time TEXT,update_time TEXT );");
    }

    private void createWidgetTable(SQLiteDatabase db) {
        // widget_key_name is unique, so the table holds one value per key.
        db.execSQL("CREATE TABLE IF NOT EXISTS widget (_id INTEGER PRIMARY KEY,widget_key_name TEXT unique,widget_key_value TEXT);");
    }

    private void addMatterCertTable(SQLiteDatabase db) {
        // One text column and no key, so every insert adds a row.
        db.execSQL("CREATE TABLE IF NOT EXISTS matter_cert (pem_cert TEXT);");
    }

    private void addManufactureShortName(SQLiteDatabase db) {
        // Step from version 39, run together with addDeviceIotplatMf. It fails if the column
        // already exists, so it runs only on upgrade.
        db.execSQL("ALTER TABLE manufacturer ADD COLUMN " +
                "manufacturer_short_name TEXT");
    }

    private void addDeviceIotplatMf(SQLiteDatabase db) {
        // Adds the two iot_manufacturer columns to device only; device_new_support never gets
        // them, either here or in createTable.
        db.execSQL("ALTER TABLE device ADD COLUMN " +
                "iot_manufacturer_id TEXT");
        db.execSQL("ALTER TABLE device ADD COLUMN " +
                "iot_manufacturer_short_name TEXT");
    }

}
