/*
 * Gathers shared keys and coded values as constants: string keys and codes under themed nested
 * interfaces, event ID strings, report parameter keys with their allowed values, and three enums
 * that pair a constant with an int or string code. Every interface field is implicitly public
 * static final, and the String and int ones set from literals are compile-time constants that
 * javac copies into each class that reads them, so a changed value reaches a reader only after it
 * is recompiled. EVENT_COMPOSE joins EVENT_IDS and EVENT_PARAMS under one name, and EngineType and
 * WebCrashType map an int back to a constant through find, falling back to UNKNOWN.
 */
package com.vivo.hybrid.common.constant;

public interface Constants {

    /**
     * WEBVIEW_FORCE_PAUSE has the same string "0" as FeatureType.AD_FEATURE's value, so comparing
     * the strings alone cannot tell the two apart.
     */
    interface FEATURE_TYPE {
        String WEBVIEW_FORCE_PAUSE = "0";//强制暂停JS定时器
    }

    /**
     * The KEY_ entries are key names, while the OPEN_TYPE_ entries are the codes "1" to "5"; each
     * code is distinct, so a value read back under KEY_OPEN_TYPE matches at most one of them.
     */
    interface FAQ_OPEN_TYPE {
        String KEY_OPEN_SOURCE = "open_source";
        String KEY_OPEN_TYPE = "open_type";
        String OPEN_TYPE_MENU_BAR = "1";
        String OPEN_TYPE_LAUNCH_ERROR_PAGE = "2";
        String OPEN_TYPE_HTTP_ERROR_PAGE = "3";
        String OPEN_TYPE_GET_PHONE_NUMBER_PAGE = "4";
        String OPEN_TYPE_FEATURE = "5";
        String KEY_OPEN_EXTRA = "open_extra";
    }

    interface FAQ_ACTIVITY {
        /**
         * Held as a plain string, so renaming or moving the class it names does not update it; the
         * two have to be kept in step by hand.
         */
        String APP_ACTIVITY_NAME = "com.vivo.hybrid.main.activity.faq.app.AppFaqActivity";
    }

    interface QUICK_APP_CONSTANTS {
        String SYSTEM_NOTIFY_SWICH = "system_notify_swich";
        String KEY_FIRST_SOURCE = "firstSource";
        String KEY_SECOND_SOURCE = "secondSourceList";
        /**
         * The same "package" string as EVENT_PARAMS.KEY_RPK_PACKAGE and PARAM_REPORT_PACKAGE, so
         * all three name one key.
         */
        String PKG_NAME = "package";
        String GAME_APP_ID = "68";
        /**
         * 浮窗样式
         */
        String EXTRA_APP_FLOAT_STYLE = "FLOAT_BUTTON_STYLE";
        /**
         * 不显示按钮
         */
        int NOT_SHOW_FLOAT_BUTTON = 0;

        /**
         * NOT_SHOW_FLOAT_BUTTON is 0 and this style is 1, so the two int values never collide.
         */
        int SHOW_FLOAT_BUTTON_STYLE_1 = 1;

    }

    /**
     * Each ID is an opaque string matched by exact value; changing one changes the identifier at
     * every place that uses the constant.
     */
    interface EVENT_IDS {

        String EVENT_ID_COMMON_EVENT = "00118|022";

        String EVENT_ID_APP_MANAGE_CLICK = "035|002|01|022";

        String EVENT_ID_ENGINE_CHECKUP_CLICK = "035|003|01|022";

        String EVENT_ID_LAUNCH_LOAD_MANIFEST_TRACE = "002|000|00|022";

        String EVENT_ID_PLUGIN_DOWNLOAD = "00097|022";

        String EVENT_LAUNCH_ERROR = "00076|022";

        String EVENT_ID_WEB_CRASH = "00116|022";

        String EVENT_ID_INTERFACE_VIVO_ACCOUNT = "00068|022";

        String EVENT_ID_INTERFACE_VIVO_ACCOUNT_RESULT = "00069|022";

        String EVENT_ID_INTERFACE_GET_PHONE_NUM_RESULT = "00121|022";

