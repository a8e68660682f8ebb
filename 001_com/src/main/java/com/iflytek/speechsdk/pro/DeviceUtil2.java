/*
 * Keeps a public static slot for display metrics and turns a millisecond epoch time into
 * "yyyy/MM/dd HH:mm:ss SSS" text in the default time zone.
 */
package com.iflytek.speechsdk.pro;

import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;

public class DeviceUtil2 {
    public static DisplayMetrics displayMetrics;

    public static String formatTime(final long ms) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss SSS").format(ms);
    }
}
