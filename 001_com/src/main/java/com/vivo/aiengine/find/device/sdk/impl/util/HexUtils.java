/*
 * Converts between byte arrays and upper-case hex text, two characters per byte with the high
 * nibble first, so the two public methods undo each other for even-length input.
 */
package com.vivo.aiengine.find.device.sdk.impl.util;

import android.text.TextUtils;

/**
 * 用于byte数组与16进制字符串的转换
 * */
public class HexUtils {
    private static final char[] DIGITS_UPPER = new char[]{'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * 将byte数组转换为16进制字符串
     */
    public static String encode2Hex(byte[] bytes){
        if(bytes == null){
            return null;
        }
        final int nLen = bytes.length;
        final char[] out= new char[nLen << 1];
        for (int i = 0, j = 0; i < nLen; i++) {
            // Masking after int promotion keeps negative bytes in range: -1 gives 0xF0 >>> 4 = 15,
            // so byte -1 encodes as "FF" and 0x3C as "3C".
            out[j++] = DIGITS_UPPER[(0xF0 & bytes[i]) >>> 4];
            out[j++] = DIGITS_UPPER[(0x0F & bytes[i])];
        }
        return new String(out);
    }

    /**
     * 将16进制字符串转换为byte数组
     */
    public static byte[] hexString2Bytes(String hexString) {
        if(TextUtils.isEmpty(hexString)){
            return null;
        }
        hexString = hexString.toUpperCase();
        // An odd trailing character is dropped, so "ABC" yields the single byte 0xAB; upper-casing
        // first lets "3c" decode the same as "3C".
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] out = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            out[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return out;
    }

    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

}