        String EVENT_ID_INTERFACE_VIVO_PAY = "00067|022";

        String EVENT_ID_INTERFACE_NOTIFICATION = "00066|022";

        String EVENT_ID_INTERFACE_NOTIFICATION_RESULT = "00087|022";

        String EVENT_ID_INTERFACE_SHARE = "00065|022";

        String EVENT_ID_INTERFACE_PAY = "00096|022";

        String EVENT_ID_INTERFACE_STEPS = "00070|022";

        String EVENT_NETWORK_URL_INFO = "00102|022";

        String EVENT_TRAFFIC_DATAUSAGE_EXCESS = "00103|022";

        String EVENT_GO_CENTER_WHEN_PACKAGE_NOT_EXIST = "048|002|01|022";

        String EVENT_PERMISSION_SHOW = "002|000|02|022";

        String EVENT_PERMISSION_ACCEPT = "002|006|01|022";

        String EVENT_PERMISSION_REJECT = "002|005|01|022";

        String EVENT_PERMISSION_FORBIDDEN_SNACKBAR_SHOW = "00105|022";

        String EVENT_PERMISSION_FORBIDDEN_SNACKBAR_CLICK = "00107|022";

        String EVENT_GUIDE_DIALOG_SHOW = "00034|022";

        String EVENT_GUIDE_DIALOG_REJECT = "00036|022";

        String EVENT_GUIDE_DIALOG_ACCEPT = "00037|022";

        String EVENT_GUIDE_DIALOG_LINK = "00035|022";

        String EVENT_PAGE_SHOW = "00085|022";

        String EVENT_ID_ENGINE_ACTIVE = "00063|022";

        String EVENT_ID_ENGINE_LOCAL_STATE = "00064|022";

        String EVENT_ID_FORCE_UPDATE = "00088|022";

        String EVENT_IS_PHONE_BIND = "00089|022";//是否绑定手机

        String EVENT_START_PHONE_BIND = "00090|022";//开始绑定手机

        String EVENT_ADD_WIDGET_INTERFACE_CALL = "00062|022";//添加到首页接口调用对外透出

        String EVENT_ID_WIDGET_RETENTION_STATUS = "00110|022";

        String EVENT_INSTALL_APP = "00111|022";//安装应用

        String EVENT_ID_PROCESS_REUSE = "00073|022";//进程复用

        String EVENT_OPEN_VIVO_MARKET = "00113|022";

        String EVENT_NIGHT_MODE = "00114|022";//夜间模式

        String EVENT_ID_SETTINGS_QUICK_APP_EXIT = "007|002|30|022";//退出卡片应用

        String EVENT_MENU_ADD_SHORTCUT = "005|001|01|022";

        String EVENT_MENU_MY_APP = "005|002|01|022";

        String EVENT_MENU_ABOUT_APP = "005|003|01|022";

        String EVENT_MENU_CANCEL = "005|004|01|022";

        String EVENT_SHOW_VIVO_MENU = "004|001|01|022";

        String EVENT_SHOW_MANAGE_PAGE = "007|000|02|022";

        String EVENT_CLICK_MORE_ADD_SHORTCUT = "008|002|01|022";

        String EVENT_CLICK_MORE_DELETE = "008|003|01|022";

        String EVENT_CLICK_MORE = "008|001|01|022";

        String EVENT_CLICK_TO_QUCIKAPP = "008|004|01|022";

        String EVENT_CLICK_SEARCH_QUICKAPP = "009|001|01|022";

        String EVENT_CLICK_SEARCH_HISTORY = "009|002|01|022";

        String EVENT_CLICK_SEARCH_RESULT_QUICKAPP = "010|001|01|022";

        String EVENT_CLICK_SEARCH_HISTORY_QUICKAPP = "011|002|01|022";

        String EVENT_CLICK_HOT_RECOMMEND_ITEM = "007|001|01|022";

        String EVENT_SHOW_HOT_RECOMMEND = "007|001|02|022";

        String EVENT_SHOW_SEARCH_QUICKAPP = "009|001|02|022";

