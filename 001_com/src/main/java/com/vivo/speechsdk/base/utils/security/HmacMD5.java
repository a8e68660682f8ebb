/*
 * Computes an HMAC-MD5 of a string and returns it as lower-case hex. The key comes from getKey in
 * the native library loaded at class initialisation. hmacMD5 feeds the text and key to the JCE
 * Mac, converts the result with byte2hex, and turns any failure into a logged null.
 */
package com.vivo.speechsdk.base.utils.security;

import com.vivo.speechsdk.base.utils.LogUtil;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class HmacMD5 {

    private static final String TAG = "HmacMD5";
    private static String HMACMD5 = "HmacMD5";

    static {
        System.loadLibrary("hmacmd5");
    }

    /**
     * HmacMD5 消息摘要
     *
     * @param data byte[]类型,原始数据
     * @param key  byte[]类型,密钥
     * @return byte[]类型，摘要内容
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     */
    private static byte[] hmacMD5Encrypt(byte[] data, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException {
        SecretKey secretKey = new SecretKeySpec(key, HMACMD5);
        Mac mac = Mac.getInstance(secretKey.getAlgorithm());
        mac.init(secretKey);
        return mac.doFinal(data);
    }

    public static String hmacMD5(String originText) {
        try {
            String key = getKey();
            // Text and key are both encoded with the platform default charset.
            byte[] data = hmacMD5Encrypt(originText.getBytes(), key.getBytes());
            if (data == null) {
                return null;
            }
            return byte2hex(data);
        } catch (Exception e) {
            LogUtil.e(TAG, "hmacMD5", e);
        }
        return null;
    }

    private static String byte2hex(byte[] b) {
        StringBuilder sbDes = new StringBuilder();
        String tmp = null;
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF stops sign extension: byte -1 becomes 255 and prints as ff, and
            // 0x0A prints as a and is padded to 0a, so each byte yields exactly two characters.
            tmp = (Integer.toHexString(b[i] & 0xFF));
            if (tmp.length() == 1) {
                sbDes.append('0');
            }
            sbDes.append(tmp);
        }
        return sbDes.toString();
    }

    public native static String getKey();

}
