/*
 * Collects the constants shared by the SDK and its plugins. These include the plugin version that
 * getVersion formats, quick-app state strings and broadcast keys, engine message ids, error and
 * report codes, command names and plugin types, each group in its own static nested class. Apart
 * from the mutable isMockActive flag, every value is a compile-time constant, so code that uses
 * them has the numbers and strings copied in at its own compile time. Changing a value here only
 * reaches such callers once they are rebuilt.
 */
package com.vivo.iot.sdk.core;

/**
 * 描述iot-sdk与plugin之间的一些常量
 */
public class IotContants {
    /**
     * Public and non-final, so any code in the process can switch it at runtime, and every reader
     * of the class then sees the new value.
     */
    public static boolean isMockActive = false;

    // 主版本
    public static final int PLUGIN_MAJOR_VERSION = 3;
    // 次版本
    public static final int PLUGIN_MINOR_VERSION = 0;
    // 修订版本
    public static final int PLUGIN_REVISION_NUMBER = 0;

    /**
     * Joins the three version parts with dots inside a fixed frame. With 3, 0 and 0 the result is
     * "*\t[iot-pf version] 3.0.0\t", including the leading asterisk and both tabs.
     */
    public static String getVersion() {
        return String.format("*\t[iot-pf version] %s.%s.%s\t", PLUGIN_MAJOR_VERSION, PLUGIN_MINOR_VERSION, PLUGIN_REVISION_NUMBER);
    }

    // 快应用常量相关
    public static class QuickApp {
        /* 快应用状态 */
        public static final String STATE_RPK_LOAD = "rpk_load";
        public static final String STATE_RPK_START = "start";
        public static final String STATE_RPK_INIT = "init";
        public static final String STATE_RPK_DESTROY = "destroy";
        public static final String STATE_RPK_STOP = "stop";
        public static final String STATE_RPK_UNKNOWN = "rpk_unknow";
        /* 消息参数 */
        public static final String BROADCAST_KEY_STATE = "state";
        public static final String BROADCAST_KEY_PID = "pid";
        public static final String BROADCAST_KEY_APP = "app";
    }

    // ActivityState 常量
    public static class ActivityState {
        public static final int STATE_RESUME = 0x2;
        public static final int STATE_ALL_DESTROY = 0x1;
    }

    // 快应用引擎消息常量
    public static class QuickAppMessage {
        public static final int MSG_SYNC_CURRENT_RPK = 0x1;
        public static final int MSG_CUSTOM_INVOKE = 0x2;
        public static final int MSG_LOAD_PLUGIN = 0x3;
    }

    // ERROR code 常量类
    public static class ErrCode {

        /**
         * All error codes are negative and run from -999 for the common case down to -1005, with
         * the plugin-loading cases taking -1001 to -1005.
         */
        public static final int NULL_VALUE = -1000;
        public static final int PLUGIN_LOAD = -1001;
        public static final int PLUGIN_NOT_EXIST = -1002;
        public static final int PLUGIN_LOAD_SAFE_SIGNATURE = -1003;
        public static final int PLUGIN_LOAD_SAFE_FILE_VERIFY = -1004;
        public static final int PLUGIN_LOAD_SAFE_SO_VERIFY = -1005;
        public static final int COMMON_ERR = -999;
    }

    // 服务执行命令的type
    public static class ServiceCommand {
        public static final String CMD_TYPE_RUN_PLUGIN = "run_plugin";
        public static final String CMD_TYPE_customInvoke = "customInvoke";
    }

    // Plugin类型
    public static class PluginType {
        public static final int COMMON = 1;
        public static final int QUICK_APP_VIDEO = 2;
    }

    // 远端调用
    public static class REMOTE_CMD {
        public static final String LOAD_PLUGIN = "load_plugin";
    }

    public static class RemoteReturnCode {
        /**
         * Scan, connect and operation results reuse the same numbers -2, -1 and 0. A value
         * therefore only tells timeout, failure or success once the caller knows which step
         * produced it.
         */
        public static final int SCAN_TIMEOUT = -2;
        public static final int SCAN_FAIL = -1;
        public static final int SCAN_SUCCESS = 0;

        public static final int CONNECT_TIMEOUT = -2;
        public static final int CONNECT_FAIL = -1;
        public static final int CONNECT_SUCCESS = 0;

        public static final int OPT_TIMEOUT = -2;
        public static final int OPT_FAIL = -1;
        public static final int OPT_SUCCESS = 0;
    }

    /**
     * 程序上报异常code
     */
    public static class ProgramReportCode {
        /**
         * CODE_START and CODE_END bound the block, and the six report codes 10001 to 10006 all sit
         * inside that range.
         */
        public static final int CODE_START = 10000;
        public static final int CODE_PLUGIN_LOAD_FAIL = 10001;
        public static final int CODE_PLUGIN_CRASH = 10002;
        public static final int CODE_PLUGIN_ANR = 10003;
        public static final int CODE_PLUGIN_OVER_LOAD = 10004;
        public static final int CODE_PLUGIN_LOGIC = 10005;
        public static final int CODE_SECURITY = 10006;
        public static final int CODE_END = 20000;
    }

}
