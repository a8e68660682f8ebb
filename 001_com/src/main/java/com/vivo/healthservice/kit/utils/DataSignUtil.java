/*
 * Computes a lowercase hex MD5 fingerprint of a string's UTF-8 bytes. Short strings are digested
 * in one call. Longer ones are fed to the same digest in fixed-size character chunks, so the
 * result equals the digest of the concatenated chunk bytes. The caller supplies the character
 * length that drives the chunking separately from the string itself.
 */
package com.vivo.healthservice.kit.utils;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DataSignUtil {
    public static final String IGNORE_SIGN_KEY = "com.vivo.";
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    //每次更新md5时取的最大字符长度
    private static final int FINGERPRINT_DATA_LENGTH_LIMIT = 8352;

    /**
     * Returns null for null or empty input or when MD5 is unavailable; otherwise returns 32 hex
     * characters.
     */
    public static String getFingerprint(String msg, int msgCharLength) {
        if (TextUtils.isEmpty(msg)) {
            return null;
        }

        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            // Worked case for a length of 20000: page = 2 with surplus 3296, so page becomes 3 and
            // the last page starts at 16704. The chunks are 0..8352, 8352..16704, and finally
            // 16704..20000.
            if (msgCharLength > FINGERPRINT_DATA_LENGTH_LIMIT) {
                int page = msgCharLength / FINGERPRINT_DATA_LENGTH_LIMIT;
                int surplus = msgCharLength % FINGERPRINT_DATA_LENGTH_LIMIT;
                if (surplus != 0) {
                    page = page + 1;
                }
                int lastPageStartStr = (page - 1) * FINGERPRINT_DATA_LENGTH_LIMIT;
                for (int i = 0; i < page; i++) {
                    int start = i * FINGERPRINT_DATA_LENGTH_LIMIT;
                    int end = start + FINGERPRINT_DATA_LENGTH_LIMIT;
                    // Only the final partial chunk overshoots msgCharLength. It is cut at
                    // lastPageStartStr + surplus instead of end, so substring does not run past
                    // the counted length. When the length is an exact multiple, every chunk takes
                    // the else branch.
                    if (surplus != 0 && (end > msgCharLength)) {
                        int lastItemStartStr = lastPageStartStr + surplus;
                        String s = msg.substring(lastPageStartStr, lastItemStartStr);
                        instance.update(s.getBytes(StandardCharsets.UTF_8));
                    } else {
                        String s = msg.substring(start, end);
                        instance.update(s.getBytes(StandardCharsets.UTF_8));
                    }
                }

                byte[] digest = instance.digest();
                return toHexString(digest);
            } else {
                byte[] digest = instance.digest(msg.getBytes(StandardCharsets.UTF_8));
                return toHexString(digest);
            }
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    private static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xf0 before the unsigned shift drops the sign extension of negative
            // bytes, so each byte yields two digits, high nibble first. For example, the byte 0xAB
            // becomes "ab".
            sb.append(HEX_DIGITS[(b & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[b & 0x0f]);
        }
        return sb.toString();
    }
}
