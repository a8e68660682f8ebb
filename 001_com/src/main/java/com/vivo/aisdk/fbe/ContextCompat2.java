/*
 * Wraps the Android storage-context and direct-boot checks so they can be called on any API level.
 * Each method tests for API 24 or later, and below that returns a fixed fallback without touching
 * the newer APIs. Where a method catches errors, it logs them and returns null or false.
 */
package com.vivo.aisdk.fbe;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.vivo.aisdk.support.AiLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ContextCompat2 {

    public static boolean isNougatOrLater() {
        return Build.VERSION.SDK_INT >= 24;
    }

    public static Context createDeviceProtectedContext(Context context) {
        if (context == null) {
            AiLogger.warnWithTag("ContextCompat", "createDEContext context is null");
            return null;
        } else if (!isNougatOrLater()) {
            return null;
        } else {
            Context ceContext = null;

            try {
                ceContext = context.createDeviceProtectedStorageContext();
            } catch (Exception e) {
                AiLogger.errorWithTagAndThrowable("ContextCompat", "createDEContext error : ", e);
            }

            return ceContext;
        }
    }


    public static Context createCredentialProtectedContext(Context context) {
        if (context == null) {
            AiLogger.warnWithTag("ContextCompat", "createCEContext Context is null");
            return null;
        } else if (!isNougatOrLater()) {
            return context;
        } else {
            Context ceContext = null;

            try {
                // The method is looked up reflectively by name. If the lookup or the call fails,
                // the error is logged and null is returned, not the input context.
                Method method = Context.class.getDeclaredMethod("createCredentialProtectedStorageContext");
                ceContext = (Context) method.invoke(context);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                AiLogger.errorWithTagAndThrowable("ContextCompat", "createCEContext error : ", e);
            }

            return ceContext;
        }
    }

    public static boolean isDeviceProtectedContext(Context context) {
        // The API level check runs first; on API 24 and later a null context throws
        // NullPointerException, since nothing checks for null here.
        return isNougatOrLater() && context.isDeviceProtectedStorage();
    }

    public static boolean isDirectBootAware(Context context) {
        if (!isNougatOrLater()) {
            return false;
        } else if (context.isDeviceProtectedStorage()) {
            return true;
        } else {
            boolean isUseDirectBoot = false;

            try {
                // Reads the calling app's own package info, with the flags value 16384, to get its
                // ApplicationInfo.
                PackageInfo appInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
                if (appInfo != null && appInfo.applicationInfo != null) {
                    AiLogger.infoWithTag("ContextCompat", "app info " + appInfo.applicationInfo);
                    Method m1 = ApplicationInfo.class.getDeclaredMethod("isPartiallyDirectBootAware");
                    Method m2 = ApplicationInfo.class.getDeclaredMethod("isDirectBootAware");
                    // Both checks are reflective, and the || means isDirectBootAware is invoked
                    // only when isPartiallyDirectBootAware returns false.
                    isUseDirectBoot = (Boolean) m1.invoke(appInfo.applicationInfo) || (Boolean) m2.invoke(appInfo.applicationInfo);
                    return isUseDirectBoot;
                } else {
                    AiLogger.warnWithTag("ContextCompat", "package info is null!");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException e) {
                AiLogger.errorWithTag("ContextCompat", "get appInfo error!!! " + e.getMessage());
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                AiLogger.errorWithTag("ContextCompat", " Get isDirectBootAware " + e.getMessage());
            }

            // Reached only after a caught exception, which is reported as not direct-boot aware.
            return false;
        }
    }
}
