package com.evmerel.account.base.data;

import android.content.Context;

/**
 * The calling app as the SDK sees it, filled in by the SDK's init.
 */
public class AppPackageInfo {
    private static final AppPackageInfo INSTANCE = new AppPackageInfo();
    public Context context;
    public String packageName;
    public int versionCode;
    public String versionName;
    public boolean isDebug;
    public boolean isSystemApp;
    public String sdkVersionName;
    public int sdkVersionCode;
    public int passportSdkVersion;

    public static AppPackageInfo getInstance() {
        return INSTANCE;
    }

    public boolean isImportPassportSdk() {
        return isPassportInstalled();
    }

    /**
     * Whether the passport pages (account SDK 3.0) are built into the app.
     */
    public boolean isPassportInstalled() {
        try {
            Class.forName("com.evmerel.account.base.passport.AccountPassportInfoImp");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
