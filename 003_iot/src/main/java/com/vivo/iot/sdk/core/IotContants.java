/*
 * Shared constant values, grouped into static nested classes that act only as namespaces: remote
 * command names, return and error codes, plugin and message types, quick-app broadcast keys and
 * states, report codes, parameter keys and feature names. Several groups derive each value from
 * the previous one, so a value added in the middle of a chain renumbers everything after it.
 */
package com.vivo.iot.sdk.core;

/**
 * 存放所有的常量值
 */

public class IotContants {

    public static class REMOTE_CMD{
        public static final String LOAD_PLUGIN = "load_plugin";
        
    }

    /**
     * Connect, operation and scan results all use the same numbers, 0 for success, -1 for failure
     * and -2 for timeout. A bare value therefore does not show which kind of result it is, and it
     * should be compared only against its own group.
     */
    public static class RemoteReturnCode{
        public static final int CONNECT_FAIL = -1;
        public static final int CONNECT_SUCCESS = 0;
        public static final int CONNECT_TIMEOUT = -2;
        public static final int OPT_FAIL = -1;
        public static final int OPT_SUCCESS = 0;
        public static final int OPT_TIMEOUT = -2;
        public static final int SCAN_FAIL = -1;
        public static final int SCAN_SUCCESS = 0;
        public static final int SCAN_TIMEOUT = -2;
    }

    public static class ServiceCommand{

        public static final String CMD_TYPE_RUN_PLUGIN = "run_plugin";
        public static final String CMD_TYPE_REBIND = "rebind";
        public static final String CMD_TYPE_customInvoke = "customInvoke";

        public static final String KEY_REQUEST_TYPE = "request_type";
        public static final String VALUE_REQUEST_TYPE = "response_type";

        public static final String KEY_RESULT = "result";

        public static class ASyncRequest {

            public static final String RegisterProvider = "registerProvider";
        }

        /**
         * Field names and string values differ; for example GetOpenID holds "getOPD". Code that
         * matches on the string depends on the value, not on the name.
         */
        public static class SyncRequest{
            public static final String GetOpenID = "getOPD";
            public static final String GetToken = "getTk";
            public static final String GetRunningAppProcesses = "getRunningAppProcesses";
        }
    }

    /**
     * Error codes count down from -999. NULL_VALUE is -1000, and -1001 to -1005 cover plugin
     * loading: a general load error, a missing plugin, and then signature, file and native-library
     * checks.
     */
    public static class ErrCode {
        public static final int COMMON_ERR = -999;
        public static final int NULL_VALUE = -1000;
        public static final int PLUGIN_LOAD = -1001;
        public static final int PLUGIN_NOT_EXIST = -1002;
        public static final int PLUGIN_LOAD_SAFE_SIGNATURE = -1003;
        public static final int PLUGIN_LOAD_SAFE_FILE_VERIFY = -1004;
        public static final int PLUGIN_LOAD_SAFE_SO_VERIFY = -1005;
    }

    /**
     * QUICK_APP_VIDEO is derived from COMMON, giving 2.
     */
    public static class PluginType{

        public static final int COMMON = 1;
        public static final int QUICK_APP_VIDEO = COMMON + 1;
    }

    /**
     * Chained values: MSG_SYNC_CURRENT_RPK=1, MSG_CUSTOM_INVOKE=2, MSG_LOAD_PLUGIN=3.
     */
    public static class QuickAppMessage{
        public static final int MSG_SYNC_CURRENT_RPK = 1;
        public static final int MSG_CUSTOM_INVOKE = MSG_SYNC_CURRENT_RPK + 1;
        public static final int MSG_LOAD_PLUGIN = MSG_CUSTOM_INVOKE + 1;
    }

    /**
     * The three BROADCAST_KEY_* strings are extra keys, and the STATE_* strings are the values
     * expected under the state key.
     */
    public static class QuickApp{
        public static final String BROADCAST_KEY_STATE = "state";
        public static final String BROADCAST_KEY_PID = "pid";
        public static final String BROADCAST_KEY_APP = "app";

        public static final String STATE_RPK_INIT = "init";
        public static final String STATE_RPK_LOAD = "rpk_load";
        public static final String STATE_RPK_START = "start";
        public static final String STATE_RPK_STOP = "stop";
        public static final String STATE_RPK_DESTROY = "destroy";
        public static final String STATE_RPK_UNKNOWN = "rpk_unknow";

    }

    /**
     * STATE_ALL_DESTROY=1 and STATE_RESUME=2 through chaining.
     */
    public static class ActivityState {
        public static final int STATE_ALL_DESTROY = 1;
        public static final int STATE_RESUME = STATE_ALL_DESTROY + 1;
    }

    /**
     * CODE_START and CODE_END bound the range, 10000 to 20000. The chained codes run from 10001
     * for plugin load failure through 10006 for security, so a code appended after CODE_SECURITY
     * gets 10007 and stays inside the range.
     */
    public static class ProgramReportCode {
        public static final int CODE_START = 10000;
        public static final int CODE_PLUGIN_LOAD_FAIL = CODE_START + 1;
        public static final int CODE_PLUGIN_CRASH = CODE_PLUGIN_LOAD_FAIL + 1;
        public static final int CODE_PLUGIN_ANR = CODE_PLUGIN_CRASH + 1;
        public static final int CODE_PLUGIN_OVER_LOAD = CODE_PLUGIN_ANR + 1;
        public static final int CODE_PLUGIN_LOGIC = CODE_PLUGIN_OVER_LOAD + 1;
        public static final int CODE_SECURITY = CODE_PLUGIN_LOGIC + 1;
        public static final int CODE_END = 20000;

    }

    /**
     * Key strings, such as for an Intent extra or a Bundle, that name plugin parameters.
     */
    public static class PluginParams {
        public static final String KEY_FULL_NAME = "plugin_param_full_name";
        public static final String KEY_VHOME_VERSION_CODE = "vhome_version_code";

    }

    /**
     * String names of optional features. USE_ORIGIN_SIG holds "use-sign".
     */
    public static class Feature {
        public static final String USE_ORIGIN_SIG = "use-sign";
        public static final String USE_FULL_PACKAGE = "iot_full_package";
    }
}
