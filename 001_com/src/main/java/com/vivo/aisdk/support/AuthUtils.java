/*
 * Loads a native library when the class is first used and uses it both to check the host app and
 * to turn content hashes into tokens. verifySdk passes the Context to the native check and, on a
 * result of 1, sets a process-wide flag. getFileToken and getContentToken return null until that
 * flag is set, and also when the library failed to load. A token is the native encryption of
 * "imei_emmcId_md5hex", so it ties the hashed bytes to the device identifiers read from
 * DeviceParamsUtils. The MD5 helpers return an empty string on failure, which still yields a token
 * over "imei_emmcId_".
 */
package com.vivo.aisdk.support;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 合法性校验工具类
 */
public class AuthUtils {
    private static final String TAG = "AuthUtils";
    /**
     * Set once by the static initializer; false means the native methods must not be called, so
     * every public method returns false or null instead.
     */
    private static boolean isInit;
    private static final int SUCCESS = 1;
    private static final String DEFAULT_ENCODING = "UTF-8";

    static {
        try {
            System.loadLibrary("aisdk");
            isInit = true;
        } catch (UnsatisfiedLinkError e) {
            AiLogger.errorWithTag("load auth so error ", e.getMessage());
            isInit = false;
        }
    }

    /**
     * Set by verifySdk and never cleared here, so one successful verification enables tokens for
     * the rest of the process.
     */
    private static final AtomicBoolean sHasPermission = new AtomicBoolean(false);

    /**
     * @return true if sdk is valid
     */
    public static boolean verifySdk(Context context) {
        // A native result other than 1 returns false and leaves an earlier successful verification
        // in effect.
        if (!isInit) return false;
        int code = nativeVerify(context);
        if (code == SUCCESS) {
            synchronized (sHasPermission) {
                sHasPermission.set(true);
                return true;
            }
        } else {
            return false;
        }
    }

    public static String getFileToken(File file) {
        // Both null returns mean the token is unavailable; no native call is made until the
        // library has loaded and verification has passed.
        if (!isInit) return null;
        synchronized (sHasPermission) {
            if (!sHasPermission.get()) return null;
        }
        // The plain text is joined with underscores: identifiers 123 and abc with digest h give
        // "123_abc_h". If hashing fails, the text ends in "_".
        return nativeEncrypt(DeviceParamsUtils.getImei() + "_"
                + DeviceParamsUtils.getEmmcId() + "_" + md5(file));
    }

    public static String getContentToken(byte[] content) {
        if (!isInit) return null;
        synchronized (sHasPermission) {
            if (!sHasPermission.get()) return null;
        }
        return nativeEncrypt(DeviceParamsUtils.getImei() + "_"
                + DeviceParamsUtils.getEmmcId() + "_" + md5(content));
    }

    /**
     * Maps the whole file read-only from offset 0 and feeds the mapping to MD5. Any failure, such
     * as a missing file or a mapping error, is logged and returns an empty string.
     */
    private static String md5(File file) {
        StringBuilder sb = new StringBuilder();
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            MappedByteBuffer byteBuffer = inputStream.getChannel()
                    .map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            byte[] bytes = md5.digest();
            // Each digest byte becomes two lowercase hex digits. Masking with 0xFF turns -1 into
            // 255 ("ff"), and 10 gives "a", padded to "0a", so a full result is 32 characters.
            for (int b : bytes) {
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    hex = "0".concat(hex);
                }
                sb.append(hex);
            }
        } catch (Exception e) {
            AiLogger.errorWithTag(TAG, "MD5 error " + e.getMessage());
        } finally {
            // The stream is closed whether or not hashing succeeded.
            IoUtils.closeQuietly(inputStream);
        }
        return sb.toString();
    }

    /**
     * Same hex encoding as the file variant, applied to an in-memory array. A null array makes
     * update throw, which is caught and yields an empty string.
     */
    private static String md5(byte[] content) {
        StringBuilder sb = new StringBuilder();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(content);
            byte[] bytes = md5.digest();
            for (int b : bytes) {
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    hex = "0".concat(hex);
                }
                sb.append(hex);
            }
        } catch (Exception e) {
            AiLogger.errorWithTag(TAG, "MD5 error " + e.getMessage());
        }
        return sb.toString();
    }

    @SuppressWarnings("unused")
    private static String hmacSha1(String data, String key) {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(key)) {
            return key;
        }
        byte[] hmacSha1 = hmacSha(data, key, "HmacSHA1");
        if (hmacSha1 == null) {
            return key;
        }
        return base64ToString(hmacSha1);
    }

    @SuppressWarnings("unused")
    private static String hmacSha256(String data, String key) {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(key)) {
            return key;
        }
        byte[] hmacSha256 = hmacSha(data, key, "HmacSHA256");
        if (hmacSha256 == null) {
            return key;
        }
        return base64ToString(hmacSha256);
    }

    private static byte[] hmacSha(String data, String key, String algorithm) {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(key)) {
            return null;
        }
        byte[] result = null;
        try {
            SecretKeySpec signingKey = new SecretKeySpec(data.getBytes(DEFAULT_ENCODING),
                    algorithm);
            Mac mac = Mac.getInstance(algorithm);
            mac.init(signingKey);
            result = mac.doFinal(key.getBytes(DEFAULT_ENCODING));
        } catch (Exception e) {
            AiLogger.errorWithTag(TAG, algorithm + " cipher error");
        }
        return result;
    }

    /**
     * Base64.DEFAULT inserts line breaks, so the newlines are stripped to give a single-line
     * string. Null input gives null output.
     */
    private static String base64ToString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        String outPut = null;
        try {
            byte[] base64Bytes = Base64.encode(bytes, Base64.DEFAULT);
            outPut = new String(base64Bytes, DEFAULT_ENCODING).replaceAll("\n", "");
        } catch (UnsupportedEncodingException e) {
            AiLogger.errorWithTag(TAG, "base64ToString error " + e.getMessage());
        }
        return outPut;
    }

    /**
     * Receives the Context handed to verifySdk; verifySdk treats a return of 1 as success.
     */
    @SuppressWarnings("JniMissingFunction")
    private static native int nativeVerify(Object object);

    /**
     * Reached only after the library has loaded and verification has succeeded; its result is
     * returned to callers unchanged.
     */
    @SuppressWarnings("JniMissingFunction")
    private static native String nativeEncrypt(String content);
}
