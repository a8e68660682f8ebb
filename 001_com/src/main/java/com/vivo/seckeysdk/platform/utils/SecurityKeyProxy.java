/*
 * Implements the key service by forwarding each operation through reflection to a platform
 * service: the keystore binder on API level 27 and below, or a system cipher service object on
 * later levels. init stores the context and package name that the operations need, so it should
 * run first. Each operation then collects the app's signing public key as Base64 and the package
 * name, checks the input size, and passes everything to invokeKeystore with an operation code
 * taken from an enum ordinal. toResult copies the platform's result object into the SDK's own
 * result type.
 */
package com.vivo.seckeysdk.platform.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.seckeysdk.platform.SecurityKeyService;
import com.vivo.seckeysdk.utils.Codec;
import com.vivo.seckeysdk.utils.ReflectionUtils2;
import com.vivo.seckeysdk.utils.SecurityLogger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;

public final class SecurityKeyProxy implements SecurityKeyService {

    /**
     * Ordinals are sent as operation codes, so ENCRYPT is 1, DECRYPT 2, SIGN 3, VERIFY 4 and so on
     * up to EXPORT_KEY at 10. Reordering or inserting constants changes the codes sent to the
     * platform.
     */
    public enum OperateType {
        NONE,
        ENCRYPT,
        DECRYPT,
        SIGN,
        VERIFY,
        UPDATE,
        UPDATE_WITH_NAME,
        GET_UNIQUE_ID,
        WRITE_SFS,
        READ_SFS,
        EXPORT_KEY,
        END;
    }

    /**
     * Ordinals are sent as the cipher type: AES is 1 and RSA is 2, while operations without a
     * cipher send 0.
     */
    public enum EncryptType {
        NONE,
        AES,
        RSA,
        END;
    }

    /**
     * Unlike the other enums, the value sent comes from the explicit id (EK 1, SK 2, VK 4) rather
     * than the ordinal. sign sends SK's ordinal, which is also 2.
     */
    public enum KeyType {
        NONE(0),
        EK(1),
        SK(2),
        VK(4),
        END(5);

        private int id;

        KeyType(int i) {
            this.id = i;
        }

        final int getId() {
            return this.id;
        }
    }

    private String packageName = null;

    private Context context = null;

    private Object object = null;

    /**
     * Class whose methods are looked up by name for every reflective call; chosen once in the
     * constructor.
     */
    private String supportCipherServicesClassName = "";

    /**
     * An empty value means no hash is held, so getPublicKeyHash recomputes whenever the last
     * computation produced an empty string.
     */
    private String cachedKeyHash = "";

    /**
     * Set only on API level 27 and below, where invokeKeystore calls the keystore service through
     * this binder.
     */
    private Object mBinder = null;

    /**
     * Picks the backend once per instance by API level. On 27 and below it fetches the KeyStore
     * singleton and its mBinder field; otherwise it instantiates the cipher service proxy class.
     * In both cases object becomes the receiver for later reflective calls.
     */
    public SecurityKeyProxy() {
        if (Build.VERSION.SDK_INT <= 27) {
            supportCipherServicesClassName = "android.security.KeyStore";
            object = ReflectionUtils2.invokeStatic("android.security.KeyStore", "getInstance", new Class[0], new Object[0]);
            mBinder = ReflectionUtils2.getFieldValue(supportCipherServicesClassName, object, "mBinder");
        } else {
            supportCipherServicesClassName = "com.vivo.services.cipher.utils.SecurityKeyProxy";
            object = ReflectionUtils2.newInstance("com.vivo.services.cipher.utils.SecurityKeyProxy");
        }
    }

    @Override
    public String getDeviceUniqueId() {

        // A null reflective result becomes an empty string; any other value is cast to String.
        Object ret = ReflectionUtils2.invokeInstance(supportCipherServicesClassName, "vivoKeystoreGetUniqueID", object, new Class[0], new Object[0]);
        if (ret == null) {
            return "";
        }
        return (String) ret;
    }

    /**
     * Prefers the name stored by init, which may carry an appended suffix, then falls back to the
     * context's package name. Returns null when init never ran.
     */
    private String getPackageName() {
        if (packageName != null) {
            return packageName;
        }
        if (context == null) {
            return null;
        }

        return context.getPackageName();
    }

