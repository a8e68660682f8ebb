/*
 * Reports which version of the scan service the device offers by reading an integer from the
 * manifest metadata of one of two service packages. It also answers whether a package is installed
 * as a system app or signed with the platform key. getScanServiceVersion reads the
 * CONNBASE_PACKAGE package when isPackageExist accepts it, and the AIE_PACKAGE package otherwise.
 * getVersionCodeByPkg instead returns a package's ordinary version code, with 0 on failure.
 */
package com.vivo.aiengine.find.device.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.vivo.aiengine.find.device.sdk.impl.FindDeviceConstants;

public class SdkInfo {
    private static final String TAG = "IoT-SdkInfo";

    /**
     * VERSION OF {@link SdkInfo}.
     */
    public final static int SDK_VERSION_CODE = 16;

    /**
     * Get the version of SDK service that app connect to.
     *
     * @param context Application's context.
     * @return version of SDK Service. -1 if service not found,or it has no authority to access service.
     */
    public static int getScanServiceVersion(Context context) {
        int versionCode = -1;
        if (context == null) {
            return versionCode;
        }

        // Choosing by existConnbase means a package that is installed but neither system-flagged
        // nor platform-signed is skipped, and the other package is read instead.
        boolean existConnbase = existConnbase(context);
        try {
            versionCode = existConnbase ? getSdkVersionCodeByName(context, FindDeviceConstants.CONNBASE_PACKAGE) : getSdkVersionCodeByName(context, FindDeviceConstants.AIE_PACKAGE);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // A missing package throws NameNotFoundException, which leaves versionCode at -1.
        return versionCode;
    }

    public static boolean existConnbase(Context context) {
        return isPackageExist(context, FindDeviceConstants.CONNBASE_PACKAGE);
    }

    public static boolean isPackageExist(Context context, String pkg) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
            if ((packageInfo != null) && (packageInfo.applicationInfo != null)) {
                // Accepts the package if either system flag is set or its signature matches the
                // platform package "android". Any other installed package yields false.
                return ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) || ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) || (context.getPackageManager().checkSignatures("android", pkg) == PackageManager.SIGNATURE_MATCH);
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static long getVersionCodeByPkg(Context context, String pkg) {
        long version;
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(pkg, 0);
            // On API 28 and later the long code also carries versionCodeMajor in its upper 32
            // bits; earlier releases offer only the int versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                version = pkgInfo.getLongVersionCode();
            } else {
                version = Integer.valueOf(pkgInfo.versionCode).intValue();
            }
        } catch (Exception e) {
            // Any exception, including an unknown package or a null context, gives 0, unlike
            // getScanServiceVersion which uses -1.
            version = 0;
            e.printStackTrace();
        }
        Log.i(TAG, "getVersionCodeByPkg " + pkg + ", version = " + version);
        return version;
    }

    private static int getSdkVersionCodeByName(Context context, String packageName) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        int version = -1;
        // Metadata is read only from system-flagged or platform-signed packages. Otherwise, or
        // when there is no metadata, the result stays -1, which is also the getInt default when
        // the key is absent.
        if ((info != null) && (info.metaData != null) && (isSystemApp(info.flags) || isSystemSignature(packageName, context))) {
            version = info.metaData.getInt("com.vivo.aiengine.scan.service.version", -1);
        }
        return version;
    }

    private static boolean isSystemSignature(String pkg, Context context) {
        return (context.getPackageManager().checkSignatures("android", pkg) == PackageManager.SIGNATURE_MATCH);
    }

    private static boolean isSystemApp(int mFlags) {
        return (((mFlags & ApplicationInfo.FLAG_SYSTEM) != 0) || ((mFlags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0));
    }
}
