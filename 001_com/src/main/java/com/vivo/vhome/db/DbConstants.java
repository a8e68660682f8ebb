package com.vivo.vhome.db;

import android.net.Uri;

/**
 * 存放数据库相关常量
 */
public class DbConstants {
    /**
     * 数据库名称
     */
    public static final String DATABASE_NAME = "vhome.db";

    /**
     * 数据库名称
     */
    public static final String DATABASE_SQLCIPHER_NAME = "vhome_sqlcipher.db";

    /**
     * sqlcipher密码
     */
    public static final String DATABASE_PASSWORD = "ACsHDFLDW5agtuDQZ5ikiIUozBDrxg09OoWef67fduw2se18fB5hLUFUIYaxo6Y3D7B3ujrL7_VHFCQ";

    /**
     * provider名
     */
    public static final String AUTHORITY = "com.vivo.vhome.db.info";

    /**
     * A second provider authority, separate from AUTHORITY; only URI_SCREEN_CAST_DEVICE is built
     * on it, so requests through that Uri go to whichever provider claims this authority, not to
     * the one named by AUTHORITY.
     */
    public static final String CAR_NETWORKING_AUTHORITY = "com.vivo.iot.service";

    /**
     * 房间表名
     */
    public static final String TABLE_ROOM = "room";

    /**
     * 设备表名
     */
    public static final String TABLE_DEVICE = "device";

    /**
     * Serves only as the path segment of URI_SCREEN_CAST_DEVICE; none of the AUTHORITY-based URIs
     * at the end of the class uses it.
     */
    public static final String TABLE_SCREENCAST_DEVICE = "screencast_device";

    public static final Uri URI_SCREEN_CAST_DEVICE = Uri.parse("content://" + CAR_NETWORKING_AUTHORITY + "/" + TABLE_SCREENCAST_DEVICE);
    /**
     * 投屏设备表字段名
     */
    public static final String CAR_NETWORKING_DEVICE_STATUS = "device_status";
    /**
     * Same literal "name" as DEVICE_NAME, DATA_TYPE_NAME, COLLECTOR_NAME, SCENE_NAME and others;
     * use the constant that belongs to the table being queried, so that renaming one table's
     * column does not change the others.
     */
    public static final String CAR_NETWORKING_DEVICE_NAME = "name";

    /**
     * 设备分类表
     */
    public static final String TABLE_DEVICE_CATEGORY = "device_category";

    /**
     * 插件表名
     */
    public static final String TABLE_PLUGIN = "plugin";


    /**
     * 发现设备表
     */
    public static final String TABLE_FOUND_DEVICE = "found_device";

    /**
     * 厂商信息表名
     */
    public static final String TABLE_MANUFACTURER = "manufacturer";

    /**
     * 产品code
     */
    public static final String TABLE_PRODUCTS_CODE_INFO = "products_code_info";

    /**
     * 配置文件表名
     */
    public static final String TABLE_CONFIG_FILE = "config_file";

    /**
     * HTTP缓存数据表
     */
    public static final String TABLE_DATA_CACHE = "vhome_data_cache";

    /**
     * 通知数据
     */
    public static final String TABLE_MSG = "msg";

    /*****************************************************场景相关********************************************************************/
    /**
     * 场景表名
     */
    public static final String TABLE_SCENE = "scene";

    /**
     * 场景条件表名
     */
    public static final String TABLE_SCENE_CONDITION = "scene_condition";

    /**
     * 场景动作表名
     */
    public static final String TABLE_SCENE_ACTION = "scene_action";

    /**
     * 场景地理围栏表名
     */
    public static final String TABLE_SCENE_GEOFENCE = "scene_geofence";

    /**
     * 场景设备支持表名
     */
    public static final String TABLE_SCENE_DEVICES_SUPPORT = "scene_devices_support";

    /**
     * 智能设备支持表名
     */
    public static final String TABLE_SCENE_SMART_DEVICE = "scene_smart_devices_support";

    /**
     * 上新设备表名
     */
    public static final String TABLE_NEW_SUPPORT = "device_new_support";

    /**
     * 场景推荐名表名
     */
    public static final String TABLE_RECOMMEND_SCENE = "recommend_scene";

    /*****************************************************授权绑定相关********************************************************************/

    /**
     * 授权列表的表名
     */
    public static final String TABLE_AUTH_LIST = "auth_list";

    /****************************************************卡片相关的表名********************************************************************/
    /**
     * 卡片相关的表的表名
     */

    public static final String TABLE_WIDGET = "widget";

    /*****************************************************设备推送通知开关相关********************************************************************/

    /**
     * 设备通知开关表名
     */
    public static final String TABLE_DEVICE_NOTICE = "device_notice";

    /*****************************************************MATTER 认证相关********************************************************************/

    /**
     * MATTER认证表名
     */
    public static final String TABLE_MATTER_CERTS = "matter_cert";

    /*****************************************************常用提醒相关********************************************************************/

    /**
     * 常用提醒表名
     */
    public static final String TABLE_COMMONLY_REMIND = "commonly_remind";

    /*****************************************************设备标签********************************************************************/
    public static final String TABLE_DEVICE_TAG = "device_tag";

