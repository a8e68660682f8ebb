/*
 * Hashes a string with MD5 and renders the 16-byte digest as lowercase hexadecimal. encode32 is
 * the only public entry point and gives 32 characters.
 */
package com.evmerel.account.base.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    private static final byte RESULT_32 = 32;

    public static String encode32(String s) {
        return encodeText(s, RESULT_32);
    }

    private static String encode(byte[] res, byte resSize) {
        String digest = encode(res);
        if (RESULT_32 == resSize) {
            return digest;
        }
        digest = digest.substring(8, 24);
        return digest;
    }

    private static String encodeText(String p, byte resSize) {
        byte[] res = null;
        try {
            res = getBytes(p);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return encode(res, resSize);
    }

    private static String encode(byte[] bytes) {
        StringBuffer md5StrBuff = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int j = bytes[i];
            // Java bytes are signed, so -1 becomes 255 and prints as ff.
            if (j < 0) {
                j += 256;
            }
            // toHexString drops the leading zero, so byte 10 gives "a", which is padded to "0a" to
            // keep two characters per byte.
            if (j < 16) {
                md5StrBuff.append("0");
            }
            md5StrBuff.append(Integer.toHexString(j));
        }
        return md5StrBuff.toString();
    }

    private static byte[] getBytes(String p) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        // getBytes() uses the platform default charset, so digests of non-ASCII text depend on it.
        digest.update(p.getBytes());
        return digest.digest();
    }

}
