package com.vivo.ic.webview;

import vivo.util.VLog;

/**
 * The web view library's log: each line goes to the platform log with the library's tag prefix.
 */
public class LogUtils {

    private static final String PREFIX = "WebView.";

    public static void d(String tag, String msg) {
        VLog.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        VLog.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        VLog.e(PREFIX + tag, String.valueOf(msg));
    }
}
