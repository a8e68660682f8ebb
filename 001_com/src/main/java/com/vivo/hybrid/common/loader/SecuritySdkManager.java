/*
 * Wraps two security-library cipher objects in static helpers that encrypt request URLs, POST
 * parameter maps and binary data, and decrypt responses. Initialisation runs once, either directly
 * through initSdk or on the AsyncTask thread pool through initSdkAsync, and fills the shared
 * static cipher fields and the success flag. Every helper first calls check(). If nothing has run
 * yet, check() initialises synchronously with the context saved by initSdkAsync, then reports
 * whether the ciphers are unusable. When they are, the plain helpers return their input unchanged
 * and the ThrowException variants throw instead.
 */
package com.vivo.hybrid.common.loader;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.hybrid.vlog.LogUtils;
import com.vivo.security.SecurityCipher;
import com.vivo.security.SecurityInit;
import com.vivo.security.VivoSecurityCipher;

import java.util.Map;

public class SecuritySdkManager {
    private static final String TAG = "SecuritySdkManager";
    /**
     * Used by encodeUrl, encodeUrlParams and the decodeString/decodeBinary helpers, while every
     * aes helper uses sVivoSecurityCipher.
     */
    private static SecurityCipher sSecurityCipher;
    private static VivoSecurityCipher sVivoSecurityCipher;

    /**
     * Volatile so that check() on any thread sees the flag without taking the class lock. initSdk
     * sets it once it has passed the context check, whether or not SecurityInit succeeded.
     */
    private static volatile boolean sInited;

    /**
     * Only initSdkAsync saves this. check() passes it to initSdk, so before initSdkAsync has run
     * it is null and a lazy initialisation from check() returns without doing anything.
     */
    private static Context sContext;

    /**
     * Holds the result of SecurityInit.initialize. It stays false when that call throws, which
     * makes check() report failure even though the cipher objects are still created.
     */
    private static boolean sInitSuccess;

    /**
     * 以API_URL开头的url不做加密处理.
     */
    private static final boolean USE_ENCODE_SWITCH = true;
    private static final String API_URL = "http://xmock.example/api/";

    /**
     * Synchronized so the async task and lazy calls from check() initialise at most once. A null
     * context returns without setting sInited, so a later call with a real context can still
     * initialise.
     */
    public static synchronized void initSdk(Context context) {
        if (sInited) {
            LogUtils.i(TAG, "has init!");
            return;
        }
        if (context == null) {
            LogUtils.i(TAG, "init ignore cause context null");
            return;
        }
        long startTime = System.currentTimeMillis();
        LogUtils.i(TAG, "start init");
        // Both Exception and Error from SecurityInit are caught and logged, so the caller does not
        // fail here, and sInitSuccess keeps its previous value of false.
        try {
            sInitSuccess = SecurityInit.initialize(context.getApplicationContext());
        } catch (Exception exception) {
            LogUtils.e(TAG, "init failed", exception);
        } catch (Error error) {
            LogUtils.e(TAG, "init failed", error);
        }
        LogUtils.i(TAG, "init success");
        sVivoSecurityCipher = new VivoSecurityCipher(context.getApplicationContext());
        sSecurityCipher = new SecurityCipher(context.getApplicationContext());
        // Set only after both cipher fields are assigned, so a thread that reads true through the
        // volatile field also sees the ciphers.
        sInited = true;
        LogUtils.i(TAG, "securityInit cost:" + (System.currentTimeMillis() - startTime));
    }

