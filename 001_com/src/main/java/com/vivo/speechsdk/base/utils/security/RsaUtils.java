/*
 * Performs RSA encryption with public keys and decryption with private keys over inputs of any
 * length, and parses encoded RSA keys. A static initialiser picks the provider once: BouncyCastle
 * if it can be loaded by reflection, otherwise the platform default. The key factory and getCipher
 * share that choice. Inputs longer than the cipher's block size are cut into block-sized chunks,
 * each processed by its own doFinal, and the outputs are joined in order.
 */
package com.vivo.speechsdk.base.utils.security;

import com.vivo.speechsdk.base.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

@SuppressWarnings ({"unused", "WeakerAccess"})
public class RsaUtils {

    private static final String TAG = "RsaUtils";
    // "BC" when the BouncyCastle provider was registered, else null, meaning default providers.
    private static final String PROVIDER;
    // Set once at class load; null if no RSA KeyFactory could be found, in which case both read
    // methods fail with NullPointerException.
    private static final KeyFactory RSA_KEY_FACTORY;
    public static final String PUB_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDczHSImsT7UywQemtIMOxX56Cq1gL3ubM43xDywXt0/DCPXbh8hVEA47fKNQDQpfgBw+wMq/SJFgy6vGcDZPW3bR7TW1qg8rwVAEn1YMY5U63tS/5ObOfQ68L7kpRTAOL+ooFtM6835r90uEPFkXPxbYpTprWjz35GxrHRf48x4wIDAQAB";

    static {
        KeyFactory factory = null;
        String tmpProvider = null;
        try {
            // Loaded reflectively so the class still initialises without BouncyCastle on the
            // classpath; any failure leaves tmpProvider null.
            Security.addProvider((Provider)
                    Class.forName("org.bouncycastle.jce.provider.BouncyCastleProvider").newInstance());
            tmpProvider = "BC";
        } catch (Exception e) {
            // ignore
        }
        PROVIDER = tmpProvider;
        if (PROVIDER == null) {
            try {
                factory = KeyFactory.getInstance("RSA");
            } catch (NoSuchAlgorithmException e) {
                // ignore
            }
        } else {
            try {
                factory = KeyFactory.getInstance("RSA", PROVIDER);
            } catch (NoSuchAlgorithmException e) {
                // ignore
            } catch (NoSuchProviderException e) {
                // ignore
            }
        }
        RSA_KEY_FACTORY = factory;
    }

    /**
     * 私钥解密，解决了解密时存在的分段长度限制
     *
     * @param encryptedData 待解密数据
     * @param privateKey    私钥
     * @return byte[] 解密数据
     */
    public static byte[] decryptByPrivateKey(byte[] encryptedData, PrivateKey privateKey, String algorithm) throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidKeySpecException {
        // Null arguments return an empty array instead of throwing.
        if (encryptedData == null || privateKey == null || algorithm == null) {
            return new byte[0];
        }

        final Cipher cipher = getCipher(algorithm);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);

            // The chunk size is whatever the cipher reports for the initialised key, so it depends
            // on the provider and the key size.
            int maxDecryptBlock = cipher.getBlockSize();
            final int inputLength = encryptedData.length;

            if (inputLength <= maxDecryptBlock) {
                return cipher.doFinal(encryptedData);
            }

            ByteArrayOutputStream decryptOutput = new ByteArrayOutputStream();

            byte[] decryptItem;
            // Chunking example: a block size of 128 and 300 input bytes give doFinal calls at
            // offsets 0, 128 and 256 with lengths 128, 128 and 44, and the three outputs are
            // concatenated. offSet is recomputed as decryptPos times the block size, which equals
            // adding one block each pass.
            int offSet = 0;
            int decryptPos = 0;
            // 对分段进行循环解密，对密文分段解密并存入输出流
            while (inputLength - offSet > 0) {
                if (inputLength - offSet > maxDecryptBlock) {
                    decryptItem = cipher.doFinal(encryptedData, offSet, maxDecryptBlock);
                } else {
                    decryptItem = cipher.doFinal(encryptedData, offSet, inputLength - offSet);
                }
                decryptOutput.write(decryptItem, 0, decryptItem.length);
                decryptPos++;
                offSet = decryptPos * maxDecryptBlock;
            }
            byte[] decryptedData = decryptOutput.toByteArray();

