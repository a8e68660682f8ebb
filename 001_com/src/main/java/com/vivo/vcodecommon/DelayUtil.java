package com.vivo.vcodecommon;

import com.vivo.vcodecommon.logcat.LogUtil;

public final class DelayUtil {
    private DelayUtil() {
    }

    public static void delayMs(long ms) {
        delayMs("DelayUtil", ms);
    }

    /** Sleeps; an interrupt ends the sleep early and is kept on the thread. */
    public static void delayMs(String tag, long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            LogUtil.d(tag, "delay interrupted");
            Thread.currentThread().interrupt();
        }
    }
}