    /*****************************************************NFC指令********************************************************************/
    public static final String TABLE_NFC_COMMAND = "nfc_command";

    /**
     * 智能红外设备ID表名
     */
    public static final String TABLE_IR_DEVICE = "ir_device";

    /**
     * 搜索历史
     */
    public static final String TABLE_DEVICE_SEARCH_HISTORY = "device_search_history";
    /**
     * 健康用户信息表
     */
    public static final String TABLE_HEALTH_USER_INFO = "health_user_info";

    /**
     * 数据采集设备表
     */
    public static final String TABLE_HEALTH_COLLECTOR = "health_collector";

    /**
     * 数据采集基础数据表
     */
    public static final String TABLE_HEALTH_DATA_BASE = "health_data_base";

    /**
     * 历史数据表
     */
    public static final String TABLE_HEALTH_SAMPLE = "health_sample";

    /**
     * 健康类型表
     */
    public static final String TABLE_HEALTH_DATA_TYPE = "health_data_type";

    /**
     * 数据字段表
     */
    public static final String TABLE_HEALTH_DATA_FIELD = "health_data_field";

    /**
     * 采集数据表
     */
    public static final String TABLE_HEALTH_RECORD = "health_record";

    /**
     * float 数值表
     */
    public static final String TABLE_HEALTH_VALUE_FLOAT = "health_value_float";

    /**
     * int 数值表
     */
    public static final String TABLE_HEALTH_VALUE_INT = "health_value_int";

    /**
     * text 文本数据表
     */
    public static final String TABLE_HEALTH_VALUE_TEXT = "health_value_text";

    /**
     * blob 数据表
     */
    public static final String TABLE_HEALTH_VALUE_BLOB = "health_value_blob";

    /**
     * 运动记录数据表
     */
    public static final String TABLE_HEALTH_WORKOUTS = "health_workouts";

    /**
     * 数据库每张表都有的表头
     */
    public static final String _ID = "_id";

    /**
     * Same value "_id" as _ID, so the two constants name one column and can be swapped freely;
     * changing only one of them would split code across two different column names.
     */
    public static final String ID = "_id";

    /**
     * The USER_INFO_ group of columns; "vendor_id" is also the literal of PRODUCTS_VENDOR_ID.
     */
    public static final String USER_INFO_VENDOR_ID = "vendor_id";
    public static final String USER_INFO_NICK_NAME = "nick_name";
    public static final String USER_INFO_SEX = "sex";
    public static final String USER_INFO_BIRTH = "birth";
    public static final String USER_INFO_IDENTITY = "identity";
    public static final String USER_INFO_BLOOD_TYPE = "blood_type";

    /**
     * The HEALTH_DATA_BASE_ group. "collector_id" equals COLLECTOR_ID and "create_time" equals
     * CREATE_TIME, so SQL text built from either constant of a pair names the same column.
     */
    public static final String HEALTH_DATA_BASE_ID = "health_data_base_id";
    public static final String HEALTH_DATA_BASE_DEVICE_INFO_ID = "device_info_id";
    public static final String HEALTH_DATA_BASE_LOCAL_DEVICE_ID = "local_device_id";
    public static final String HEALTH_DATA_BASE_UPLOAD_STATUS = "upload_status";
    public static final String HEALTH_DATA_BASE_COLLECTOR_ID = "collector_id";
    public static final String HEALTH_DATA_BASE_TIME_ZONE = "time_zone";
    public static final String HEALTH_DATA_BASE_CREATE_TIME = "create_time";

    /**
     * A column name distinct from HEALTH_DATA_BASE_ID ("health_data_base_id"); the two are not
     * interchangeable.
     */
    public static final String HEALTH_RELATE_DATA_BASE_ID = "relate_data_base_id";

    /**
     * Start and end columns of a sample range. SAMPLE_DATA_TYPE_ID has the same literal
     * "data_type_id" as DATA_TYPE_ID, so either constant yields the same SQL.
     */
    public static final String SAMPLE_START_TIME = "start_time";
    public static final String SAMPLE_END_TIME = "end_time";
    public static final String SAMPLE_DATA_TYPE_ID = "data_type_id";

    /**
     * One shared column name, "value", with no table prefix in its constant name.
     */
    public static final String HEALTH_VALUE = "value";

    /**
     * COLLECTOR_ID repeats HEALTH_DATA_BASE_COLLECTOR_ID's literal, and COLLECTOR_DATA_TYPE_NAME
     * repeats HEALTH_DATA_TYPE_NAME's "data_type_name".
     */
    public static final String COLLECTOR_ID = "collector_id";
    public static final String COLLECTOR_DATA_TYPE_NAME = "data_type_name";

    public static final String HEALTH_DATA_TYPE_NAME = "data_type_name";
    /**
     * Field identifier plus its name, unit and format columns; HEALTH_DATA_FIELD_NAME is the
     * common "name" literal again.
     */
    public static final String HEALTH_DATA_FIELD_ID = "data_field_id";
    public static final String HEALTH_DATA_FIELD_NAME = "name";
    public static final String HEALTH_DATA_FIELD_UNIT = "unit";
    public static final String HEALTH_DATA_FIELD_FORMAT = "format";