            return decryptedData;
    }

    // Uses the same provider choice as the key factory, so keys and ciphers come from BouncyCastle
    // together or from the default providers together.
    private static Cipher getCipher(String algorithm) throws NoSuchPaddingException, NoSuchAlgorithmException, NoSuchProviderException {
        if (PROVIDER == null) {
            return Cipher.getInstance(algorithm);
        } else {
            return Cipher.getInstance(algorithm, PROVIDER);
        }
    }

    // Mirrors decryptByPrivateKey for the public key: null arguments give an empty array, and a
    // BadPaddingException from any chunk is wrapped in RuntimeException, while other checked
    // exceptions propagate as declared.
    public static byte[] encryptByPublicKey(byte[] plainData, PublicKey publicKey, String algorithm) throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, InvalidKeySpecException {

        if (plainData == null || publicKey == null || algorithm == null) {
            return new byte[0];
        }

        final Cipher cipher = getCipher(algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            int maxEncryptBlock = cipher.getBlockSize();

            final int inputLength = plainData.length;

            if (inputLength <= maxEncryptBlock) {
                try {
                    byte[] encryptedData = cipher.doFinal(plainData);
                    return encryptedData;
                } catch (BadPaddingException e) {
                    throw new RuntimeException(e);
                }
            }

            ByteArrayOutputStream encryptOutput = null;
            try {
                encryptOutput = new ByteArrayOutputStream();
                // Each chunk encrypts to its own RSA output block, so the ciphertext is one block
                // per chunk and must be decrypted chunk by chunk in the same order.
                int offSet = 0;
                byte[] encryptItem;
                int encryptPos = 0;
                while (inputLength - offSet > 0) {
                    if (inputLength - offSet > maxEncryptBlock) {
                        // 对数据分段加密
                        encryptItem = cipher.doFinal(plainData, offSet, maxEncryptBlock);
                    } else {
                        encryptItem = cipher.doFinal(plainData, offSet, inputLength - offSet);
                    }
                    encryptOutput.write(encryptItem, 0, encryptItem.length);
                    encryptPos++;
                    offSet = encryptPos * maxEncryptBlock;
                }
                byte[] encryptedData = encryptOutput.toByteArray();
                return encryptedData;
            } catch (BadPaddingException e) {
                throw new RuntimeException(e);
            }
    }

    /**
     * 得到公钥对象
     *
     * @param publicKeyBytes byte[] 公钥
     */
    public static PublicKey readRSAPublicKey(byte[] publicKeyBytes) {
        try {
            // 通过x509编码的Key指令获得公钥对象
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyBytes);
            // Parses X.509 SubjectPublicKeyInfo bytes; malformed bytes are logged and rethrown as
            // RuntimeException.
            PublicKey key = RSA_KEY_FACTORY.generatePublic(x509KeySpec);
            return key;
        } catch (InvalidKeySpecException e) {
            LogUtil.e(TAG, "readRSAPublicKey e=" + e.toString());
            throw new RuntimeException(e);
        }
    }

    /**
     * 得到私钥对象
     *
     * @param privateKeyBytes byte[] 私钥
     */
    public static PrivateKey readRSAPrivateKey(byte[] privateKeyBytes) {
        try {
            // 通过PKCS8编码的Key获得私钥对象
            PKCS8EncodedKeySpec x509KeySpec = new PKCS8EncodedKeySpec(privateKeyBytes);
            // Parses PKCS#8 private key bytes; a bad encoding is logged and rethrown unchecked, as
            // in the public key path.
            PrivateKey key = RSA_KEY_FACTORY.generatePrivate(x509KeySpec);
            return key;
        } catch (InvalidKeySpecException e) {
            LogUtil.e(TAG, "readRSAPrivateKey e=" + e.toString());
            throw new RuntimeException(e);
        }
    }

}
