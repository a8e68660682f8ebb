package com.vivo.vhome.utils;

import java.util.Locale;

/**
 * Byte sizes and byte arrays as text.
 */
public class ByteUtils {

    /**
     * A size in bytes as B, KB, MB or GB with one decimal above bytes, e.g. 1536 gives "1.5KB".
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    /**
     * The bytes as upper-case hex, two digits each; null gives "".
     */
    public static String bytesToString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                builder.append(String.format(Locale.US, "%02X", b & 0xFF));
            }
        }
        return builder.toString();
    }
}
