/*
 * Computes an HMAC-MD5 of a string with a fixed built-in key and returns it as lowercase hex.
 * hmacMD5 runs the raw MAC through byte2hex. Any failure is logged and gives a null result.
 */
package com.vivo.aisdk.asr.utils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * HmacMD5签名算法实现
 */
public class HmacMD5 {
    private static final String TAG = "HmacMD5";
    private static byte[] HmacMD5_Key = "<HMAC_MD5_KEY>".getBytes();
    private static String HMACMD5 = "HmacMD5";

    private static byte[] hmacMD5Encrypt(byte[] input, byte[] keyBytes) throws InvalidKeyException, NoSuchAlgorithmException {
        SecretKey key = new SecretKeySpec(keyBytes, HMACMD5);
        Mac mac = Mac.getInstance(key.getAlgorithm());
        mac.init(key);
        return mac.doFinal(input);
    }

    public static String hmacMD5(String str) {
        try {
            // The string is encoded with the platform default charset, so the same text can give
            // different MACs where that default differs.
            byte[] bytes = hmacMD5Encrypt(str.getBytes(), HmacMD5_Key);
            if (bytes == null) {
                return null;
            }

            return byte2hex(bytes);

        } catch (Exception e) {
            LogUtil.e(TAG, "hmacMD5", e);
        }
        return null;
    }

    private static String byte2hex(byte[] bytes) {
        StringBuilder sign = new StringBuilder();
        for (byte aByte : bytes) {
            // Masking with 0xFF treats the byte as unsigned, so -1 becomes 255 and prints as "ff".
            // A single digit such as "a" for 10 gets a leading zero, so each byte is exactly two
            // characters and a 16-byte MD5 MAC gives 32 characters.
            String hex = Integer.toHexString(aByte & 0xFF);
            if (hex.length() == 1) {
                sign.append("0");
            }
            sign.append(hex);
        }
        return sign.toString();
    }

}
