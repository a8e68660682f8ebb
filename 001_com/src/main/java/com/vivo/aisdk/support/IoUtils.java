/*
 * Closes any AutoCloseable; a null argument is ignored, and a failure to close is logged instead
 * of thrown.
 */
package com.vivo.aisdk.support;

/**
 * IO流工具类
 */
public final class IoUtils {
    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                AiLogger.errorWithTag("IOUtils", "Error: " + e.getMessage());
            }
        }
    }
}
