/*
 * Defines the result codes, device online states, power strings and version-code header name used
 * with the server; RequestHelper sends P_VERCODE on each GET.
 */
package com.vivo.vhome.connectcenter.card.utils;

/**
 * 服务器相关常量
 */
public class ServerConstants {

    /**
     * 设备返回结果码(code)
     */
    public static final int RESULT_CODE_OK = 200;
    public static final int RESULT_CODE_NO_NET = -1;
    public static final int RESULT_CODE_NET_ERR = 500;

    public static final int RESULT_CODE_DEVICE_NOT_EXIST = 404;
    public static final int RESULT_CODE_DEVICE_UNAUTHORIZED = 302;

    public static final int DEVICE_STATE_OFFLINE = 0;
    public static final int DEVICE_STATE_ONLINE = 1;
    /**
     * CONFIRM is -1, outside the 0 and 1 used for offline and online.
     */
    public static final int DEVICE_STATE_CONFIRM = -1;

    /**
     * 设备电源属性信息(power)，on-开启，off-关闭
     */
    public static final String DEVICE_POWER_ON = "on";
    public static final String DEVICE_POWER_OFF = "off";

    /**
     * 版本号
     */
    public static final String P_VERCODE = "versionCode";
}
