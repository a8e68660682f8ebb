package com.vivo.agentsdk.util;

public class LogUtils extends LogUtils2 {

    public static void debug(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        logVerbose(tag, msg);
    }
}
