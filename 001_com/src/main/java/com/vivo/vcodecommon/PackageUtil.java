/*
 * Wraps PackageManager and ActivityManager queries about installed apps, APK files on disk,
 * running processes and permissions. Most methods turn a missing package, null argument or failed
 * lookup into a fixed fallback instead of throwing: null for lookups, 0 for version codes, false
 * for permission checks and true for the two network-app checks. Signature helpers share
 * getSignatures and getSignatureString, which hashes a signature's bytes with a named
 * MessageDigest algorithm and hex-encodes the digest. The APK helpers share getApkPackageInfo,
 * which parses the archive with signatures requested.
 */
package com.vivo.vcodecommon;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.vcodecommon.logcat.LogUtil;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 应用相关工具类.
 */
public final class PackageUtil {
    /**
     * These names are passed straight to MessageDigest.getInstance, so they must be algorithm
     * names the platform's security providers accept.
     */
    public static final String MD5 = "MD5";
    public static final String SHA1 = "SHA1";
    public static final String SHA256 = "SHA256";

    private static final String TAG = RuleUtil.genTag(PackageUtil.class);

    private static final String MODULEID_META_DATA_KEY = "com.vivo.vcode.moduleId";
    private static final String NONETCONNECT_META_DATA_KEY = "com.vivo.vcode.noNetConnect";

    private PackageUtil() {
    }

    public static String getMyModuleId(Context context) {
        return getModuleId(context, context.getPackageName());
    }

    /**
     * Returns null for a null or unknown package name and for a package without module-id
     * meta-data.
     */
    public static String getModuleId(Context context, String packageName) {
        if (packageName != null) {
            try {
                ApplicationInfo targetInfo = context.getPackageManager().getApplicationInfo(packageName,
                        PackageManager.GET_META_DATA);
                return getModuleId(targetInfo);
            } catch (PackageManager.NameNotFoundException e) {
                // ignore
            }
        }
        return null;
    }

