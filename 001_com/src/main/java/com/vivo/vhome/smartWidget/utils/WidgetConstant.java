/*
 * Holds the shared constants of the device widgets: intent actions, preference and Bundle keys,
 * report labels and source codes, standard device property keys and values, cache file names and
 * process suffixes. Most are compile-time constants that Java copies into each caller, so reading
 * them does not initialise this class. DOMAIN and P_VALUE_SCREEN_SHOT are instead computed once
 * from ApiUrls, when the class initialises. CallBack is a small interface that reports whether
 * cached widget data exists.
 */
package com.vivo.vhome.smartWidget.utils;

import com.vivo.vhome.server.ApiUrls;

public class WidgetConstant {
	
	public static final String HAS_SHOW_CHANGE_DEVICE_GUIDE = "has_show_change_device_guide";


	public static final int DEVICE_STATE_ONLINE = 1;
	public static final int DEVICE_STATE_OFFLINE = 0;

	// 桌面小窗action
	public static final String ACTION_SCREENSHOT = "vivo.vhome.appwidget.action.SCREENSHOT";//截图
	public static final String ACTION_REFRESH_SCREENSHOT = "vivo.vhome.appwidget.action.REFRESH_SCREENSHOT";//刷新截图
	public static final String ACTION_CLICK_IT_REFRESH = "vivo.vhome.appwidget.action.CLICK_IT_REFRESH";//点击Vhome刷新
	public static final String ACTION_POWER = "vivo.vhome.appwidget.action.POWER";//开关机
	public static final String ACTION_TEMPERATURE = "vivo.vhome.appwidget.action.TEMPERATURE";//温度
	public static final String ACTION_SWITCH_DEVICE = "vivo.vhome.appwidget.action.SWITCH_DEVICE";//切换显示设备
	public static final String ACTION_ADD_DEVICE_DONE = "vivo.vhome.appwidget.action.ADD_DEVICE_DONE";//添加设备
	public static final String ACTION_UPDATE_WIDGET_NOT_LOGIN = "vivo.vhome.appwidget.action.UPDATE_WIDGET_NOT_LOGIN";
	public static final String ACTION_UPDATE_WIDGET_ADD_DEVICE = "vivo.vhome.appwidget.action.UPDATE_WIDGET_ADD_DEVICE";
	public static final String ACTION_DELETE_DEVICE = "vivo.vhome.appwidget.action.DELETE_DEVICE";
	public static final String ACTION_KEYGUARD_WIDGET_UPDATE = "vivo.vhome.appwidget.action.UPDATE";
	/**
	 * Unlike the prefixed widget actions above, this and the navigation and authorization actions
	 * below are bare names, and receivers must match these exact strings.
	 */
	public static final String ACTION_GOTO_LOGIN_PAGE = "action_goto_login_page";
	public static final String ACTION_DELETE_DEVICE_DONE = "vivo.vhome.appwidget.action.DELETE_DEVICE_DONE";//删除设备完成
	public static final String ACTION_GOTO_DEVICE_MANAGER_PAGE = "action_goto_device_manage_page";
	public static final String ACTION_DEVICE_UNAUTHORIZED = "action_device_unauthorized";//设备未授权
	public static final String ACTION_DEVICE_UNCONFIRMED_AUTHORIZATION="action_unconfirmed_authorized";//设备未确认授权给手机触发的广播
	public static final String ACTION_GOTO_DEVICE_CONTROL_PAGE="action_goto_device_control_page";//带deviceId的action
    /**
     * WidgetAidlServiceManager sends this action to the bound service with a Bundle of device
     * keys; the JSON reply carries power and ac_state booleans.
     */
    public static final String ACTION_KEYGUARD_WIDGET_GET_IR_DEVICE_STATUS="action_keyguard_widget_get_ir_device_status";//进入通知中心锁屏小窗口，获取设备状态
	/**
	 * Sent the same way but with no callback, so any reply to it produces no result for the
	 * caller.
	 */
	public static final String ACTION_KEYGUARD_WIDGET_CONTROL_IR_DEVICE_POWER = "action_keyguard_widget_control_ir_device_power";//进入通知中心锁屏小窗口，控制设备开关机
	/**
	 * Used with an explicit package set on the Intent; Android requires bindService intents to be
	 * explicit, so the action alone is not enough.
	 */
	public static final String ACTION_INTENT_VHOME_ATOMIC_SERVER="com.vivo.vhome.ATOMIC_SERVER";//连接外界vhome服务
	/**
	 * The leading colon is the Android manifest form for a process private to this app, as with
	 * WIDGET_PROCESS_NAME below.
	 */
	public static final String KEYGUARD_WIDGET_PROCESS_NAME=":keyguardWidgetProvider";
	public static final int RESULT_CODE_WIDGET_NO_DISPLAYABLE_DEVICE = 100000;

