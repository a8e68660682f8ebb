package com.vivo.ic.multiwebview;

/**
 * Stand-in for the multi-kernel web view SDK's build switches (the SDK is not served by any
 * registry): whether it logs for debugging.
 */
public class BuildInfo {
    public static boolean DEBUG = false;

    public static void setDebug(boolean debug) {
        DEBUG = debug;
    }
}