    /**
     * Defaults to true: null arguments, an unknown package, missing info or a null
     * requested-permissions list all count as a network app, and false comes only when a
     * permission list exists without INTERNET.
     */
    public static boolean isNetApp(Context context, String packageName) {
        if (context != null && packageName != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName,
                        PackageManager.GET_PERMISSIONS);
                if (info == null) {
                    return true;
                }

                String[] permissions = info.requestedPermissions;
                if (permissions == null) {
                    return true;
                }

                for (String permission : permissions) {
                    if (android.Manifest.permission.INTERNET.equals(permission)) {
                        return true;
                    }
                }

                return false;
            } catch (PackageManager.NameNotFoundException e) {
                // ignore
            }
        }

        return true;
    }

    /**
     * Logs the SHA1, SHA256 and MD5 fingerprints of every signature at info level; a digest that
     * cannot be computed prints as null.
     */
    public static void printSignature(Context context, String packageName) {
        if (context == null || packageName == null) {
            return;
        }

        Signature[] signatures = getSignatures(context, packageName);
        if (signatures != null) {
            for (Signature gn : signatures) {
                LogUtil.i(TAG, StringUtil.concat(SHA1, ": ", getSignatureString(gn, SHA1),
                        "\n", SHA256, ": ", getSignatureString(gn, SHA256),
                        "\n", MD5, ": ", getSignatureString(gn, MD5)));
            }
        }
    }

    /**
     * Reads the signatures field that GET_SIGNATURES fills; an unknown package is logged and
     * yields null.
     */
    public static Signature[] getSignatures(Context context, String packageName) {
        if (context == null || packageName == null) {
            return null;
        }

        Signature[] signatures = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    packageName, PackageManager.GET_SIGNATURES);
            signatures = packageInfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, StringUtil.concat("No found ", packageName), e);
        }

        return signatures;
    }

    /**
     * Only the first signature is hashed, so a package with several signers is identified by that
     * one alone.
     */
    public static String getSignatureMd5(Context context, String packageName) {
        String result = null;

        Signature[] signatures = getSignatures(context, packageName);
        if (signatures != null && signatures.length > 0) {
            result = getSignatureString(signatures[0], MD5);
        }

        return result;
    }

    /**
     * Hashes the raw signature bytes with the named algorithm and hex-encodes the digest through
     * ByteStringUtil; MD5 gives a 16-byte digest and SHA256 a 32-byte one, and an unknown
     * algorithm is logged and gives null.
     */
    public static String getSignatureString(Signature sig, String type) {
        if (sig == null || type == null) {
            return null;
        }

        byte[] signature = sig.toByteArray();
        try {
            MessageDigest md = MessageDigest.getInstance(type);
            if (md != null) {
                byte[] digest = md.digest(signature);
                return ByteStringUtil.toHexString(digest);
            }
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(TAG, "Error", e);
        }

        return null;
    }

    /**
     * 根据pid获取对应包名列表.
     *
     * @param context 调用方 Context
     * @param pid     进程id
     * @return 包名列表 或 null
     */
    public static String[] getPackageListByPid(Context context, int pid) {
        // Process ids are positive, so 0 or a negative id is rejected before the system service is
        // asked.
        if (context == null || pid <= 0) {
            return null;
        }

        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }

        String[] pkgList = null;
        final List<ActivityManager.RunningAppProcessInfo> processList =
                activityManager.getRunningAppProcesses();
        if (processList != null) {
            // Stops at the first process with that pid; null results when no listed process
            // matches, including processes the system leaves out of this list.
            for (ActivityManager.RunningAppProcessInfo info : processList) {
                if (info.pid == pid) {
                    pkgList = info.pkgList;
                    break;
                }
            }
        }
        return pkgList;
    }

    public static boolean isForeground(Context context) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : appProcesses) {
            // Matches only the process whose name equals the package name, that is the app's
            // default process; if that process is not listed the result is false.
            if (runningAppProcessInfo.processName.equals(context.getPackageName())) {
                return runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * Flags 0 asks for basic PackageInfo only; a null context gives null.
     */
    public static List<PackageInfo> getInstalledPackagesInfo(Context context) {
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getInstalledPackages(0);
        }
        return null;
    }

    public static String getApkVersionName(Context context, String apkPath) {
        PackageInfo apkPackageInfo = getApkPackageInfo(context, apkPath);
        if (apkPackageInfo != null) {
            return apkPackageInfo.versionName;
        }
        return null;
    }

    public static long getApkVersionCode(Context context, String apkPath) {
        PackageInfo apkPackageInfo = getApkPackageInfo(context, apkPath);
        if (apkPackageInfo != null) {
            // From API 28 the long version code is read, which also carries the major part in its
            // upper bits; older releases only have the int field.
            if (Build.VERSION.SDK_INT >= 28) {
                return apkPackageInfo.getLongVersionCode();
            }
            return apkPackageInfo.versionCode;
        }
        return 0;
    }

    /**
     * Hashes the first signature through Md5Utils, a different path from getSignatureMd5, which
     * hashes installed-package signatures through MessageDigest.
     */
    public static String getApkSignatureMd5(Context context, String apkPath) {
        Signature[] signatures = getApkSignatures(context, apkPath);
        if (signatures != null && signatures.length > 0 && signatures[0] != null) {
            return Md5Utils.getMd5FromBytes(signatures[0].toByteArray());
        }
        return null;
    }

    /**
     * Returns the first signature in its character form from toCharsString, not a digest of it.
     */
    public static String getApkSignature(Context context, String apkPath) {
        Signature[] signatures = getApkSignatures(context, apkPath);
        if (signatures != null && signatures.length > 0 && signatures[0] != null) {
            return signatures[0].toCharsString();
        }
        return null;
    }

    public static Signature[] getApkSignatures(Context context, String apkPath) {
        PackageInfo apkPackageInfo = getApkPackageInfo(context, apkPath);
        if (apkPackageInfo != null) {
            return apkPackageInfo.signatures;
        }
        return null;
    }

    /**
     * The path must be non-empty and the file must exist; any exception while parsing the archive
     * is swallowed and reported as null.
     */
    public static PackageInfo getApkPackageInfo(Context context, String apkPath) {
        if (!TextUtils.isEmpty(apkPath)) {
            File file = new File(apkPath);
            if (file.exists()) {
                try {
                    PackageManager packageManager = context.getPackageManager();
                    return packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * 获取当前应用的版本号.
     *
     * @param context 调用方的context
     * @return long 版本号
     */
    public static long getAppVersionCode(Context context) {
        return getAppVersionCode(context, context.getPackageName());
    }

    /**
     * 获取当前应用的版本名称.
     *
     * @param context 调用方的context
     * @return String 版本名称
     */
    public static String getAppVersionName(Context context) {
        return getAppVersionName(context, context.getPackageName());

    }

    /**
     * 获取指定应用的版本号.
     *
     * @param context 调用方的context
     * @param pkgName 应用包名
     * @return long 版本号
     */
    public static long getAppVersionCode(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        long versionCode = 0;

        // An unknown package is only logged at debug level and leaves the version code at 0, which
        // callers cannot tell apart from a real 0.
        try {
            PackageInfo pInfo = pm.getPackageInfo(pkgName,
                    0);
            if (pInfo != null) {
                // Same API 28 split as getApkVersionCode, applied to an installed package.
                if (Build.VERSION.SDK_INT >= 28) {
                    versionCode = pInfo.getLongVersionCode();
                } else {
                    versionCode = pInfo.versionCode;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.d(TAG, "check component not exists " + pkgName);
        }

        return versionCode;
    }

    /**
     * 获取指定应用的版本名称.
     *
     * @param context 调用方的context
     * @param pkgName 应用包名
     * @return String 版本名称
     */
    public static String getAppVersionName(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        String versionName = null;

        try {
            PackageInfo pInfo = pm.getPackageInfo(pkgName, 0);
            if (pInfo != null) {
                versionName = pInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.d(TAG, "check component not exists " + pkgName);
        }

        return versionName;
    }

    /**
     * 检测是否存在Assets目录下文件.
     *
     * @param context  调用方 Context
     * @param fileName 文件名
     * @return 结果
     */
    public static boolean isExistInAssets(Context context, String fileName) {
        if ((context == null) || (fileName == null)) {
            return false;
        }

        // The empty name stands for the assets root and is reported as present without listing
        // anything.
        if ("".equals(fileName)) {
            // assets root dir, always exists
            return true;
        }

        try {
            // Only the top-level listing is searched, so a name with a directory part such as
            // "dir/file" never matches.
            String[] nameList = context.getAssets().list("");
            if (nameList != null) {
                for (String aNameList : nameList) {
                    if (fileName.equals(aNameList)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "Error", e);
        }

        return false;
    }

    public static boolean checkSDWritePermission(Context context) {
        return checkPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public static boolean checkReadPhoneStatePermission(Context context) {
        return checkPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean checkReadPrivilegedPhoneStatePermission(Context context) {
        return checkPermission(context, "android.permission.READ_PRIVILEGED_PHONE_STATE");
    }

    public static boolean checkInternetPermission(Context context) {
        return checkPermission(context, Manifest.permission.INTERNET);
    }

    /**
     * 网络数据轮询、上报、拉取最基本需要的权限.
     *
     * @param context context
     * @return 是否拥有基础网络访问权限
     */
    public static boolean checkBasicNetworkPermission(Context context) {
        // INTERNET and ACCESS_NETWORK_STATE must both be granted.
        return checkPermission(context, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
    }

    /**
     * Every listed permission must be granted to the calling package; one denial, an empty list, a
     * null context or an exception gives false.
     */
    private static boolean checkPermission(Context context, String... permissions) {
        if (context == null || permissions == null || permissions.length == 0) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                for (String permission : permissions) {
                    int result = pm.checkPermission(permission, context.getPackageName());
                    if (result != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
                return true;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "check permission failed.", e);
        }
        return false;
    }

    /**
     * metaData is only filled when the ApplicationInfo was fetched with GET_META_DATA, as both
     * callers here do; otherwise this returns null.
     */
    private static String getMetaData(ApplicationInfo app, String key) {
        if (app == null || TextUtils.isEmpty(key)) {
            return null;
        }

        if (app.metaData != null) {
            return app.metaData.getString(key);
        }
        return null;
    }

    private static String getModuleId(ApplicationInfo app) {
        return getMetaData(app, MODULEID_META_DATA_KEY);
    }

    /**
     * Only the exact string "true" opts out; any other value, a missing key or a boolean meta-data
     * value, which Bundle.getString does not return as a string, leaves the app treated as
     * networked.
     */
    private static boolean isNoNetConnect(ApplicationInfo app) {
        return "true".equals(getMetaData(app, NONETCONNECT_META_DATA_KEY));
    }

    /**
     * Defaults to true for null or unknown packages, so only an app that declares the no-net
     * meta-data as "true" is treated as offline.
     */
    public static boolean isNetAppByMetadata(Context context, String packageName) {
        if (packageName != null) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName,
                        PackageManager.GET_META_DATA);
                return !isNoNetConnect(appInfo);
            } catch (PackageManager.NameNotFoundException e) {
                // ignore
            }
        }
        return true;
    }
}
