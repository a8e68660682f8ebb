package com.vivo.playersdk.common;

import android.content.Context;

/**
 * Start-up of the play SDK: keeps the application context for the parts that run before any
 * player is made.
 */
final class SdkBootstrap {
    private static Context sAppContext;

    private SdkBootstrap() {
    }

    static void init(Context context) {
        sAppContext = context.getApplicationContext();
    }
}