    /**
     * Reads the first signing certificate of the context's own package, not the name from init. It
     * gets the certificate's public key through a reflective call to Signature.getPublicKey and
     * Base64-encodes it with flag 0 (DEFAULT, which inserts line breaks). Returns null when there
     * is no context or package manager, no signature, or any exception, including one from a null
     * signatures array.
     */
    private String getPublicKeyBase64() {
        if (context == null) {
            SecurityLogger.logError("SecurityKeyProxy", "SecurityKeyContext is null");
            return null;
        }
        String publicKeyEncoded = null;
        String mPkgName = context.getPackageName();
        PackageManager mPkgManager = context.getPackageManager();
        if (mPkgName == null || mPkgManager == null) {
            return null;
        }
        try {
            PackageInfo packageInfo = mPkgManager.getPackageInfo(mPkgName, PackageManager.GET_SIGNATURES);
            if (packageInfo != null && packageInfo.signatures.length > 0) {
                PublicKey publicKey = (PublicKey) ReflectionUtils2.invokeOnClass(Signature.class, "getPublicKey", packageInfo.signatures[0], new Class[0], new Object[0]);
                if (publicKey != null) {
                    publicKeyEncoded = new String(Base64.encode(publicKey.getEncoded(), 0));
                }
            }
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            SecurityLogger.logException("SecurityKeyProxy", "NameNotFoundException", nameNotFoundException);
        } catch (Exception e) {
            SecurityLogger.logException("SecurityKeyProxy", "Exception", e);
        }
        return publicKeyEncoded;
    }

    @Override
    public VivoSecurityKeyResult encrypt(int keyVersion, byte[] data) {
        // AES encryption uses EK, id 1, while encryptRsa below uses VK, id 4.
        return invokeOperate(keyVersion, EncryptType.AES.ordinal(), KeyType.EK.getId(), data);
    }

    @Override
    public VivoSecurityKeyResult encryptRsa(int keyVersion, byte[] data) {
        return invokeOperate(keyVersion, EncryptType.RSA.ordinal(), KeyType.VK.getId(), data);
    }

    private VivoSecurityKeyResult invokeOperate(int keyVersion, int encryptType, int keyType, byte[] data) {
        String publicKeyBase64 = getPublicKeyBase64();
        String packageName = getPackageName();
        // Null, empty and oversize input all return the default result (code -201) without calling
        // the platform. The public key and package name are still resolved first.
        if (data == null || data.length == 0) {
            SecurityLogger.logError("SecurityKeyProxy", "input data error");
            return new VivoSecurityKeyResult();
        }
        // AES input may be at most 200 * 1024 = 204800 bytes, so 204800 passes and 204801 is
        // rejected.
        if (encryptType == EncryptType.AES.ordinal() && data.length > (200 * 1024)) {
            SecurityLogger.logError("SecurityKeyProxy", "input data error");
            return new VivoSecurityKeyResult();
        }
        // RSA input may be at most 245 bytes.
        if (encryptType == EncryptType.RSA.ordinal() && data.length > 245) {
            SecurityLogger.logError("SecurityKeyProxy", "input data error");
            return new VivoSecurityKeyResult();
        }
        Object result = invokeKeystore(keyVersion, OperateType.ENCRYPT.ordinal(),
                encryptType, keyType, packageName, 0, publicKeyBase64,
                data);
        return toResult(result);
    }

    @Override
    public VivoSecurityKeyResult decrypt(int keyVersion, int convert, byte[] data) {
        return invokeDecryptOperate(keyVersion, EncryptType.AES.ordinal(), KeyType.EK.getId(), convert, data);
    }

    @Override
    public VivoSecurityKeyResult decryptRsa(int keyVersion, int convert, byte[] data) {
        // RSA decryption uses SK, id 2, whereas encryptRsa uses VK.
        return invokeDecryptOperate(keyVersion, EncryptType.RSA.ordinal(), KeyType.SK.getId(), convert, data);
    }

    /**
     * Mirrors invokeOperate, but sends the DECRYPT code and forwards the caller's convert value
     * instead of 0.
     */
    private VivoSecurityKeyResult invokeDecryptOperate(int keyVersion, int encryptType, int keyType, int convert, byte[] data) {
        String publicKeyBase64 = getPublicKeyBase64();
        String packageName = getPackageName();
        if (data == null || data.length == 0) {
            SecurityLogger.logError("SecurityKeyProxy", "input data error");
            return new VivoSecurityKeyResult();
        }
        // For AES, decryption allows 16 bytes more than encryption, 204816 bytes. For RSA it
        // allows 256 bytes, 11 more than the RSA encrypt limit.
        if (encryptType == EncryptType.AES.ordinal() && data.length > (200 * 1024 + 16)) {
            SecurityLogger.logError("SecurityKeyProxy", "input data error");
            return new VivoSecurityKeyResult();
        }
        if (encryptType == EncryptType.RSA.ordinal() && data.length > 256) {
            SecurityLogger.logError("SecurityKeyProxy", "input data error");
            return new VivoSecurityKeyResult();
        }
        Object result = invokeKeystore(keyVersion, OperateType.DECRYPT.ordinal(),
                encryptType, keyType, packageName, convert, publicKeyBase64,
                data);

        return toResult(result);
    }

