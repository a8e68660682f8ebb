package com.hzy.tvmao.utils;

import java.util.UUID;

/**
 * Loads the IR code library's native part (code encryption and IR encoding), and keeps the
 * client id that requests to the IR code server carry.
 */
public class NativeLibLoader {
    private static final String LIB_NAME = "irsdk";
    private static volatile boolean sLoaded = false;
    private static String sUuid;

    /**
     * Loads the native library, the given suffix appended to its name. A missing library is
     * logged; its native methods then fail when called.
     */
    public static synchronized void load(String suffix) {
        if (sLoaded) {
            return;
        }
        try {
            System.loadLibrary(LIB_NAME + (suffix == null ? "" : suffix));
            sLoaded = true;
        } catch (Throwable e) {
            Logger.error("load native library failed: " + e.getMessage());
        }
    }

    public static synchronized String getUuid() {
        if (sUuid == null) {
            sUuid = UUID.randomUUID().toString();
        }
        return sUuid;
    }
}
