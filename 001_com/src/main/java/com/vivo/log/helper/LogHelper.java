/*
 * Logging helper that adds a fixed tag prefix and reads system properties by reflection, since
 * SystemProperties is a hidden platform class.
 */
package com.vivo.log.helper;

import vivo.util.VLog;

public class LogHelper {
    /**
     * Read once at class load; true only when the property equals "yes".
     */
    private static final boolean sLogEnabled = getSystemProperty("persist.sys.log.ctrl", "no").equals("yes");
    private static String sTagPrefix = "HybridGame.";
    private static String sEmptyTag = "";

    public static String getSystemProperty(String key, String defaultValue) {
        String str = defaultValue;
        try {
            str = (String) Class.forName("android.os.SystemProperties").getMethod("get", new Class[]{String.class}).invoke(null, new Object[]{key});
        } catch (Exception e) {
            VLog.e("LogUtils", "get system properties failed.", e);
        } catch (NoSuchMethodError e2) {
            VLog.e("LogUtils", "get system properties failed.no such method", e2);
        }
        // A null or empty value, including one left over from a failed reflective call, falls back
        // to defaultValue.
        return (str == null || str.length() == 0) ? defaultValue : str;
    }

    public static void warn(String tag, String msg, Throwable e) {
        VLog.w(sTagPrefix + tag, msg, e);
    }
}
