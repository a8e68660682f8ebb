package com.vivo.ic.crashcollector.g;

import com.vivo.ic.crashcollector.utils.CrashUtils;

import java.io.File;

/**
 * Creates the app's crash folder that the handlers write into.
 */
public final class CacheInitializer {
    private static final CacheInitializer INSTANCE = new CacheInitializer();

    public static CacheInitializer getInstance() {
        return INSTANCE;
    }

    public void init() {
        File dir = new File(CrashUtils.getCrashDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