    /**
     * DATA_TYPE_NAME is "name", not "data_type_name", so it is not interchangeable with
     * HEALTH_DATA_TYPE_NAME even though the constant names look alike.
     */
    public static final String DATA_TYPE_ID = "data_type_id";
    public static final String DATA_TYPE_NAME = "name";
    public static final String DATA_TYPE_TYPE = "type";
    public static final String DATA_TYPE_SCOPE = "scope";

    /**
     * COLLECTOR_DEVICE_UID is "device_uid", which is a different column from DEVICE_UID ("uid").
     */
    public static final String COLLECTOR_DEVICE_UID = "device_uid";
    public static final String COLLECTOR_NAME = "name";
    public static final String COLLECTOR_USER_ID = "user_id";

    /**
     * Workout columns. SQL uses the quoted snake_case literals, so each literal must match the
     * stored schema exactly, whatever the spelling of the constant name.
     */
    public static final String WORKOUTS_ACTIVITY_ID = "activity_id";
    public static final String WORKOUTS__ACTIVITY_DESC = "activity_desc";
    public static final String WORKOUTS_ACTIVITY_NAME = "activity_name";
    public static final String WORKOUTS_ACTIVITY_TYPE = "activity_type";
    public static final String WORKOUTS_TOTAL_BASAL_ENERGY_BURNED = "total_basal_energy_burned";
    public static final String WORKOUTS_TOTAL_DISTANCE = "total_distance";
    public static final String WORKOUTS_TOTAL_ENERGY_BURNED = "total_energy_burned";
    public static final String WORKOUTS_TOTAL_STEPS = "total_steps";
    public static final String WORKOUTS_DURATION = "duration";

    /**
     * Grouped apart from the other HEALTH_DATA_FIELD_ constants, but it uses the same prefix.
     */
    public static final String HEALTH_DATA_FIELD_OPTIONAL = "optional";

    /**
     * 判断是否删除已使用的字段
     */
    public static final String DELETED = "deleted";


    /**
     * 插件表的字段名
     */
    public static final String PLUGIN_MANUFACTURER_ID = "manufacturer_id";
    /**
     * Plugin download bookkeeping columns. The PLUGIN_MANUFACTURER_ID above shares
     * "manufacturer_id" with DEVICE_MANUFACTURER_ID, FOUND_DEVICE_MANUFACTURER_ID, MANUFACTURER_ID
     * and SEARCH_HISTORY_DEVICE_MANUFACTURER_ID.
     */
    public static final String PLUGIN_DOWNLOAD_STATE = "download_state";
    public static final String PLUGIN_DOWNLOAD_PERCENT = "download_percent";
    public static final String PLUGIN_DOWNLOAD_URI = "download_uri";
    /**
     * "version_code" is also the literal of IR_VERSION_CODE.
     */
    public static final String PLUGIN_VERCODE = "version_code";
    public static final String PLUGIN_VERNAME = "version_name";
    public static final String PLUGIN_SIGNDIGEST = "sign_digest";
    public static final String PLUGIN_LAUNCHER_CLS = "launcher_class_name";
    public static final String PLUGIN_DOWNLOAD_ID = "download_id";
    public static final String PLUGIN_PATH = "path";
    /**
     * "status" is also the literal of DEVICE_STATUS.
     */
    public static final String PLUGIN_STATUS = "status";     // install status
    public static final String PLUGIN_MIN_H5VER = "min_h5_ver";
    public static final String PLUGIN_TARGET_H5VER = "target_h5_ver";
    public static final String PLUGIN_RPK_PKG = "rpk_pkg";
    public static final String PLUGIN_SDK_PKG = "sdk_pkg";
    /**
     * The literal is "signature_md5", word order reversed from the constant name, so grep for the
     * literal when tracing stored data.
     */
    public static final String PLUGIN_MD5_SIGNATURE = "signature_md5";
    /**
     * "file_name" is shared with CONFIG_FILE_NAME.
     */
    public static final String PLUGIN_FILENAME = "file_name";

    /**
     * HTTP 缓存表的字段名
     */
    public static final String CACHE_TYPE = "cache_type";
    /**
     * Paired with CACHE_TYPE as the columns of the vhome_data_cache table named by
     * TABLE_DATA_CACHE.
     */
    public static final String CACHE_DATA = "cache_data";

    /**
     * 设备表的字段名
     */
    public static final String DEVICE_UUID = "device_uuid";
    /**
     * Device table columns. Several reuse literals from other tables, which is harmless in SQL
     * because each statement targets one table.
     */
    public static final String DEVICE_KIND = "device_kind";
    public static final String DEVICE_NAME = "name";
    public static final String DEVICE_NAME_EN = "name_en";
    /**
     * The iot_ prefix keeps these columns separate from manufacturer_id and
     * manufacturer_short_name below.
     */
    public static final String DEVICE_IOT_MANUFACTURER_ID = "iot_manufacturer_id";
    public static final String DEVICE_IOT_MANUFACTURER_SHORT_NAME = "iot_manufacturer_short_name";
    public static final String DEVICE_IS_SHARED = "is_shared";

    /**
     * The literal "parent_device_id" is longer than the constant name suggests.
     */
    public static final String DEVICE_PARENT_ID = "parent_device_id";