    @Override
    public VivoSecurityKeyResult sign(int keyVersion, byte[] data) {
        String publicKeyBase64 = getPublicKeyBase64();
        String packageName = getPackageName();

        if (data == null || data.length == 0) {
            SecurityLogger.logError("SecurityKeyProxy", "input data error");
            return new VivoSecurityKeyResult();
        }

        // Signing caps input at 204800 bytes and sends cipher type 0 with key type SK.
        if (data.length > (200 * 1024)) {
            SecurityLogger.logError("SecurityKeyProxy", "input data error");
            return new VivoSecurityKeyResult();
        }

        Object result = invokeKeystore(keyVersion, OperateType.SIGN.ordinal(),
                0, KeyType.SK.ordinal(), packageName, 0, publicKeyBase64,
                data);
        return toResult(result);
    }

    @Override
    public VivoSecurityKeyResult verify(int keyVersion, int convert, byte[] data) {
        String publicKeyBase64 = getPublicKeyBase64();
        String packageName = getPackageName();
        if (data == null || data.length == 0) {
            SecurityLogger.logError("SecurityKeyProxy", "input data error");
            return new VivoSecurityKeyResult();
        }
        // Verification allows 200 * 1024 + 256 = 205056 bytes, 256 more than sign accepts, and
        // uses VK with the caller's convert value.
        if (data.length > (200 * 1024 + 256)) {
            SecurityLogger.logError("SecurityKeyProxy", "input data error");
            return new VivoSecurityKeyResult();
        }
        Object result = invokeKeystore(keyVersion, OperateType.VERIFY.ordinal(),
                0, KeyType.VK.getId(), packageName, convert, publicKeyBase64,
                data);
        return toResult(result);
    }

    @Override
    public VivoSecurityKeyResult update(int keyVersion, int keyType, byte[] data) {
        String publicKeyBase64 = getPublicKeyBase64();
        String packageName = getPackageName();
        // Only null is rejected here: an empty array of any length is passed to the platform
        // unchanged.
        if (data == null) {
            SecurityLogger.logError("SecurityKeyProxy", "input data error");
            return new VivoSecurityKeyResult();
        }

        Object result = invokeKeystore(keyVersion, OperateType.UPDATE.ordinal(),
                0, keyType, packageName, 0, publicKeyBase64,
                data);

        return toResult(result);
    }

    @Override
    public VivoSecurityKeyResult getUniqueId(int keyVersion) {
        String publicKeyBase64 = getPublicKeyBase64();
        String packageName = getPackageName();

        // No payload is sent: data is null, and the key type and cipher type are 0.
        Object result = invokeKeystore(keyVersion, OperateType.GET_UNIQUE_ID.ordinal(),
                0, 0, packageName, 0, publicKeyBase64,
                null);

        return toResult(result);
    }

    @Override
    public VivoSecurityKeyResult writeSfs(int keyVersion, byte[] data) {
        String publicKeyBase64 = getPublicKeyBase64();
        String packageName = getPackageName();
        if (data == null || data.length == 0) {
            SecurityLogger.logError("SecurityKeyProxy", "input data error");
            return new VivoSecurityKeyResult();
        }

        // Secure storage writes are limited to 2048 bytes, so 2049 is rejected.
        if (data.length > 2048) {
            SecurityLogger.logError("SecurityKeyProxy", "input data error");
            return new VivoSecurityKeyResult();
        }

        Object result = invokeKeystore(keyVersion, OperateType.WRITE_SFS.ordinal(),
                0, 0, packageName, 0, publicKeyBase64,
                data);

        return toResult(result);
    }


    @Override
    public VivoSecurityKeyResult readSfs(int keyVersion) {
        String publicKeyBase64 = getPublicKeyBase64();
        String packageName = getPackageName();

        Object result = invokeKeystore(keyVersion, OperateType.READ_SFS.ordinal(),
                0, 0, packageName, 0, publicKeyBase64,
                null);

        return toResult(result);
    }

