package com.vivo.vcode.impl.transfer;

/**
 * The module id and debug flag that the tracker's native side reads once the implementation is
 * loaded.
 */
public final class NativeTransfer {
    private static volatile String sModuleId;
    private static volatile boolean sDebug;

    private NativeTransfer() {
    }

    public static void init(String moduleId, boolean debug) {
        sModuleId = moduleId;
        sDebug = debug;
    }

    public static String getModuleId() {
        return sModuleId;
    }

    public static boolean isDebug() {
        return sDebug;
    }
}