    public static void initSdkAsync(Context context) {
        sContext = context.getApplicationContext();
        if (sContext == null) {
            LogUtils.i(TAG, "context can not be null!");
            return;
        }
        // If check() on another thread reaches initSdk first, this task blocks on the class lock,
        // then finds sInited true and only logs.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                initSdk(context);
            }
        });
    }

    /**
     * 加密url, 同时传入body参数
     * @param url           请求URL
     * @param params        POST请求body部分，如果没有body参数，请输入null
     * @return 加密后的url, 失败时返回原url
     */
    public static String encodeUrl(String url, Map<String, String> params) {
        // A true result from check() means initialisation failed or the cipher is absent, so the
        // url is sent back unencrypted. A null or empty url is also returned as is.
        if (check() || TextUtils.isEmpty(url)) {
            return url;
        }

        // While USE_ENCODE_SWITCH is true, any url starting with API_URL is returned unchanged
        // without touching the cipher.
        if (USE_ENCODE_SWITCH && url.startsWith(API_URL)) {
            return url;
        }

        // Starts as the input, so an exception or other Throwable from the cipher leaves the
        // original url as the result.
        String ret = url;
        try {
            ret = sSecurityCipher.encodeUrl(url, params);
        } catch (Exception e) {
            LogUtils.e(TAG, "encodeUrl exception", e);
        } catch (Throwable e) {
        }

        return ret;
    }

    /**
     * 加密url, 不带body参数
     * @param url 请求URL
     * @return 加密后的Url, 失败时返回原url
     */
    public static String encodeUrl(String url) {
        if (check() || TextUtils.isEmpty(url)) {
            return url;
        }

        if (USE_ENCODE_SWITCH && url.startsWith(API_URL)) {
            return url;
        }

        String ret = url;
        try {
            ret = sSecurityCipher.encodeUrl(url);
        } catch (Exception e) {
            LogUtils.e(TAG, "encodeUrl exception", e);
        } catch (Throwable e) {
        }
        return ret;
    }

    /**
     * 加密Map
     * @param params post请求参数
     * @return 加密后的参数
     */
    public static Map<String, String> encodeUrlParams(Map<String, String> params) {
        if (check() || params == null) {
            return params;
        }

        Map<String, String> ret = params;
        try {
            // A null result from the cipher also counts as failure and is replaced by the original
            // map. Only Exception is caught here, so an Error reaches the caller.
            ret = sSecurityCipher.encodeUrlParams(params);
            if (ret == null) {
                ret = params;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "encodeUrlParams exception", e);
        }
        return ret;
    }

    /**
     * 对加密返回内容（string）进行解密
     * @param content 加密的内容
     * @return 解密后的内容
     */
    public static String decodeString(String content) throws Exception {
        if (check() || TextUtils.isEmpty(content)) {
            LogUtils.i(TAG, "decodeString failed");
            return content;
        }
        // Exceptions from the cipher are not caught and reach the caller. Only a null result falls
        // back to the original content.
        String ret = sSecurityCipher.decodeString(content);
        if (ret == null) {
            return content;
        }
        return ret;
    }


    /**
     * 对加密二进制内容进行解密
     * @param content 加密的二进制内容
     * @return 解密后的内容
     */
    public static byte[] decodeBinary(byte[] content) throws Exception {
        if (check() || content == null || content.length == 0) {
            LogUtils.i(TAG, "decodeBinary failed");
            return content;
        }
        byte[] ret = sSecurityCipher.decodeBinary(content);
        if (ret == null) {
            return content;
        }
        return ret;
    }

    /**
     * 对加密返回内容（string）进行解密, 解密失败抛出异常
     * @param content 加密的内容
     * @return 解密后的内容
     */
    public static String decodeStringThrowException(String content) throws Exception {
        // An unusable SDK or empty input throws a bare Exception with no message instead of
        // echoing the content, so callers can tell failure from a real decode.
        if (check() || TextUtils.isEmpty(content)) {
            throw new Exception();
        }
        return sSecurityCipher.decodeString(content);
    }

    /**
     * 对加密二进制内容进行解密, 解密失败抛出异常
     * @param content 加密的二进制内容
     * @return 解密后的内容
     */
    public static byte[] decodeBinaryThrowException(byte[] content) throws Exception {
        if (check() || content == null || content.length == 0) {
            throw new Exception();
        }
        return sSecurityCipher.decodeBinary(content);
    }

    /**
     * 加密url get请求
     * @param url 请求URL
     * @return 加密后的url, 失败时返回原url
     */
    public static String aesEncryptUrl(String url) {
        if (check() || TextUtils.isEmpty(url)) {
            return url;
        }

        if (USE_ENCODE_SWITCH && url.startsWith(API_URL)) {
            return url;
        }

        String ret = url;
        try {
            // Uses the other cipher object than encodeUrl, with the same fallback to the original
            // url when it throws.
            ret = sVivoSecurityCipher.aesEncryptUrl(url);
        } catch (Exception e) {
            LogUtils.e(TAG, "aesEncryptUrl exception", e);
        } catch (Throwable e) {
        }
        return ret;
    }

    /**
     * 加密post string
     * @param content 要加密的内容
     * @return 加密后的内容, 失败时返回原内容
     */
    public static String aesEncryptString(String content) {
        if (check() || TextUtils.isEmpty(content)) {
            return content;
        }

        String ret = content;
        try {
            ret = sVivoSecurityCipher.aesEncryptString(content);
        } catch (Exception e) {
            LogUtils.e(TAG, "aesEncryptString exception", e);
        } catch (Throwable e) {
        }
        return ret;
    }

    /**
     * 解密收到的加密字符串
     * @param content 加密的字符串
     * @return 原有的内容
     */
    public static String aesDecryptString(String content) {
        // 解密
        if (check() || TextUtils.isEmpty(content)) {
            return content;
        }

        String ret = content;
        try {
            ret = sVivoSecurityCipher.aesDecryptString(content);
        } catch (Exception e) {
            LogUtils.e(TAG, "aesDecryptString exception", e);
        } catch (Throwable e) {
        }
        return ret;
    }

    /**
     * postParams加密
     * @param postParams post请求参数
     * @return 加密后的post Params
     */
    public static Map<String, String> aesEncryptPostParams(Map<String, String> postParams) {
        if (check() || postParams == null) {
            return postParams;
        }

        Map<String, String> ret = postParams;
        try {
            ret = sVivoSecurityCipher.aesEncryptPostParams(postParams);
            if (ret == null) {
                ret = postParams;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "aesEncryptPostParams exception", e);
        }
        return ret;
    }

    /**
     * 解密收到的加密信息
     * @param content 收到的content
     * @return 原有的content内容
     */
    public static String aesDecryptResponse(String content) throws Exception {
        if (check() || TextUtils.isEmpty(content)) {
            LogUtils.i(TAG, "aesDecryptResponse failed");
            return content;
        }
        // As with decodeString, exceptions from the cipher propagate, and only a null result
        // returns the original content.
        String ret = sVivoSecurityCipher.aesDecryptResponse(content);
        if (ret == null) {
            return content;
        }
        return ret;
    }



    /**
     * 加密url get请求, 如果加密失败，抛出异常
     *
     * @param url 请求URL
     * @return 加密后的url
     */
    public static String aesEncryptUrlThrowException(String url) throws Exception {
        if (check() || TextUtils.isEmpty(url)) {
            throw new Exception();
        }

        // Unlike aesEncryptUrl, a url under API_URL counts as failure here and throws rather than
        // being returned unencrypted.
        if (USE_ENCODE_SWITCH && url.startsWith(API_URL)) {
            throw new Exception();
        }

        return sVivoSecurityCipher.aesEncryptUrl(url);
    }

    /**
     * postParams加密, 如果加密失败，抛出异常
     *
     * @param postParams post请求参数
     * @return 加密后的post Params
     */
    public static Map<String, String> aesEncryptPostParamsThrowException(Map<String, String> postParams) throws Exception {
        if (check() || postParams == null) {
            throw new Exception();
        }

        // A null result from the cipher is returned to the caller as null rather than being
        // replaced by the input map.
        return sVivoSecurityCipher.aesEncryptPostParams(postParams);
    }

    /**
     * 解密收到的加密信息, 如果解密失败，抛出异常
     *
     * @param content 收到的content
     * @return 原有的content内容
     */
    public static String aesDecryptResponseThrowException(String content) throws Exception {
        if (check() || TextUtils.isEmpty(content)) {
            throw new Exception();
        }
        return sVivoSecurityCipher.aesDecryptResponse(content);
    }

    /**
     * 加密二进制
     *
     * @param raw 原始二进制内容
     * @return 加密后的二进制
     */
    public static byte[] aesEncryptBinaryThrowException(byte[] raw) throws Exception {
        // 加密
        if (check() || raw == null || raw.length == 0) {
            throw new Exception();
        }
        return sVivoSecurityCipher.aesEncryptBinary(raw);
    }

    /**
     * 解密二进制
     *
     * @param raw 加密的二进制内容
     * @return 原有二进制信息
     */
    public static byte[] aesDecryptBinaryThrowsException(byte[] raw) throws Exception {
        // 解密
        if (check() || raw == null || raw.length == 0) {
            throw new Exception();
        }
        return sVivoSecurityCipher.aesDecryptBinary(raw);
    }

    /**
     * Returns true when the SDK cannot be used, and every helper treats true as a reason to skip
     * the cipher. If sContext is still null, initSdk returns early and this stays true.
     */
    public static boolean check() {
        // 若未初始化，直接初始化(同步)
        if (!sInited) {
            SecuritySdkManager.initSdk(sContext);
        }

        // 初始化失败时返回true
        return !sInitSuccess || sVivoSecurityCipher == null;
    }
}
