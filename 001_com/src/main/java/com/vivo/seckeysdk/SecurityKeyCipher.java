/*
 * Routes AES, RSA and signing calls to one of two back ends: a platform service, used when
 * PlatformCipher.isPlatformAvailable() holds, and the in-library SecurityKeyManager. getInstance
 * builds one object per package name plus suffix, caches it, picks the platform back end when it
 * can, and for suffixed instances applies the mode parsed from the suffix with a TEE, then SOFT,
 * then SDK fallback chain. In AUTO mode each operation may move activeCipher to the SDK back end,
 * first through ensureSecureCipher and, after a failure, through fallbackToSdkCipher. Decrypt and
 * verify calls always send type-2 packages to platformCipher. Failures go to ActionReporter from
 * finally blocks, and the build* helpers wrap query or JSON parameters into jvq_param and jvq_sign
 * entries.
 */
package com.vivo.seckeysdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.seckeysdk.utils.ActionReporter;
import com.vivo.seckeysdk.utils.CipherHeader;
import com.vivo.seckeysdk.utils.CipherPackage;
import com.vivo.seckeysdk.utils.Codec;
import com.vivo.seckeysdk.utils.SDKCipherConfig;
import com.vivo.seckeysdk.utils.SecurityKeyException;
import com.vivo.seckeysdk.utils.SecurityKeyManager;
import com.vivo.seckeysdk.utils.SecurityLogger;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SecurityKeyCipher 模式:
 *         AUTO:  自动选择
 *         TEE:   op in TEE
 *         SOFT:  op in SOFT
 *         SDK:   op by SDK
 *
 */
public class SecurityKeyCipher {
    /**
     * Every Base64 encode and decode in this class uses these flags, so strings round-trip only
     * with the same settings: URL-safe alphabet, no line breaks, no '=' padding. For example, 2
     * bytes encode to 3 characters instead of 4.
     */
    public static final int BASE64_FLAGS = Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING;

    public static final String VERSION = "seckeysdk-V3.0.3-9849c1c";
    /**
     * 200 * 1024 = 204800 bytes; MAX_CIPHER_SIZE adds 16, giving 204816. Neither constant is read
     * by the code in this class.
     */
    public static final int MAX_PLAIN_SIZE = 200 * 1024; //原始数据最大 200K
    public static final int MAX_CIPHER_SIZE = MAX_PLAIN_SIZE + 16;
    /**
     * 2048 bits / 8 = 256 bytes for RSA_KEY_BYTES, and 256 - 11 = 245 bytes for RSA_MAX_BLOCK.
     */
    public static final int RSA_KEY_BITS = 2048;
    public static final int RSA_KEY_BYTES = RSA_KEY_BITS / Byte.SIZE;
    public static final int RSA_MAX_BLOCK = RSA_KEY_BYTES - 11;
    /**
     * Both limits equal MAX_PLAIN_SIZE (204800), and SIGNATURE_SIZE equals RSA_KEY_BYTES (256).
     */
    public static final int MAX_SIGN_SIZE = 204800;
    public static final int MAX_VERIFY_SIZE = 204800;
    public static final int SIGNATURE_SIZE = 256;

    /**
     * Keyed by package name with the optional suffix appended. Written only inside synchronized
     * getInstance, and nothing in this class ever removes an entry, so a cached instance lasts as
     * long as the class.
     */
    protected static volatile Map<String, SecurityKeyCipher> INSTANCES = new HashMap<>(); //按包名缓存的实例

    /**
     * 加解密模式
     */
    public static final int MODE_AUTO = 1;
    /**
     * getCipherMode compares these values with what the active back end's getLibVersion returns,
     * not with the cipherMode field.
     */
    public static final int MODE_TEE = 2;
    public static final int MODE_SOFT = 3;
    public static final int MODE_SDK = 4;

    /**
     * 密钥类型
     */
    public static final int CIPHER_PROTOCOL_NS1 = 1;
    /**
     * hasAnyKeyStored passes these values to getPlatformKeyStatus.
     */
    public static final int CIPHER_PROTOCOL_HEADER = 2;
    public static final int CIPHER_PROTOCOL_KYUSKT = 4;

    /**
     * 安全算法协议类型
     */
    public static final int HEADER_TYPE_1 = 1;
    /**
     * A package whose parsed type is HEADER_TYPE_2 is always decrypted or verified by
     * platformCipher. getProtocolHeader maps types 5, 6, 10 and 16 to a protocol index.
     */
    public static final int HEADER_TYPE_2 = 2;
    public static final int HEADER_TYPE_3 = 3;
    public static final int HEADER_TYPE_5 = 5;
    public static final int HEADER_TYPE_6 = 6;
    public static final int HEADER_TYPE_10 = 10;
    public static final int HEADER_TYPE_16 = 16;

    /**
     * Holds the application context that getInstance sets before calling the constructor.
     */
    protected Context context = null;
    /**
     * The back end that most operations use. setCipherMode, ensureSecureCipher,
     * fallbackToSdkCipher, getCipherName and getCipherLevel can all reassign it. Once an AUTO
     * switch has moved it to sdkCipher, only setCipherMode can move it back.
     */
    protected com.vivo.seckeysdk.utils.CryptoService activeCipher = null;
    /**
     * getInstance returns null unless this is non-null, so every instance that gets cached has it
     * set.
     */
    protected SecurityKeyManager sdkCipher = null; //基于SDK的实现
    /**
     * Can be non-null even when the platform is unavailable, which is why callers check
     * isPlatformAvailable() separately before using it.
     */
    protected com.vivo.seckeysdk.platform.PlatformCipher platformCipher = null; //基于安全环境的实现
    /**
     * The requested mode. Only MODE_AUTO allows the automatic switches to sdkCipher; setCipherMode
     * stores it.
     */
    protected int cipherMode = MODE_AUTO;

    /**
     * Instances are created only through getInstance, which fills the back-end fields after
     * construction.
     */
    protected SecurityKeyCipher(Context context) {
        this.context = context;
        SecurityLogger.logInfo("SecurityKey","Create new securityKeyCipher. version: " + VERSION);
    }

