/*
 * Hybrid encryption on top of AesUtil and RsaUtils: data is encrypted with AES/ECB/PKCS5Padding,
 * and a fresh AES key can be sent wrapped with an RSA public key. Every failure is rethrown as
 * RuntimeException.
 */
package com.vivo.speechsdk.base.utils.security;

import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;

public class RandomAesKeyCryptoUtil {
    private static final String AES_ENCRYPTION_ALGORITHM = "AES/ECB/PKCS5Padding";
    private static final String RSA_ENCRYPTION_ALGORITHM = "RSA/NONE/NoPadding";

    /**
     * 随机生成AES密钥然后对data加密并使用给出的公钥对AES进行加密
     */
    public static RandomAesKeyCryptoResult encrypt(byte[] data, PublicKey pubKey) {
        try {
            // A new 128-bit key for each call; it is returned in the result so the caller can
            // later decrypt with decrypt(byte[], Key).
            Key aesKey = AesUtil.initkey(128);
            byte[] encryptedData = AesUtil.encrypt(data, aesKey, AES_ENCRYPTION_ALGORITHM);
            // RSA encrypts the 16 raw key bytes from getEncoded, not the AES ciphertext.
            byte[] encryptedKey = RsaUtils.encryptByPublicKey(aesKey.getEncoded(), pubKey, RSA_ENCRYPTION_ALGORITHM);
            return new RandomAesKeyCryptoResult(aesKey, encryptedData, encryptedKey);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 解密
     */
    public static byte[] decrypt(byte[] encryptedData, byte[] encryptedDeskey, PrivateKey privKey) {
        try {
            byte[] keyData = RsaUtils.decryptByPrivateKey(encryptedDeskey, privKey, RSA_ENCRYPTION_ALGORITHM);
            // A key shorter than 16 bytes is left-padded with zeros to 128 bits: 15 bytes gives o
            // = 1, so result[0] is 0 and result[1..15] are keyData[0..14]. Longer results pass
            // through unchanged.
            if (keyData.length < 16) {
                byte[] result = new byte[16];
                int o = 16 - keyData.length;
                for (int i = 0; i < o; ++i) {
                    result[i] = 0;
                }
                for (int i = o; i < 16; ++i) {
                    result[i] = keyData[i - o];
                }
                keyData = result;
            }
            return AesUtil.decrypt(encryptedData, keyData, AES_ENCRYPTION_ALGORITHM);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static byte[] decrypt(byte[] encryptedData, Key aesKey) {
        try {
            return AesUtil.decrypt(encryptedData, aesKey, AES_ENCRYPTION_ALGORITHM);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 对data加密
     */
    public static byte[] encrypt(byte[] data, byte[] keyBytes) {
        try {
            return AesUtil.encrypt(data, keyBytes, AES_ENCRYPTION_ALGORITHM);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
