package com.vivo.upgrade.library.util;

import android.os.Environment;

/**
 * The device's external storage state.
 */
public final class DeviceIdUtils {
    private DeviceIdUtils() {
    }

    /** False only when no external storage is present at all. */
    public static boolean hasSdCard() {
        return !Environment.MEDIA_REMOVED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
