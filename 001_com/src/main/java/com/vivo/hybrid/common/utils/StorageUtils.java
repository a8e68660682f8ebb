/*
 * Reports free space on the internal data partition and checks whether a path lies under the
 * external storage root.
 */
package com.vivo.hybrid.common.utils;

import android.os.Environment;
import android.os.StatFs;

import java.util.regex.Pattern;

public class StorageUtils {
    private static final String TAG = "StorageUtils";

    public static long getAvailableInternalMemorySize() {
        final StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Free bytes are available blocks times block size, e.g. 1000 blocks of 4096 bytes give
        // 4,096,000.
        final long blockSize = stat.getBlockSize();
        final long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    public static boolean isExternalStorage(String path) {
        if (path == null) {
            LogUtils.e(TAG, "path can not be null");
            return false;
        }

        // Matches paths under the external storage root with no "../" anywhere after it
        // and no trailing ".." segment.
        Pattern pattern = Pattern.compile("^" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/((?!\\.\\./|(?<=/)\\.\\.$).)*");
        // matches() must cover the whole path and the root must be followed by "/", so the bare
        // root without a trailing slash is rejected.
        return pattern.matcher(path).matches();
    }
}
