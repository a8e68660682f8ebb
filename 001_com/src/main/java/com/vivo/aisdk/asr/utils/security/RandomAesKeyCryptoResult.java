/*
 * Holds the output of a hybrid encryption: the fresh AES key, the data encrypted with it, and that
 * key encrypted with RSA. The constructor stores the references it is given, and the getters
 * return those same arrays without copying.
 */
package com.vivo.aisdk.asr.utils.security;

import java.security.Key;

public class RandomAesKeyCryptoResult {

    private Key aesKey;

    private byte[] encryptedData;

    private byte[] encryptedKey;

    public RandomAesKeyCryptoResult(Key aesKey, byte[] encryptedData, byte[] encryptedKey) {
        super();
        this.aesKey = aesKey;
        this.encryptedData = encryptedData;
        this.encryptedKey = encryptedKey;
    }

    public Key getAesKey() {
        return aesKey;
    }

    public byte[] getEncryptedData() {
        return encryptedData;
    }

    public byte[] getEncryptedKey() {
        return encryptedKey;
    }
}
