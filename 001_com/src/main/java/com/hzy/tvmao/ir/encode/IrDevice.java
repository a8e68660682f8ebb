package com.hzy.tvmao.ir.encode;

/**
 * The native IR encoder: a remote is made from its parameters, then its key codes are turned into
 * time patterns (microseconds on, off, ...). Calls go through the class lock.
 */
public class IrDevice {
    static {
        com.hzy.tvmao.utils.NativeLibLoader.load("");
    }

    public static native int createRemote(int mode, byte[] param);

    public static native int[] getTimePattern(byte[] code);
}
