/*
 * Encrypts and decrypts strings with DES, exchanging ciphertext as uppercase hex text. The public
 * encrypt turns the text and key into bytes with the platform default charset, ciphers them and
 * hex-encodes the result; decrypt reverses that path through hex2byte and the private decrypt.
 * Errors never reach the caller: empty input or any exception yields an empty string.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.text.TextUtils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESUtils {

    //加密算法
    private static final String ALGORITHM = "DES";

    //加密
    public static String encrypt(String content, String secretKey) {
        // Null or empty content or key returns "" before any cipher work.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(secretKey)) {
            return "";
        }
        try {
            // DESKeySpec takes the first 8 key bytes and throws for a shorter key, so keys under 8
            // bytes land in the catch and give "".
            byte[] bytes = encrypt(content.getBytes(), secretKey.getBytes());
            return byte2hex(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //解密
    public static String decrypt(String content, String secretKey) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(secretKey)) {
            return "";
        }
        String returnValue = "";
        try {
            // Odd-length or non-hex input makes hex2byte throw; that exception, like any failure
            // in the cipher, leaves returnValue as "".
            byte[] bytes = decrypt(hex2byte(content.getBytes()), secretKey.getBytes());
            returnValue = new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    //加密
    private static byte[] encrypt(byte[] datasource, byte[] password) throws Exception {
        //生成安全随机数
        SecureRandom random = new SecureRandom();

        //new出一个描述密钥规则的DESKeySpec类
        DESKeySpec desKeySpec = new DESKeySpec(password);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
        javax.crypto.SecretKey secretKey = keyFactory.generateSecret(desKeySpec);

        //cipher.doFinal(datasource)用来加密明文数据  cipher类封装了密钥,算法,加密模式等加密操作所需要的信息。
        //密钥是已经生成的密钥,算法是创建Cipher类示例时指定的算法。
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        // Both directions build the key the same way from the password bytes, so decrypt only
        // recovers the text with the key string used to encrypt it.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, random);

        //cipher对象加密,然后返回结果
        return cipher.doFinal(datasource);
    }

    //解密
    private static byte[] decrypt(byte[] src, byte[] password) throws Exception {
        SecureRandom random = new SecureRandom();

        DESKeySpec desKeySpec = new DESKeySpec(password);
        //创建一个密钥工厂,然后用它把DESKeySpec然后生成一个SecretKey这样我们就可以把密钥传递给Cipher对象。
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);

        //cipher.doFinal(src)用来解密密文数据  cipher类封装了密钥,算法,解密模式等解密操作所需要的信息。
        //密钥是已经生成的密钥,算法是创建Cipher类示例时指定的算法。
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, random);

        //cipher对象解密,然后返回结果
        return cipher.doFinal(src);
    }

    private static byte[] hex2byte(byte[] b) {
        // Two hex digits make one byte, so an odd length cannot be decoded; example: "0AFF"
        // becomes {0x0A, (byte) 0xFF}, parseInt giving 255, which the cast wraps to -1.
        if ((b.length % 2) != 0) {
            throw new IllegalArgumentException("长度不是偶数");
        }
        byte[] b2 = new byte[b.length / 2];
        for (int n = 0; n < b.length; n += 2) {
            String item = new String(b, n, 2);
            b2[n / 2] = (byte) Integer.parseInt(item, 16);
        }
        return b2;
    }

    private static String byte2hex(byte[] b) {
        String hs = "";
        String stmp = "";
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF maps negative bytes to 0 to 255 before formatting, so -1 gives
            // "ff"; single digits are left-padded, so 10 gives "0a", and uppercasing at the end
            // yields exactly two characters per byte.
            stmp = (Integer.toHexString(b[n] & 0XFF));
            if (stmp.length() == 1) {
                hs = hs + "0" + stmp;
            } else {
                hs = hs + stmp;
            }
        }
        return hs.toUpperCase();
    }
}
