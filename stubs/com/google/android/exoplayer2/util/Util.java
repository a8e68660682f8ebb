package com.google.android.exoplayer2.util;

// Stand-in for ExoPlayer's Util (com.google.android.exoplayer:exoplayer-core), which is served only by
// Google's Maven repository, out of this build's reach: the user-agent helper the player config calls.

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class Util {
    private static final String LIBRARY_VERSION = "2.9.6";

    private Util() {
    }

    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE
                + ") ExoPlayerLib/" + LIBRARY_VERSION;
    }
}
