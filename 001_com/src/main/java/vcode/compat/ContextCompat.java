/*
 * Helpers for direct boot: telling whether the app or a given Context uses device protected
 * storage, and creating a Context backed by that storage. The other methods gate on
 * isNougatOrLater, because the storage APIs they call do not exist before N, and they answer false
 * or null on older releases.
 */
package vcode.compat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ContextCompat {
    /**
     * The tag is built once through RuleUtil and shared by every log call in the class.
     */
    private static final String tag = RuleUtil.genTag("VCodeContextCompat");

    public static boolean isAppDirectBootAware(Context context) {
        if (!isNougatOrLater()) {
            return false;
        }

        //当context是DE file则是当前应用是DE应用
        if (context.isDeviceProtectedStorage()) {
            return true;
        }
        // Otherwise the manifest's direct boot flags are read from ApplicationInfo by looking up
        // isPartiallyDirectBootAware and isDirectBootAware through reflection.
        PackageManager pm = context.getPackageManager();
        PackageInfo appInfo = null;
        try {
            appInfo = pm.getPackageInfo(context.getPackageName(), 16384);
            if (appInfo == null || appInfo.applicationInfo == null) {
                LogUtil.i(tag, "package info is null!");
                return false;
            }
            LogUtil.d(tag, "app info " + appInfo.applicationInfo);
            Method isPartiallyDirectBootAwareMethod = ApplicationInfo.class.getDeclaredMethod("isPartiallyDirectBootAware");
            Method isDirectBootAwareMethod = ApplicationInfo.class.getDeclaredMethod("isDirectBootAware");
            boolean isPartiallyDirectBootAware = (boolean) isPartiallyDirectBootAwareMethod.invoke(appInfo.applicationInfo);
            // Either flag is enough, so an app that is only partially aware still counts as aware.
            if (isPartiallyDirectBootAware || (boolean) isDirectBootAwareMethod.invoke(appInfo.applicationInfo)) {
                return true;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.i(tag, "get appInfo error!!! " + e.getMessage());
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LogUtil.e(tag, " Get isDirectBootAware " + e.getMessage());
        }
        // Reached only when the package lookup or the reflective calls throw; the catch blocks
        // just log, so those failures answer true.
        return true;
    }

    public static Context createDeviceProtectedContext(Context context) {
        if (context == null) {
            LogUtil.i(tag, "createDEContext context is null");
            return null;
        }

        // Returns null for a null context, below N, or when creating the context throws, so
        // callers must check for null.
        if (!isNougatOrLater()) {
            return null;
        }

        try {
            Context deContext = context.createDeviceProtectedStorageContext();
            return deContext;
        } catch (Exception e) {
            LogUtil.i(tag, "createDEContext error : ", e);
            return null;
        }
    }

    public static boolean isDeviceProtectedContext(Context context) {
        // The version check runs first, so isDeviceProtectedStorage is never called below N.
        if (isNougatOrLater() && context.isDeviceProtectedStorage()) {
            return true;
        }

        return false;
    }

    /**
     * N is API 24, the first release that has the device protected storage calls used above.
     */
    public static boolean isNougatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
