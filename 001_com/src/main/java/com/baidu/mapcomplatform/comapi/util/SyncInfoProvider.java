package com.baidu.mapcomplatform.comapi.util;

import android.os.Build;

/**
 * 同步功能使用的设备信息，由 PermissionCheck.init 初始化
 */
public class SyncInfoProvider {

    public static String authToken;

    private static String phoneInfo;

    public static void init() {
        phoneInfo = "&os=android&sv=" + Build.VERSION.SDK_INT
                + "&mb=" + Build.MODEL + "&cpu=" + Build.CPU_ABI;
    }

    public static String getPhoneInfo() {
        return phoneInfo;
    }
}
