/*
 * Reads string resources out of another installed package by resource id, either in the current
 * configuration or forced to a Chinese locale. It returns an empty string whenever the lookup
 * cannot be made.
 */
package com.vivo.connectcenter.common.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.vivo.connectcenter.common.CommonConstant;

import java.util.Locale;

/**
 * 应用包名工具类
 */
public class PackageUtils {

    private static final String TAG = "PackageUtils";

    /**
     * 获取指定应用内的字符串资源
     *
     * @param pkgName 应用包名
     * @param resId 要获取的资源id
     * @return 指定应用内的字符串
     */
    public static String getPackageStringResource(String pkgName, int resId) {
        String strResult = "";
        // CommonConstant.CONTEXT must already be set before either method is called.
        PackageManager Pm = CommonConstant.CONTEXT.getPackageManager();
        try {
            // An unknown package or resource id throws here and is logged, leaving the empty
            // default.
            Resources appResources = Pm.getResourcesForApplication(pkgName);
            strResult = appResources.getString(resId);
        } catch (Exception e) {
            VLog.e(TAG, "get string err! pkg:" + pkgName + ", resId:" + resId);
        }
        return strResult;
    }

    /**
     * 获取指定应用内的中文字符串资源
     * @param pkgName pkgName
     * @param resId resId
     * @return the Chinese string, or empty before Android 12 or on error
     */
    public static String getPackageStringResourceZH(String pkgName, int resId) {
        String strResultEn = "";
        PackageManager Pm = CommonConstant.CONTEXT.getPackageManager();
        try {
            // Only a copy of the app configuration is changed, so the app's own resources keep
            // their locale.
            Configuration config = new Configuration(CommonConstant.CONTEXT.getResources().getConfiguration());
            config.setLocale(new Locale("zh"));
            // The overload taking ApplicationInfo plus Configuration is only called from Android
            // 12 on; older releases always return the empty string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {  //android 12
                ApplicationInfo applicationInfo = Pm.getApplicationInfo(pkgName, 0);
                Resources appResources = Pm.getResourcesForApplication(applicationInfo, config);
                strResultEn = appResources.getString(resId);
            }
        } catch (Exception e) {
            VLog.e(TAG, "get string err! pkg:" + pkgName + ", resId:" + resId);
        }
        return strResultEn;
    }
}
