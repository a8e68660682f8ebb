/*
 * String helpers for lenient integer parsing and for hex-to-byte conversion in both directions.
 */
package com.seldeno.util;

import android.text.TextUtils;

public class KKStrUtil {
    /**
     * Returns 0 for null, non-numeric or out-of-range input, so a 0 result does not tell a failure
     * from a parsed zero.
     */
    public static int parseInt(String num) {
        int intValue = 0;
        try {
            intValue = Integer.parseInt(num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intValue;
    }

    public static int[] parseIntArray(String string, String str2) {
        if(TextUtils.isEmpty(string)){
            return null;
        }
        // split reads str2 as a regex and drops trailing empty parts: "1,x,3," split on "," gives
        // {1, 0, 3}.
        String[] strArr = string.split(str2);
        int[] iArr = new int[strArr.length];
        for (int i2 = 0; i2 < strArr.length; i2++) {
            iArr[i2] = parseInt(strArr[i2]);
        }
        return iArr;
    }

    /**
     * 将16进制的字符串转换成字节码
     */
    public static byte[] hex2Bytes(String HEX) {
        // Non-hex characters are removed first, and an odd last digit is ignored. For example,
        // "0a:FF" gives {10, -1}. A null argument throws.
        HEX = HEX.replaceAll("[^0-9a-fA-F]", "");
        byte[] bArr = new byte[HEX.length() / 2];
        for (int i = 0; i < bArr.length; i++) {
            int x = i * 2;
            bArr[i] = ((byte) Integer.parseInt(HEX.substring(x, x + 2), 16));
        }
        return bArr;
    }

    /**
     * 将字节码进行编码
     */
    public static String bytesToHex(byte[] b) {
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < b.length; ++i) {
            // Masking maps negative bytes to 0-255, and values below 16 get a leading zero: -1
            // gives "ff" and 5 gives "05". The output is lowercase.
            int value = b[i] & 0xff;
            if (value < 0x10) {
                buffer.append("0");
            }
            buffer.append(Integer.toHexString(value));
        }
        return buffer.toString();
    }
}
