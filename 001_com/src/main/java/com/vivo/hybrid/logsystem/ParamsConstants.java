/*
 * Defines the constants shared by the log reporting classes: the log system's package name and
 * version threshold, the exception type and module identifiers, and the string keys under which
 * report fields are stored in the map. The KEY_ names are aliases that hold the same strings as
 * the main constants.
 */
package com.vivo.hybrid.logsystem;

public class ParamsConstants {
    /**
     * This package is looked up through PackageManager to read the log system's versionCode.
     * LogSystemThree also sets it as the target package of its service intent.
     */
    static final String LOGSYSTEM_PKG_NAME = "com.evmerel.iqoo.logsystem";
    //logsystem四版本
    static final int LOGSYSTEM_VERSION_FOUR = 3;
    //logsystem三版本
    static final int LOGSYSTEM_VERSION_THREE = 2;
    // 基础参数定义
    public static final int HYBRID_EXC_TYPE = 1;
    /**
     * Exception types other than HYBRID_EXC_TYPE leave curpage out of the report map and out of
     * the full hash.
     */
    public static final int HYBRID_LAUNCH_FAIL_TYPE = 2;
    public static final int HYBRID_DOWNLOAD_FAIL_TYPE = 3;
    /**
     * Stored in the map as the moduleid string "1000" and passed to buildLogPath by LogSystemFour.
     */
    static final int HYBRID_MODEL_ID = 1000;
    /**
     * LogSystemFour sends this value unchanged as eventId in its JSON event.
     */
    static final String HYBRID_EVENT_ID = "00025|012";

    // 参数关键字定义
    // logsystem统一参数
    /**
     * 系统版本
     */
    static final String SYSTEM_VERSION = "sys_version";
    /**
     * 机型
     */
    static final String INTER_MODEL = "model";

    /**
     * 异常发生进程名
     */
    static final String APP_PROCESS = "appprocess";
    /**
     * APP版本名称
     */
    static final String APP_VERSION_NAME = "appversion";
    /**
     * APP版本号
     */
    static final String APP_VERSION_CODE = "appcode";

    // lib参数_简易版
    /**
     * rpk版本号
     */
    static final String RPK_PKG_VERSION = "rpk_pkg_version";
    /**
     * rpk包名
     */
    static final String RPK_PKG_NAME = "rpk_pkg_name";
    /**
     * rpk版本名
     */
    static final String RPK_PKG_VERSION_NAME = "rpk_pkg_vername";
    /**
     * 异常类型
     */
    static final String EXC_TYPE = "extype";
    /**
     * 模块ID
     */
    static final String MODEL_ID = "moduleid";
    /**
     * 事件ID
     */
    static final String EVENT_ID = "eventId";
    // 标识并结构化快应用参数的关键字定义
    /**
     * 当前page
     */
    static final String CURPAGE = "curpage";
    /**
     * 日志发生时间
     */
    static final String OCCUR_TIME = "otime";
    /**
     * 异常堆栈
     */
    static final String SIMPLE_STACK = "stack";
    /**
     * 异常堆栈hash
     */
    static final String STACK_HASH = "stackhash";
    /**
     * 属性集合hash
     */
    static final String FULL_HASH = "fullhash";

    // The transfers' names for the keys above.
    static final String KEY_MODEL = INTER_MODEL;
    /**
     * LogSystemFour writes its JSON keys as literals equal to these strings, so changing a value
     * here leaves that JSON's keys unchanged.
     */
    static final String KEY_SYS_VERSION = SYSTEM_VERSION;
    static final String KEY_APP_PROCESS = APP_PROCESS;
    static final String KEY_APP_VERSION = APP_VERSION_NAME;
    static final String KEY_APP_CODE = APP_VERSION_CODE;
    static final String KEY_RPK_PKG_VERSION = RPK_PKG_VERSION;
    static final String KEY_RPK_PKG_NAME = RPK_PKG_NAME;
    static final String KEY_RPK_PKG_VERNAME = RPK_PKG_VERSION_NAME;
    static final String KEY_EXTYPE = EXC_TYPE;
    static final String KEY_MODULE_ID = MODEL_ID;
    static final String KEY_EVENT_ID = EVENT_ID;
    static final String KEY_CURPAGE = CURPAGE;
    static final String KEY_OTIME = OCCUR_TIME;
    static final String KEY_STACK = SIMPLE_STACK;
    static final String KEY_STACK_HASH = STACK_HASH;
    static final String KEY_FULL_HASH = FULL_HASH;
    static final int MODULE_ID = HYBRID_MODEL_ID;
}
