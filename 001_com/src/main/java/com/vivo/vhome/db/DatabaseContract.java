/*
 * Gathers the string constants for a local database exposed through a content provider: the
 * provider authority, the database file name, fifteen table names, one content URI per table, and
 * the column names. Each URI is built from the authority plus a table name, so renaming a table
 * constant also changes that table's URI path. Many column constants hold exactly the same string
 * as another constant. Such constants are interchangeable wherever a column name is expected, and
 * they all refer to one column.
 */
package com.vivo.vhome.db;

import android.net.Uri;

public class DatabaseContract {

    /**
     * Forms the authority part of every content URI below. A ContentResolver hands a URI to
     * whichever provider is registered under this exact authority, so this value must stay in step
     * with the provider's registration.
     */
    public static final String AUTHORITY = "com.vivo.vhome.db.info";

    public static final String DATABASE_NAME = "vhome.db";

    /**
     * Each table name is also the last path segment of its matching URI below, so it has to work
     * both as an SQL identifier and as a URI path segment. All of them use lower case with
     * underscores.
     */
    public static final String ROOM_TABLE = "room";
    public static final String DEVICE_TABLE = "device";
    public static final String DEVICE_CATEGORY_TABLE = "device_category";
    public static final String PLUGIN_TABLE = "plugin";
    public static final String SCENE_TABLE = "scene";
    public static final String SCENE_CONDITION_TABLE = "scene_condition";
    public static final String SCENE_ACTION_TABLE = "scene_action";
    public static final String SCENE_GEOFENCE_TABLE = "scene_geofence";
    public static final String MANUFACTURER_TABLE = "manufacturer";
    public static final String PRODUCTS_CODE_INFO_TABLE = "products_code_info";
    public static final String CONFIG_FILE_TABLE = "config_file";
    public static final String MSG_TABLE = "msg";
    public static final String FOUND_DEVICE_TABLE = "found_device";
    public static final String SCENE_DEVICES_SUPPORT_TABLE = "scene_devices_support";
    public static final String SCENE_SMART_DEVICES_SUPPORT_TABLE = "scene_smart_devices_support";

    public static final Uri ROOM_URI = Uri.parse("content://" + AUTHORITY + "/" + ROOM_TABLE);
    public static final Uri DEVICE_URI = Uri.parse("content://" + AUTHORITY + "/" + DEVICE_TABLE);
    public static final Uri DEVICE_CATEGORY_URI = Uri.parse("content://" + AUTHORITY + "/" + DEVICE_CATEGORY_TABLE);
    public static final Uri PLUGIN_URI = Uri.parse("content://" + AUTHORITY + "/" + PLUGIN_TABLE);
    public static final Uri SCENE_URI = Uri.parse("content://" + AUTHORITY + "/" + SCENE_TABLE);
    public static final Uri SCENE_CONDITION_URI = Uri.parse("content://" + AUTHORITY + "/" + SCENE_CONDITION_TABLE);
    public static final Uri SCENE_ACTION_URI = Uri.parse("content://" + AUTHORITY + "/" + SCENE_ACTION_TABLE);
    public static final Uri SCENE_GEOFENCE_URI = Uri.parse("content://" + AUTHORITY + "/" + SCENE_GEOFENCE_TABLE);
    public static final Uri MANUFACTURER_URI = Uri.parse("content://" + AUTHORITY + "/" + MANUFACTURER_TABLE);
    public static final Uri PRODUCTS_CODE_INFO_URI = Uri.parse("content://" + AUTHORITY + "/" + PRODUCTS_CODE_INFO_TABLE);
    public static final Uri CONFIG_FILE_URI = Uri.parse("content://" + AUTHORITY + "/" + CONFIG_FILE_TABLE);
    public static final Uri MSG_URI = Uri.parse("content://" + AUTHORITY + "/" + MSG_TABLE);
    public static final Uri FOUND_DEVICE_URI = Uri.parse("content://" + AUTHORITY + "/" + FOUND_DEVICE_TABLE);
    public static final Uri SCENE_DEVICES_SUPPORT_URI = Uri.parse("content://" + AUTHORITY + "/" + SCENE_DEVICES_SUPPORT_TABLE);
    public static final Uri SCENE_SMART_DEVICES_SUPPORT_URI = Uri.parse("content://" + AUTHORITY + "/" + SCENE_SMART_DEVICES_SUPPORT_TABLE);

