/*
 * Reads this application's own versionName and versionCode from PackageManager, looked up by the
 * app context's package name. Both methods catch any exception, print it and return their initial
 * value: an empty string or 0.
 */
package com.vivo.agentsdk.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.vivo.agentsdk.app.AgentApplication;

/**
 * VA 应用版本相关工具类
 */
public class UpdateUtil {

    /**
     * 获取当前 Agent 应用的 versionName
     *
     * @return 返回当前应用的 versionName，获取失败返回空
     */
    public static String getVersion() {
        String version = "";
        try {
            // The GET_CONFIGURATIONS flag only adds configuration data; the version fields of
            // PackageInfo are filled regardless of the flag.
            PackageInfo pi = AgentApplication.getAppContext().getPackageManager().getPackageInfo(AgentApplication.getAppContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
            if (pi == null) {
                version = "";
            } else {
                // versionName is null when the manifest declares none, so callers can receive null
                // as well as an empty string.
                version = pi.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获取当前 Agent 应用的 versionCode
     *
     * @return 返回当前应用的 versionCode，获取失败返回 0
     */
    public static int getVersionCode() {
        int version = 0;
        try {
            PackageInfo pi = AgentApplication.getAppContext().getPackageManager().getPackageInfo(AgentApplication.getAppContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
            if (pi == null) {
                version = 0;
            } else {
                // Reads the int versionCode field; a failed lookup yields 0, which callers cannot
                // tell apart from a real code of 0.
                version = pi.versionCode;
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
}
