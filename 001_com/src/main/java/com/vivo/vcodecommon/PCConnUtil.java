package com.vivo.vcodecommon;

import com.vivo.vcodecommon.logcat.LogUtil;

/**
 * What became of an event the SDK was handed (by its request id), for a connected debugging tool;
 * here it goes to the SDK's log.
 */
public final class PCConnUtil {
    private static final String TAG = RuleUtil.genTag("PCConnUtil");

    private PCConnUtil() {
    }

    public static void eventReport(String rid, int status, String msg) {
        LogUtil.d(TAG, StringUtil.concat("event ", rid, " status ", status, msg == null ? "" : " " + msg));
    }
}