    /**
     * Matches the name that Android's CursorAdapter requires for its row id column.
     */
    public static final String ID_COLUMN = "_id";

    public static final String ORDER_ID = "orderid";
    public static final String OPEN_ID = "openid";

    public static final String ROOM_ID = "room_id";
    public static final String ROOM_NAME = "room_name";
    public static final String PRODUCT_ID = "product_id";
    public static final String CP_DEVICE_ID = "cp_device_id";
    public static final String CP_OPEN_ID = "cp_openid";
    public static final String CP_DEVICE_TYPE = "cp_device_type";
    /**
     * OWNER_UID further down holds this same string, uid, so both names refer to one column.
     */
    public static final String UID = "uid";
    public static final String STATUS = "status";

    public static final String LOGO_URL = "logo_url";
    public static final String CATEGORY = "category";
    public static final String SERIES = "series";
    /**
     * ITEM_NAME and NAME_KEY carry this same value, so all three are one column name.
     */
    public static final String NAME = "name";
    public static final String NAME_EN = "name_en";
    public static final String DEVICE_KIND = "device_kind";

    public static final String CLASS_ID = "class_id";
    public static final String CLASS_NAME = "class_name";
    /**
     * MANUFACTURER_ID_KEY, MANUFACTURER_ID_ALT and MANUFACTURER_ID_REF all repeat this string, so
     * any of the four produces the same column reference.
     */
    public static final String MANUFACTURER_ID = "manufacturer_id";

    public static final String PATH = "path";
    public static final String LAUNCHER_CLASS_NAME = "launcher_class_name";
    public static final String MIN_H5_VER = "min_h5_ver";
    public static final String TARGET_H5_VER = "target_h5_ver";

    public static final String DOWNLOAD_ID = "download_id";
    public static final String DOWNLOAD_STATE = "download_state";
    public static final String DOWNLOAD_PERCENT = "download_percent";
    public static final String DOWNLOAD_URI = "download_uri";

    /**
     * TYPE_KEY and TYPE_ID also hold type. A column reached through TYPE_ID is therefore the same
     * column as TYPE, even though its name ends in ID.
     */
    public static final String TYPE = "type";
    public static final String OWNER_UID = "uid";
    public static final String ITEM_NAME = "name";
    /**
     * STATE_KEY and STATE_ALT both equal this value as well.
     */
    public static final String STATE = "state";
    public static final String CTRL_STATE = "ctrl_state";
    public static final String GEOFENCE_ID = "geofence_id";
    public static final String ICON_NAME = "icon_name";
    public static final String SORT_NAME = "sort_name";
    public static final String PROPERTY_NAME = "property_name";
    public static final String PROPERTY_TITLE = "property_title";
    public static final String VALUE_TYPE = "value_type";
    public static final String VALUE_DATA = "value_data";
    public static final String FUNCTION_LEVEL = "function_level";
    public static final String CUR_VAL = "cur_val";
    public static final String DEFAULT_VAL = "default_val";
    public static final String PARENT_VAL = "parent_val";
    public static final String HOUR = "hour";
    public static final String MINUTE = "minute";
    public static final String MANUFACTURER_NAME = "manufacturer_name";
    public static final String MANUFACTURER_NAME_EN = "manufacturer_name_en";

    /**
     * These are the same strings as ROOM_ID and ROOM_NAME, so the KEY variants do not name
     * separate columns.
     */
    public static final String ROOM_ID_KEY = "room_id";
    public static final String ROOM_NAME_KEY = "room_name";
    public static final String MAC = "mac";
    public static final String NETWORK_CONFIG_TYPE = "network_config_type";
    public static final String FEATURE_SUPPORT = "feature_support";
    public static final String LOCAL = "local";
    public static final String EXTRA_JSON = "extra_json";
    public static final String ORDER_ID_IN_ROOM = "orderid_in_room";
    public static final String PARENT_DEVICE_ID = "parent_device_id";
    public static final String IS_SHARED = "is_shared";
    public static final String DEVICE_PRODUCT_MALL = "device_product_mall";
    public static final String DEVICE_COPYWRITING = "device_copywriting";

    /**
     * These are the same values as CLASS_ID and CLASS_NAME.
     */
    public static final String CLASS_ID_KEY = "class_id";
    public static final String CLASS_NAME_KEY = "class_name";
    public static final String CLASS_URL = "class_url";