	// 缓存数据
	public static final String KEY_WIDGET_ID = "widget_id";//sp存储widget id
	public static final String KEY_WIDGET_LAST_DEVICE_ID = "widget_last_device_id";//上一个交互对象的deviceId
	public static final String KEY_FROM = "from";//数据来源
	public static final String KEY_VALUE = "value";
	/**
	 * Used both as a substring test on the raw reply and as the map key read from it, so the reply
	 * must contain the literal text power before any status is parsed.
	 */
	public static final String KEY_POWER = "power";//开关机key
    /**
     * Sent together with KEY_IR_DEVICE_KEY_NEW in the service request: this key holds the device
     * id string and the other holds the numeric id as a long.
     */
    public static final String KEY_IR_DEVICE_KEY="ir_device_key";//红外设备key
	public static final String KEY_IR_DEVICE_KEY_NEW="ir_device_key_new";//红外设备key
	public static final String KEY_IS_OPEN = "is_open";
	/**
	 * Written with putInt in the service request, so readers must use getInt.
	 */
	public static final String KEY_WIDGET_CLASS_ID = "widget_class_id";//sp存储device class Id

	public static final String KEY_WIDGET_OPENID = "widget_openid";
    /**
     * In the service request this key carries the getCpDeviceId() string of the device.
     */
    public static final String KEY_DEVICE_ID = "device_id";//多个设备使用
	public static final String KEY_WIDGET_DEVICE_ID = "widget_device_id";//sp存储device id
	public static final String KEY_DEVICE_ID_LIST = "device_id_list";//多个设备使用
	public static final String KEY_WIDGET_DEVICE_ID_LIST = "widget_device_id_list";//sp存储 所有device id
	public static final String KEY_WIDGET_SP_NAME = "widget_sp_name";
    public static final String KEY_KEYGUARD_WIDGET_SP_NAME = "keyguard_widget_sp_name";
	public static final String KEY_WIDGET_DEVICE_SP_NAME = "widget_device_sp_name";//保存widget Id与所有deviceId
	public static final String KEY_KEYGUARD_WIDGET_DEVICE_SP_NAME = "keyguard_widget_device_sp_name";//保存widget Id与所有deviceId
	public static final String KEY_KEYGUARD_WIDGET_IS_EDIT = "keyguard_widget_is_edit";//通知中心锁屏小窗的编辑状态
	public static final String KEY_CON_TEMPERATURE = "con_temperature";//空调温度key，加号使用
	public static final String KEY_CON_TEMPERATURE_DISABLED = "con_temperature_disabled";//空调温度&是否显示加减号,保存多个widgetId
	public static final String MAP_KEY_CON_TEMPERATURE_IS_DISABLED = "map_key_con_temperature_is_disabled";//空调温度key，加减号使用
	public static final String KEY_CON_IS_TEMP_PLUS = "is_temp_plus";//点击温度的加号还是减号
	public static final String KEY_WIDGET_CAMERA_SCREENSHOT_TIME = "widget_camera_screenshot_time";//创建桌面监控小窗后，请求获取截图的时间
	public static final String KEY_WIDGET_IS_SHOW_NO_SCREENSHOT_TIP = "widget_is_show_no_screenshot_tip";//摄像头首次获取截图失败时，桌面小窗上有提醒“点击桌面图标”去截图文案
	public static final String KEY_IS_HAS_STATE = "is_has_state";
    public static final String KEY_IS_WIDGET_FIRST_EXPOSE = "is_widget_first_expose" ;//桌面插件首次曝光时机


	// 上报数据
	public static final String REPORT_ACTION = "report_action";
	public static final String INTENT_INT_EXPOSURE = "exposure";//关闭界面时的曝光上报
	public static final String INTENT_INT_TYPE = "type";

