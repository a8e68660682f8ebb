/*
 * Exposes native Opus encode and decode, loading the vopus library once when the class is first
 * initialized.
 */
package com.vivo.speechsdk.core.internal.audio.opus;

public class Opus {

    private static final String TAG = "Opus";

    static {
        System.loadLibrary("vopus");
    }

    public native static void init();

    public native static byte[] encode(short[] input);

    public native static byte[] decode(byte[] encoded);

    public native static void destroy();

}
