package com.vivo.vhome.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Sizes and passwords in the form they are shown or handed on in.
 */
public class FormatUtils {

    public static String formatFileSize(long size) {
        return ByteUtils.formatFileSize(size);
    }

    /**
     * The text's UTF-8 bytes in Base64 without line breaks; null gives "".
     */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
