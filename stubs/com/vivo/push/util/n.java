package com.vivo.push.util;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the push SDK's log `n` (an obfuscated class of the phone maker's push SDK, served
 * by no registry): a(tag) and d write with a tag, a(context), b and c write a client-visible line.
 */
public final class n {

    private static final String TAG = "VivoPush";

    private n() {}

    public static int a(String tag, String msg) {
        return Log.e(TAG + "." + tag, msg);
    }

    public static int a(Context context, String msg) {
        return Log.d(TAG, msg);
    }

    public static int d(String tag, String msg) {
        return Log.d(TAG + "." + tag, msg);
    }

    public static int b(Context context, String msg) {
        return Log.i(TAG, msg);
    }

    public static int c(Context context, String msg) {
        return Log.w(TAG, msg);
    }
}
