package com.heytap.mcssdk.h;

/**
 * Stand-in for the OPPO push SDK's log switch (served by no registry; the SDK ships it under this
 * short name): a(debug) turns its debug log on or off.
 */
public final class d_2 {
    private static boolean debug;

    private d_2() {
    }

    public static void a(boolean isDebug) {
        debug = isDebug;
    }
}