    @Override
    public VivoSecurityKeyResult exportKey(int keyVersion, int keyType) {
        String publicKeyBase64 = getPublicKeyBase64();

        String packageName = getPackageName();

        // The caller's keyType is passed straight through, with no check against the KeyType ids.
        Object result = invokeKeystore(keyVersion, OperateType.EXPORT_KEY.ordinal(),
                0, keyType, packageName, 0, publicKeyBase64,
                null);

        return toResult(result);
    }

    /**
     * Returns false for a null context. The packageName argument is used only when the context's
     * package is "android": it is then required and appended, so "settings" yields
     * "android.settings". For any other package it is ignored.
     */
    @Override
    public boolean init(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        this.context = context;
        this.packageName = context.getPackageName();
        if (this.packageName.equals("android")) {
            if (packageName == null) {
                return false;
            }
            this.packageName += ("." + packageName);
        }
        return true;
    }

    @Override
    public String getPublicKeyHash() {
        // Caches the hash after the first non-empty computation.
        if (TextUtils.isEmpty(cachedKeyHash)) {
            cachedKeyHash = computePublicKeyHash();
        }
        return cachedKeyHash;
    }

    /**
     * Hashes the Base64 text of the public key, encoded with the platform default charset, rather
     * than the raw key bytes, then encodes the digest with Codec. Any failure, including a missing
     * public key, yields an empty string.
     */
    private String computePublicKeyHash() {
        try {
            MessageDigest handler = MessageDigest.getInstance("SHA-256");
            String str = getPublicKeyBase64();
            if (str == null) {
                return "";
            }
            handler.update(str.getBytes());
            byte[] encryptedKey = handler.digest();
            return Codec.encode(encryptedKey);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    // API 27及以下通过KeyStore的binder调用，更高版本调用系统cipher服务
    private Object invokeKeystore(int keyVersion, int operate, int encryptType, int keyType, String packageName, int convert, String publicKey, byte[] data) {
        // Both branches pass the same nine arguments in this order: keyVersion, operate,
        // encryptType, keyType, packageName, convert, an always-null String, publicKey, data. Only
        // the interface and receiver differ.
        Object result = null;
        // On API level 27 and below the call goes to the keystore service interface on mBinder;
        // later levels call the cipher service object.
        if (Build.VERSION.SDK_INT <= 27) {
            Class<?>[] classTypes = {Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, Integer.TYPE, String.class, String.class, byte[].class};
            Object[] objects = {Integer.valueOf(keyVersion), Integer.valueOf(operate), Integer.valueOf(encryptType), Integer.valueOf(keyType), packageName, Integer.valueOf(convert), null, publicKey, data};
            result = ReflectionUtils2.invokeInstance("android.security.IKeystoreService", "vivoSecurityKeyOperate", mBinder, classTypes, objects);
        } else {
            Class<?>[] classTypes = {Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, Integer.TYPE, String.class, String.class, byte[].class};
            Object[] objects = {Integer.valueOf(keyVersion), Integer.valueOf(operate), Integer.valueOf(encryptType), Integer.valueOf(keyType), packageName, Integer.valueOf(convert), null, publicKey, data};
            result = ReflectionUtils2.invokeInstance(supportCipherServicesClassName, "vivoSecurityKeyOperate", object, classTypes, objects);
        }
        return result;
    }

    /**
     * Copies the six fields from whichever platform result class came back. Any other value,
     * including null, yields null, so callers may receive null rather than the -201 default result
     * used for rejected input.
     */
    private static VivoSecurityKeyResult toResult(Object result) {
        VivoSecurityKeyResult ret = null;
        if (result instanceof com.vivo.services.cipher.utils.VivoSecurityKeyResult) {
            com.vivo.services.cipher.utils.VivoSecurityKeyResult keyResult = (com.vivo.services.cipher.utils.VivoSecurityKeyResult) result;
            ret = new VivoSecurityKeyResult(keyResult.resultCode,
                    keyResult.operateData,
                    keyResult.keyVersion,
                    keyResult.uniqueId,
                    keyResult.publicKeyHash,
                    keyResult.needUpdateKey);
        } else if (result instanceof android.security.keymaster.VivoSecurityKeyResult) {
            android.security.keymaster.VivoSecurityKeyResult keyResult = (android.security.keymaster.VivoSecurityKeyResult) result;
            ret = new VivoSecurityKeyResult(keyResult.resultCode,
                    keyResult.operateData,
                    keyResult.keyVersion,
                    keyResult.uniqueId,
                    keyResult.publicKeyHash,
                    keyResult.needUpdateKey);
        }
        return ret;
    }
}
