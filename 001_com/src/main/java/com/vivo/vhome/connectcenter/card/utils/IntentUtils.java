/*
 * Collects the permission name, action strings and extra keys passed between apps in intents:
 * device ids, caller origin, host token, surface width and height, result code and message,
 * binder, display id and surface package.
 */
package com.vivo.vhome.connectcenter.card.utils;

/**
 * 应用间传值的一些参数值
 */
public class IntentUtils {

    /**
     * Despite the EXTRA_ prefix, the value is a permission name rather than an extra key.
     */
    public static final String EXTRA_ACTION_PERMISSION = "com.vivo.vhome.permission.activity.ACCESS";

    /**
     * 来自卡片的点击事件
     */
    public static final String CONN_CENTER_CARD_ACTION = "com.vivo.vhome.wja";

    /**
     * 原畫
     */
    public static final String CONN_CENTER_ACTION_VIDEO = "com.vivo.plugin.wja_video";

    /**
     * vivo设备id
     */
    public static final String EXTRA_DEVICE_ID = "device_id";

    /**
     * vivo设备id vivo自己的设备（小米等生产出来的vivo假设备没有）
     */
    public static final String EXTRA_VIVO_DEVICE_ID = "vivo_device_id";

    /**
     * Extra key for the caller's origin; this class defines no values for it.
     */
    public static final String EXTRA_APP_FROM = "iot_app_from";

    /**
     * 从surface input中拿取host_token(k)
     */
    public static final String EXTRA_HOST_TOKEN = "host_token";

    /**
     * 宽度
     */
    public static final String EXTRA_WIDTH = "width";

    /**
     * 高度
     */
    public static final String EXTRA_HEIGHT = "height";

    /**
     * 错误码
     */
    public static final String EXTRA_CODE = "code";

    /**
     * 消息
     */
    public static final String EXTRA_MESSAGE = "message";

    /**
     * binder
     */
    public static final String EXTRA_BINDER = "binder";

    /**
     * 显示id
     */
    public static final String EXTRA_DISPLAY_ID = "display_id";

    /**
     * 私有标签pkg
     */
    public static final String EXTRA_DISPLAY_SURFACE_PKG = "surface_pkg";
}