        String EVENT_CLICK_REC_APP = "013|002|01|022";

        String EVENT_SHOW_REC_APP = "013|001|02|022";

        String EVENT_SHOW_SEARCH_HISTORY_QUICKAPP = "011|001|01|022";

        String EVENT_SHOW_SEARCH_RESULT_QUICKAPP = "010|001|02|022";

        String EVENT_SHOW_SEARCH_QUICKAPP_PAGE = "004|002|02|022";

        String EVENT_SHOW_SEARCH_NO_RESULT = "010|002|02|022";

        String EVENT_SHOW_SEARCH_RESULT = "010|003|02|022";

        String EVENT_GET_VIVO_ACCOUNT_PHONE_NUMBER_CONFIRM_AUTH_DIALOG_SHOW = "024|001|02|022";

        String EVENT_GET_VIVO_ACCOUNT_PHONE_NUMBER_CONFIRM_AUTH_DIALOG_CONFIRM = "025|001|01|022";

        String EVENT_GET_VIVO_ACCOUNT_PHONE_NUMBER_CONFIRM_AUTH_DIALOG_CONFIRM_WITH_BIND = "025|002|01|022";

        String EVENT_GET_VIVO_ACCOUNT_PHONE_NUMBER_CONFIRM_AUTH_DIALOG_CANCEL = "025|003|01|022";

        String EVENT_GET_VIVO_ACCOUNT_PHONE_NUMBER_CANCEL_AUTH_DIALOG_CONFIRM = "026|001|01|022";

        String EVENT_GET_VIVO_ACCOUNT_PHONE_NUMBER_CANCEL_AUTH_DIALOG_CANCEL = "026|002|01|022";

        String EVENT_GET_VIVO_ACCOUNT_PHONE_NUMBER_CONFIRM_AUTH_DIALOG_MORE_INFO = "027|001|01|022";

        String EVENT_ERROR_PAGE_RECOMMEND_ITEM_SHOW = "048|003|02|022";

        String EVENT_ERROR_PAGE_RECOMMEND_ITEM_CLICK = "048|003|01|022";

        String EVENT_ERROR_PAGE_RECOMMEND_CHANGE_BUTTON_CLICK = "048|004|01|022";

        String EVENT_HELP_AND_FEEDBACK_PAGE = "036|001|02|022";

        String EVENT_ID_SHOW_HYBRID_SETTINGS_PAGE = "035|001|01|022";

        String EVENT_LAUNCH_ERROR_PAGE_REFRESH = "037|001|01|022";

        String EVENT_BACK_BTN_CLICK = "00038|022";//退出卡片应用按钮点击

        String EVENT_ID_WIDGET_CLICK_EVENT = "049|001|01|022";//免安装卡片点击事件

        String EVENT_ID_USER_SWITCH = "043|002|01|022";//用户体验计划开关事件

        String EVENT_ID_USER_EXPERIENCE_SETTINGS_PAGE = "043|001|02|022";//用户体验计划页(页面曝光)

        String EVENT_ID_USER_EXPERIENCE_BUTTON_CLICK = "044|002|01|022";//我的页面用户体验计划按钮点击

        String EVENT_ID_NAVIGATION_SHOW = "044|001|02|022";//我的页面用户体验计划按钮曝光事件

        String EVENT_GET_PHONE_NUMBER_GET_VERIFY_CODE = "023|001|01|022";

        String EVENT_GET_PHONE_NUMBER_VERIFY_CODE_PASS = "023|002|01|022";

        String EVENT_GET_PHONE_NUMBER_DIALOG_SHOW = "021|001|02|022";

        String EVENT_GET_PHONE_NUMBER_DIALOG_ALLOW = "021|003|01|022";

        String EVENT_GET_PHONE_NUMBER_DIALOG_DENY = "021|002|01|022";

        String EVENT_GET_PHONE_NUMBER_DIALOG_SWITCH_ACCOUNT = "021|004|01|022";

        String EVENT_GET_PHONE_NUMBER_DIALOG_DETAIL_SHOW = "021|005|01|022";

