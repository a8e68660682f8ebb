/*
 * Only constants, grouped in nested static classes by use: integer outcome codes and the key that
 * carries them, binder node and action names, a host account key, keys for data handed to plugins,
 * and the service and action names used to reach a plugin's device service. Nothing here runs. The
 * values matter because both sides of an exchange must agree on them, so changing a string or
 * number means changing it for every peer that reads or writes it.
 */
package com.vivo.iot.bridge.remote;

public class HostStubConstants {

    public static class PluginCommunication{
        /**
         * 服务安全校验失败
         */
        public static final int VALUE_OPT_NO_PERMISSION = -3;
        /**
         * 服务不存在， 调用了错误的方法
         */
        public static final int VALUE_OPT_NOT_EXIST = -4;
        /**
         * 服务参数错误
         */
        public static final int VALUE_OPT_PARAS_ERR = -2;

        /**
         * 服务调用失败
         */
        public static final int VALUE_OPT_REMOTE_FAIL = -1;

        /**
         * 服务调用成功
         */
        public static final int VALUE_OPT_SUCCESS = 0;

        /**
         * The outcome codes above run from -4 to 0, and success is the only non-negative value, so
         * a test for any failure can be code < VALUE_OPT_SUCCESS.
         */
        public final static String KEY_OPT_CODE = "opt_code";

    }


    public static class ServiceBinderNode{
        public static final String IotActivity = "IotActivity";

        public static final String IotDebug = "IotDebug";
    }

    public static class ServiceAction{

        /** DEBUG: 是否显示debug */
        public static final String DEBUG_SWITCH = "debugSwitch";

        /** DEBUG: 上报统计数值 */
        public static final String DEBUG_REPORT_STATISTIC = "reportStatistic";

        /** debug数据索引KEY**/
        public static final String VALUE_STATISTIC_KEY = "statistic_key";
        /** debug数据索引VALUE**/
        public static final String VALUE_STATISTIC_VALUE = "statistic_value";

        /** 配网结束后的回调 */
        public static final String ACTIVITY_CONFIG_DEVICE_FINISH = "configNetworkFinish";
        /** 跳转到主页面 */
        public static final String ACTIVITY_JUMP_MAIN_PAGE = "jumpMainPage";
    }
    public static class ServiceInstanceNode{
        /**
         * 当前宿主的account
         */
        public static final String ACCOUNT = "account";
    }


    public static class TranslateData{

        /**
         * 宿主传递给插件的VendorInfo
         */
        public static final String VALUE_IOT_VENDOR_INFO = "jovi_vendorinfo";


        /**
         * 插件binder回调时,Bundle数据的KEY
         */
        public static final String BUNDLE_DATA_FOR_INVOKER = "iot-data";

        /**
         * 是否mock数据状态下启动插件的统一key
         */
        public static final String OPTION_KEY_DEBUG_MOCK = "plugin_debug_mock";

    }

    /**
     * 平台主动向插件调用的服务名字
     */
    public static class DeviceBridge{

        /**
         * Unlike the strings below, this names the service itself; the BLE_ACTION_ strings and
         * NOTIFY_EVENT are action names, and EXTRA_NOTIFY_EVENT_ID is a key.
         */
        public static final String SERVICE_NAME = "device_service";

        public static final String BLE_ACTION_IS_ENABLE = "is_enable";

        public static final String BLE_ACTION_ENABLE = "enable";

        public static final String BLE_ACTION_DISABLE = "disable";

        public static final String BLE_ACTION_RECONNECT_DEVICE = "reconnect_device";

        public static final String NOTIFY_EVENT = "notify_event";

        public static final String EXTRA_NOTIFY_EVENT_ID = "eventId";
    }


    public static final int PROCESS_ATTACH_QUICK_APP = 1;

}
