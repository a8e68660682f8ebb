/*
 * Holds paired event codes for the device floating-window exposure and click reports. DATAREPORT
 * codes go to VivoDataReport and VCODEREPORT codes go to the vcode Tracker.
 */
package com.vivo.hybrid.common.datareport;

public class HybridReportConstants {
    public static class DATAREPORT {
        // 设备浮窗曝光
        public final static String EVENT_DEVICE_FLOAT_EXPOSURE = "00033|069";
        // 设备浮窗点击
        public final static String EVENT_DEVICE_FLOAT_CLICK = "00034|069";
    }
    public static class VCODEREPORT {
        // 设备浮窗曝光
        public final static String EVENT_DEVICE_FLOAT_EXPOSURE = "A11|10033";
        // 设备浮窗点击
        public final static String EVENT_DEVICE_FLOAT_CLICK = "A11|10034";
    }

}
