package com.vivo.hybrid.common.utils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * File helpers of the quick-app runtime; the work is the engine's FileUtils.
 */
public class FileUtils {

    private FileUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        org.brivirel.common.utils.FileUtils.closeQuietly(closeable);
    }

    public static String readFileAsString(String path) throws IOException {
        return org.brivirel.common.utils.FileUtils.readFileAsString(path);
    }

    public static boolean rmRF(File file) {
        return org.brivirel.common.utils.FileUtils.rmRF(file);
    }
}
