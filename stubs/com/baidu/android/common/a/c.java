package com.baidu.android.common.a;

// Stand-in for a helper of the Baidu common SDK (obfuscated com.baidu.android.common.a.c), which no registry
// serves: the digest its callers append to an id, as the MD5 of the bytes in hex (upper case when asked).

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class c {
    public static String a(byte[] data, boolean upperCase) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