    /**
     * With no suffix, the cache key is the bare package name, no header is parsed, and the mode
     * stays AUTO.
     */
    public static synchronized SecurityKeyCipher getInstance(Context context) {
        return getInstance(context, null);
    }
    /**
     * 获取按包名和后缀缓存的加解密实例
     * @param context
     */
    public static synchronized SecurityKeyCipher getInstance(Context context, String packageSuffix) {

        // A null context gives null rather than an exception, so callers of both getInstance
        // overloads must null-check.
        if (context == null) {
            SecurityLogger.logError("SecurityKey", "getInstance context inputed is null");
            return null;
        }

        // The cached instance outlives the call, so it keeps the application context rather than
        // the caller's.
        context = context.getApplicationContext();

        //获取包名
        String packageName = context.getPackageName();
        if (packageName == null) {
            SecurityLogger.logError("SecurityKey", "getPackageName return null");
            return null;
        }

        // 设置模块名称
        SecurityLogger.setModuleName(packageName);

        // Example: package "com.example.app" with suffix "_pay" gives the key
        // "com.example.app_pay". An empty suffix shares the bare-package key, but it still passes
        // the non-null check below, so its header is parsed and a mode is applied.
        String packageKey = packageName;
        if (!TextUtils.isEmpty(packageSuffix))
            packageKey += packageSuffix;
        // A cache hit returns the existing instance without parsing the suffix again or changing
        // its mode.
        if (INSTANCES.containsKey(packageKey)) {
            return INSTANCES.get(packageKey);
        }

        //创建包名的实例
        SecurityKeyCipher sdkCipher = new SecurityKeyCipher(context);
        //兼容使用packageSuffix的模式的初始化
        int cipherMode = MODE_AUTO;
        String securityMode = null;
        // The suffix is parsed as a protocol header that yields the requested mode and a label. If
        // parsing fails, null is returned and nothing is cached, so the next call tries again.
        if (packageSuffix != null) {
            try {
                CipherHeader cipherHeader = CipherHeader.parseForConstructor(context, packageSuffix);
                cipherMode = cipherHeader.getCipherMode();
                securityMode = cipherHeader.getLabel();
                SecurityLogger.logDebug("SecurityKey", "buildProtocolPackageForConstructor cipherMode=" + modeName(cipherMode)
                        + ",useSecurityMode=" + securityMode);
            } catch (SecurityKeyException e) {
                e.printStackTrace();
                SecurityLogger.logError("SecurityKey", "securityLevelProtocol error! msg=" + e.getMessage());
                return null;
            }

            // Runs only for suffixed instances and before SecurityKeyManager.getInstance on the
            // next step, so instances without a suffix leave this setting untouched.
            SDKCipherConfig.setSecurityMode(securityMode);
        }
        // Both back ends are fetched whether or not the platform is available, because the
        // fallback paths need sdkCipher and the type-2 paths need platformCipher.
        sdkCipher.sdkCipher = SecurityKeyManager.getInstance(context);

        //生成安全的实例
        sdkCipher.platformCipher = com.vivo.seckeysdk.platform.PlatformCipher.getInstance(context);
        SecurityLogger.logInfo("SecurityKey", "mPlatformCipher=" + sdkCipher.platformCipher);

        // The platform back end becomes the default whenever it is available; otherwise the SDK
        // back end is used from the start.
        if (com.vivo.seckeysdk.platform.PlatformCipher.isPlatformAvailable()) {
            SecurityLogger.logDebug("SecurityKey", "PlatformCipher supported");
            sdkCipher.activeCipher = sdkCipher.platformCipher;
        } else {
            SecurityLogger.logDebug("SecurityKey", "PlatformCipher not supported");
            sdkCipher.activeCipher = sdkCipher.sdkCipher;
        }

        // If either back end is missing, the instance is dropped and not cached.
        if (sdkCipher.activeCipher == null || sdkCipher.sdkCipher == null) {
            SecurityLogger.logError("SecurityKey", "get cipher fail");
            return null;
        }
        //设置默认的实例
        if (packageSuffix != null) {
            // Only suffixed instances get an explicit mode. Instances without a suffix keep
            // cipherMode at AUTO and the default chosen above.
            switchCipherMode(sdkCipher, cipherMode);
        }
        INSTANCES.put(packageKey, sdkCipher);
        return sdkCipher;
    }

    /**
     * Tries the requested mode and, when setCipherMode throws, steps down TEE → SOFT → SDK, or
     * SOFT → SDK. A failure for AUTO or SDK is only printed. A false return from setCipherMode
     * does not trigger the chain; only an exception does. Because setCipherMode assigns its fields
     * before the call that can throw, the instance afterwards holds the last mode it attempted.
     */
    private static void switchCipherMode(SecurityKeyCipher sdkCipher, int cipherMode) {
        try {
            sdkCipher.setCipherMode(cipherMode);
            SecurityLogger.logDebug("SecurityKey", "switch mode of cipher to " + SecurityKeyCipher.modeName(cipherMode));
        } catch (SecurityKeyException e) {
            e.printStackTrace();
            if (cipherMode == SecurityKeyCipher.MODE_TEE){
                try {
                    sdkCipher.setCipherMode(SecurityKeyCipher.MODE_SOFT);
                    SecurityLogger.logDebug("SecurityKey", "switch mode of cipher to SOFT");
                } catch (SecurityKeyException se) {
                    se.printStackTrace();
                    //不能切换到SOFT，继续切换
                    try {
                        sdkCipher.setCipherMode(SecurityKeyCipher.MODE_SDK);
                        SecurityLogger.logDebug("SecurityKey", "switch mode of cipher to SDK");
                    } catch (SecurityKeyException se2) {
                        se2.printStackTrace();
                    }
                }
            } else if (cipherMode == SecurityKeyCipher.MODE_SOFT){
                try {
                    sdkCipher.setCipherMode(SecurityKeyCipher.MODE_SDK);
                    SecurityLogger.logDebug("SecurityKey", "switch mode of cipher to SDK");
                } catch (SecurityKeyException se) {
                    se.printStackTrace();
                }
            }
        }
    }

    /**
     * 自动模式下切换到SDK实现，TEE协议包不切换
     *
     * @param ctext 密文，可为null
     * @return 是否已切换
     */
    protected boolean fallbackToSdkCipher(byte[] ctext) {
        // Outside AUTO, failures are never recovered by switching back ends.
        if (cipherMode != MODE_AUTO) {
            return false;
        }
        // The encrypt and sign paths pass null, so no package check is done for them.
        if (ctext != null) {
            //如果是TEE协议包，不应该切换
            int protocolType = 0;
            try {
                // If the package cannot be parsed, this returns false, and the caller rethrows its
                // original exception.
                protocolType = CipherPackage.parse(ctext).getType();
            } catch (SecurityKeyException e) {
                SecurityLogger.logError("SecurityKey", "Build Package fail:" + e.getErrorCode());
                e.printStackTrace();
                return false;
            }
            // Type-2 packages are handled only by platformCipher, so switching to the SDK back end
            // would not help.
            if (protocolType == HEADER_TYPE_2) {
                return false;
            }
        }

        // Returns false when the SDK back end is already active; the caller then rethrows instead
        // of retrying the same back end.
        if (activeCipher instanceof com.vivo.seckeysdk.platform.PlatformCipher) {
            SecurityLogger.logWarn("SecurityKey", "Switch to sdk cipher");
            activeCipher = sdkCipher;
            return true;
        }
        return false;
    }

    //自动模式下，SOFT的安全级别不高于SDK时切换到SDK实现
    private void ensureSecureCipher(byte[] ctext) {
        // Only in AUTO, and only while the platform back end is active: when it reports MODE_SOFT
        // as its mode and convertErrorCode(1) returns 1 (the value getCipherLevel(1) would read),
        // activeCipher is moved to sdkCipher before the operation starts, and it stays there.
        if(cipherMode != MODE_AUTO) { return; }
        if (activeCipher instanceof com.vivo.seckeysdk.platform.PlatformCipher) {
            if (activeCipher.getLibVersion() == MODE_SOFT && activeCipher.convertErrorCode(1) == 1) {
                SecurityLogger.logWarn("SecurityKey", "[prework] soft is not secure as sdk. Switch to sdk cipher");
                activeCipher = sdkCipher;
            }
        }
    }

