/*
 * Sets an overseas flag on a class found by name at run time. Any reflection failure is logged and
 * swallowed.
 */
package com.evmerel.account.base.utils;

import com.vivo.d.AccountSdkLog;

public class DeviceProxy {
    private static final String TAG = "DeviceProxy";

    public static void setIsOverSea(boolean isOverSea) {
        //通过反射调用 Device.setIsOverSea
        try {
            Class<?> clz = Class.forName("com.evmerel.account.base.passport.utils.Device");
            // invoke with a null target only works because setIsOverSea must be static.
            clz.getMethod("setIsOverSea", boolean.class).invoke(null, isOverSea);
        } catch (Exception e) {
            AccountSdkLog.logException(TAG, "", e);
        }
    }

}
