/*
 * Static helpers that turn strings into ints or int arrays, and byte arrays into lowercase hex
 * text.
 */
package com.vivo.cp.ir.utils;

import android.text.TextUtils;

public class IntUtils {
    public static int parseIntOrZero(String number) {
        int ret = 0;
        try {
            // Any parse failure, such as null, "", "abc" or a value past int range, is logged and
            // yields 0.
            ret = Integer.parseInt(number);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    public static int[] splitToIntsByComma(String str) {
        return splitToInts(str, ",");
    }

    public static int[] splitToInts(String str, String delimiter) {
        // A null or empty input gives null, not an empty array.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // The delimiter is a regex, and trailing empty parts are dropped: "1,,x," gives [1,0,0].
        String[] parts = str.split(delimiter);
        int[] ret = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            ret[i] = parseIntOrZero(parts[i]);
        }
        return ret;
    }

    /**
     * byte数组转换为16进制字符串形式
     */
    public static String toHex(byte[] b) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < b.length; ++i) {
            // Masking with 255 maps a negative byte to 0..255, so -1 becomes "ff", and 10 becomes
            // "0a" through the padding.
            int value = b[i] & 255;
            if (value < 16) {
                buffer.append("0");
            }
            buffer.append(Integer.toHexString(value));
        }
        return buffer.toString();
    }
}