        String EVENT_GET_PHONE_NUMBER_USE_VIVO_PHONE_NUMBER = "021|007|01|022";

        String EVENT_GET_PHONE_NUMBER_USE_OTHER_PHONE_NUMBER = "021|008|01|022";

        String EVENT_GET_PHONE_NUMBER_SWITCH_OTHER_PHONE_NUMBER = "021|009|01|022";

        String EVENT_GET_PHONE_NUMBER_DIALOG_GO_QUICK_APP_CENTER = "021|006|01|022";

        String EVENT_NOTIFICATION_PERMISSION_DIALOG_SHOW = "051|005|02|022";
        String EVENT_NOTIFICATION_PERMISSION_DIALOG_CLICK = "051|005|01|022";
        String EVENT_UPGRADE_DIALOG_SHOW = "051|003|02|022";
        String EVENT_UPGRADE_DIALOG_CLICK = "051|003|01|022";
    }

    /**
     * Key names and coded values share this one namespace, and several keys share a string:
     * KEY_RETURN_RESULT and PARAM_REPORT_RETURN_RESULT are both "return_result", and
     * REPORT_PARAMS_RESULT_CODE and PARAM_REPORT_FAIL_TYPE are both "failure_type". Writing under
     * either name therefore hits the same key, while editing one constant leaves its twin
     * unchanged.
     */
    interface EVENT_PARAMS {

        //触发事件
        String KEY_WEB_RENDER_EVENT = "web_render_event";

        String KEY_RETURN_RESULT = "return_result";

        String KEY_QUICKAPP_TYPE = "quickapp_type";

        String KEY_RPK_NAME = "rpk_name";

        String KEY_RPK_VERSION = "rpk_version";

        String KEY_RPK_PACKAGE = "package";

        String KEY_IS_WIDGET = "is_widget";

        String PARAM_ADESK_TYPE = "adesk_type";

        String PARAM_ADESK_PKG = "adesk_pkg";

        String PARAM_THIRD_TH_PARAMS = "third_st_param";

        String PARAM_ENGINE_TYPE = "engine_type";

        String PARAM_IS_AUTO_DOWN = "is_auto_down";

        /**
         * Its value "app_packag" differs by one letter from PARAM_COMMON_APP_PACKAGE's
         * "app_package", so the two are separate keys.
         */
        String PARAM_APP_PACKAGE = "app_packag";

        String PARAM_SEARCH_TYPE = "search_type";

        String PARAM_APP_DETAIL_URL = "market://details?id=";

        String PARAM_MARKET_INTENT = "param";

        String PARAM_FEATURE_TYPE = "feature_type";

        String PARAM_CLICK_TYPE = "click_type";

        String PARAM_EXTENDS_PARAMS = "extends_params";

        String PARAM_SOURCE = "source";

        String PARAM_SOURWORD = "sourword";

        String PARAM_SOURCE_PACKAGE = "source_package";

        String PARAM_RPK_PACKAGE = "rpk_package";

        String PARAM_RPK_VERSION = "rpk_package_version";

        //添加到首页事件参数
        String PARAM_POS = "pos";

        String PARAM_LOC = "loc";

        //java api调用
        String PARAM_GET_PHONE_INFO = "get_phone_info";

        String PARAM_PUSH_NOTICE = "push_notice";

        String PARAM_READ_INFO = "read_info";

        String PARAM_COMMON_APP_PACKAGE = "app_package";

        String PARAM_COMMON_NOTICE = "common_notice";

        String PARAM_E_FROM = "e_from";

        //申请权限信息
        String PARAM_READ_STORAGE_PERMISSION = "rstorage_permission";

        String PARAM_WRITE_STORAGE_PERMISSION = "wstorage_permission";

        String PARAM_WRITE_CALENDAR = "write_calendar";

        String PARAM_CAMERA_PERMISSION = "camera_permission";

        String PARAM_MICROPHONE_PERMISSION = "microphone_permission";

        String PARAM_POSITION_PERMISSION = "position_permission";

        String PARAM_URL_PERMISSION = "url_permission";

        //申请权限通知栏开关

