package com.hzy.tvmao.ir.encode;

/**
 * The native remote-code encoder behind BaseCodeHelper: a remote is opened from its id, mode and
 * codes (its handle is written to retHandle[0], the return is 0 on success), key presses are
 * encoded through that handle, and release frees it. enc2 also carries the AC power-off state.
 */
class CodeHelper {
    static {
        com.hzy.tvmao.utils.NativeLibLoader.load("");
    }

    static native int initRemote2(int remoteId, int mode, String[] codes, long[] retHandle);

    static native byte[][] enc(int functionId, long handle, int p1, int p2, int p3, int p4, int p5,
                               int p6, int p7, byte[] rawParams, String encrypted);

    static native byte[][] enc2(int functionId, long handle, int p1, int p2, int p3, int p4, int p5,
                                int p6, int p7, byte[] rawParams, String encrypted);

    static native void release2(int remoteId, long handle);
}
