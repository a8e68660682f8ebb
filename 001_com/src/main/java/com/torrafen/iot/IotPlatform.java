/*
 * Groups SDK-wide integer and string constants into nested holder classes. It also holds a static
 * debug flag that starts false and that nothing in this class changes.
 */
package com.torrafen.iot;

/**
 * IOT 硬件交互平台
 *
 */
public class IotPlatform {


    /**
     * 是否debug模式
     */
    private static boolean isDebug = false;


    public static boolean isDebug() {
        return isDebug;
    }

    /**
     * 连接错误码
     */
    public static class ConnectCode {
        /**
         * 设备未找到
         */
        public static final int ERR_DEVICE_NOT_FOUND = -1000;
        public static final int ERR_DEIVCE_NOT_AUTHOR = -10001;
    }

    /**
     * 网络配置类型
     */
    public static class ConfigNetworkType {
        /**
         * -1 marks an unknown type, outside the 0 to 4 range of the real configuration types.
         */
        public static final int NETWORK_UNKNOW = -1;
        public static final int NETWORK_CONFIG_TYPE_AP = 0;
        public static final int NETWORK_CONFIG_TYPE_SMARTCONFIG = 1;
        public static final int NETWORK_CONFIG_TYPE_BLE = 2;
        public static final int NETWORK_CONFIG_TYPE_VOICE = 3;
        public static final int NETWORK_CONFIG_TYPE_LAN = 4;
    }

    /**
     * ERR_JSON_DATA reuses -1000, the same value as ConnectCode.ERR_DEVICE_NOT_FOUND. A code alone
     * therefore doesn't tell its group; the caller must know where it came from.
     */
    public static class ErrorCode {
        /** json数据错误 */
        public static final int ERR_JSON_DATA = -1000;
        /** json input错误 */
        public static final int ERR_JSON_INPUT = -1001;
    }

    /**
     * Handler type ids. HANDLER_VIDEO_MANAGER (2) is deprecated, leaving HANDLER_DEVICE_MANAGER
     * (1) for new code.
     */
    public static class HandlerType {

        /** SDK 设备管理接口 */
        public static final int HANDLER_DEVICE_MANAGER = 1;

        /** SDK 视频播放相关接口（Deprecated）*/
        @Deprecated
        public static final int HANDLER_VIDEO_MANAGER = 2;

    }

    public static class Event {

        /** Fetch device data */
        public static final int FETCH_DATA = 1;
    }


    public static class ServiceName {

        /**
         * 帐户服务
         */
        public final static String IOT_ACCOUNT_SERVICE = "iot_account_service";


        public final static String IOT_DEBUG_SERVICE = "iot_debug_service";

        /**
         * Activity 服务
         */
        public final static String IOT_ACTIVITY_SERVICE = "iot_activity_service";

    }

}
