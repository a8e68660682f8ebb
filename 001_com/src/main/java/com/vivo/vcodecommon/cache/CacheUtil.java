package com.vivo.vcodecommon.cache;

import android.content.Context;

import java.io.File;

public final class CacheUtil {
    private CacheUtil() {
    }

    /** The cache file of the name, under the app's files in vcode/cache. */
    public static File getFile(Context context, String name) {
        File dir = new File(context.getFilesDir(), "vcode/cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }
}
