package com.vivo.agentsdk.util;

import android.graphics.drawable.Drawable;

/** Installed-app lookups (icon, label, presence) for the agent's screens and models. */
public class AppInfoUtils {

    private static final AppInfoUtils sInstance = new AppInfoUtils();

    public static AppInfoUtils getInstance() {
        return sInstance;
    }

    public boolean isPackageInstalled(String packageName) {
        return PackageNameUtils.getInstance().isPkgInstalled(packageName);
    }

    public Drawable getAppIcon(String packageName) {
        return PackageNameUtils.getInstance().getAppIcon(packageName);
    }

    public String getAppLabel(String packageName) {
        return PackageNameUtils.getInstance().getAppName(packageName);
    }
}
