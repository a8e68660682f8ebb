/*
 * Wraps the JCE Cipher and KeyGenerator for AES: it makes random AES keys, turns raw bytes into
 * keys, and encrypts or decrypts a whole array in one doFinal with a transformation string the
 * caller chooses. The byte[]-key overloads convert through toKey and then behave like the Key
 * overloads. The parameterSpec overloads also pass an IV or similar parameters at init. Each call
 * builds its own Cipher, so calls share no state.
 */
package com.vivo.speechsdk.base.utils.security;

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
     * 生成keyBytes
     * @param n 必须是（128，192，256）
     */
    public static SecretKey initkey(int n) {
        // Only a missing AES algorithm is wrapped in RuntimeException; a key size the provider
        // refuses makes init throw its own unchecked exception, which passes straight through.
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KEY_ALGORITHM);
            keyGenerator.init(n);
            return keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 根据字节数组转换key
     */
    public static Key toKey(byte[] key) {
        // Length is not checked here; anything but 16, 24 or 32 bytes is rejected only later, by
        // Cipher.init with InvalidKeyException.
        return new SecretKeySpec(key, KEY_ALGORITHM);
    }

    /**
     * 加密方法
     * @param data 要加密的数据
     * @param key 加密key
     * @param algorithm 加密算法/工作模式/填充方式
     */
    public static byte[] encrypt(byte[] data, Key key, String algorithm) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException, NoSuchPaddingException, NoSuchAlgorithmException {
        Cipher cipher = Cipher.getInstance(algorithm);
        // No parameters are passed to init, so this path suits transformations such as ECB that
        // need no IV; use the parameterSpec overload when one must be supplied.
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    /**
     * 加密方法
     * @param data 要加密的数据
     * @param keyBytes 加密key
     * @param algorithm 加密算法/工作模式/填充方式
     */
    public static byte[] encrypt(byte[] data, byte[] keyBytes, String algorithm) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException, NoSuchPaddingException, NoSuchAlgorithmException {
        Key key = toKey(keyBytes);
        return encrypt(data, key, algorithm);
    }

    /**
     * 使用偏移量加密
     * @param data 要加密的数据
     * @param key 加密key
     * @param algorithm 加密算法/工作模式/填充方式
     * @param parameterSpec 偏移量
     */
    public static byte[] encrypt(byte[] data, Key key, String algorithm, AlgorithmParameterSpec parameterSpec) throws BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException {

        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, key, parameterSpec);
        return cipher.doFinal(data);
    }

    /**
     * 解密方法
     * @param data 要解密的数据
     * @param keyBytes 解密key
     * @param algorithm 加密算法/工作模式/填充方式
     */
    public static byte[] decrypt(byte[] data, byte[] keyBytes, String algorithm) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException, NoSuchPaddingException, NoSuchAlgorithmException {
        Key key = toKey(keyBytes);
        return decrypt(data, key, algorithm);
    }

    /**
     * 解密方法
     * @param data 要解密的数据
     * @param key 解密key
     * @param algorithm 加密算法/工作模式/填充方式
     */
    public static byte[] decrypt(byte[] data, Key key, String algorithm) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance(algorithm);
        // Without a parameterSpec, decrypting in a mode that needs an IV fails here at init, so
        // such data must go through the parameterSpec overload below.
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    /**
     * 使用偏移量解密
     * @param data 要解密的数据
     * @param keyBytes 长度必须是 128/192/256 bit
     * @param algorithm 解密算法/工作模式/填充方式
     * @param parameterSpec 偏移量
     */
    public static byte[] decrypt(byte[] data, byte[] keyBytes, String algorithm, AlgorithmParameterSpec parameterSpec) throws BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException {
        Key key = toKey(keyBytes);
        Cipher cipher = Cipher.getInstance(algorithm);
        // The spec must match the one used for encryption, for example the same 16-byte IV for
        // CBC; otherwise the output is wrong or doFinal may throw on bad padding.
        cipher.init(Cipher.DECRYPT_MODE, key, parameterSpec);
        return cipher.doFinal(data);
    }
}