    /**
     * "manufacturer_name" is shared with MANUFACTURER_NAME and IR_DEVICE_MANUFACTURER_NAME.
     */
    public static final String DEVICE_MANUFACTURER_NAME = "manufacturer_name";
    public static final String DEVICE_MANUFACTURER_NAME_EN = "manufacturer_name_en";
    public static final String DEVICE_MANUFACTURER_ID = "manufacturer_id";
    public static final String DEVICE_MANUFACTURER_SHORT_NAME = "manufacturer_short_name";
    /**
     * "plugin_manufacturer_id" is a different column from the plain "manufacturer_id" of
     * DEVICE_MANUFACTURER_ID.
     */
    public static final String DEVICE_PLUGIN_MANUFACTURER_ID = "plugin_manufacturer_id";

    public static final String DEVICE_SERIES = "series";
    /**
     * "class_name" and "class_id" are also the literals of DEVICE_CATEGORY_CLASSNAME/CLASSID and
     * IR_DEVICE_CATEGORY_CLASS_NAME/CLASS_ID.
     */
    public static final String DEVICE_CLASSNAME = "class_name";
    public static final String DEVICE_CLASSID = "class_id";
    /**
     * "category" is also PRODUCTS_CATEGORY's literal.
     */
    public static final String DEVICE_CATEGORY = "category";
    /**
     * The literal is "manufacture", a different column from the manufacturer_* ones.
     */
    public static final String DEVICE_MANUFACTURE = "manufacture";
    public static final String DEVICE_STATUS = "status";
    public static final String DEVICE_MODEL = "model";

    public static final String DEVICE_LOGO_URL = "logo_url";
    /**
     * The literal is "support_expand".
     */
    public static final String DEVICE_SUPPORT_EXPAND = "support_expand";

    public static final String DEVICE_LOCAL = "local";
    public static final String DEVICE_BOND_ACCOUNT = "bond_account";
    /**
     * Alongside bond_account, a second bond column with its own literal, "bond_nfc".
     */
    public static final String DEVICE_BOND_NFC = "bond_nfc";
    public static final String DEVICE_ADDRESS = "address";

    public static final String DEVICE_CONTROL_PATH = "control_path";
    public static final String DEVICE_NETCONFIG_PATH = "netconfig_path";
    /**
     * "uid" is also SCENE_UID's literal.
     */
    public static final String DEVICE_UID = "uid";

    /**
     * "mac" differs from FOUND_DEVICE_MAC and NOTICE_DEVICE_MAC, which are both "device_mac".
     */
    public static final String DEVICE_MAC = "mac";

    public static final String DEVICE_CUSTOM_PRODUCT_NAME = "custom_product_name";
    /**
     * The literal is "extra_json".
     */
    public static final String DEVICE_EXTRA_JSON = "extra_json";

    /**
     * "cp_device_id" is also REMOTE_DEVICE_ID's literal, so the two constants address one column.
     */
    public static final String DEVICE_CP_DEVICEID = "cp_device_id";
    public static final String DEVICE_CP_OPENID = "cp_openid";
    public static final String DEVICE_CP_DEVICETYPE = "cp_device_type";
    /**
     * The literal is "network_config_type", a separate column from netconfig_path above.
     */
    public static final String DEVICE_NETWORK_CONFIG_TYPE = "network_config_type";

    public static final String DEVICE_RPK_PACKAGE_NAME = "rpk_package_name";
    /**
     * Differs from RPK_PACKAGE ("rpk_package") further down; these are separate columns.
     */
    public static final String DEVICE_RPK_NETWORK_PACKAGE_NAME = "rpk_network_package_name";
    public static final String DEVICE_PRODUCT_CARD_IMG = "product_card_img";
    public static final String DEVICE_PRODUCT_DESC = "product_desc";
    /**
     * Unlike its neighbours, this literal carries a "device_" prefix: "device_product_mall".
     */
    public static final String DEVICE_PRODUCT_MALL = "device_product_mall";
    public static final String DEVICE_RPK_FROM_TYPE = "rpk_from_type";
    public static final String DEVICE_COPYWRITING = "device_copywriting";
    /**
     * "product_id" is also SEARCH_HISTORY_DEVICE_PRODUCT_ID's literal.
     */
    public static final String DEVICE_PRODUCT_ID = "product_id";
    public static final String DEVICE_FEATURE_SUPPORT = "feature_support";
    /**
     * Columns for the device_category table. The first two reuse the device table's "class_name"
     * and "class_id", so a value read from one table can be written to the other under the same
     * key.
     */
    public static final String DEVICE_CATEGORY_CLASSNAME = "class_name";
    public static final String DEVICE_CATEGORY_CLASSID = "class_id";
    public static final String DEVICE_CATEGORY_URL = "class_url";
    /**
     * Same literal as DEVICE_CP_DEVICEID ("cp_device_id").
     */
    public static final String REMOTE_DEVICE_ID = "cp_device_id";


    /**
     * 控件表字段
     */
    public static final String WIDGET_KEY_NAME = "widget_key_name";
    /**
     * Paired with WIDGET_KEY_NAME as the name and value columns of the widget table.
     */
    public static final String WIDGET_KEY_VALUE = "widget_key_value";


