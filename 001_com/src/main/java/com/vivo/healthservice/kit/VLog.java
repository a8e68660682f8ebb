/*
 * Logging helper that puts "HDKit-" in front of every tag. LOG_OPEN is a compile-time false
 * constant, so the v and d overloads log nothing, while e, i and w always call android.util.Log.
 * Only i changes the message: text longer than bufferSize is split into chunks so that each piece
 * stays short.
 */
package com.vivo.healthservice.kit;

import android.annotation.SuppressLint;
import android.util.Log;

/**
 * 日志打印
 */
@SuppressLint("SecDev_TechGro_11")
public final class VLog {
    private static final String TAG = "HDKit-";
    public static final boolean LOG_OPEN = false;
    /**
     * 3 * 1024 + 512 = 3584 characters per chunk in i.
     */
    private static final int bufferSize = 3 * 1024 + 512;

    public static void v(String tag, String msg) {
        if (LOG_OPEN) Log.v(TAG + tag, msg);
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (LOG_OPEN) Log.v(TAG + tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        if (LOG_OPEN) Log.d(TAG + tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (LOG_OPEN) Log.d(TAG + tag, msg, tr);
    }

    /**
     * The only overload without a caller tag. It logs under the bare prefix.
     */
    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG + tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(TAG + tag, msg, tr);
    }

    /**
     * Calls msg.length() first, so a null msg throws NullPointerException.
     */
    public static void i(String tag, String msg) {
        if (msg.length() > bufferSize) {
            // long messages are split into chunks, each tagged with its start offset
            int start, end;
            // Example: a message of 8000 characters gives chunks starting at 0, 3584 and 7168.
            // Their tags end in those offsets, and the last chunk is 832 characters.
            for (start = 0; start < msg.length(); ) {
                end = start + bufferSize;
                if (end < msg.length()) {
                    Log.i(TAG + tag + start, msg.substring(start, end));
                } else {
                    Log.i(TAG + tag + start, msg.substring(start, msg.length()));
                }
                start = end;
            }
        } else {
            Log.i(TAG + tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(TAG + tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(TAG + tag, msg, tr);
    }
}
