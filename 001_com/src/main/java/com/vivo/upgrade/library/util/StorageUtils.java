package com.vivo.upgrade.library.util;

import com.vivo.upgrade.library.core.StorageHelper;

public final class StorageUtils {
    private StorageUtils() {
    }

    public static boolean isWritable() {
        return StorageHelper.isAvailable();
    }
}