    /**
     * RPK数据的信息
     */
    public static final String RPK_PACKAGE = "rpk_package";
    /**
     * With RPK_PACKAGE, names rpk columns distinct from DEVICE_RPK_PACKAGE_NAME.
     */
    public static final String RPK_VERCODE = "rpk_vercode";

    /**
     * 房间表相关
     */
    public static final String ROOM_ID = "room_id";
    /**
     * ROOM_ID has the same literal "room_id" as DEVICE_ROOM_ID, and ROOM_NAME matches
     * DEVICE_ROOM_NAME.
     */
    public static final String ROOM_NAME = "room_name";

    /**
     * 设备表相关
     */
    public static final String DEVICE_ROOM_ID = "room_id";
    /**
     * Same literals as ROOM_ID and ROOM_NAME, so room and device rows use matching column names
     * for the room.
     */
    public static final String DEVICE_ROOM_NAME = "room_name";
    /**
     * "tag_id" is not the same column as TAG_TYPE_REF_ID ("tag_type_ref_id").
     */
    public static final String DEVICE_TAGID = "tag_id";

    /**
     * 发现设备表相关
     */
    public static final String FOUND_DEVICE_MANUFACTURER_ID = "manufacturer_id";
    /**
     * Found-device columns prefixed "device_"; FOUND_DEVICE_MAC equals NOTICE_DEVICE_MAC
     * ("device_mac").
     */
    public static final String FOUND_DEVICE_ROUTER = "device_router";
    public static final String FOUND_DEVICE_IP = "device_ip";
    public static final String FOUND_DEVICE_MAC = "device_mac";
    /**
     * "device_id" is also the literal of SCENE_ACTION_DEVICE_ID and IR_DEVICE_ID.
     */
    public static final String FOUND_DEVICE_ID = "device_id";

    /**
     * 厂商信息表
     */
    public static final String MANUFACTURER_ID = "manufacturer_id";
    /**
     * "manufacturer_name" and "manufacturer_short_name" match the device table's
     * DEVICE_MANUFACTURER_NAME and DEVICE_MANUFACTURER_SHORT_NAME.
     */
    public static final String MANUFACTURER_NAME = "manufacturer_name";
    public static final String MANUFACTURER_SHORT_NAME = "manufacturer_short_name";
    public static final String MANUFACTURER_LOGO = "logo";
    /**
     * "manufacturer_code" is separate from PRODUCTS_VENDOR_CODE ("vendor_code").
     */
    public static final String MANUFACTURER_CODE = "manufacturer_code";

    /**
     * 产品code信息表
     */
    public static final String PRODUCTS_VENDOR_CODE = "vendor_code";
    /**
     * Product code columns, grouped under vendor, main and sub prefixes; "vendor_id" matches
     * USER_INFO_VENDOR_ID.
     */
    public static final String PRODUCTS_VENDOR_NAME = "vendor_name";
    public static final String PRODUCTS_VENDOR_ID = "vendor_id";
    public static final String PRODUCTS_MAIN_CODE = "main_code";
    public static final String PRODUCTS_MAIN_NAME = "main_name";
    public static final String PRODUCTS_MAIN_PRODUCT_CODE = "main_product_code";
    public static final String PRODUCTS_SUB_CODE = "sub_code";
    public static final String PRODUCTS_SUB_NAME = "sub_name";
    public static final String PRODUCTS_SUB_PRODUCT_CODE = "sub_product_code";
    public static final String PRODUCTS_CATEGORY = "category";

    /**
     * 配置文件表
     */
    public static final String CONFIG_VERSION = "version";
    /**
     * Config file columns; "version" differs from the "version_code" used by plugins and IR
     * devices.
     */
    public static final String CONFIG_MD5 = "md5";
    /**
     * "update_time" is shared with MSG_NET_UPDATE_TIME, UPDATE_TIME and IR_UPDATE_TIME.
     */
    public static final String CONFIG_UPDATE_TIME = "update_time";
    /**
     * "type" is shared with MSG_TYPE, SCENE_TYPE, SCENE_GEOFENCE_TYPE and DATA_TYPE_TYPE.
     */
    public static final String CONFIG_TYPE = "type";
    /**
     * Same literal as PLUGIN_FILENAME.
     */
    public static final String CONFIG_FILE_NAME = "file_name";
    public static final String CONFIG_DOWNLOAD_URL = "download_url";

    /**
     * 消息通知数据
     */
    public static final String MSG_NET_ID = "net_id";   //网络唯一id
    public static final String MSG_TYPE = "type";       //消息类型
    /**
     * Message text and link columns, declared without the inline notes the neighbouring MSG_
     * columns have.
     */
    public static final String MSG_MAIN_TEXT = "main_text";
    public static final String MSG_SUB_TEXT = "sub_text";
    public static final String MSG_DETAIL_URL = "detail_url";
    public static final String MSG_IS_BODY_LOADED = "is_body_loaded";  //是否已经加载了正文
    public static final String MSG_IS_READ = "is_read";       //是否已读
    public static final String MSG_IS_DEL = "is_del";         //是否删除
    public static final String MSG_IMAGE_URL = "image_url";    //图片url
    public static final String MSG_RECV_TIME = "recv_time";    //接收到数据的时间
    /**
     * Same literal as CONFIG_UPDATE_TIME and UPDATE_TIME.
     */
    public static final String MSG_NET_UPDATE_TIME = "update_time";  //网络的更新时间字段