        String PARAM_NOTICE_ACCEPTANCE = "notice_acceptance";

        //通知开关状态
        String PARAM_NOTIFY_STATUS = "status";

        String PARAM_NOTIFY_PUSH = "push_status";

        String PARAM_NOTIFY_MESSAGE = "message_status";

        //第三方未预期onCreate参数

        String PARAM_START_TH = "th_";

        //应用商店最低可用版本号

        String PARAM_MIN_AVAILABLE_VERSION = "min_available_version";

        //第三方ti或tj数据上报
        String PARAM_TH_NAME = "th_name";

        String PARAM_OCCUR_TIME = "occur_time";

        String PARAM_TH_VERSION = "th_version";

        //拉起下载应用发生跳转
        String PARAM_FASTAPP_TO_APPSTORE = "fastapp_to_appstore";

        //是否携带手表模块
        String PARAM_HAS_WIDGET = "1";

        /**
         * The widget flag is coded as "1"/"0".
         */
        String PARAM_NO_WIDGET = "0";

        //通用返回错误码
        String REPORT_PARAMS_RESULT_CODE = "failure_type";

        String PARAM_TRUE = "1";

        /**
         * False is "2" here, not "0" as in PARAM_NO_WIDGET, so a "0" compared against PARAM_FALSE
         * does not match and the two yes/no pairs cannot be mixed.
         */
        String PARAM_FALSE = "2";

        //退出方式
        int PARAM_EXIT_WAY_MENUBAR = 1;

        /**
         * The exit ways run from 1 to 6 with no zero, so an int field left at its default of 0
         * matches none of them.
         */
        int PARAM_EXIT_WAY_HOME = 2;

        int PARAM_EXIT_WAY_BACK = 3;

        int PARAM_EXIT_WAY_JS_EXIT = 4;

        int PARAM_EXIT_WAY_OTHER = 5;

        int PARAM_EXIT_WAY_PLUGIN = 6;

        //上报Hybrid网络URL的参数
        String PARAM_WEB_URL = "web_url";

        //上报Hybrid网络URL的参数
        String PARAM_WEB_BROKEN_TYPE = "broken_type";

        String PARAM_WEB_CRASH_TYPE = "crash_type";

        //普通事件ID，区分事件来源，直接点击事件以及数据上报
        String REPORT_PARAMS_TYPE = "type";

        //通用事件，区分是否触发角标，0表示推送，1表示点击，2表示添加到首页
        String PARAM_REPORT_TYPE_PUSH = "0";

        String PARAM_REPORT_TYPE_POINT = "1";

        String PARAM_REPORT_TYPE_NOTIFICATION = "2";

        //数据上报方式
        String PARAM_REPORT_PARAMS = "params";

        //通用事件，拉起方包名
        String REPORT_PARAMS_APP_PACKAGE = "app_pkg";

        //通用事件，请求权限
        String REPORT_PARAMS_PERMISSION_NAME = "permission";

        //通用事件，速应用信息
        String REPORT_PARAMS_RPK_INFO = "rpk_info";

        //通用事件，进程信息
        String REPORT_PARAMS_PROCESS_INFO = "process_info";

        //数据上报
        //拉起速应用
        String PARAM_REPORT_MAIN_TIME = "main_time";

        String PARAM_REPORT_REQUEST_ENCRYPT = "1";

        String PARAM_REPORT_NO_REQUEST_ENCRYPT = "0";

        String PARAM_REPORT_IS_REQUEST_ENCRYPT = "is_encrypt";

        String PARAM_REPORT_CP_STORAGE = "cp_storage";

        //是否到应用中心和应用页面（0和1）
        String PARAM_REPORT_SHELF_STATUS = "shelf_status";

        //拉起方信息（1和2）
        String PARAM_REPORT_SOURCE_MENUBAR = "1";

        //拉起方信息（1和2）
        String PARAM_REPORT_SOURCE_OTHER = "2";

        //分享
        String PARAM_REPORT_SHARE_SOURCE = "share_source";

        String PARAM_REPORT_SHARE_CHANNEL = "share_channel";

