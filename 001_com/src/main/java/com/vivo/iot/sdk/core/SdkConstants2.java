/*
 * Groups shared integer and string constants for the SDK into nested classes by topic: error and
 * result codes, start modes, process types and flags, state keys, action names and report codes.
 * Only debugEnabled is mutable.
 */
package com.vivo.iot.sdk.core;

public class SdkConstants2 {

    /**
     * Static and non-final, so it is one process-wide value that any code can change at runtime.
     */
    public static boolean debugEnabled = false;

    /**
     * Codes are negative and run downward from -999 to -1005, keeping them apart from the 0, -1
     * and -2 result codes and the positive report codes.
     */
    public static class ErrorCode {
        public static final int ERROR_999 = -999;
        public static final int ERROR_1000 = -1000;
        public static final int ERROR_1001 = -1001;
        public static final int ERROR_1002 = -1002;
        public static final int ERROR_1003 = -1003;
        public static final int ERROR_1004 = -1004;
        public static final int ERROR_1005 = -1005;
    }

    /**
     * Start modes and process types both begin at 1, so a default int of 0 matches none of them.
     */
    public static class StartMode {
        public static final int NORMAL_LOAD = 1;
        public static final int RELOAD = 2;
        public static final int RESTART = 3;
    }

    public static class ProcessType {
        public static final int SLAVE_PROCESS = 1;
        public static final int INDEPENDENT_PROCESS = 2;
    }

    public static class ProcessFlag {
        public static final int FLAG_PERSISTENT = 1;
        public static final int FLAG_UNDER_HOME = 2;
    }

    /**
     * Holds key names such as "pid" and state names such as "start" side by side as plain strings.
     */
    public static class StateKey {
        public static final String APP = "app";
        public static final String PID = "pid";
        public static final String STATE = "state";
        public static final String RPK_UNKNOW = "rpk_unknow";
        public static final String RPK_LOAD = "rpk_load";
        public static final String INIT = "init";
        public static final String START = "start";
        public static final String STOP = "stop";
        public static final String DESTROY = "destroy";
    }

    /**
     * The three groups reuse the same numbers, 0, -1 and -2, so LOAD_FAILED equals INVOKE_FAILED
     * and FAILED; a bare value cannot tell which operation produced it.
     */
    public static class ResultCode {
        public static final int SUCCESS = 0;
        public static final int FAILED = -1;
        public static final int TIMEOUT = -2;

        public static final int LOAD_SUCCESS = 0;
        public static final int LOAD_FAILED = -1;
        public static final int LOAD_TIMEOUT = -2;

        public static final int INVOKE_SUCCESS = 0;
        public static final int INVOKE_FAILED = -1;
        public static final int INVOKE_TIMEOUT = -2;

    }

    public static class LoadAction {
        public static final String LOAD_PLUGIN = "load_plugin";
    }

    @SuppressWarnings("unused")
    public static class PluginAction {
        public static final String RUN_PLUGIN = "run_plugin";
        public static final String CUSTOM_INVOKE = "customInvoke";
        public static final String REBIND = "rebind";
        public static final String REQUEST_TYPE = "request_type";
        public static final String GET_RUNNING_APP_PROCESSES = "getRunningAppProcesses";
        public static final String RESPONSE_TYPE = "response_type";
    }

    @SuppressWarnings("unused")
	public static class ReportCode {
    	public static final int REPORT_10000 = 10000;
    	public static final int REPORT_10001 = 10001;
    	public static final int REPORT_10002 = 10002;
    	public static final int REPORT_10003 = 10003;
    	public static final int REPORT_10004 = 10004;
    	public static final int REPORT_10005 = 10005;
    	public static final int REPORT_10006 = 10006;
        public static final int REPORT_20000 = 20000;
	}
}