    // 以下是通知表的字段名
    public static final String NOTICE_DEVICE_NAME = "device_name";
    /**
     * Notice columns; the "device_mac" literal matches FOUND_DEVICE_MAC.
     */
    public static final String NOTICE_DEVICE_MAC = "device_mac";
    public static final String NOTICE_COUNT = "notice_count";
    /**
     * The literal is "notice_time".
     */
    public static final String NOTICE_TIME = "notice_time";


    /*****************************************  场景列表相关 **************************************************/
    public static final String SCENE_UID = "uid";
    /**
     * Scene columns; "uid", "name", "type" and "state" are shared with other tables' constants.
     */
    public static final String SCENE_NAME = "name";
    public static final String SCENE_TYPE = "type";
    public static final String SCENE_STATE = "state";
    public static final String SCENE_VIRTUAL = "virtual";
    /**
     * The literal is "info_json".
     */
    public static final String SCENE_INFO_JSON = "info_json";
    public static final String SCENE_SMART_CONDITIONS = "smart_conditions";
    /**
     * The literal is "smart_device"; it is not the table name scene_smart_devices_support.
     */
    public static final String SCENE_SMART_DEVICE = "smart_device";

    /*****************************************  场景条件表相关 **************************************************/
    public static final String SCENE_CONDITION_LATITUDE = "latitude";   // 纬度
    public static final String SCENE_CONDITION_LONGITUDE = "longitude"; // 经度
    public static final String SCENE_CONDITION_POSITION = "position";   // 位置
    public static final String SCENE_CONDITION_HOUR = "hour";           // 小时
    public static final String SCENE_CONDITION_MINUTE = "minute";       // 分钟
    /**
     * The literal is "time_rule".
     */
    public static final String SCENE_CONDITION_TIME_RULE = "time_rule"; //时间规则

    /*****************************************  场景动作表相关 **************************************************/
    public static final String SCENE_ACTION_DEVICE_ID = "device_id";
    /**
     * The "device_name" literal matches NOTICE_DEVICE_NAME and IR_DEVICE_NAME.
     */
    public static final String SCENE_ACTION_DEVICE_NAME = "device_name";
    public static final String SCENE_ACTION_STATE = "state";
    public static final String SCENE_ACTION_PROPERTIES = "properties";
    /**
     * The literal is camelCase "sceneDeviceId" while nearby columns are snake_case, so it must be
     * spelled exactly as written.
     */
    public static final String SCENE_ACTION_SCENE_DEVICE_ID = "sceneDeviceId";

    /*****************************************  场景地理表相关 **************************************************/
    public static final String SCENE_GEOFENCE_ID = "geofence_id";
    /**
     * Geofence columns; latitude and longitude repeat SCENE_CONDITION_LATITUDE/LONGITUDE, and
     * "address" repeats DEVICE_ADDRESS.
     */
    public static final String SCENE_GEOFENCE_NAME = "name";
    public static final String SCENE_GEOFENCE_ADDRESS = "address";
    public static final String SCENE_GEOFENCE_CITY = "city";
    public static final String SCENE_GEOFENCE_TYPE = "type";
    public static final String SCENE_GEOFENCE_LATITUDE = "latitude";
    public static final String SCENE_GEOFENCE_LONGITUDE = "longitude";
    /**
     * "state" is shared with SCENE_STATE and SCENE_ACTION_STATE.
     */
    public static final String SCENE_GEOFENCE_STATE = "state";

    /***************************************** 场景设备支持表相关 **************************************************/
    public static final String SCENE_DEVICES_SUPPORT_PROPERTY_NAME = "property_name";
    /**
     * Property columns for the scene device support table.
     */
    public static final String SCENE_DEVICES_SUPPORT_PROPERTY_TITLE = "property_title";
    public static final String SCENE_DEVICES_SUPPORT_VALUE_TYPE = "value_type";
    public static final String SCENE_DEVICES_SUPPORT_VALUE_DATA = "value_data";
    public static final String SCENE_DEVICES_SUPPORT_DEFAULT_VAL = "default_val";
    public static final String SCENE_DEVICES_SUPPORT_CUR_VAL = "cur_val";
    public static final String SCENE_DEVICES_SUPPORT_FUNCTION_LEVEL = "function_level";
    /**
     * The parent key/value pair below uses two separate columns, "parent_key" and "parent_val".
     */
    public static final String SCENE_DEVICES_SUPPORT_PARENT_KEY = "parent_key";
    public static final String SCENE_DEVICES_SUPPORT_PARENT_VAL = "parent_val";

    /**
     * Declared apart from the group above, with the literal "ctrl_state".
     */
    public static final String SCENE_CTRL_STATE = "ctrl_state";

    /***************************************** 上新表相关 **************************************************/
    public static final String SCENE_ICON_NAME = "icon_name";
    /**
     * With SCENE_ICON_NAME, the columns listed for the new-device support group.
     */
    public static final String SCENE_SORT_NAME = "sort_name";

    /******************************** 授权相关表 ************************************************/
    public static final String AUTH_TIP = "tip";

