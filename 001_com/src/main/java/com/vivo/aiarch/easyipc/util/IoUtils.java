package com.vivo.aiarch.easyipc.util;

import com.vivo.aiarch.easyipc.log.EasyIpcLog;

import java.io.Closeable;

public final class IoUtils {
    private IoUtils() {
    }

    /**
     * Closes the stream or descriptor if there is one; a failure is only logged under the tag.
     */
    public static void closeQuietly(String tag, Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            EasyIpcLog.warn(tag, "close error " + e.getMessage());
        }
    }
}
