/*
 * Holds the constants used by the dispatch code. They include the key under which launch
 * parameters are stored in a source's internal map, integer intercept results (pass, show tips,
 * forbidden) and string block-type labels that describe why a request was blocked.
 */
package com.vivo.hybrid.main.dispatch;

/**
 * APK分发中心定义的常量
 *
 */
public class DispatcherConstants {
    //用于保存APK启动参数及在应用程序间传递
    public static final String KEY_CUSTOM_PARAMS = "custom_params";
    /**
     * DispatcherUtils in this package reads only KEY_CUSTOM_PARAMS, not this key.
     */
    public static final String KEY_CUSTOM_ORIGIN_URI = "cus_origin_uri";

    //调用URL时未被拦截，允许正常响应
    public static final int INTERCEPT_TYPE_PASS = 1;

    //调用URL时被拦截，但需要告知用户
    public static final int INTERCEPT_TYPE_SHOW_TIPS = 2;

    //调用URL时被拦截，且告警需显式
    public static final int INTERCEPT_TYPE_FORBIDDEN = 3;

    //调用URL时，由于超过单位时间内的最大请求次数被拦截
    public static final String BLOCK_TYPE_URL_FREQUENCY_LIMIT = "frequency_limit";

    //由于URL开关设置为关闭，所有请求被拦截
    public static final String BLOCK_TYPE_URL_SWITCH_ALL = "switch_close_all";

    //由于某条URL开关设置为关闭，该URL的请求被拦截
    public static final String BLOCK_TYPE_URL_SWITCH_SINGLE = "switch_close_single";

    //由于服务器设置为全局拦截(禁止)，所有请求被拦截
    public static final String BLOCK_TYPE_SERVER_BLOCK = "server_block";

    //由于服务器设置为全局拦截，但需要告知用户
    public static final String BLOCK_TYPE_SERVER_BLOCK_DIALOG = "server_block_dialog";
}