    /***************************************** 共享相关表 **************************************************/
    public static final String AUTH_SHOW_NAME = "show_name";
    /**
     * These literals are camelCase ("manufacturerId", "bindStatus", and so on), unlike the
     * snake_case "manufacturer_id" used elsewhere, so the two spellings name different columns.
     */
    public static final String AUTH_MANUFACTURER_ID = "manufacturerId";
    public static final String AUTH_BIND_STATUS = "bindStatus";
    public static final String AUTH_POPAUTHORIZE_TEXT = "popAuthorizeText";
    public static final String AUTH_ACCOUNT_TYPE = "accountSharedType";


    /*****************************************  设备标签表相关 **************************************************/
    public static final String TAG_TYPE_REF_ID = "tag_type_ref_id";
    /**
     * Tag columns; CREATE_TIME and UPDATE_TIME are generic literals also used by the health and IR
     * constants.
     */
    public static final String TAG_TYPE = "tag_type";
    public static final String TAG_NAME = "tag_name";
    public static final String CREATE_TIME = "create_time";
    public static final String UPDATE_TIME = "update_time";

    /*****************************************  nfc 指令表 **************************************************/
    public static final String NFC_CMD_NAME = "cmd_name";
    /**
     * NFC command columns; the literal of NFC_DATE_TIME is "date_time".
     */
    public static final String NFC_CMD_DESC = "cmd_desc";
    public static final String NFC_DATE_TIME = "date_time";


    /*****************************************  OPEN ID **************************************************/
    public static final String ORDERID = "orderid";
    /**
     * Ordering columns: a global order and an order inside a room.
     */
    public static final String ORDERID_IN_ROOM = "orderid_in_room";
    /**
     * The literal is "openid", a different column from DEVICE_CP_OPENID ("cp_openid").
     */
    public static final String OPENID = "openid";

    /*****************************************  存储扫描后设备的关联数据 **************************************************/
    public static final String UUID = "uuid";


    /*****************************************  App SDK 和 RPK SDK版本 **************************************************/
    public static final String BEST_SDK_VERCODE = "best_sdk_vercode";

    /*****************************************  上新表 **************************************************/
    public static final String TIMESTAMP = "timestamp";

    /*******************************************  红外智能设备id相关***************************************************/
    public static final String IR_DEVICE_ID = "device_id";
    /**
     * "device_id" is the shared literal seen in the found-device and scene action groups.
     */
    public static final String IR_SP_ID = "sp_id";

    //code固定值，标记ID未被删除
    public static final int IR_FLAG_NOT_DELETED = 0;
    /**
     * The two int flags for an IR device id: 0 means not deleted, 1 means deleted. Compare stored
     * values against these constants rather than bare numbers.
     */
    public static final int IR_FLAG_DELETED = 1;

    //版本号
    public static final String IR_VERSION_CODE = "version_code";
    /**
     * IR brand, area and category columns; the category pair reuses the "class_id" and
     * "class_name" literals.
     */
    public static final String IR_BRAND_ID = "brand_id";
    public static final String IR_AREA_ID = "area_id";
    public static final String IR_DEVICE_CATEGORY_CLASS_ID = "class_id";
    public static final String IR_DEVICE_CATEGORY_CLASS_NAME = "class_name";

    /**
     * Same literals as NOTICE_DEVICE_NAME and DEVICE_MANUFACTURER_NAME, this time for IR devices.
     */
    public static final String IR_DEVICE_NAME = "device_name";
    public static final String IR_DEVICE_MANUFACTURER_NAME = "manufacturer_name";
    /**
     * "update_time" again; the IR_DELETED below is "deleted", the same literal as DELETED.
     */
    public static final String IR_UPDATE_TIME = "update_time";

    //code固定值，标记ID是否被删除
    public static final String IR_DELETED = "deleted";

    /*****************************************  设备搜索历史记录**************************************************/
    //厂商ID
    public static final String SEARCH_HISTORY_DEVICE_MANUFACTURER_ID = "manufacturer_id";
    //产品ID
    public static final String SEARCH_HISTORY_DEVICE_PRODUCT_ID = "product_id";
    //设备类型
    public static final String SEARCH_HISTORY_DEVICE_TYPE = "device_type";
    //设备分类
    public static final String SEARCH_HISTORY_DEVICE_CATEGORY = "device_category";
    //更新时间戳
    public static final String SEARCH_HISTORY_UPDATE_TIME_STAMP = "update_time_stamp";

    /**
     * 家庭成员ID
     */
    public static final String FAMILY_MEMBER_ID = "family_member_id";

    /**
     * MATTER认证字段
     */
    public static final String MATTER_CERT_COLUMN = "pem_cert";

    public static final Uri URI_ROOM = Uri.parse("content://" + AUTHORITY + "/" + TABLE_ROOM);
    public static final Uri URI_DEVICE = Uri.parse("content://" + AUTHORITY + "/" + TABLE_DEVICE);
    public static final Uri URI_DEVICE_CATEGORY = Uri.parse("content://" + AUTHORITY + "/" + TABLE_DEVICE_CATEGORY);
    public static final Uri URI_PLUGIN = Uri.parse("content://" + AUTHORITY + "/" + TABLE_PLUGIN);

