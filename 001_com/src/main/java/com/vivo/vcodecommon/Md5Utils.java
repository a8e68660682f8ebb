package com.vivo.vcodecommon;

import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public final class Md5Utils {
    private static final String TAG = "Md5Utils";

    private Md5Utils() {
    }

    /** The md5 of the file in lower-case hex, or null when it can not be read. */
    public static String calculateMdFive(File file) {
        FileInputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return ByteStringUtil.toHexString(digest.digest());
        } catch (Exception e) {
            LogUtil.e(TAG, "md5 failed", e);
            return null;
        } finally {
            IoUtil.closeQuietly(in);
        }
    }

    public static String getMd5FromBytes(byte[] bytes) {
        try {
            return ByteStringUtil.toHexString(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (Exception e) {
            LogUtil.e(TAG, "md5 failed", e);
            return null;
        }
    }
}