	/**
	 * Holds the string "1", so it must be compared as text, not as an int.
	 */
	public static final String VALUE_NEED_NOT_SHOW_USER_INSTRUCTIONS = "1";//首次添加设备，不展示“滑动切换设备，上滑加减温度等操作提示”
	/**
	 * These labels are plain Chinese text used as values, so editing a label changes the value
	 * itself for every user of the constant.
	 */
	public static final String REPORT_BUTTON_ADD_DEVICE = "添加";
	public static final String REPORT_BUTTON_TEMPERATURE_MINUS = "温度-";
	public static final String REPORT_BUTTON_TEMPERATURE_PLUS = "温度+";
	public static final String REPORT_BUTTON_POWER = "开关";
	public static final String REPORT_BUTTON_SCREENSHOT = "截图";
	public static final String REPORT_BUTTON_OFFLINE_REFRESH = "离线刷新";
	public static final String REPORT_BUTTON_SCREENSHOT_REFRESH = "摄像头刷新";
	public static final String REPORT_BUTTON_SWITCH_DEVICE = "切换";
	public static final String REPORT_BUTTON_NOT_LOGIN = "登录";
	public static final String REPORT_BUTTON_DEVICE_UNAUTHORIZED = "重新授权";
	public static final String REPORT_BUTTON_DEVICE_UNCONFIRMED_AUTHORIZATION="前往验证";
	public static final String REPORT_BUTTON_ENTER_APP = "进入app区域";

	/**
	 * Codes run from 2 to 9 with no gaps, and none is defined for 0 or 1.
	 */
	public static final int REPORT_FROM_AIR_CONDITIONER = 2;//空调
	public static final int REPORT_FROM_LIGHTING = 3;//灯
	public static final int REPORT_FROM_CAMERA = 4;//摄像头
	public static final int REPORT_FROM_WASHING_MACHINE = 5;//洗衣机
	public static final int REPORT_FROM_KEYGUARD_WIDGET_AIR_CONDITIONER = 6;//空调通知中心插件
	public static final int REPORT_FROM_KEYGUARD_WIDGET_IR_REMOTE = 7;//遥控器通知中心小窗
	public static final int REPORT_FROM_KEYGUARD_WIDGET_IR_REMOTE_AC = 8;//空调遥控器通知中心遥控器
	public static final int REPORT_FROM_KEYGUARD_WIDGET_IR_REMOTE_TV = 9;//电视机遥控器通知中心遥控器

	public static final String VALUE_AIR_CONDITIONER = "air_conditioner";
	public static final String VALUE_CAMERA = "camera";
	public static final String VALUE_KEYGUARD_WIDGET = "keyguard_widget";
	public static final String VALUE_LAUNCHER = "launcher";
	public static final String VALUE_LIGHTING = "lighting";
	public static final String VALUE_WASHING_MACHINE = "washing_machine";

	public static final String REPORT_CON_SELF_CLEAN = "自清洁中";
	public static final String REPORT_STATUS_OFFLINE = "离线";
	public static final String REPORT_STATUS_POWER_OFF = "待机";
	public static final String REPORT_STATUS_POWER_ON = "开机";
	public static final String REPORT_STATUS_SLEEP = "休眠";

	// 小窗View属性
	public static final String WIDGET_VIEW_METHOD_NAME_SET_ALPHA = "setAlpha";
	/**
	 * Names of View methods held as strings; each must match the method name exactly, case
	 * included.
	 */
	public static final String WIDGET_VIEW_METHOD_NAME_SET_BACKGROUND_COLOR = "setBackgroundColor";
	/**
	 * View alpha runs from 0 to 1, so 0.4f draws a disabled icon at 40 percent opacity.
	 */
	public static final float WIDGET_ICON_DISABLED_ALPHA = 0.4f;

	// 设备开关状态
	public static final String DEVICE_POWER_ON = "on";
	public static final String DEVICE_POWER_OFF = "off";
	
	public static final String KEY_CACHE_MODEL_DATA_TIME = "cache_model_data_time";

	public static final int WIDGET_MAX_DEVICE_COUNT = 5;


	// 标准属性
	public static final int MODEL_DATA_STANDARD_PROPERTY_SOURCE = 2;

