package com.vivo.iot.sdk.utils;

import java.io.Closeable;
import java.io.IOException;

public class VivoIoUtils {

    /**
     * Closes closeable if there is one, ignoring any failure.
     */
    public static void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
