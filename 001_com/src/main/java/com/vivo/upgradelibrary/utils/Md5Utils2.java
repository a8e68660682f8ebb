package com.vivo.upgradelibrary.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * MD5 digest of a file and its folding into a long, the form the patch hashes are compared in.
 */
public final class Md5Utils2 {

    private Md5Utils2() {
    }

    /**
     * Lower-case hex MD5 of the file at path, or null when it cannot be read.
     */
    public static String getFileMd5(String path) {
        byte[] hash = digestFile(new File(path));
        if (hash == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : hash) {
            builder.append(String.format(Locale.US, "%02x", b));
        }
        return builder.toString();
    }

    /**
     * Returns the 16-byte MD5 of the file, or null when it cannot be read.
     */
    public static byte[] digestFile(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return digest.digest();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The first eight bytes of the digest, big-endian; 0 for a missing or short digest.
     */
    public static long hashToLong(byte[] hash) {
        if (hash == null || hash.length < 8) {
            return 0;
        }
        long result = 0;
        for (int i = 0; i < 8; i++) {
            result = (result << 8) | (hash[i] & 0xff);
        }
        return result;
    }

    /**
     * hashToLong of an md5 given as hex text; 0 for a missing or malformed one.
     */
    public static long getHashLong(String md5) {
        if (md5 == null || md5.length() < 16) {
            return 0;
        }
        byte[] hash = new byte[8];
        try {
            for (int i = 0; i < 8; i++) {
                hash[i] = (byte) Integer.parseInt(md5.substring(i * 2, i * 2 + 2), 16);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return hashToLong(hash);
    }
}
