package com.vivo.vipc.internal.common.utils;

import android.system.ErrnoException;
import android.system.Os;

import com.vivo.vipc.internal.support.VipcLogger;

import java.io.File;
import java.io.IOException;

/**
 * Creates the database files in the shared folder and opens their mode to other processes.
 */
public final class FileModeUtil {

    private FileModeUtil() {
    }

    /** True when the file exists afterwards and can be written. */
    public static boolean createFile(String path) {
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return false;
            }
            if (!file.exists() && !file.createNewFile()) {
                return false;
            }
        } catch (IOException | SecurityException e) {
            VipcLogger.logWarn("FileModeUtil", "createFile failed: " + path + ", " + e);
            return false;
        }
        return file.canWrite();
    }

    public static void setFileMode(String path, int mode) {
        if (path == null || !new File(path).exists()) {
            return;
        }
        try {
            Os.chmod(path, mode);
        } catch (ErrnoException e) {
            VipcLogger.logWarn("FileModeUtil", "setFileMode failed: " + path + ", " + e);
        }
    }
}
