/*
 * Reports through KeyguardManager whether the device is currently locked, treating a null context
 * or any lookup failure as unlocked.
 */
package com.vivo.connectcenter.common.utils;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * 一些通用的系统 工具类。
 */
public class CommonSystemUtils {

    private static final String TAG = "CommonSystemUtils";

    /**
     * 判断手机当前是否处于锁屏状态
     */
    public static boolean isLock(Context context) {
        if (context == null) {
            VLog.w(TAG, "isLock,context is null");
            return false;
        }
        boolean isLock;
        try {
            // A missing KeyguardManager causes a NullPointerException on the next line, which the
            // catch turns into false.
            KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
            isLock = keyguardManager.isDeviceLocked();
            VLog.d(TAG, "isLock,isDeviceLocked: " + isLock);
        } catch (Exception e) {
            VLog.e(TAG, "isLock error:" + e);
            isLock = false;
        }
        return isLock;
    }
}