        //分享成功（1）
        String PARAM_REPORT_SHARE_SUCCESS = "1";

        //分享失败（2）
        String PARAM_REPORT_SHARE_FAIL = "2";

        //分享取消（3）
        String PARAM_REPORT_SHARE_CANCEL = "3";

        //支付
        String PARAM_REPORT_PAY_TYPE = "pay_type";

        String PARAM_REPORT_PAY_TYPE_WX = "3";

        String PARAM_REPORT_PAY_TYPE_ALI = "2";

        String PARAM_REPORT_PAY_TYPE_VIVO = "1";

        /**
         * Each CHIMERA pay type is its plain counterpart plus 3: VIVO 1 becomes 4, ALI 2 becomes 5
         * and WX 3 becomes 6.
         */
        String PARAM_REPORT_CHIMERA_PAY_TYPE_VIVO = "4";

        String PARAM_REPORT_CHIMERA_PAY_TYPE_ALI = "5";

        String PARAM_REPORT_CHIMERA_PAY_TYPE_WX = "6";

        /**
         * "1" also means VIVO as a pay type, so a value can be read correctly only together with
         * the key it was stored under.
         */
        String PARAM_REPORT_PAY_SUCCESS = "1";

        //支付失败(2)
        String PARAM_REPORT_PAY_FAIL = "2";

        //支付取消 （3）
        String PARAM_REPORT_PAY_OTHER = "3";

        //消息推送

        //0推送
        String PARAM_REPORT_NOTIFICATION_SUCCESS = "0";

        //1角标
        String PARAM_REPORT_NOTIFICATION_FAIL = "1";

        //消息推送
        String PARAM_REPORT_NOTIFICATION_TYPE = "msg_type";

        //手机绑定
        String PARAM_REPORT_IS_GET_PHONE_NUM = "is_get_phone_num";

        /**
         * Unlike the pay results, where "1" is success, this group uses "0" for success, "1" for
         * failure and "2" for cancel; the auth codes further down follow the same 0/1/2 pattern.
         */
        String PARAM_REPORT_GET_PHONE_NUM_SUCCESS = "0";

        String PARAM_REPORT_GET_PHONE_NUM_FAIL = "1";

        String PARAM_REPORT_GET_PHONE_NUM_CANCEL = "2";

        String PARAM_REPORT_TEL_TYPE = "tel_type";

        String PARAM_REPORT_GET_PHONE_NUM = "1";

        String PARAM_REPORT_GET_ACCOUNT_ID = "2";

        //判空
        String PARAM_REPORT_ERR_MSG = "err_msg";

        //公共上报参数
        String PARAM_REPORT_PACKAGE = "package";

        String PARAM_REPORT_PATH = "path";

        String PARAM_REPORT_RETURN_RESULT = "return_result";

        //强制升级
        String PARAM_REPORT_FORCE_UPDATE_TYPE = "force_update_type";

        //包关联
        String PARAM_REPORT_RPK_VERSION = "rpk_version";

        String PARAM_REPORT_RPK_POSITION = "rpk_pos";

        //redution积分墙
        String PARAM_REPORT_PID = "pid";

        //举报
        String PARAM_REPORT_INFORM_TYPE = "inform_type";

        //第二次弹窗拉起参数
        String PARAM_REPORT_FASTAPP_NUM = "fastapp_num";

        //搜索拉官方应用商店
        String PARAM_REPORT_FASTAPP_STORAGE = "fastapp_storage";

        //触屏乐游戏中心上报
        String PARAM_REPORT_ACTION = "interface_id";

        //系统双开
        String PARAM_REPORT_URL_PERMISSION = "url_permission";

        //权限取消弹窗上报
        String PARAM_PERMISSION_OPTION_NAME = "option_name";

        String PARAM_PERMISSION_OPTION_STATUS = "option_status";

        String PARAM_PERMISSION_TYPE = "permission_type";

        //通知栏权限弹窗
        String PARAM_REPORT_NOTICE_ACCEPTANCE = "notice_acceptance";

        String PARAM_REPORT_AUTH_SUCCESS = "0";

