/*
 * Native init, enc and dec bindings; the static block loads the native library first, and
 * synchronized serializes the calls on the class.
 */
package com.hzy.tvmao.model.legacy.api;

import android.content.Context;

public class StreamHelper2 {
    static {
        com.hzy.tvmao.utils.NativeLibLoader.load("");
    }

    public static native synchronized boolean init(Context context, String appKey);

    public static native synchronized byte[] enc(byte[] bytes);

    public static native synchronized byte[] dec(byte[] bytes);

}
