package com.iflytek.speechsdk.pro;

import java.util.UUID;

/**
 * Stand-in for the AIUI dialog engine's session helper (iFlytek's AIUI engine is not in the tree
 * and no registry serves it): a new wake id per wakeup; nothing else is kept to reset.
 */
public final class SessionUtils {

    private SessionUtils() {
    }

    public static String createWakeId() {
        return UUID.randomUUID().toString();
    }

    public static void reset() {
    }
}
