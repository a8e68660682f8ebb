/*
 * Thin wrappers over javax.crypto for AES. initkey generates a random key and toKey wraps raw
 * bytes as an AES key. The encrypt and decrypt overloads each run one Cipher pass with a
 * transformation string chosen by the caller. Each call builds its own Cipher, so the class keeps
 * no state between calls. The overloads taking an AlgorithmParameterSpec serve transformations
 * that need extra parameters such as an IV.
 */
package com.vivo.aisdk.asr.utils.security;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    public static final String KEY_ALGORITHM = "AES";

    /**
     * keysize is in bits. A size that KeyGenerator rejects raises an unchecked exception from
     * init, and a missing AES algorithm is rethrown as RuntimeException.
     */
    public static SecretKey initkey(int keysize) {
        // 获得AES算法的密钥生成器
        KeyGenerator kg;
        try {
            kg = KeyGenerator.getInstance(KEY_ALGORITHM);
            // 初始化密钥生成器，AES要求密钥长度为128位、192位、256位
            kg.init(keysize);
            // 生成密钥
            SecretKey skey = kg.generateKey();
            return skey;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 转换密钥
     */
    public static Key toKey(byte[] key) {
        // toKey does not check the length; Cipher init accepts only 16, 24 or 32 bytes and
        // otherwise throws InvalidKeyException.
        Key k = new SecretKeySpec(key, KEY_ALGORITHM);
        return k;
    }

    /**
     * encryptStandard is a full transformation such as "AES/ECB/PKCS5Padding". The whole input
     * goes through one doFinal, so padding or block-size problems surface as the declared
     * exceptions.
     */
    public static byte[] encrypt(byte[] data, Key key, String encryptStandard)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // 获得Cipher实例
        Cipher cipher = Cipher.getInstance(encryptStandard);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // 加密
        byte[] result = cipher.doFinal(data);
        return result;
    }

    /**
     * 加密
     */
    public static byte[] encrypt(byte[] data, byte[] key, String encryptStandard)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        return encrypt(data, toKey(key), encryptStandard);
    }

    public static byte[] encrypt(byte[] data, Key key, String encryptStandard,
                                 AlgorithmParameterSpec algorithmParameterSpec)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException, InvalidAlgorithmParameterException {
        // 获得Cipher实例
        Cipher cipher = Cipher.getInstance(encryptStandard);
        cipher.init(Cipher.ENCRYPT_MODE, key, algorithmParameterSpec);
        // 加密
        byte[] result = cipher.doFinal(data);
        return result;
    }

    public static byte[] decrypt(byte[] data, byte[] key, String encryptStandard)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        return decrypt(data, toKey(key), encryptStandard);
    }

    /**
     * Mirror of the two-argument encrypt. In padded modes, a key or transformation that differs
     * from the one used to encrypt usually fails with BadPaddingException.
     */
    public static byte[] decrypt(byte[] data, Key key, String encryptStandard)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(encryptStandard);
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] result = cipher.doFinal(data);
        return result;
    }

    public static byte[] decrypt(byte[] data, byte[] key, String encryptStandard,
                                 AlgorithmParameterSpec algorithmParameterSpec)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException, InvalidAlgorithmParameterException {
        // Converts the raw key inline and passes the parameter spec, which must match the one used
        // when encrypting.
        Key k = toKey(key);
        Cipher cipher = Cipher.getInstance(encryptStandard);
        cipher.init(Cipher.DECRYPT_MODE, k, algorithmParameterSpec);
        byte[] result = cipher.doFinal(data);
        return result;
    }
}
