package com.vivo.seckeysdk.utils;

import android.util.Base64;

/**
 * The text form of the SDK's binary data: URL-safe Base64 without padding or line breaks.
 */
public final class Codec {
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    private Codec() {
    }

    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, FLAGS);
    }

    public static byte[] decode(String text) throws SecurityKeyException {
        if (text == null) {
            return null;
        }
        try {
            return Base64.decode(text, FLAGS);
        } catch (IllegalArgumentException e) {
            throw new SecurityKeyException("decode error: " + e.getMessage(), 0x00000098);
        }
    }
}
