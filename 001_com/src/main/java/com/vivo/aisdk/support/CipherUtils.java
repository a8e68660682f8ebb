/*
 * Encrypts request parameters, or a single string, with the ISecurityCipher registered in
 * SdkGlobalHolder. When no cipher is set or encryption throws, it returns the unencrypted input,
 * so callers always receive something to send.
 */
package com.vivo.aisdk.support;

import com.vivo.aisdk.SdkGlobalHolder;
import com.vivo.aisdk.base.ISecurityCipher;

import java.util.Map;

public final class CipherUtils {
    public static Map<String, String> encryptPostParams(Map<String, String> paramsMap) {
        ISecurityCipher cipher = SdkGlobalHolder.getInstance().getSecurityCipher();
        if (cipher == null) {
            return paramsMap;
        }

        Map<String, String> encryptedParams;
        long s = System.currentTimeMillis();
        try {
            encryptedParams = cipher.aesEncryptPostParams(paramsMap);
        } catch (Exception e) {
            e.printStackTrace();
            return paramsMap;
        } finally {
            // Runs in finally, so the elapsed time is logged on both success and failure.
            AiLogger.info("aesEncryptPostParams spent  " +
                    (System.currentTimeMillis() - s));
        }
        return encryptedParams;
    }

    public static String encryptString(String raw) {
        ISecurityCipher cipher = SdkGlobalHolder.getInstance().getSecurityCipher();
        if (cipher == null) {
            return raw;
        }

        String encrypt;
        long s = System.currentTimeMillis();
        try {
            // The UTF-8 bytes go through aesEncryptBinary, then nativeBase64Encrypt, and the
            // Base64 bytes are read back as US-ASCII text. A null raw throws inside the try and so
            // comes back as null.
            encrypt = new String(cipher.nativeBase64Encrypt(
                    cipher.aesEncryptBinary(raw.getBytes("utf-8"))), "US-ASCII");
        } catch (Exception e) {
            e.printStackTrace();
            return raw;
        } finally {
            AiLogger.info("aesEncryptString spent  " +
                    (System.currentTimeMillis() - s));
        }
        return encrypt;
    }
}
