/*
 * Encrypts and decrypts byte arrays through javax.crypto. The key is given as raw bytes and the IV
 * as a string, and the algorithm, transformation and charset are chosen at construction. The
 * defaults are AES, CBC with PKCS7 padding, and UTF-8 for turning the IV string into bytes. Each
 * public method builds a fresh Cipher per call, so an instance holds only its three settings and
 * keeps no cipher state between calls.
 */
package com.baidu.pass.ndid.base.utils;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * aes加密
 */
public class AesCrypto {
    
    /**
     * Log tag passed to LogUtils2 by encrypt2; decrypt logs under its own literal tag instead.
     */
    private static final String TAG = "a";

    private static final String DEFAULT_CHARSET = "UTF-8";
    private static final String DEFAULT_TRANSFORMATION = "AES/CBC/PKCS7Padding";
    private static final String DEFAULT_ALGORITHM = "AES";

    /**
     * With no padding, content given to encrypt2 or decrypt must already be a whole number of
     * 16-byte blocks, or doFinal throws.
     */
    public static final String transformationNoPadding = "AES/CBC/NoPadding";

    private String charset = DEFAULT_CHARSET;

    private String transformation = DEFAULT_TRANSFORMATION;

    private String algorithm = DEFAULT_ALGORITHM;

    /**
     * Nothing is checked here. A bad algorithm or transformation surfaces only when a method asks
     * Cipher for it, and an unknown charset only when the IV string is encoded.
     */
    public AesCrypto(String algo, String trans, String charset) {
        this.algorithm = algo;
        this.transformation = trans;
        this.charset = charset;
    }

    public AesCrypto() {
        this(DEFAULT_ALGORITHM, DEFAULT_TRANSFORMATION, DEFAULT_CHARSET);
    }

    public AesCrypto(String transformation) {
        this(DEFAULT_ALGORITHM, transformation, DEFAULT_CHARSET);
    }

    public AesCrypto(String algorithm, String transformation) {
        this(algorithm, transformation, DEFAULT_CHARSET);
    }

    /**
     * 使用AES加密
     *
     * @param content
     *            待加密的字符串
     * @param strKey
     *            加密key
     * @return 加密后的byte[]
     * @throws Exception
     */
    public byte[] encrypt2(byte[] content, String strIv, byte[] strKey)
            throws Exception {
        // Null or empty content is rejected before any cipher work, so the caller gets an
        // exception rather than an encryption of nothing.
        if (content == null || content.length == 0) {
            throw new Exception("Empty string");
        }
        // Only the key length is logged. AES accepts keys of 16, 24 or 32 bytes; init rejects any
        // other length.
        LogUtils2.d(TAG, "encrypt()", "key size", strKey.length);
        Cipher cipher = null;
        try {
            // The IV is the string's bytes in the configured charset. CBC needs exactly 16 of
            // them, for example a 16-character ASCII string under UTF-8; any other length makes
            // init throw.
            IvParameterSpec ivSpec = new IvParameterSpec(strIv.getBytes(charset));
            SecretKeySpec key = new SecretKeySpec(strKey, algorithm);
            cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
            return cipher.doFinal(content);
        } catch (NoSuchAlgorithmException e) {
            LogUtils2.d(TAG, e.toString());
        } catch (NoSuchPaddingException e) {
            LogUtils2.d(TAG, e.toString());
        } 
        return null;
    }
      
    /** 
     * AES密钥长度不是16倍数的时候进行PKCS7填充，每个填充字节的值为填充长度，类似下面
     * 密钥为aaaa   则填充后
     * aaaa0c 0c 0c 0c 0c 0c 0c 0c 0c 0c 0c 0c 
     * @param bodyBytes 等待填充的key
     * @return 填充后的byte[]
     */  
    private static byte[] padBytes(byte[] bodyBytes) {  
      
        int padLength = 16 - (bodyBytes.length % 16);
        byte[] padedBytes = new byte[bodyBytes.length + padLength];  
        System.arraycopy(bodyBytes, 0, padedBytes, 0, bodyBytes.length);  
      
        byte[] padBytes = new byte[]{0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0A, 0x0B,  
                0x0C, 0x0D, 0x0E, 0x0F};  
        for (int j = 0; j < padLength; j++) {  
            padedBytes[bodyBytes.length + j] = padBytes[padLength];  
        }  
      
        return padedBytes;  
    }  
      
  
    /**
     *
     * 解密
     *
     *
     *
     * @param content
     *            待解密的byte[]
     *
     * @param strKey
     *            解密key
     *
     * @return
     *
     * @throws Exception
     *
     */

    public byte[] decrypt(byte[] content, String strIv, byte[] strKey)
            throws Exception {
        if (content == null || content.length == 0) {
            throw new Exception("Empty string");
        }
        // Starts as an empty array, so any failure below returns zero bytes rather than null,
        // unlike encrypt2.
        byte[] result = new byte[]{};
        try {
            IvParameterSpec ivSpec = new IvParameterSpec(strIv.getBytes(charset));
            SecretKeySpec key = new SecretKeySpec(strKey, algorithm);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
            result = cipher.doFinal(content);
            return result;
        } catch (Throwable e) {
            LogUtils2.d("SAPI", e.toString());
        }
        return result;

    }
                    
}
