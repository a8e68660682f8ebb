/*
 * Writes info-level log lines under the tag prefix plus subTag. Nothing in the class changes
 * logLevel, so the level check passes for every call.
 */
package com.vivo.connect.log;

import vivo.util.VLog;

public class LogUtils2 {
    private static String tag = "";
    private static int logLevel;

    public static void log(String subTag, String msg) {
        if (logLevel <= 4) {
            VLog.i(tag + subTag, msg);
        }
    }
}
