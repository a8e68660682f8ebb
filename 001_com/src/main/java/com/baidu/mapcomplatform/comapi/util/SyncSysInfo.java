/*
 * Static pass-throughs that return the device description and the auth token held by
 * SyncInfoProvider, adding no logic of their own.
 */
package com.baidu.mapcomplatform.comapi.util;

/**
 * 提供同步功能中使用的设备的信息
 *
 */
public class SyncSysInfo {

    /**
     * 获取设备信息
     *
     * @return 设备信息
     */
    public static String getPhoneInfo() {

        return SyncInfoProvider.getPhoneInfo();
    }

    /**
     * 获取用户令牌
     * 
     * @return 用户令牌
     */
    public static String getAuthToken() {
        return SyncInfoProvider.authToken;
    }

}
