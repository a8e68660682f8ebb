/*
 * Hybrid encryption where data is encrypted with AES/ECB/PKCS5Padding. On the random-key path the
 * AES key is itself encrypted with RSA, so only the holder of the matching private key can recover
 * it. Every method rethrows checked crypto exceptions as RuntimeException.
 */
package com.vivo.aisdk.asr.utils.security;

import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;

public class RandomAesKeyCryptoUtil {

    private static final String AES_ENCRYPTION_ALGORITHM = "AES/ECB/PKCS5Padding";
    private static final String RSA_ENCRYPTION_ALGORITHM = "RSA/NONE/NoPadding";

    /**
     * 生成一个随机的AES密钥，用该密钥加密data。
     * 用提供的RSA公钥加密AES密钥
     *
     * @param data   待加密的数据
     */
    public static RandomAesKeyCryptoResult encrypt(byte[] data, PublicKey pubKey) {
        try {
            // Each call generates a new 128-bit key, so two calls on the same data give different
            // ciphertexts.
            Key key = AesUtil.initkey(128);
            byte[] encryptedData = AesUtil.encrypt(data, key, AES_ENCRYPTION_ALGORITHM);
            byte[] encryptedKey = RsaUtils.encryptByPublicKey(key.getEncoded(), pubKey, RSA_ENCRYPTION_ALGORITHM);
            return new RandomAesKeyCryptoResult(key, encryptedData, encryptedKey);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 用提供的私钥解密aes密钥，并解密密文。
     * 返回解密的明文。
     *
     * @param encryptedData 待解密的加密数据
     * @param encryptedKey  被rsa加密的AES密钥。
     * @param privKey       rsa私钥。
     */
    public static byte[] decrypt(byte[] encryptedData, byte[] encryptedKey, PrivateKey privKey) {
        try {

            byte[] keyData = RsaUtils.decryptByPrivateKey(encryptedKey, privKey, RSA_ENCRYPTION_ALGORITHM);
            // The key recovered under this RSA transformation can come back shorter than 16 bytes.
            // It is then left-padded with zero bytes back to 128 bits; for example, 14 bytes
            // become two zeros followed by those 14. Longer results are used as they are.
            if (keyData.length < 16) {
                byte[] buff = new byte[16];
                int zeros = 16 - keyData.length;
                for (int i = 0; i < zeros; i++) {
                    buff[i] = 0;
                }
                for (int i = zeros; i < 16; i++) {
                    buff[i] = keyData[i - zeros];
                }
                keyData = buff;
            }
            return AesUtil.decrypt(encryptedData, keyData, AES_ENCRYPTION_ALGORITHM);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * These overloads skip RSA and use an AES key the caller already holds, such as the one from
     * RandomAesKeyCryptoResult.getAesKey.
     */
    public static byte[] decrypt(byte[] data, Key key) {
        try {
            return AesUtil.decrypt(data, key, AES_ENCRYPTION_ALGORITHM);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        try {
            return AesUtil.encrypt(data, key, AES_ENCRYPTION_ALGORITHM);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