    public static final String VERSION_NAME = "version_name";
    public static final String VERSION_CODE = "version_code";
    /**
     * This is identical to MANUFACTURER_ID.
     */
    public static final String MANUFACTURER_ID_KEY = "manufacturer_id";

    public static final String FILE_NAME = "file_name";
    public static final String SDK_PKG = "sdk_pkg";
    public static final String RPK_PKG = "rpk_pkg";
    /**
     * Despite its name, this is the column status, identical to STATUS.
     */
    public static final String STATUS_CODE = "status";
    public static final String SIGN_DIGEST = "sign_digest";
    public static final String SIGNATURE_MD5 = "signature_md5";

    public static final String MAIN_PRODUCT_CODE = "main_product_code";
    public static final String MAIN_CODE = "main_code";
    public static final String MAIN_NAME = "main_name";
    public static final String SUB_PRODUCT_CODE = "sub_product_code";
    public static final String SUB_CODE = "sub_code";
    public static final String SUB_NAME = "sub_name";
    /**
     * These carry the same strings as CATEGORY and TYPE.
     */
    public static final String CATEGORY_KEY = "category";
    public static final String TYPE_KEY = "type";
    public static final String MD5 = "md5";
    public static final String VERSION = "version";
    /**
     * This equals FILE_NAME.
     */
    public static final String FILE_NAME_KEY = "file_name";
    public static final String DOWNLOAD_URL = "download_url";
    public static final String UPDATE_TIME = "update_time";
    /**
     * UPDATE_TIME and UPDATE_TIME_KEY are the same string, so either one names the same column.
     */
    public static final String UPDATE_TIME_KEY = "update_time";

    public static final String RECV_TIME = "recv_time";
    /**
     * This is the column type, not type_id, so it collides with TYPE and TYPE_KEY.
     */
    public static final String TYPE_ID = "type";
    public static final String NET_ID = "net_id";
    public static final String IMAGE_URL = "image_url";
    public static final String MAIN_TEXT = "main_text";
    public static final String SUB_TEXT = "sub_text";
    public static final String DETAIL_URL = "detail_url";
    public static final String IS_READ = "is_read";
    public static final String IS_BODY_LOADED = "is_body_loaded";
    /**
     * The stored column name is the shorter is_del, not is_deleted, so any hand-written SQL must
     * use that spelling.
     */
    public static final String IS_DELETED = "is_del";

    public static final String MANUFACTURER_ID_ALT = "manufacturer_id";

    public static final String DEVICE_ID = "device_id";
    public static final String TIME_RULE = "time_rule";
    public static final String POSITION = "position";
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";
    public static final String SMART_CONDITIONS = "smart_conditions";
    public static final String SMART_DEVICE = "smart_device";
    /**
     * Unlike the other column strings, this value is camelCase rather than lower case with
     * underscores, so it must be written exactly as sceneDeviceId.
     */
    public static final String SCENE_DEVICE_ID = "sceneDeviceId";

    /**
     * DEVICE_ID_KEY repeats DEVICE_ID, and LATITUDE_KEY and LONGITUDE_KEY further down repeat
     * LATITUDE and LONGITUDE.
     */
    public static final String DEVICE_ID_KEY = "device_id";
    public static final String DEVICE_NAME = "device_name";
    public static final String STATE_KEY = "state";
    public static final String PROPERTIES = "properties";
    public static final String CITY = "city";
    public static final String NAME_KEY = "name";
    public static final String ADDRESS = "address";
    public static final String LATITUDE_KEY = "latitude";
    public static final String LONGITUDE_KEY = "longitude";
    public static final String STATE_ALT = "state";

    public static final String MANUFACTURER_ID_REF = "manufacturer_id";
    /**
     * This has the same value as MANUFACTURER_NAME.
     */
    public static final String MANUFACTURER_NAME_KEY = "manufacturer_name";
    public static final String MANUFACTURER_CODE = "manufacturer_code";

    public static final String BEST_SDK_VERCODE = "best_sdk_vercode";
    public static final String RPK_VERCODE = "rpk_vercode";
    public static final String RPK_PACKAGE = "rpk_package";
    public static final String VENDOR_ID = "vendor_id";
    public static final String VENDOR_CODE = "vendor_code";
    public static final String VENDOR_NAME = "vendor_name";

    public static final String DEVICE_MAC = "device_mac";
    public static final String DEVICE_IP = "device_ip";
    public static final String DEVICE_ROUTER = "device_router";
}