    /**
     * Scene-related URIs. Their paths are the literal table names, for example "/scene_condition"
     * for URI_SCENE_CONDITION.
     */
    public static final Uri URI_SCENE = Uri.parse("content://" + AUTHORITY + "/" + TABLE_SCENE);
    public static final Uri URI_SCENE_CONDITION = Uri.parse("content://" + AUTHORITY + "/" + TABLE_SCENE_CONDITION);
    public static final Uri URI_SCENE_ACTION = Uri.parse("content://" + AUTHORITY + "/" + TABLE_SCENE_ACTION);
    public static final Uri URI_SCENE_GEOFENCE = Uri.parse("content://" + AUTHORITY + "/" + TABLE_SCENE_GEOFENCE);
    public static final Uri URI_MANUFACTURER = Uri.parse("content://" + AUTHORITY + "/" + TABLE_MANUFACTURER);
    public static final Uri URI_PRODUCTS_CODE_INFO = Uri.parse("content://" + AUTHORITY + "/" + TABLE_PRODUCTS_CODE_INFO);
    public static final Uri URI_CONFIG_FILE = Uri.parse("content://" + AUTHORITY + "/" + TABLE_CONFIG_FILE);
    public static final Uri URI_MSG = Uri.parse("content://" + AUTHORITY + "/" + TABLE_MSG);
    public static final Uri URI_FOUND_DEVICE = Uri.parse("content://" + AUTHORITY + "/" + TABLE_FOUND_DEVICE);
    public static final Uri URI_SCENE_DEVICES_SUPPORT = Uri.parse("content://" + AUTHORITY + "/" + TABLE_SCENE_DEVICES_SUPPORT);
    /**
     * The path here is "scene_smart_devices_support", the literal of TABLE_SCENE_SMART_DEVICE,
     * even though the field is named URI_SMART_DEVICE_SUPPORT.
     */
    public static final Uri URI_SMART_DEVICE_SUPPORT = Uri.parse("content://" + AUTHORITY + "/" + TABLE_SCENE_SMART_DEVICE);
    public static final Uri URI_NEW_SUPPORT = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NEW_SUPPORT);
    public static final Uri URI_AUTH_LIST = Uri.parse("content://" + AUTHORITY + "/" + TABLE_AUTH_LIST);
    public static final Uri URI_WIDGET = Uri.parse("content://" + AUTHORITY + "/" + TABLE_WIDGET);
    public static final Uri URI_DEVICE_NOTICE = Uri.parse("content://" + AUTHORITY + "/" + TABLE_DEVICE_NOTICE);
    /**
     * The path segment is "vhome_data_cache", not "data_cache", because TABLE_DATA_CACHE carries
     * that prefix.
     */
    public static final Uri URI_DATA_CACHE = Uri.parse("content://" + AUTHORITY + "/" + TABLE_DATA_CACHE);

    /**
     * Health URIs, one per TABLE_HEALTH_ constant; URI_HEALTH_SAMPLE, for example, resolves to the
     * AUTHORITY followed by "/health_sample".
     */
    public static final Uri URI_HEALTH_USER_INFO = Uri.parse("content://" + AUTHORITY + "/" + TABLE_HEALTH_USER_INFO);
    public static final Uri URI_HEALTH_COLLECTOR = Uri.parse("content://" + AUTHORITY + "/" + TABLE_HEALTH_COLLECTOR);
    public static final Uri URI_HEALTH_DATA_BASE = Uri.parse("content://" + AUTHORITY + "/" + TABLE_HEALTH_DATA_BASE);
    public static final Uri URI_HEALTH_SAMPLE = Uri.parse("content://" + AUTHORITY + "/" + TABLE_HEALTH_SAMPLE);
    public static final Uri URI_HEALTH_DATA_TYPE = Uri.parse("content://" + AUTHORITY + "/" + TABLE_HEALTH_DATA_TYPE);
    public static final Uri URI_HEALTH_DATA_FIELD = Uri.parse("content://" + AUTHORITY + "/" + TABLE_HEALTH_DATA_FIELD);
    public static final Uri URI_HEALTH_RECORD = Uri.parse("content://" + AUTHORITY + "/" + TABLE_HEALTH_RECORD);
    public static final Uri URI_HEALTH_VALUE_FLOAT = Uri.parse("content://" + AUTHORITY + "/" + TABLE_HEALTH_VALUE_FLOAT);
    public static final Uri URI_HEALTH_VALUE_INT = Uri.parse("content://" + AUTHORITY + "/" + TABLE_HEALTH_VALUE_INT);
    public static final Uri URI_HEALTH_VALUE_TEXT = Uri.parse("content://" + AUTHORITY + "/" + TABLE_HEALTH_VALUE_TEXT);
    public static final Uri URI_HEALTH_VALUE_BLOB = Uri.parse("content://" + AUTHORITY + "/" + TABLE_HEALTH_VALUE_BLOB);
    /**
     * The last Uri; like the others, it is built once at class load and shared by every caller.
     */
    public static final Uri URI_HEALTH_WORKOUTS = Uri.parse("content://" + AUTHORITY + "/" + TABLE_HEALTH_WORKOUTS);

}
