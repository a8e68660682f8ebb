/*
 * Supplies device and app identity values: model, market name, system version, model code, sales
 * region and the app's version code. Each string getter reads system properties through
 * SystemUtils.getSystemProperties, falling back along a chain of keys and then to a fixed default
 * or Build.MODEL. Each result is kept in a static field after the first lookup. A cached string is
 * reused only when it is non-empty, so a lookup that yields empty runs again on the next call. The
 * version code uses -1 as its not-yet-known marker in the same way.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

public class ProductInfo {

    public static final String TAG = "ProductInfo";

    private static int mVersionCode = -1;

    public static int getPackageVersionCode(Context context) {
        // A null context or a failed lookup leaves -1, so the package query is retried on each
        // later call.
        if (mVersionCode == -1 && context != null) {
            PackageManager manager = context.getPackageManager();
            if (manager != null) {
                try {
                    PackageInfo info = manager.getPackageInfo(context.getPackageName(), 1);
                    if (info != null) {
                        mVersionCode = info.versionCode;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mVersionCode;
    }

    private static String mModelName;

    public static String getModelName() {
        if (!TextUtils.isEmpty(mModelName)) {
            return mModelName;
        }
        // getSystemProperties returns its default for null or empty results, so passing "" lets
        // each following check see an empty string when a key is unset. The chain ends in
        // "unknown", so this getter never returns empty.
        mModelName = SystemUtils.getSystemProperties("ro.vivo.product.net.model", "");
        if (TextUtils.isEmpty(mModelName)) {
            mModelName = SystemUtils.getSystemProperties("ro.product.model", "");
        }
        if (TextUtils.isEmpty(mModelName)) {
            mModelName = Build.MODEL;
        }
        if (TextUtils.isEmpty(mModelName)) {
            mModelName = "unknown";
        }
        return mModelName;
    }

    private static String mMarketName;

    public static String getMarketName() {
        if (!TextUtils.isEmpty(mMarketName)) {
            return mMarketName;
        }
        String name = SystemUtils.getSystemProperties("ro.vivo.internet.name", "unknown");
        // Example: a property value of "X60" becomes "vivo X60", while "Vivo X60" is kept as it
        // is, because the check is case-insensitive.
        if (!"unknown".equals(name) && !TextUtils.isEmpty(name)) {
            if (!name.toLowerCase().contains("vivo")) {
                name = "vivo " + name;
            }
        } else {
            name = SystemUtils.getSystemProperties("ro.vivo.market.name", "unknown");
            if (!TextUtils.isEmpty(name) && !"unknown".equals(name)) {
                if (!name.toLowerCase().contains("vivo")) {
                    name = "vivo " + name;
                }
            } else {
                // If Build.MODEL is empty, that empty value is stored but not reused, so the whole
                // lookup runs again on the next call.
                name = Build.MODEL;
            }
        }
        mMarketName = name;
        return name;
    }

    private static String mVivoVersion;

    public static String getVivoMobileSystemVersion() {
        if (!TextUtils.isEmpty(mVivoVersion)) {
            return mVivoVersion;
        }
        mVivoVersion = SystemUtils.getSystemProperties("ro.vivo.product.version", "");
        return mVivoVersion;
    }

    private static String mBbkModelName;

    public static String getBbkModelName() {
        if (!TextUtils.isEmpty(mBbkModelName)) {
            return mBbkModelName;
        }
        mBbkModelName = SystemUtils.getSystemProperties("ro.vivo.product.model", "");
        if (TextUtils.isEmpty(mBbkModelName)) {
            mBbkModelName = SystemUtils.getSystemProperties("ro.product.model.bbk", "unknown");
        }
        return mBbkModelName;
    }

    private static String mShellCountry;

    public static String getShellCountry() {
        if (!TextUtils.isEmpty(mShellCountry)) {
            return mShellCountry;
        }
        mShellCountry = SystemUtils.getSystemProperties("ro.product.country.region", "");
        if (TextUtils.isEmpty(mShellCountry)) {
            mShellCountry = SystemUtils.getSystemProperties("ro.product.customize.bbk", "N");
        }
        return mShellCountry;
    }

    private static int mSdkVersionCode = -1;

}
