package com.iflytek.speechsdk.pro;

/**
 * Public mutable static shared by every caller; it starts as "" rather than null.
 */
public final class StringHolder {
    public static String sharedValue;

    static {
        sharedValue = "";
    }
}
