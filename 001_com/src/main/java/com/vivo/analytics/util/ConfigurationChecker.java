/*
 * Verifies that the host app is set up for reporting. It requires the INTERNET and
 * ACCESS_NETWORK_STATE permissions, at least one of READ_PHONE_STATE or
 * READ_PRIVILEGED_PHONE_STATE, and a non-empty AppId entry in the manifest meta-data. The checks
 * run in that order, and the first failure throws ConfigCheckException with a message naming the
 * missing item, so later checks are not reached. The class has only static members and a private
 * constructor.
 */
package com.vivo.analytics.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 配置检查
 *
 */
public final class ConfigurationChecker {
    private static final String tag = "ConfigurationChecker";

    private ConfigurationChecker() {}

    /**
     * 检查网络、电话状态权限及AppId配置
     *
     */
    private static void checkConfiguration(Context context) throws ConfigCheckException {
        final PackageManager pm = context.getPackageManager();
        final String packageName = context.getPackageName();
        // Without a PackageManager or package name no permission can be checked, so this fails
        // before any permission test.
        if (pm == null || packageName == null) {
            throw new ConfigCheckException("Can't check configuration when using a Context with null packageManager or packageName");
        }
        if (pm.checkPermission("android.permission.INTERNET", packageName) != PackageManager.PERMISSION_GRANTED) {
            throw new ConfigCheckException("Package does not have permission android.permission.INTERNET");
        }
        // Either phone-state permission is enough; the exception is thrown only when both are
        // denied.
        if (pm.checkPermission("android.permission.READ_PHONE_STATE", packageName) != PackageManager.PERMISSION_GRANTED
                && pm.checkPermission("android.permission.READ_PRIVILEGED_PHONE_STATE", packageName) != PackageManager.PERMISSION_GRANTED) {
            throw new ConfigCheckException("Package does not have permission android.permission.READ_PHONE_STATE");
        }
        if (pm.checkPermission("android.permission.ACCESS_NETWORK_STATE", packageName) != PackageManager.PERMISSION_GRANTED) {
            throw new ConfigCheckException("Package does not have permission android.permission.ACCESS_NETWORK_STATE");
        }
        final Bundle metaData = AppInfo2.getMetaData(context);
        String token = null;
        // Missing meta-data leaves token null, which fails the same way as an empty value.
        if (metaData != null) {
            token = metaData.getString("com.vivo.analytics.AppId", null);
        }
        final boolean hasConfigAppId = !TextUtils.isEmpty(token);
        if (!hasConfigAppId) {
            // Logs the manifest entry to add before throwing.
            LogUtil.i(tag, "You can fix this by adding the following to your AndroidManifest.xml file:\n" +
                        "<meta-data\n" +
                        "            android:name=\"com.vivo.analytics.AppId\"\n" +
                        "            android:value=\"@string/appId\" />");
            throw new ConfigCheckException("Package does not have config com.vivo.analytics.AppId");
        }
    }
}