	// 空调标准模式
	public static final String P_KEY_CON_MODE = "vivo_std_mode";
	public static final String P_VALUE_MODE_COOL = "cool";
	public static final String P_VALUE_MODE_AUTO = "auto";
	public static final String P_VALUE_MODE_HEAT = "heat";
	public static final String P_VALUE_MODE_DRY = "dry";
	public static final String P_VALUE_MODE_FAN = "fan";
	// 空调标准温度
	public static final String P_KEY_CON_TEMPERATURE = "vivo_std_temperature";
	public static final float P_VALUE_CON_HAIER_TEMPERATURE_MIN = 23.0f;
	public static final float P_VALUE_CON_HAIER_TEMPERATURE_MAX = 29.0f;
	// 空调标准自清洁
	public static final String P_KEY_CON_SELF_CLEAN = "vivo_std_self_clean";
	/**
	 * Holds the same text on as DEVICE_POWER_ON; the two are separate constants for different
	 * properties.
	 */
	public static final String DEVICE_SELF_CLEAN_ON = "on";
	// 域名
	public static final String DOMAIN = ApiUrls.getBaseUrl().replace("https", "http");
	// P端固定属性名
	public static final String P_KEY_SCREEN_SHOT = "screen_shot_uploadurl";
	public static final String P_VALUE_SCREEN_SHOT = DOMAIN + "api/v1/users/device/screenshot/upload.jpg";
	public static final String P_KEY_SCREENSHOT_TOKEN = "token";
	// 空调标准开关机
	public static final String P_KEY_DEVICE_POWER = "vivo_std_power";
	// 遥控器标准开关机
	public static final String P_KEY_DEVICE_POWER_1 = "vivo_std_power_1";
	/**
	 * Numbered keys 1 to 4 sit beside the single P_KEY_DEVICE_POWER, and each is its own literal
	 * key name.
	 */
	public static final String P_KEY_DEVICE_POWER_2 = "vivo_std_power_2";
	public static final String P_KEY_DEVICE_POWER_3 = "vivo_std_power_3";
	public static final String P_KEY_DEVICE_POWER_4 = "vivo_std_power_4";
	// 灯标准亮度
	public static final String P_KEY_BRIGHTNESS = "vivo_std_brightness";

	public static final String P_KEY_FIRMWARE_VERSION = "firmware_version";
	// 摄像头固件版本值，不支持桌面截图显示
	public static final String P_VALUE_FIRMWARE_VERSION_NOT_SUPPORT_SCREENSHOT = "C-Q3M14_01_TX_CN_IOT_V1.00.005";

	//用于进入桌面插件判断是否要拉起通知中心的锁屏插件
	public static final String WIDGET_STATUS_CHANGE="WIDGET_STATUS_CHANGE";

	// 缓存文件名
	public static final String WIDGET_MODEL_DATA_JSON_FILENAME = "model_data_json";
	/**
	 * The JSON cache names have no file extension, while the two image names end in .jpg.
	 */
	public static final String WIDGET_DEVICE_LIST_STATUS_JSON_FILENAME = "device_list_status_json";
	public static final String WIDGET_HOME_PAGE_DEVICE_ORDER_JSON_FILENAME = "home_page_device_order_json";
	public static final String WIDGET_LAST_DEVICE_LIST_STATUS_JSON_FILENAME = "last_device_list_status_json";
	public static final String WIDGET_CAMERA_SNAPSHOT_FILENAME = "widget_camera_snapshot.jpg";
	public static final String WIDGET_CON_PRODUCT_PICTURE_FILENAME = "widget_con_product_picture.jpg";
	public static final String WIDGET_IR_DEVICE_JSON_FILENAME="ir_device_json";//存储红外vhome设备信息

	//小窗来源，主进程，插件进程
	public static final String WIDGET_PROCESS_NAME = ":widgetProvider";
	/**
	 * Three separate keys keep the id arrays of each widget kind apart, so each kind's list is
	 * stored under its own key.
	 */
	public static final String KEY_ALL_APP_WIDGET_ID = "all_app_widget_id";//空调非锁屏小窗id数组
	public static final String KEY_ALL_APP_WIDGET_ID_SMART_DEVICE="all_app_widget_id_smart_device";//红外非锁屏小窗id数组
	public static final String KEY_ALL_APP_WIDGET_ID_IR_DEVICE="all_app_widget_id_ir_device";//红外锁屏小窗id数组

	/**
	 * Implemented by callers that need to know whether cached widget data exists, which arrives as
	 * hasCacheData.
	 */
	public interface CallBack{
        void getWidgetCacheData(boolean hasCacheData);
    }
}
