/*
 * Builds and caches request signatures, with one cache map per provider, each keyed by domain.
 * Each generate method reuses a cached SignModel while that model reports a non-empty sign more
 * than an hour from expiry. Otherwise it hashes "domain-secret-expiry" with encrypByMD5 into a
 * lowercase hex string and stores the new model. All three generate methods are static
 * synchronized, so they share the class lock that guards the maps.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/**
 * 阿里/vivo/百度3鉴权
 */
public class HttpDnsSign {
    private static final String TAG = "HttpDnsSign";

    /**
     * Signatures expire six hours after creation. With SignModel's one-hour margin, a cached one
     * is reused for about five hours before a new one is made.
     */
    private static final int VALID_HOUR = 6; //签名有效时长 小时单位
    private static final String[] hexArray = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * These are plain HashMaps, touched only inside the synchronized methods. Entries are
     * replaced, never removed.
     */
    private static final HashMap<String, SignModel> sBaiduCacheSign = new HashMap<>();
    private static final HashMap<String, SignModel> sVivoCacheSign = new HashMap<>();
    private static final HashMap<String, SignModel> sAliCacheSign = new HashMap<>();

    /**
     * 生成百度签名
     */
    public static synchronized SignModel generateBaiduSign(String secret, String domain) {
        SignModel domainSign = sBaiduCacheSign.get(domain);
        // For example, a sign created at second 1,000,000 expires at 1,021,600. It is returned
        // from cache only while now is before second 1,018,000, that is, while more than 3600 s
        // remain.
        if (domainSign != null && domainSign.isInvalid()) return domainSign;

        SignModel signModel = null;
        // The expiry is in epoch seconds: now/1000 plus 21600. The int product 60*60*6 is far from
        // overflow.
        long expired = System.currentTimeMillis() / 1000 + 60 * 60 * VALID_HOUR;
        try {
            String singString = domain + "-" + secret + "-" + expired;
            String sign = encrypByMD5(singString);
            // On a null or empty hash nothing is cached and null is returned. An older entry stays
            // in the map, but it fails the reuse check.
            if (!TextUtils.isEmpty(sign)) {
                signModel = new SignModel(expired, domain, sign);
                sBaiduCacheSign.put(domain, signModel);
            }
        } catch (Throwable e) {
            // Every failure is logged and swallowed, so callers must handle a null SignModel.
            LogUtils.e(TAG, e);
        }

        return signModel;
    }

    /**
     * 生成Vivo签名
     */
    public static synchronized SignModel generateVivoSign(String secret, String domain) {
        SignModel domainSign = sVivoCacheSign.get(domain);
        if (domainSign != null && domainSign.isInvalid()) return domainSign;

        SignModel signModel = null;
        long ttl = System.currentTimeMillis() / 1000 + 60 * 60 * VALID_HOUR;
        try {
            String signString = domain + "-" + secret + "-" + ttl;
            String sign = encrypByMD5(signString);
            if (!TextUtils.isEmpty(sign)) {
                signModel = new SignModel(ttl, domain, sign);
                sVivoCacheSign.put(domain, signModel);
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
        }

        return signModel;
    }

    /**
     * 生成Ali签名
     */
    public static synchronized SignModel generateAliSign(String secret, String domain) {
        SignModel domainSign = sAliCacheSign.get(domain);
        if (domainSign != null && domainSign.isInvalid()) return domainSign;

        SignModel signModel = null;
        long ttl = System.currentTimeMillis() / 1000 + 60 * 60 * VALID_HOUR;
        try {
            String signString = domain + "-" + secret + "-" + ttl;
            String sign = encrypByMD5(signString);
            if (!TextUtils.isEmpty(sign)) {
                signModel = new SignModel(ttl, domain, sign);
                sAliCacheSign.put(domain, signModel);
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
        }

        return signModel;
    }

    /**
     * MD5加密
     */
    public static String encrypByMD5(String message) {
        // Returns null if MD5 is unavailable. The text is encoded with the platform default
        // charset, so non-ASCII domains or secrets hash according to that charset.
        String digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(message.getBytes());
            digest = byteArrayToHex(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }

    /**
     * 字节数组转换为 16 进制字符串
     */
    private static String byteArrayToHex(byte[] byteArray) {
        // 首先初始化一个字符数组，用来存放每个16进制字符
        char[] hexArray = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        // new一个字符数组，这个就是用来组成结果字符串的（解释一下：一个byte是八位二进制，也就是2位十六进制字符（2的8次方等于16的2次方））
        char[] resultCharArray = new char[byteArray.length * 2];
        // 遍历字节数组，通过位运算（位运算效率高），转换成字符放到字符数组中去
        int index = 0;
        for (byte b : byteArray) {
            // b >>> 4 first widens b to an int with sign extension, so the & 0xf is required. For
            // b = -1 (0xff) the shift gives 0x0fffffff, which masks to 15, 'f'. A byte 0x3c gives
            // digits 3 and 12, "3c". A 16-byte MD5 digest yields 32 characters.
            resultCharArray[index++] = hexArray[b >>> 4 & 0xf];
            resultCharArray[index++] = hexArray[b & 0xf];
        }

        // 字符数组组合成字符串返回
        return new String(resultCharArray);
    }

    /**
     * Negative bytes are lifted into 0..255 before splitting. For example, -1 becomes 255, with p
     * = 15 and q = 15, giving "ff". This uses the static String table, not the local char one.
     */
    public static String byteToHex(byte b) {
        int i = b;
        if (i < 0) {
            i += 256;
        }
        int p = i / 16;
        int q = i % 16;
        return hexArray[p] + hexArray[q];
    }

}
