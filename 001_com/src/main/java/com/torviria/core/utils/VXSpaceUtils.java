package com.torviria.core.utils;

import android.content.Context;
import android.os.Process;

/**
 * The second space (a separate user on the phone). The file manager running there reads the
 * main user's settings.
 */
public class VXSpaceUtils {
    public static final int MAIN_USER_ID = 0;
    private static final String FILE_MANAGER_PACKAGE = "com.android.filemanager";

    public static boolean isPrivacyFileManager(Context context) {
        if (context == null) {
            return false;
        }
        int userId = Process.myUid() / 100000;
        return userId != MAIN_USER_ID && FILE_MANAGER_PACKAGE.equals(context.getPackageName());
    }
}
