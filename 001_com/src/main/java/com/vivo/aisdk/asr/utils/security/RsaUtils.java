/*
 * RSA helpers that use the BouncyCastle provider when it can be loaded at runtime and otherwise
 * fall back to the platform default. The static block picks the provider once and builds a shared
 * KeyFactory, and getCipher creates each Cipher from the same provider. The encrypt and decrypt
 * methods split input longer than the cipher's block size into chunks and concatenate each chunk's
 * output. The read methods turn encoded key bytes into key objects through the shared factory.
 */
package com.vivo.aisdk.asr.utils.security;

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

public class RsaUtils {
    /**
     * "BC" when BouncyCastle was registered, null when the platform default is used; the key
     * factory and getCipher both branch on it.
     */
    private final static String PROVIDER;

    private final static KeyFactory RSA_KEY_FACTORY;

    public static final String PUB_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDczHSImsT7UywQemtIMOxX56Cq1gL3ubM43xDywXt0/DCPXbh8hVEA47fKNQDQpfgBw+wMq/SJFgy6vGcDZPW3bR7TW1qg8rwVAEn1YMY5U63tS/5ObOfQ68L7kpRTAOL+ooFtM6835r90uEPFkXPxbYpTprWjz35GxrHRf48x4wIDAQAB";

    static {
        // 动态注册bouncy castle，不可用时使用系统默认实现
        String tmpProvider;
        // Loading by reflection lets this run whether or not BouncyCastle is on the classpath. Any
        // failure to load, create or register it leaves the provider null.
        try {
            Class<? extends Provider> bc =
                    (Class<? extends Provider>) Class.forName("org.bouncycastle.jce.provider.BouncyCastleProvider");
            Provider provider = bc.newInstance();
            Security.addProvider(provider);
            tmpProvider = "BC";
        } catch (Exception e) {
            tmpProvider = null;
        }
        PROVIDER = tmpProvider;

        KeyFactory tmpKeyFactory = null;
        // If the lookup fails, the factory stays null.
        try {
            if (PROVIDER == null) {
                tmpKeyFactory = KeyFactory.getInstance("RSA");
            } else {
                tmpKeyFactory = KeyFactory.getInstance("RSA", PROVIDER);
            }
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
        }
        RSA_KEY_FACTORY = tmpKeyFactory;
    }

    public static byte[] decryptByPrivateKey(byte[] data, PrivateKey key, String transfromation)
            throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // Null arguments return an empty array instead of throwing.
        if (data == null || key == null || transfromation == null) {
            return new byte[0];
        }

        Cipher cipher = getCipher(transfromation);
        cipher.init(Cipher.DECRYPT_MODE, key);

        // 最大块
        int maxBlock = cipher.getBlockSize();
        // 数据长度
        int dataLen = data.length;
        // 偏移量
        int offset = 0;
        // 解密后的
        byte[] buff;

        // Input no larger than one block is decrypted in a single doFinal.
        if (dataLen <= maxBlock) {
            buff = cipher.doFinal(data);
            return buff;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        // Each chunk is a separate doFinal. With 300 bytes and a block size of 128, chunks of 128,
        // 128 and 44 bytes start at offsets 0, 128 and 256. The next offset, 384, ends the loop.
        while (dataLen - offset > 0) {
            if (dataLen - offset > maxBlock) {
                buff = cipher.doFinal(data, offset, maxBlock);
            } else {
                buff = cipher.doFinal(data, offset, dataLen - offset);
            }
            out.write(buff, 0, buff.length);
            i++;
            // The offset is recomputed from the chunk count rather than incremented, which gives
            // the same positions.
            offset = i * maxBlock;
        }
        return out.toByteArray();
    }

    public static byte[] encryptByPublicKey(byte[] data, PublicKey key, String transfromation)
            throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // Same null handling as decryptByPrivateKey.
        if (data == null || key == null || transfromation == null) {
            return new byte[0];
        }
        Cipher cipher = getCipher(transfromation);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        int dataLen = data.length;
        int maxBlock = cipher.getBlockSize();

        // This method does not declare BadPaddingException, so it is rethrown unchecked here and
        // in the chunk loop.
        if (dataLen <= maxBlock) {
            try {
                return cipher.doFinal(data);
            } catch (BadPaddingException e) {
                throw new RuntimeException(e);
            }
        }

        // 偏移量
        int offset = 0;
        byte[] buff;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        try {
            // Chunks the same way as decryptByPrivateKey: full blocks first, then whatever remains
            // as the last chunk.
            while (dataLen - offset > 0) {
                if (dataLen - offset > maxBlock) {
                    buff = cipher.doFinal(data, offset, maxBlock);
                } else {
                    buff = cipher.doFinal(data, offset, dataLen - offset);
                }
                out.write(buff, 0, buff.length);
                i++;
                offset = i * maxBlock;
            }
        } catch (BadPaddingException e) {
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }

    public static PrivateKey readRSAPrivateKey(byte[] privateKey) {

        PrivateKey privKey;
        // Expects the DER bytes of a PKCS#8 private key; malformed input is rethrown as
        // RuntimeException.
        try {
            // 私钥检验
            PKCS8EncodedKeySpec p8KeySpec = new PKCS8EncodedKeySpec(privateKey);
            privKey = RSA_KEY_FACTORY.generatePrivate(p8KeySpec);
            return privKey;
        } catch (InvalidKeySpecException e) {
            throw new RuntimeException(e);
        }
    }

    public static PublicKey readRSAPublicKey(byte[] publicKey) {
        try {
            // Expects the DER bytes of an X.509 SubjectPublicKeyInfo; malformed input is rethrown
            // as RuntimeException.
            X509EncodedKeySpec x509Spec = new X509EncodedKeySpec(publicKey);
            return RSA_KEY_FACTORY.generatePublic(x509Spec);
        } catch (InvalidKeySpecException e) {
            throw new RuntimeException(e);
        }
    }

    private static Cipher getCipher(String transfromation)
            throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException {
        final Cipher cipher;
        // Follows the same provider choice as the key factory, so keys and ciphers come from one
        // implementation.
        if (PROVIDER == null) {
            cipher = Cipher.getInstance(transfromation);
        } else {
            cipher = Cipher.getInstance(transfromation, PROVIDER);
        }
        return cipher;
    }
}
