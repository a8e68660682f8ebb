/*
 * Forwards each level-specific call to the matching VLog method, prefixing the tag, so "IrUtils"
 * logs as "VHome-IrUtils".
 */
package com.vivo.cp.ir.utils;

import vivo.util.VLog;

public class VHomeLog {
    private static final String VHOME = "VHome-";

    public static void debug(String tag, String msg) {
        VLog.d(VHOME + tag, msg);
    }

    public static void verbose(String tag, String msg) {
        VLog.v(VHOME + tag, msg);
    }

    public static void error(String tag, String msg) {
        VLog.e(VHOME + tag, msg);
    }

    public static void info(String tag, String msg) {
        VLog.i(VHOME + tag, msg);
    }

    public static void warn(String tag, String msg) {
        VLog.w(VHOME + tag, msg);
    }
}
