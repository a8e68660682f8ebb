/*
 * Shared integer message codes, action codes and Bundle key strings used when passing surface,
 * device and control data between components. The MSG_ codes run from 1 to 6 and the Action codes
 * also run from 1 to 6, so a receiver must tell the two groups apart by context and not by value.
 */
package com.vivo.connect.center;

public class LibConstant {
    /**
     * 显示SurfaceView
     */
    public static final int MSG_SURFACE_DISPLAY = 1;
    /**
     * 返回SurfacePackage
     */
    public static final int MSG_SURFACE_PACKAGE = 2;
    /**
     * 取消显示SurfaceView
     */
    public static final int MSG_SURFACE_DISMISS = 3;
    /**
     * 控制中心显示
     */
    public static final int MSG_CONTROL_CENTER = 4;
    /**
     * SurfacePackage刷新
     */
    public static final int MSG_SURFACE_PACKAGE_UPDATE = 5;

    /**
     * It follows the MSG_ numbering, so any new message code must take a value other than 1 to 6.
     */
    public static final int MSG_SHOW_WINDOW = 6;


    /**
     * Its values overlap the MSG_ constants, for example ACTION_REPORT_TO_INDEX and
     * MSG_SURFACE_DISPLAY are both 1.
     */
    public static class Action {
        public static final int ACTION_REPORT_TO_INDEX = 1;
        public static final int ACTION_SHOW_TOAST_IN_CONTROL = 2;
        public static final int ACTION_SHOW_BG = 3;
        public static final int ACTION_SHOW_LOCK = 4;
        public static final int ACTION_UPDATE_DEVICE_PARAMETERS = 5;
        public static final int ACTION_GET_PROPERTY = 6;
    }

    /**
     * The keys mix camelCase ("hostToken") and snake_case ("show_bg"). Senders and readers should
     * both use these constants, because a hand-typed key in the other style would silently find
     * nothing.
     */
    public static class BundleKey {
        public static final String HOST_TOKEN = "hostToken";
        public static final String DEVICE_ID = "deviceId";
        public static final String DISPLAY_ID = "displayId";
        public static final String WIDTH = "width";
        public static final String HEIGHT = "height";
        public static final String SURFACE_PKG = "surfacePkg";

        /**
         * These two keys travel as a pair that describes a start and end height.
         */
        public static final String START_HEIGHT = "startHeight";
        public static final String END_HEIGHT = "endHeight";


        /**
         * KEY_CODE and KEY_MSG hold the plain strings "code" and "msg".
         */
        public static final String KEY_CODE = "code";
        public static final String KEY_MSG = "msg";


        public static final String DEVICE_NAME = "deviceName";
        public static final String DEVICE_TYPE = "deviceType";

        public static final String SHOW_BG = "show_bg";
        public static final String TOAST_MSG = "toast_msg";
        public static final String PROPERTY = "property";
        public static final String EXPAND = "expand";


        public static final String INTENT = "intent";
        public static final String DEVICE_INFO = "device_info";

        public static final String ACTIVE_ICON_COLOR = "active_icon_color";
        public static final String DISABLE_ICON_COLOR = "disable_icon_color";

    }

}