        String PARAM_REPORT_AUTH_FAIL = "1";

        String PARAM_REPORT_AUTH_OTHER = "2";

        //升级弹窗
        String PARAM_UPGRADE_RPK_PACKAGE = "rpk_package";

        /**
         * The same "rpk_version" string as KEY_RPK_VERSION and PARAM_REPORT_RPK_VERSION.
         */
        String PARAM_UPGRADE_RPK_VERSION = "rpk_version";

        String PARAM_UPGRADE_POP_TYPE = "pop_type";

        String PARAM_UPGRADE_BUTTON_TYPE = "button_type";

        //缺陷自动上报
        String PARAM_REPORT_FAIL_TYPE = "failure_type";

        //触发页面红点
        String PARAM_REPORT_ACTIVE_TYPE = "report_type";

        /**
         * Every entry ends at "?", so a URI that starts with one of them can be matched by prefix;
         * PARAM_APP_DETAIL_URL, for example, starts with the first entry. Both "vivomarket" and
         * "vivoMarket", and both "gomarket" and "goMarket", are listed because a case-sensitive
         * match needs each spelling.
         */
        String[] PARAM_APP_DETAIL_URL_LIST = {"market://details?", "vivomarket://details?", "vivoMarket://details?", "goMarket://details?", "gomarket://details?"};

    }

    /**
     * Pairs each engine kind with a fixed int code; the codes 0 to 3 are consecutive and UNKNOWN
     * is 255.
     */
    enum EngineType {
        QUICK_APP(0),
        CARD_APP(1),
        WEB_APP(2),
        GAME_APP(3),
        UNKNOWN(255);

        /**
         * The code that find compares against; getValue returns the same field.
         */
        public int value;

        EngineType(int value) {
            this.value = value;
        }

        /**
         * A linear scan over values() that returns the first constant whose code equals the
         * argument, for example find(2) gives WEB_APP. Any code not listed, such as 4 or -1,
         * returns UNKNOWN, and so does 255. Because find is an instance method, it has to be
         * called on some constant, e.g. EngineType.UNKNOWN.find(2).
         */
        public EngineType find(int value) {
            for (EngineType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return UNKNOWN;
        }

        public int getValue() {
            return value;
        }
    }


    /**
     * Carries a string code rather than an int and, unlike the int-coded enums, has no find
     * method, so any lookup from a string back to a constant happens outside this enum.
     */
    enum FeatureType {
        AD_FEATURE("0"),
        UNKNOWN("-1");

        public String value;

        FeatureType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Crash kinds coded 0 to 2, with UNKNOWN as 255, the same layout as EngineType.
     */
    enum WebCrashType {
        LOW_API_COLLAPSE(0),

        ACTIVE_COLLAPSE(1),

        PASSIVE_COLLAPSE(2),

        UNKNOWN(255);

        public int value;

        WebCrashType(int value) {
            this.value = value;
        }

        /**
         * Same scan as EngineType.find: find(0) gives LOW_API_COLLAPSE, and an unlisted code such
         * as 3 gives UNKNOWN.
         */
        public WebCrashType find(int value) {
            for (WebCrashType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return UNKNOWN;
        }

        public int getValue() {
            return value;
        }
    }


    /**
     * Inherits every field of both parent interfaces, so EVENT_COMPOSE.X reaches either kind of
     * constant. If both parents declared a field with the same name, a reference to it through
     * EVENT_COMPOSE would be ambiguous and fail to compile, so names must stay distinct across the
     * two.
     */
    interface EVENT_COMPOSE extends EVENT_IDS, EVENT_PARAMS {
    }

    interface LAUNCH_SHORTCUT {
        /**
         * Key whose int value is TYPE_OUTSIDE (1) or TYPE_INSIDE (0).
         */
        String KEY_TYPE = "hybrid_shortcut_type";

        int TYPE_OUTSIDE = 1;

        int TYPE_INSIDE = 0;
    }

    interface V5_DOWNLOAD {
        String WEBVIEW_APK_PACKAGE_NAME = "com.vivo.singularity";
    }
}
