package com.vivo.upgrade.library.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.vivo.upgrade.library.core.StorageHelper;
import com.vivo.upgrade.library.core.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;

public final class AppUtils {
    private static final String TAG = "AppUtils";

    private AppUtils() {
    }

    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Where the apk of the package is downloaded to; null before StorageHelper.init.
     */
    public static String getApkPath(Context context, String packageName) {
        File dir = StorageHelper.getDir();
        if (dir == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        return new File(dir, packageName + ".apk").getAbsolutePath();
    }

    /**
     * True when the apk at the path carries the calling app's package name.
     */
    public static boolean checkPackageConsistency(Context context, String apkPath) {
        if (TextUtils.isEmpty(apkPath) || !new File(apkPath).isFile()) {
            return false;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info != null && context.getPackageName().equals(info.packageName);
    }

    public static boolean checkMd5(String path, String md5) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(md5) || !new File(path).isFile()) {
            return false;
        }
        return md5.equalsIgnoreCase(getFileMd5(path));
    }

    public static String getFileMd5(String path) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : digest.digest()) {
                builder.append(String.format(Locale.US, "%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            Logger.error(TAG, "md5 failed.", e.getMessage());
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
}
