/*
 * A lazily created singleton bound to the application context that answers package questions
 * through PackageManager. Each lookup turns a missing package into a fallback instead of an
 * exception: a default name resource, a default icon, false, or "1".
 */
package com.vivo.agentsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AgentApplication;

public class PackageNameUtils {
    /**
     * Being volatile, together with the double check in getInstance, means only one instance is
     * created and every thread sees it fully built.
     */
    private static volatile PackageNameUtils mInstance = null;
    private Context mContext;
    private PackageManager mPackageManager;

    private PackageNameUtils(Context context) {
        mContext = context;
        mPackageManager = mContext.getPackageManager();
    }

    public static PackageNameUtils getInstance() {
        if (mInstance == null) {
            synchronized (PackageNameUtils.class) {
                if (mInstance == null) {
                    mInstance = new PackageNameUtils(AgentApplication.getAppContext());
                }
            }
        }
        return mInstance;
    }

    public String getAppName(String packageName) {
        try {
            ApplicationInfo applicationInfo = mPackageManager.getApplicationInfo(packageName, 0);
            return applicationInfo.loadLabel(mPackageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // Only NameNotFoundException is caught; any other error propagates to the caller.
            return mContext.getResources().getString(R.string.default_app_name);
        }
    }

    public Drawable getAppIcon(String packageName) {
        try {
            ApplicationInfo applicationInfo = mPackageManager.getApplicationInfo(packageName, 0);
            return applicationInfo.loadIcon(mPackageManager);
        } catch (PackageManager.NameNotFoundException e) {
            // Loaded with a null theme.
            return mContext.getResources().getDrawable(R.drawable.jovi_va_default_app_icon, null);
        }
    }

    public boolean isPkgInstalled(String pkg) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = mPackageManager.getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        return packageInfo != null;
    }

    /**
     * 返回版本号
     */
    public String getVersion(String pkg) {
        try {
            PackageInfo info = mPackageManager.getPackageInfo(pkg,0);
            return info.versionName;
        } catch (Exception e) {
            return "1";
        }
    }
}