    /**
     * Only parsed types 3 and 4 count as updatable. A parse failure gives false.
     */
    private boolean isUpdatableProtocol(byte[] ctext) {
        try {
            int protocolType = CipherPackage.parse(ctext).getType();
            return protocolType == 3 || protocolType == 4;
        } catch (SecurityKeyException e) {
            SecurityLogger.logError("SecurityKey", "Build Package fail");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 加密函数，使用SDK AES加密，加密后的数据经过Base64编码
     *
     * @param src 原始数据
     * @return 返回化成Base64编码的密文
     * @throws com.vivo.seckeysdk.utils.SecurityKeyException
     */
    public String encryptToBase64(byte[] src) throws com.vivo.seckeysdk.utils.SecurityKeyException {
        // Always uses the SDK back end, whatever activeCipher and cipherMode are.
        // encryptToBase64WithFallback is the variant that follows the active back end.
        byte[] ctext = sdkEncrypt(src);
        return Base64.encodeToString(ctext, BASE64_FLAGS);
    }

    /**
     * 解密函数，使用SDK AES方式解密，从Base64编码的字符串解密得到明文
     *
     * @param strBase64 待解密的密文 （Base64编码的字符串）
     * @return 返回解密后的明文
     * @throws com.vivo.seckeysdk.utils.SecurityKeyException
     */
    public byte[] decryptFromBase64(String strBase64) throws com.vivo.seckeysdk.utils.SecurityKeyException {
        try {
            // Base64.decode reports malformed input with IllegalArgumentException, which becomes
            // code -10. A SecurityKeyException from sdkDecrypt passes through unchanged.
            byte[] ctext = Base64.decode(strBase64, BASE64_FLAGS);
            return sdkDecrypt(ctext);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw new SecurityKeyException(e.getMessage(), -10);
        }
    }

    /**
     * 加密函数，使用SDK AES加密
     *
     * @param src 原始数据
     * @return 返回明文的AES加密结果
     * @throws com.vivo.seckeysdk.utils.SecurityKeyException
     */
    public byte[] sdkEncrypt(byte[] src) throws com.vivo.seckeysdk.utils.SecurityKeyException {
        // reportCode stays 0 on success, so the finally block reports failures only. The report
        // carries getCipherMode(), which describes activeCipher even though sdkCipher did the
        // work.
        int reportCode = 0;
        try {
            return sdkCipher.encryptAesFixed(src);
        } catch (SecurityKeyException e) {
            reportCode = e.getErrorCode();
            throw e;
        } finally{
            if (reportCode != 0) {
                ActionReporter.report(this.context, getCipherMode(), 99, 21313, reportCode);
            }
        }
    }

    /**
     *  解密函数，使用SDK AES方式解密
     *
     * @param ctext 待解密的密文
     * @return 返回解密后的明文
     * @throws com.vivo.seckeysdk.utils.SecurityKeyException
     */
    public byte[] sdkDecrypt(byte[] ctext) throws com.vivo.seckeysdk.utils.SecurityKeyException {
        // Same reporting pattern as sdkEncrypt, with the same event arguments.
        int reportCode = 0;
        try {
            return sdkCipher.decryptAesFixed(ctext);
        } catch (SecurityKeyException e) {
            reportCode = e.getErrorCode();
            throw e;
        } finally{
            if (reportCode != 0) {
                ActionReporter.report(this.context, getCipherMode(), 99, 21313, reportCode);
            }
        }
    }

    public String encryptToBase64WithFallback(byte[] src) throws com.vivo.seckeysdk.utils.SecurityKeyException {
        // Unlike encryptToBase64, this goes through encrypt, so it uses the active back end and
        // its AUTO fallback.
        byte[] ctext = encrypt(src);
        return Base64.encodeToString(ctext, BASE64_FLAGS);
    }

    public byte[] encrypt(byte[] src) throws  com.vivo.seckeysdk.utils.SecurityKeyException {
        int reportCode = 0;
        com.vivo.seckeysdk.utils.CryptoService usedCipher = null;
        try {
            // May switch to the SDK back end before the attempt, so usedCipher records the back
            // end that actually runs.
            ensureSecureCipher(null);
            // Captured so the catch block can tell whether activeCipher changed while the attempt
            // was running.
            usedCipher = activeCipher;
            return usedCipher.encryptData(src);
        } catch (SecurityKeyException e) {
            // Retries when fallbackToSdkCipher has just switched to sdkCipher, or when
            // activeCipher has changed to a SecurityKeyManager since the attempt began. Example:
            // in AUTO with the platform active, encryptData throws, the switch happens, the SDK
            // result is returned, and later calls stay on the SDK back end. If the retry itself
            // throws, reportCode is still 0, so that failure is not reported.
            if(fallbackToSdkCipher(null) || (usedCipher != activeCipher && activeCipher instanceof SecurityKeyManager)) {
                return activeCipher.encryptData(src);
            } else {
                reportCode =  e.getErrorCode();
                throw e;
            }
        } finally{
            if (reportCode != 0) {
                ActionReporter.report(this.context, getCipherMode(), 99, 21313, reportCode);
            }
        }
    }

    /**
     * 解密函数，使用AES方式解密，如果需要加解密模式切换或升级，可使用该方法
     *
     * @param strBase64 待解密的密文
     * @return 返回解密后的明文
     * @throws com.vivo.seckeysdk.utils.SecurityKeyException
     */
    public byte[] decryptAesFromBase64(String strBase64) throws com.vivo.seckeysdk.utils.SecurityKeyException {
        try {
            byte[] ctext = Base64.decode(strBase64, BASE64_FLAGS);
            return aesDecrypt(ctext);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw new SecurityKeyException(e.getMessage(), -10);
        }
    }

    public byte[] aesDecrypt(byte[] ctext) throws com.vivo.seckeysdk.utils.SecurityKeyException {
        int reportCode = 0;
        try {
            ensureSecureCipher(ctext);
            // Parsing runs first. If it throws, the catch also finds isUpdatableProtocol and
            // fallbackToSdkCipher unable to parse, so the original exception is rethrown and
            // reported.
            int cipherType = CipherPackage.parse(ctext).getType();
            // Type-2 packages go to platformCipher regardless of activeCipher or the mode. A null
            // platformCipher gives code 1000.
            if (cipherType == HEADER_TYPE_2) {
                if (platformCipher == null) {
                    SecurityLogger.logError("SecurityKey", "mPlatformCipher == null,not Support aesDecrypt data");
                    throw new SecurityKeyException("init failed!", 1000);
                }
                return platformCipher.decryptData(ctext);
            }
            return activeCipher.decryptData(ctext);
        } catch (SecurityKeyException e) {
            // Retries on sdkCipher directly, without changing activeCipher, in any mode when the
            // code is anything other than 0x98 and the type is 3 or 4. Because of
            // short-circuiting, fallbackToSdkCipher, which does switch activeCipher in AUTO, runs
            // only when that first test is false.
            if((e.getErrorCode() != 0x98 && isUpdatableProtocol(ctext)) || fallbackToSdkCipher(ctext)) {
                // Unlike the retry in encrypt, a failure here is recorded and so reported.
                try { return sdkCipher.decryptData(ctext); } catch (SecurityKeyException de) { reportCode = de.getErrorCode();throw de; }
            } else {
                reportCode =  e.getErrorCode();
                throw e;
            }
        } finally{
            if (reportCode != 0) {
                ActionReporter.report(this.context, getCipherMode(), 99, 21313, reportCode);
            }
        }
    }

    public String rsaEncryptToBase64(byte[] src) throws com.vivo.seckeysdk.utils.SecurityKeyException {
        // The Base64 form of rsaEncrypt's output, with the shared flags.
        byte[] ctext = rsaEncrypt(src);
        return Base64.encodeToString(ctext, BASE64_FLAGS);
    }

    /**
     * Calls signData on the active back end, using the same switch-and-retry rules as encrypt, and
     * reports failures with 21314.
     */
    public byte[] rsaEncrypt(byte[] plainText) throws com.vivo.seckeysdk.utils.SecurityKeyException {
        int reportCode = 0;
        com.vivo.seckeysdk.utils.CryptoService usedCipher = null;
        try {
            ensureSecureCipher(null);
            usedCipher = activeCipher;
            return usedCipher.signData(plainText);
        } catch (SecurityKeyException e) {
            if(fallbackToSdkCipher(null) || (usedCipher != activeCipher && activeCipher instanceof SecurityKeyManager)) {
                return activeCipher.signData(plainText);
            }
            reportCode = e.getErrorCode();
            throw e;
        } finally{
            if (reportCode != 0) {
                ActionReporter.report(this.context, getCipherMode(), 99, 21314, reportCode);
            }
        }
    }

    /**
     * 解密函数，使用RSA方式解密
     *
     * @param strBase64
     * @return
     * @throws com.vivo.seckeysdk.utils.SecurityKeyException
     */
    public byte[] rsaDecryptFromBase64(String strBase64) throws com.vivo.seckeysdk.utils.SecurityKeyException {
        try {
            // Decode errors map to -12 here, not the -10 used by the AES variants.
            byte[] ctext = Base64.decode(strBase64, BASE64_FLAGS);
            return rsaDecrypt(ctext);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw new SecurityKeyException(e.getMessage(), -12);
        }
    }

    /**
     * Routes the same way as aesDecrypt (type 2 to platformCipher, types 3 and 4 or an AUTO switch
     * retried on sdkCipher), but calls encryptRsaData on each back end and reports with 21315.
     */
    public byte[] rsaDecrypt(byte[] ctext) throws com.vivo.seckeysdk.utils.SecurityKeyException {
        int reportCode = 0;
        try {
            ensureSecureCipher(ctext);
            int cipherType = CipherPackage.parse(ctext).getType();
            if (cipherType == HEADER_TYPE_2) {
                if (platformCipher == null) {
                    SecurityLogger.logError("SecurityKey", "mPlatformCipher == null,not Support rsaDecrypt data");
                    throw new SecurityKeyException("init failed!", 1000);
                }
                return platformCipher.encryptRsaData(ctext);
            }
            return activeCipher.encryptRsaData(ctext);
        } catch (SecurityKeyException e) {
            if ((e.getErrorCode() != 0x98 && isUpdatableProtocol(ctext)) || fallbackToSdkCipher(ctext)) {
                try { return sdkCipher.encryptRsaData(ctext); } catch (SecurityKeyException de) {reportCode = de.getErrorCode();throw de;}
            } else {
                reportCode = e.getErrorCode();
                throw e;
            }
        } finally{
            if (reportCode != 0) {
                ActionReporter.report(this.context, getCipherMode(), 99, 21315, reportCode);
            }
        }
    }

    public String signToBase64(byte[] src) throws com.vivo.seckeysdk.utils.SecurityKeyException {
        // The Base64 form of sign's output, with the shared flags.
        byte[] ctext = sign(src);
        return Base64.encodeToString(ctext, BASE64_FLAGS);
    }
    /**
     * 签名函数，使用RSA方式签名
     *
     * @param plainText
     * @return 返回签名结果
     * @throws com.vivo.seckeysdk.utils.SecurityKeyException
     */
    public byte[] sign(byte[] plainText) throws com.vivo.seckeysdk.utils.SecurityKeyException {
        int reportCode = 0;
        com.vivo.seckeysdk.utils.CryptoService usedCipher = null;
        try {
            ensureSecureCipher(null);
            usedCipher = activeCipher;
            return usedCipher.decryptRsaData(plainText);
        } catch (SecurityKeyException e) {
            if(fallbackToSdkCipher(null) || (usedCipher != activeCipher && activeCipher instanceof SecurityKeyManager)) {
                return activeCipher.decryptRsaData(plainText);
            } else {
                reportCode =  e.getErrorCode();
                throw e;
            }
        } finally{
            if (reportCode != 0) {
                ActionReporter.report(this.context, getCipherMode(), 99, 21316, reportCode);
            }
        }
    }

    /**
     * 签名函数，使用RSA方式验证签名
     *
     * @param plainText 待验签的数据内容
     * @param signature 进行验签的签名
     * @return
     * @throws com.vivo.seckeysdk.utils.SecurityKeyException
     */
    public boolean verifySignature(byte[] plainText, String signature) throws com.vivo.seckeysdk.utils.SecurityKeyException {
        try {
            // A signature string that is not valid Base64 gives code -12.
            byte[] ctext = Base64.decode(signature, BASE64_FLAGS);
            return verifySignature(plainText, ctext);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw new SecurityKeyException(e.getMessage(), -12);
        }
    }

    /**
     * The package type used for routing and for the fallback checks is read from signature, while
     * ensureSecureCipher is given plainText. A failure that is neither retried nor recovered is
     * reported with 21317.
     */
    public boolean verifySignature(byte[] plainText, byte[] signature)
            throws com.vivo.seckeysdk.utils.SecurityKeyException {

        int reportCode = 0;
        try {
            ensureSecureCipher(plainText);
            int cipherType = CipherPackage.parse(signature).getType();
            if (cipherType == HEADER_TYPE_2) {
                if (platformCipher == null) {
                    SecurityLogger.logError("SecurityKey", "mPlatformCipher == null,not Support signatureVerify data");
                    throw new SecurityKeyException("init failed!", 1000);
                }
                return platformCipher.verifySign(plainText, signature);
            }
            return activeCipher.verifySign(plainText, signature);
        } catch (SecurityKeyException e) {
            if ((e.getErrorCode() != 0x98 && isUpdatableProtocol(signature)) || fallbackToSdkCipher(signature)) {
                try { return sdkCipher.verifySign(plainText, signature); } catch (SecurityKeyException de) {reportCode = de.getErrorCode();throw de;}
            } else {
                reportCode =  e.getErrorCode();
                throw e;
            }
        } finally{
            if (reportCode != 0) {
                ActionReporter.report(this.context, getCipherMode(), 99, 21317, reportCode);
            }
        }
    }

    /**
     * 按指定安全模式加密
     * @param plainText
     * @param securityLevelProtocol
     * @return
     * @throws com.vivo.seckeysdk.utils.SecurityKeyException
     */
    public byte[] aesEncrypt(byte[] plainText, String securityLevelProtocol)
            throws com.vivo.seckeysdk.utils.SecurityKeyException {

        int reportCode = 0;
        try {
            int cipherMode = CipherHeader.resolveCipherMode(context, securityLevelProtocol);
            if (cipherMode != MODE_TEE && cipherMode != MODE_SOFT && cipherMode != MODE_AUTO) {
                // 使用SDK加解密
                return sdkCipher.encryptData(plainText);
            }
            if (com.vivo.seckeysdk.platform.PlatformCipher.isPlatformAvailable()) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // For a non-null name, JSONObject.put with an int cannot throw, so this catch
                    // only satisfies the checked exception.
                    jsonObject.put("cipherMode", cipherMode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return platformCipher.encryptDataWithKey(plainText, jsonObject.toString());
            }
            return sdkCipher.encryptData(plainText);
        } catch (SecurityKeyException e) {
            // When the platform is available, any failure is retried on sdkCipher, including
            // failures from resolveCipherMode or from the SDK path itself. A failure of that retry
            // is not reported.
            if (com.vivo.seckeysdk.platform.PlatformCipher.isPlatformAvailable()) {
                SecurityLogger.logWarn("SecurityKey", "aesEncrypt securityLevelProtocol Switch to sdk cipher");
                return sdkCipher.encryptData(plainText);
            }
            reportCode = e.getErrorCode();
            throw e;
        } finally {
            if (reportCode != 0) {
                ActionReporter.report(this.context, getCipherMode(), 99, 21313, reportCode);
            }
        }
    }

    /**
     * Same routing as aesEncrypt, but calls sdkCipher.signData or
     * platformCipher.decryptDataWithKey, and reports with 21314.
     */
    public byte[] rsaEncrypt(byte[] plainText, String securityLevelProtocol)
            throws com.vivo.seckeysdk.utils.SecurityKeyException {

        int reportCode = 0;
        try {
            int cipherType = CipherHeader.resolveCipherMode(context, securityLevelProtocol);
            if (cipherType != MODE_TEE && cipherType != MODE_SOFT && cipherType != MODE_AUTO) {
                // 使用SDK加解密
                return sdkCipher.signData(plainText);
            }
            if (com.vivo.seckeysdk.platform.PlatformCipher.isPlatformAvailable()) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("cipherMode", cipherType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return platformCipher.decryptDataWithKey(plainText, jsonObject.toString());
            }
            return sdkCipher.signData(plainText);
        } catch (SecurityKeyException e) {
            if (com.vivo.seckeysdk.platform.PlatformCipher.isPlatformAvailable()) {
                SecurityLogger.logWarn("SecurityKey", "rsaEncrypt securityLevelProtocol Switch to sdk cipher");
                return sdkCipher.signData(plainText);
            }
            reportCode = e.getErrorCode();
            throw e;
        } finally {
            if (reportCode != 0) {
                ActionReporter.report(this.context, getCipherMode(), 99, 21314, reportCode);
            }
        }
    }

    /**
     * Same routing as aesEncrypt, but calls sdkCipher.decryptRsaData or
     * platformCipher.signDataWithKey, and reports with 21316.
     */
    public byte[] signWithMode(byte[] plainText, String securityLevelProtocol)
            throws com.vivo.seckeysdk.utils.SecurityKeyException {

        int reportCode = 0;
        try {
            int cipherType = CipherHeader.resolveCipherMode(context, securityLevelProtocol);
            if (cipherType != MODE_TEE && cipherType != MODE_SOFT && cipherType != MODE_AUTO) {
                // 使用SDK加解密
                return sdkCipher.decryptRsaData(plainText);
            }
            if (com.vivo.seckeysdk.platform.PlatformCipher.isPlatformAvailable()) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("cipherMode", cipherType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return platformCipher.signDataWithKey(plainText, jsonObject.toString());
            }
            return sdkCipher.decryptRsaData(plainText);
        } catch (SecurityKeyException e) {
            if (com.vivo.seckeysdk.platform.PlatformCipher.isPlatformAvailable()) {
                SecurityLogger.logWarn("SecurityKey", "sign securityLevelProtocol Switch to sdk cipher");
                return sdkCipher.decryptRsaData(plainText);
            }
            reportCode = e.getErrorCode();
            throw e;
        } finally {
            if (reportCode != 0) {
                ActionReporter.report(this.context, getCipherMode(), 99, 21316, reportCode);
            }
        }
    }

    /**
     * The type argument reuses the mode constants as a protocol selector: AUTO (1) encrypts the
     * query, TEE (2) signs it, SOFT (3) does both, and any other value, including MODE_SDK,
     * returns null. withNonce is passed through to buildQuery for the query that is encrypted. An
     * empty url gives 102; a missing base URL or no parameters gives 103.
     */
    private String buildUrl(String url, int type, boolean withNonce) throws SecurityKeyException {
        if (TextUtils.isEmpty(url)) {
            throw new SecurityKeyException("invalid input params!", 102);
        }

        String baseUrl = com.vivo.seckeysdk.utils.UrlUtils2.getBaseUrl(url);
        Map<String, String> params = com.vivo.seckeysdk.utils.UrlUtils2.parseParams(url);
        if (TextUtils.isEmpty(baseUrl)) {
            throw new SecurityKeyException("invalid base url!", 103);
        }
        if (params == null || params.size() == 0) {
            throw new SecurityKeyException("invalid request params!", 103);
        }

        int protocolType = type;
        String key = null;
        String value = null;
        String result = null;
        try {
            switch (protocolType) {
                case MODE_AUTO:
                    key = "jvq_param";
                    // The whole query, in its original order, is encrypted, and the URL becomes
                    // base?jvq_param=<Base64>. An empty ciphertext leaves result null.
                    byte[] protocolBody = encrypt(com.vivo.seckeysdk.utils.UrlUtils2.buildQuery(params, false, withNonce)
                            .getBytes("utf-8"));
                    if (protocolBody != null && protocolBody.length != 0) {
                        value = Base64.encodeToString(protocolBody, BASE64_FLAGS);
                        result = String.format("%s?%s=%s", baseUrl, key, value);
                    }
                    break;
                case MODE_TEE:
                    // The signature covers the sorted query built without the nonce. The sorted
                    // query stays readable in the URL: base?<sorted>&jvq_sign=<Base64>.
                    Map<String, String> sortedMap = com.vivo.seckeysdk.utils.UrlUtils2.sortParams(params);
                    String sortedParamString = com.vivo.seckeysdk.utils.UrlUtils2.buildQuery(sortedMap, true, false);
                    key = "jvq_sign";
                    byte[] sigBody = sign(sortedParamString.getBytes("utf-8"));
                    if (sigBody != null && sigBody.length != 0) {
                        value = Base64.encodeToString(sigBody, BASE64_FLAGS);
                        result = String.format("%s?%s&%s=%s", baseUrl, sortedParamString, key, value);
                    }
                    break;
                case MODE_SOFT:
                    Map<String, String> sortedMap2 = com.vivo.seckeysdk.utils.UrlUtils2.sortParams(params);
                    String sortedParamString2 = com.vivo.seckeysdk.utils.UrlUtils2.buildQuery(sortedMap2, true, false);
                    // The signature covers the sorted query without the nonce, and the ciphertext
                    // covers the sorted query built with withNonce. The plain parameters are
                    // dropped, leaving only jvq_sign and jvq_param.
                    byte[] sigBody2 = sign(sortedParamString2.getBytes("utf-8"));
                    byte[] protocolBody2 = encrypt(com.vivo.seckeysdk.utils.UrlUtils2.buildQuery(sortedMap2, true, withNonce)
                            .getBytes("utf-8"));

                    if (sigBody2 != null && sigBody2.length != 0 && protocolBody2 != null && protocolBody2.length != 0) {
                        String hashValue = Base64.encodeToString(sigBody2, BASE64_FLAGS);
                        String encryptValue = Base64.encodeToString(protocolBody2, BASE64_FLAGS);
                        result = String.format("%s?jvq_sign=%s&jvq_param=%s", baseUrl, hashValue, encryptValue);
                    }
                    break;
                default:
                    break;
            }
        } catch (UnsupportedEncodingException e) {
            SecurityLogger.logError("SecurityKey", "Exception:" + e.getMessage());
            throw new SecurityKeyException("unknown error!", 1000);
        }
        return result;
    }

    /**
     * 兼容方法，建议使用buildSignedUrl
     */
    @Deprecated
    public String buildUrl(String url, int type) throws com.vivo.seckeysdk.utils.SecurityKeyException {
        // withNonce is false here and true in buildSignedUrl; otherwise the two are identical.
        return buildUrl(url, type, false);
    }

    public String buildSignedUrl(String url, int type) throws com.vivo.seckeysdk.utils.SecurityKeyException {
        return buildUrl(url, type, true);
    }


    /**
     * Same three protocols as buildUrl, returned as a map instead of a URL. AUTO and SOFT return
     * only the generated keys, or null when the output is empty. TEE returns a copy of the input
     * with jvq_sign added, and that copy comes back without jvq_sign if the signature is empty.
     * Unknown types return null.
     */
    private Map<String, String> buildParams(Map<String, String> params, int type, boolean withNonce) throws com.vivo.seckeysdk.utils.SecurityKeyException {
        if (params == null || params.size() == 0) {
            throw new SecurityKeyException("invalid input params!", 103);
        }

        int protocolType = type;
        String value = null;
        Map<String, String> result = null;
        try {
            switch (protocolType) {
                case MODE_AUTO:
                    String strAllParams = com.vivo.seckeysdk.utils.UrlUtils2.buildQuery(params, false, withNonce);
                    byte[] protocolBody = encrypt(strAllParams.getBytes("utf-8"));
                    if (protocolBody != null && protocolBody.length != 0) {
                        value = Base64.encodeToString(protocolBody, BASE64_FLAGS);
                        result = new HashMap<>();
                        result.put("jvq_param", value);
                    }
                    break;
                case MODE_TEE:
                    Map<String, String> sortedMap = com.vivo.seckeysdk.utils.UrlUtils2.sortParams(params);
                    String sortedParamString = com.vivo.seckeysdk.utils.UrlUtils2.buildQuery(sortedMap, true, false);
                    result = new HashMap<>(params);
                    byte[] sigBody = sign(sortedParamString.getBytes("utf-8"));
                    if (sigBody != null && sigBody.length != 0) {
                        String signValue = Base64.encodeToString(sigBody, BASE64_FLAGS);
                        result.put("jvq_sign", signValue);
                    }
                    break;
                case MODE_SOFT:
                    Map<String, String> sortedMap2 = com.vivo.seckeysdk.utils.UrlUtils2.sortParams(params);
                    String sortedParamString2 = com.vivo.seckeysdk.utils.UrlUtils2.buildQuery(sortedMap2, true, false);
                    byte[] sigBody2 = sign(sortedParamString2.getBytes("utf-8"));
                    byte[] protocolBody2 = encrypt(com.vivo.seckeysdk.utils.UrlUtils2.buildQuery(sortedMap2, true, withNonce)
                            .getBytes("utf-8"));

                    if (sigBody2 != null && sigBody2.length != 0 && protocolBody2 != null
                            && protocolBody2.length != 0) {
                        String hashValue = Base64.encodeToString(sigBody2, BASE64_FLAGS);
                        String encryptValue = Base64.encodeToString(protocolBody2, BASE64_FLAGS);
                        result = new HashMap<>();
                        result.put("jvq_sign", hashValue);
                        result.put("jvq_param", encryptValue);
                    }
                    break;
                default:
                    break;
            }
        } catch (UnsupportedEncodingException e) {
            SecurityLogger.logError("SecurityKey", "Exception:" + e.getMessage());
            throw new SecurityKeyException("unknown error!", 1000);
        }
        return result;
    }

    /**
     * 兼容方法，建议使用          public Map<String, String> buildSignedParams(Map<String, String> params, int type)
     */
    @Deprecated
    public Map<String, String> buildParams(Map<String, String> params, int type) throws com.vivo.seckeysdk.utils.SecurityKeyException {
        // Uses withNonce = false; buildSignedParams passes true.
        return buildParams(params, type, false);
    }

    public Map<String, String> buildSignedParams(Map<String, String> params, int type)
            throws com.vivo.seckeysdk.utils.SecurityKeyException {
        return buildParams(params, type, true);
    }


    /**
     * When isString is true, keys are inserted in sorted order, so the TEE branch of
     * buildParamsFromString signs the same key order whatever order the input had. Returns "" if a
     * put fails, for example on a null key.
     */
    private String toJsonString(Map<String, String> map, boolean isString) {
        try {
            List<String> keys = new ArrayList<String>(map.keySet());
            if (isString == true) {
                Collections.sort(keys);
            }
            JSONObject obj = new JSONObject();
            for (int i = 0; i < keys.size(); i++) {
                String key = keys.get(i);
                String value = map.get(key);
                obj.put(key, value);
            }
            return obj.toString();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return "";
    }

    /**
     * Every value is read with getString, so numbers and booleans come out as their string forms.
     * Any exception, including malformed JSON, gives an empty map rather than propagating.
     */
    private Map<String, String> parseJsonToMap(String jsonObj) {
        try {
            JSONObject demoJson = new JSONObject(jsonObj);
            Iterator iter = demoJson.keys();
            Map<String, String> map = new HashMap<>();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                String value = demoJson.getString(key);
                map.put(key, value);
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new HashMap<String, String>();
    }

    /**
     * 构建参数列表，type为保护类型，key为固定内容
     * 对json字符串加密和签名（注意：type为2时签名前对json排序，加密是原格式加密）
     *
     * @param strJsonParams
     * @param type
     * @return
     * @throws com.vivo.seckeysdk.utils.SecurityKeyException
     */
    public Map<String, String> buildParamsFromString(String strJsonParams, int type)
            throws com.vivo.seckeysdk.utils.SecurityKeyException {
        if (TextUtils.isEmpty(strJsonParams)) {
            throw new SecurityKeyException("invalid input params!", 103);
        }
        int protocolType = type;
        String key = null;
        String value = null;
        Map<String, String> result = null;
        try {
            switch (protocolType) {
                case MODE_AUTO:
                    key = "jvq_param";
                    byte[] protocolBody = encrypt(strJsonParams.getBytes("utf-8"));
                    if (protocolBody != null && protocolBody.length != 0) {
                        value = Base64.encodeToString(protocolBody, BASE64_FLAGS);
                        result = new HashMap<>();
                        result.put(key, value);
                    }
                    break;
                case MODE_TEE:
                    Map<String, String> sortedMap = parseJsonToMap(strJsonParams);
                    String sortJson =toJsonString(sortedMap, true);
                    // The map is created before signing, so an empty signature yields an empty map
                    // rather than null.
                    result = new HashMap<>();
                    byte[] sigBody = sign(sortJson.getBytes("utf-8"));
                    if (sigBody != null && sigBody.length != 0) {
                        result.put("jvq_sign", Base64.encodeToString(sigBody, BASE64_FLAGS));
                    }
                    break;
                case MODE_SOFT:
                    byte[] sigBody2 = sign(strJsonParams.getBytes("utf-8"));
                    byte[] protocolBody2 = encrypt(strJsonParams.getBytes("utf-8"));
                    if (sigBody2 != null && sigBody2.length != 0 && protocolBody2 != null && protocolBody2.length != 0) {
                        String hashValue = Base64.encodeToString(sigBody2, BASE64_FLAGS);
                        String encryptValue = Base64.encodeToString(protocolBody2, BASE64_FLAGS);
                        result = new HashMap<>();
                        result.put("jvq_sign", hashValue);
                        result.put("jvq_param", encryptValue);
                    }
                    break;
                default:
                    break;
            }
        } catch (UnsupportedEncodingException e) {
            SecurityLogger.logError("SecurityKey", "Exception:" + e.getMessage());
            throw new SecurityKeyException("unknown error!", 1000);
        }
        return result;
    }

    /**
     * 构造body加密上传数据
     * @param params 参数
     * @param type protocol类型
     * @param withNonce
     * @return bytes
     * @throws com.vivo.seckeysdk.utils.SecurityKeyException
     */
    private byte[] buildParamBytes(Map<String, String> params, int type, boolean withNonce)
            throws com.vivo.seckeysdk.utils.SecurityKeyException {
        if (params == null || params.size() == 0) {
            throw new SecurityKeyException("invalid input params!", 103);
        }

        Map<String, String> bodyParams = null;
        if (withNonce) {
            bodyParams = buildSignedParams(params, type);
        } else {
            bodyParams = buildParams(params, type);
        }
        if (bodyParams == null || bodyParams.isEmpty()) {
            return null;
        }

        try {
            String strQuery = com.vivo.seckeysdk.utils.UrlUtils2.buildQuery(bodyParams, false, false);
            // getBytes() with no argument uses the default charset, which is UTF-8 on Android.
            return strQuery.getBytes();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 兼容方法，请使用public byte[] buildSignedParamBytes(Map<String, String> params, int type)
     */
    @Deprecated
    public byte[] buildParamBytes(Map<String, String> params, int type)
            throws com.vivo.seckeysdk.utils.SecurityKeyException {
        return buildParamBytes(params, type, false);
    }

    // 带nonce参数的协议
    public byte[] buildSignedParamBytes(Map<String, String> params, int type)
            throws com.vivo.seckeysdk.utils.SecurityKeyException {
        return buildParamBytes(params, type,true);
    }

    /**
     * 对经Codec编码的AES密文字符串进行解密
     *
     * @param ukString
     * @return
     * @throws com.vivo.seckeysdk.utils.SecurityKeyException
     */
    public String decryptString(String ukString) throws com.vivo.seckeysdk.utils.SecurityKeyException {
        System.currentTimeMillis();
        if (TextUtils.isEmpty(ukString)) {
            throw new SecurityKeyException("invalid input params!", 103);
        }

        String sPlainTex = null;
        try {
            byte[] data = aesDecrypt(Codec.decode(ukString));
            if (data != null) {
                sPlainTex = new String(data, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            SecurityLogger.logError("SecurityKey", "Exception:" + e.getMessage());
            throw new SecurityKeyException("unknown error!", 1000);
        }
        return sPlainTex;
    }

    /**
     * 使用Codec将字节编码为字符串
     *
     * @param data
     * @return
     */
    public String encodeBytesToString(byte[] data) {
        return Codec.encode(data);
    }

    public byte[] decodeStringToBytes(String string) throws com.vivo.seckeysdk.utils.SecurityKeyException {
        return Codec.decode(string);
    }

    /**
     * getCipherMode reads the active back end, while the switch depends on the requested
     * cipherMode field. In AUTO, a TEE or SOFT back end that reports "Unknown" is replaced by
     * sdkCipher for good, and the SDK version is returned. Outside AUTO, the same version is
     * simply read again.
     */
    public String getCipherName() {
        // 版本为Unknown且处于TEE/SOFT模式时，自动模式下切换到SDK
        String version = activeCipher.getVersion();
        if (version.equals("Unknown") && (getCipherMode() == MODE_TEE ||
                getCipherMode() == MODE_SOFT)) {
            if (cipherMode == MODE_AUTO) {
                activeCipher = sdkCipher;
            }
            version = activeCipher.getVersion();
        }
        return  version;
    }

    /**
     * In AUTO, a level of 0 from a TEE or SOFT back end moves activeCipher to sdkCipher for good
     * and re-queries it. getProtocolHeader calls this, so asking for a header can change the back
     * end used by later calls.
     */
    public int getCipherLevel(int keyVersion) {
        int level = activeCipher.convertErrorCode(keyVersion);
        if (level == 0 && (getCipherMode() == MODE_TEE ||
                getCipherMode() == MODE_SOFT)) {
            if (cipherMode == MODE_AUTO) {
                activeCipher = sdkCipher;
                level = activeCipher.convertErrorCode(keyVersion);
            }
        }
        return level;
    }

    /**
     * Reports the active back end's own mode, not the requested field. After an AUTO switch, this
     * is whatever sdkCipher returns.
     */
    public int getCipherMode() {
        int mode = activeCipher.getLibVersion();
        return mode;
    }

    /**
     * MODE_SDK selects sdkCipher. Any other value selects platformCipher only when the platform is
     * available; otherwise activeCipher is left as it was. The field is stored before the support
     * check, so it holds the new value even if isKeyVersionSupported throws. switchCipherMode
     * relies on that exception to step down.
     */
    public  boolean setCipherMode(int cipherMode) throws SecurityKeyException {
        if (cipherMode == MODE_SDK) {
            activeCipher = sdkCipher;
        } else {
            if (com.vivo.seckeysdk.platform.PlatformCipher.isPlatformAvailable()) {
                activeCipher = platformCipher;
            }
        }
        this.cipherMode = cipherMode;
        return activeCipher.isKeyVersionSupported(cipherMode);
    }

    public boolean isCipherReady() throws SecurityKeyException {
        // Asks the active back end, so the answer can change after an AUTO switch.
        return activeCipher.isSystemSecure();
    }

    /**
     * 把加密后的数据解成对应的包格式后，返回除了包头的数据部分
     * @param ctextwithheader 加密后数据
     * @return buffer 包内数据
     */
    public byte[] extractPackagePayload(byte[] ctextwithheader) throws SecurityKeyException {
        byte[] payloadBody = null;
        // Null or empty input gives 103. A parse exception propagates, and a null package gives
        // null with a logged error.
        if (ctextwithheader == null || ctextwithheader.length == 0) {
            SecurityLogger.logError("SecurityKey", "Input invalid");
            throw new SecurityKeyException("invalid input params!", 103);
        }

        CipherPackage cipherPackage = CipherPackage.parse(ctextwithheader);
        if (cipherPackage != null) {
            payloadBody = cipherPackage.getPayload();
        } else {
            SecurityLogger.logError("SecurityKey", "Build package failed");
        }
        return payloadBody;
    }

    /**
     * 获得硬安全环境中的加密密钥
     * @return 密钥内容
     * @throws SecurityKeyException 非TEE模式时抛出
     */
    public byte[] getProtocolKey(int protocolType) throws SecurityKeyException {
        // Only when the active back end reports TEE is the key read, using protocolType as the
        // selector. Any other mode gives code 152.
        int mode = getCipherMode();
        byte[] keyBytes = null;
        if (mode == MODE_TEE) {
            keyBytes = activeCipher.readStorageFile(protocolType);
            return keyBytes;
        }
        throw new SecurityKeyException("operate mode not match", 152);
    }

    /**
     * 获取指定类型的协议头
     * @return 协议头，失败返回null
     */
    public byte[] getProtocolHeader(int headerType) {
        byte[] headbytes = null;
        // Header types 6 and 10 check protocol index 2, types 5 and 16 check 1, and any other type
        // checks 0. Example: headerType 5 leads to getCipherLevel(1).
        int protocolType = 2;
        switch (headerType) {
            case HEADER_TYPE_6:
            case HEADER_TYPE_10:
                break;
            case HEADER_TYPE_5:
            case HEADER_TYPE_16:
                protocolType = 1;
                break;
            default:
                protocolType = 0;
                break;
        }

        int cipherLevel = getCipherLevel(protocolType);
        // A level of 0, even after getCipherLevel's AUTO fallback, gives null without asking for
        // the header.
        if (cipherLevel == 0) {
            return null;
        }

        try {
            headbytes = activeCipher.getKeyByType(headerType);
        } catch (SecurityKeyException e) {
            SecurityLogger.logError("SecurityKey", "getProtocolHeader:" + e.getErrorCode());
            headbytes = null;
        }
        return headbytes;
    }

    /**
     * 获取Cipher的错误信息
     * @return 错误信息
     */
    public String getCipherToken() {
        // Returns the active back end's getErrorMessage() result.
        return activeCipher.getErrorMessage();
    }

    /**
     * 生成上传平台的UKParam
     * @return UKParam的内容
     */
    @SuppressWarnings("CharsetObjectCanBeUsed")
    public String buildUkParam() throws SecurityKeyException {
        // Allowed only when the active back end reports TEE or AUTO; otherwise code 152. The
        // identifier is always encrypted with the SDK back end through sdkEncrypt, whatever
        // activeCipher is.
        int cipherMode = getCipherMode();
        if (cipherMode != MODE_TEE && cipherMode != MODE_AUTO) {
            throw new SecurityKeyException("operate mode not match", 152);
        }
        String uniqueId = activeCipher.getUniqueId();
        // A null unique id gives null, and updateKeyFromServer treats that as a failed update.
        if (uniqueId == null) {
            return null;
        }
        byte[] encodeData = sdkEncrypt(uniqueId.getBytes(Charset.forName("UTF-8")));
        return "ukparam=" + Base64.encodeToString(encodeData, BASE64_FLAGS);
    }

////////////////////////////////////////////////////////////////////////////////////////////////////////
// 以下接口为TEE环境独占接口
////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * (TEE Only)存储密钥
     * @param ukStorage
     * @return
     * @throws SecurityKeyException
     */
    public boolean storeKey(String ukStorage) throws SecurityKeyException {
        // The check looks at platformCipher's TEE support, while the key is passed to
        // activeCipher.initKey.
        if (!isTeeSupported()) {
            SecurityLogger.logError("SecurityKey", "storeKey failed: not support TEE");
            throw new SecurityKeyException("operate mode not match", 152);
        }
        return activeCipher.initKey(ukStorage);
    }

    /**
     * (TEE Only)设置是否自动更新密钥
     */
    public boolean setPersistent(boolean persistent) {
        // Forwards to activeCipher.setDebugEnabled. Builder.build calls it only when automatic
        // update has been turned off.
        return activeCipher.setDebugEnabled(persistent);
    }

    /**
     * (TEE Only)检查本地密钥是否有效
     */
    public boolean isKeyValid() {
        // Returns the active back end's isInitialized() result.
        return activeCipher.isInitialized();
    }

    /**
     * (TEE Only)判断本地是否存有密钥
     */
    public boolean hasAnyKeyStored() {
        // The guard is needed because getPlatformKeyStatus also returns 0 when platformCipher is
        // null, which the check below would read as a stored key. The statuses are checked in the
        // order 1, 2, 4, stopping at the first 0.
        if (!isTeeSupported()) {
            return false;
        }
        return getPlatformKeyStatus(CIPHER_PROTOCOL_NS1) == 0 || getPlatformKeyStatus(CIPHER_PROTOCOL_HEADER) == 0 ||
                getPlatformKeyStatus(CIPHER_PROTOCOL_KYUSKT) == 0;
    }

    /**
     * (TEE Only)使用异常信息来进行是否拉取新密钥的判断
     */
    public boolean needsKeyUpdate(SecurityKeyException e) {
        // A null exception gives false instead of a NullPointerException.
        return (e != null) && e.needUpdateKey();
    }

    /**
     * TEE出现异常时可以通过此接口看到安全环境内密钥的状态
     * @param protocolType 密钥类型
     * @return 密钥的状态码，无安全环境时返回0
     */
    public int getPlatformKeyStatus(int protocolType) {
        // 0 is returned here when there is no platform back end.
        if (platformCipher == null) {
            return 0;
        }
        return platformCipher.getSoftKeyVersion(protocolType);
    }

    /**
     * (TEE Only)通过业务方server的URL刷新一次密钥
     *
     * @param urlHost 业务server的特殊刷新密钥接口的URL网址
     * @return 更新的结果，成功返回true，失败返回false
     * @throws SecurityKeyException 抛出平台错误码
     */
    public boolean updateKeyFromServer(String urlHost) throws SecurityKeyException {
        // An empty URL gives 602, and any active mode other than TEE gives 152. That is stricter
        // than buildUkParam, which also accepts AUTO.
        if (TextUtils.isEmpty(urlHost)) {
            SecurityLogger.logError("SecurityKey", "updateKeyFromBusinessServer rootUrl is empty");
            throw new SecurityKeyException("Invalied url:" + urlHost, 602);
        }
        int cipherMode = getCipherMode();
        if (cipherMode != MODE_TEE) {
            throw new SecurityKeyException("operate mode not match", 152);
        }

        String ukParam = buildUkParam();
        if (ukParam == null) {
            SecurityLogger.logError("SecurityKey", "updateKeyFromServer ukParam is null");
            return false;
        }
        StringBuilder rootBuilder = new StringBuilder(urlHost);
        if (urlHost.endsWith("?")) {
            rootBuilder.append(ukParam);
        } else {
            rootBuilder.append("?").append(ukParam);
        }
        // The request always goes through platformCipher, never through activeCipher.
        return platformCipher.updateKeyFromServer(rootBuilder.toString());
    }

    /**
     * Used only for log text. Values outside the four modes log an error and return a fallback
     * name.
     */
    static public String modeName(int opMode) {
        String name = "";
        switch (opMode) {
            case MODE_AUTO:
                name = "AUTO";
                break;
            case MODE_TEE:
                name = "TEE";
                break;
            case MODE_SOFT:
                name = "SOFT";
                break;
            case MODE_SDK:
                name = "SDK";
                break;
            default:
                SecurityLogger.logError("", "unknown mode:" + opMode);
                name = "Unkown";
                break;
        }

        return name;
    }

    /**
     * Returns the uppercase hex form of the SHA-256 digest: 32 bytes give 64 characters. Any
     * exception, such as a NullPointerException for null data, gives "".
     */
    public static String sha256Hex(byte[] data) {
        try {
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            sha256.update(data);
            byte[] digest = sha256.digest();
            return toHex(digest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Masking with 0xFF turns negative bytes into 0–255, and single digits get a leading zero.
     * Example: 0x0A gives "0A", and -1 gives 255, which gives "FF".
     */
    private static String toHex(byte[] digest) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            String stmp = Integer.toHexString(digest[i] & 0xFF).toUpperCase();
            if (stmp.length() == 1) {
                sb.append('0');
            }
            sb.append(stmp);
        }
        return sb.toString();
    }

    /**
     * False whenever platformCipher is null; otherwise the platform back end decides.
     */
    public boolean isTeeSupported() {
        return (platformCipher != null && platformCipher.isTeeSupported());
    }

    /**
     * get sdk version
     * @return version
     */
    public String getVersion() {
        return VERSION;
    }

    /**
     * 创建一个共享实例
     *
     * 示例代码：
     * SecurityKeyCipher cipher = new SecurityKeyCipher.Builder(context, packageSuffix)
     * .setAutoUpdateKey(true)
     * .build();
     *
     */
    public static class Builder {
        /**
         * The build mode is never set by this builder; the mode comes only from the suffix parsed
         * in getInstance.
         */
        private static final int INVALID_MODE = -1;
        private static final Boolean DEFAULT_AUTO_UPDATE = true;

        private Context context = null;
        private String packageSuffix;
        /**
         * A boxed Boolean. Autoboxing in setAutoUpdateKey goes through Boolean.valueOf, which
         * returns the shared TRUE or FALSE instances, so the reference comparison in build()
         * behaves like a value comparison.
         */
        private Boolean autoUpdateKey = DEFAULT_AUTO_UPDATE;
        private int mode = INVALID_MODE;
        private SecurityKeyCipher cipher = null;

        public Builder(Context context, String packageSuffix) {
            this.context = context;
            this.packageSuffix = packageSuffix;
        }

        /**
         * 设定是否自动更新密钥，默认为true
         * @param autoUpdate
         * @return
         */
        public Builder setAutoUpdateKey(boolean autoUpdate) {
            // Only false has an effect: build() skips setPersistent when the value equals the
            // default true.
            autoUpdateKey = autoUpdate;
            return this;
        }

        /**
         * 构建共享实例
         * @return SecurityKeyCipher
         */
        public SecurityKeyCipher build() {
            SecurityLogger.logDebug("SecurityKey", "Builder.build() " + this.toString());

            // Returns the cached shared instance, or null under the same conditions as
            // getInstance. Configuration from earlier builders on the same key stays in effect.
            cipher = SecurityKeyCipher.getInstance(context, packageSuffix); //得到当前session的共享实例
            // With the default true, no call is made, so a shared instance that an earlier builder
            // set to false stays that way.
            if (cipher != null && autoUpdateKey != DEFAULT_AUTO_UPDATE) {
                cipher.setPersistent(autoUpdateKey);
            }
            return cipher;
        }

        @Override
        public String toString() {
            // Prints only autoUpdateKey, for the debug log in build().
            return "Builder:{" +
                    "mAutoUpdateKey\uff1a" + autoUpdateKey  + "}";
        }
    }
}
