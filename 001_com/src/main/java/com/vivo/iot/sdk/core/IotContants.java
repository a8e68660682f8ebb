/*
 * Groups the plugin framework's shared constants into nested holder classes by topic: plugin
 * types, activity states, quick-app messages and states, service commands, error and report codes,
 * and remote return codes. It also builds a formatted version string from the three version
 * numbers.
 */
package com.vivo.iot.sdk.core;

public class IotContants {

    /**
     * getVersion joins the major, minor and revision parts into the dotted version, currently
     * 2.1.1.
     */
    public static final int PLUGIN_MAJOR_VERSION = 2;
    public static final int PLUGIN_MINOR_VERSION = 1;
    public static final int PLUGIN_REVISION_NUMBER = 1;
    /**
     * Unlike every other field here, this one is not final, so it is a process-wide flag that any
     * code can change at runtime.
     */
    public static boolean isMockActive = false;

    public static class PluginType {
        // 普通sdkapp
        public static final int COMMON = 1;
        public static final int QUICK_APP_VIDEO = 2;
    }

    /**
     * The numbers do not follow lifecycle order: the resumed state is 2 and the all-destroyed
     * state is 1.
     */
    public static class ActivityState {
        // 运行中
        public static final int STATE_RESUME = 2;
        // 已销毁所有activity
        public static final int STATE_ALL_DESTROY = 1;
    }

    public static class QuickAppMessage {
        // 同步当前的应用包名
        public static final int MSG_SYNC_CURRENT_RPK = 1;
        // 自定义指令
        public static final int MSG_CUSTOM_INVOKE = 2;
        // 加载插件
        public static final int MSG_LOAD_PLUGIN = 3;
    }

    public static class QuickApp {
        public static final String BROADCAST_KEY_APP = "app";
        public static final String BROADCAST_KEY_STATE = "state";
        public static final String BROADCAST_KEY_PID = "pid";
        // rpk 初始化
        public static final String STATE_RPK_INIT = "init";
        // rpk 运行中
        public static final String STATE_RPK_START = "start";
        // rpk 停止
        public static final String STATE_RPK_STOP = "stop";
        // rpk 销毁
        public static final String STATE_RPK_DESTROY = "destroy";
        /**
         * Unlike the four lifecycle states above, these two values carry an rpk_ prefix.
         */
        public static final String STATE_RPK_LOAD = "rpk_load";
        public static final String STATE_RPK_UNKNOWN = "rpk_unknow";
    }

    public static class ServiceCommand {
        /**
         * 重新绑定服务
         */
        public static final String CMD_TYPE_REBIND = "rebind";
        /**
         * 运行 plugin
         */
        public static final String CMD_TYPE_RUN_PLUGIN = "run_plugin";
        /**
         * 调用自定义接口
         */
        public static final String CMD_TYPE_customInvoke = "customInvoke";
    }

    /**
     * RPK加载异常码
     */
    public static class ErrCode {

        /**
         * The load errors count down from -1000, while the generic code -999 sits just above that
         * range rather than inside it.
         */
        public static final int NULL_VALUE = -1000;
        public static final int PLUGIN_LOAD = -1001;                                        //rpk加载失败
        public static final int PLUGIN_NOT_EXIST = -1002;
        public static final int COMMON_ERR = -999;                                    //通用错误码
        public static final int PLUGIN_LOAD_SAFE_SIGNATURE = -1003;                    //rpk签名错误
        public static final int PLUGIN_LOAD_SAFE_FILE_VERIFY = -1004;                //rpk包文件校验错误
        public static final int PLUGIN_LOAD_SAFE_SO_VERIFY = -1005;                //rpk中so对应md5文件校验错误
    }

    /**
     * Report codes are offsets from CODE_START, so the six defined codes run from 10001 to 10006,
     * and CODE_END at 20000 bounds the reserved block.
     */
    public static class ProgramReportCode {
        public static final int CODE_START = 10000;
        public static final int CODE_PLUGIN_LOAD_FAIL = CODE_START + 1;     // 插件没有正常加载
        public static final int CODE_PLUGIN_CRASH = CODE_START + 2;         // 插件crash
        public static final int CODE_PLUGIN_ANR = CODE_START + 3;  // 插件anr
        public static final int CODE_PLUGIN_OVER_LOAD = CODE_START + 4;                     // 过量loadSdkPlugin
        public static final int CODE_PLUGIN_LOGIC = CODE_START + 5;   //插件后台服务是否正常
        public static final int CODE_SECURITY = CODE_START + 6;

        public static final int CODE_END = CODE_START + 10000;
    }

    /**
     * The connect, operation and scan groups reuse the same numbers: 0 for success, -1 for failure
     * and -2 for timeout. A value alone does not tell which kind of call produced it.
     */
    public static class RemoteReturnCode {
        // 连接设备 连接成功 设备端返回的错误码
        public static final int CONNECT_SUCCESS = 0;
        // 连接设备 连接失败 设备端返回的错误码
        public static final int CONNECT_FAIL = -1;
        // 连接设备 连接超时 接口调用端超时处理返回的错误码
        public static final int CONNECT_TIMEOUT = -2;

        // 执行成功
        public static final int OPT_SUCCESS = 0;
        // 执行失败
        public static final int OPT_FAIL = -1;
        // 执行超时
        public static final int OPT_TIMEOUT = -2;

        // 扫码正常 设备端返回的错误码
        public static final int SCAN_SUCCESS = 0;
        // 扫码失败 设备端返回的错误码
        public static final int SCAN_FAIL = -1;
        // 扫码超时 接口调用端超时处理返回的错误码
        public static final int SCAN_TIMEOUT = -2;

    }

    public static class REMOTE_CMD {

        /**
         * 加载plugin
         */
        public static final String LOAD_PLUGIN = "load_plugin";

    }

    /**
     * 返回sdk版本号
     */
    public static String getVersion() {
        // The int parts are autoboxed for the %s placeholders, giving a tab-framed line such as
        // "*\t[iot-pf version] 2.1.1\t".
        return String.format("*\t[iot-pf version] %s.%s.%s\t", PLUGIN_MAJOR_VERSION,
                PLUGIN_MINOR_VERSION, PLUGIN_REVISION_NUMBER);
    }
}
