/*
 * Wraps the API-level check for split device-protected and credential-protected storage, along
 * with the calls that depend on it. The methods that use the newer Context or ApplicationInfo
 * calls check isDirectBootSupported first, so older systems never reach them. Hidden framework
 * methods are called through reflection. Reflection or package-lookup failures are logged and
 * turned into false or null rather than thrown.
 */
package com.vivo.vcode.fbe;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DirectBootUtil {
    private static final String TAG = RuleUtil.genTag("VCodeContextCompat");

    /**
     * 获取app info debug版本把控制信息打印出来
     * 通过 "isPartiallyDirectBootAware" 或者 "isDirectBootAware" 标签来判断
     *
     * @return 是否使用双区间
     */
    public static boolean isDirectBootAware(Context context) {
        if (!isDirectBootSupported()) {
            return false;
        }
        // 如果是设备加密存储区
        if (context.isDeviceProtectedStorage()) {
            return true;
        }
        try {
            PackageInfo appInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
            if (appInfo == null || appInfo.applicationInfo == null) {
                LogUtil.i(TAG, "package info is null!");
                return false;
            }
            LogUtil.d(TAG, "app info " + appInfo.applicationInfo);
            // Both methods are looked up before either is invoked, so if either one is missing the
            // whole check yields false. The second method is invoked only when the first returns
            // false.
            Method method_isPartiallyDirectBootAware = ApplicationInfo.class.getDeclaredMethod("isPartiallyDirectBootAware");
            Method method_isDirectBootAware = ApplicationInfo.class.getDeclaredMethod("isDirectBootAware");
            return (boolean) method_isPartiallyDirectBootAware.invoke(appInfo.applicationInfo) || (boolean) method_isDirectBootAware.invoke(appInfo.applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.i(TAG, "get appInfo error!!! " + e.getMessage());
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LogUtil.e(TAG, " Get isDirectBootAware " + e.getMessage());
        }
        return false;
    }

    /**
     * 创建CredentialProtectedStorage context
     *
     * @param context 宿主context
     */
    public static Context createCredentialProtectedContext(Context context) {
        if (context == null) {
            LogUtil.i(TAG, "createCEContext Context is null");
            return null;
        }
        // On a system without split storage, the given context itself is returned.
        if (!isDirectBootSupported()) {
            return context;
        }
        try {
            Method createCredentialProtectedMethod = Context.class.getDeclaredMethod("createCredentialProtectedStorageContext");
            // Reflection failures fall through to a null result.
            return (Context) createCredentialProtectedMethod.invoke(context);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LogUtil.e(TAG, "createCEContext error : ", e);
        }
        return null;
    }

    /**
     * 创建DeviceProtectedStorage Context
     *
     * @param context 上下文
     * @return 返回DeviceProtectedStorage
     */
    public static Context createDeviceProtectedContext(Context context) {
        if (context == null) {
            LogUtil.i(TAG, "createDEContext context is null");
            return null;
        }
        // Unlike the credential-protected variant, an unsupported system yields null here instead
        // of the given context.
        if (!isDirectBootSupported()) {
            return null;
        }
        try {
            return context.createDeviceProtectedStorageContext();
        } catch (Exception e) {
            LogUtil.i(TAG, "createDEContext error : ", e);
        }
        return null;
    }

    /**
     * 判断当前context是否是设备加密存储区
     *
     * @param context 上下文
     * @return 如果支持而且是设备加密存储区，返回true；否则返回false
     */
    public static boolean isDeviceProtectedStorage(Context context) {
        // The short-circuit keeps isDeviceProtectedStorage from being called when direct boot is
        // not supported. A null context still throws on supported systems.
        return isDirectBootSupported() && context.isDeviceProtectedStorage();
    }

    /**
     * 系统是否支持双区间
     *
     * @return 支持：true；不支持；false
     */
    public static boolean isDirectBootSupported() {
        // Every support decision in this package goes through this single SDK_INT comparison.
        return Build.VERSION.SDK_INT >= 24;
    }
}
