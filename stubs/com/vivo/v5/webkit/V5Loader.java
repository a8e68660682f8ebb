package com.vivo.v5.webkit;

import android.content.Context;

/**
 * Stand-in for the V5 WebView engine's loader (com.vivo.v5.webkit; no registry serves the engine);
 * only the members the web view checker calls. No engine is installed here, so a load attempt
 * fails and the platform WebView is used.
 */
public final class V5Loader {
    private static final int NOT_LOADED = -1;
    private static final int ENGINE_MISSING = 1;

    private static int sErrorCode = NOT_LOADED;

    private V5Loader() {
    }

    public static int getErrorCode() {
        return sErrorCode;
    }

    public static void loadV5(Context context) {
        sErrorCode = ENGINE_MISSING;
    }

    public static boolean useV5() {
        return false;
    }
}
