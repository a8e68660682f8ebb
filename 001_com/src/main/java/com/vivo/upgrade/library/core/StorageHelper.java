package com.vivo.upgrade.library.core;

import android.content.Context;

import com.vivo.upgrade.library.core.config.UpgradeConfig;
import com.vivo.upgrade.library.core.log.Logger;

import java.io.File;

/**
 * The folder that downloaded apks go to: Download/upgrade under the app's files.
 */
public final class StorageHelper {
    private static final String TAG = "StorageHelper";
    private static File sDir;

    private StorageHelper() {
    }

    public static void init() {
        Context context = UpgradeConfig.getInstance().getContext();
        if (context == null) {
            return;
        }
        sDir = new File(context.getFilesDir(), "Download/upgrade");
        if (!sDir.exists() && !sDir.mkdirs()) {
            Logger.error(TAG, "can not create", sDir);
        }
    }

    public static File getDir() {
        return sDir;
    }

    public static boolean isAvailable() {
        return sDir != null && sDir.isDirectory() && sDir.canWrite();
    }
}
