/*
 * Holds the three outputs of one hybrid encryption: the random AES key, the data encrypted with
 * it, and that key encrypted with RSA. Arrays are kept and returned by reference, without copies.
 */
package com.vivo.speechsdk.base.utils.security;

import java.security.Key;

public class RandomAesKeyCryptoResult {
    private Key aesKey;
    private byte[] encryptedData;
    private byte[] encryptedKey;

    public RandomAesKeyCryptoResult(Key aesKey, byte[] encryptedData, byte[] encryptedKey) {
        this.aesKey = aesKey;
        this.encryptedData = encryptedData;
        this.encryptedKey = encryptedKey;
    }

    /**
     * @return 生成的随机AES密钥
     */
    public Key getAesKey() {
        return aesKey;
    }

    /**
     * @return 加密后的数据
     */
    public byte[] getEncryptedData() {
        return encryptedData;
    }

    /**
     * @return AES密钥通过公钥加密后的数据
     */
    public byte[] getEncryptedKey() {
        return encryptedKey;
    }
}
