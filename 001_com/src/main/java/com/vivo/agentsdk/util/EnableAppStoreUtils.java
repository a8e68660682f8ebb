/*
 * Decides whether the package named by PACKAGE_NAME_APPSTORE should be enabled, and asks a service
 * in another package to enable or disable it. isNeedEnableApp combines four checks: the customize
 * and model system properties, the package's enabled state, and two integer system settings that
 * must each equal 1. The disabled state is held in a static flag that starts true. isAppDisabled
 * re-reads it through PackageManager only while it is still true, and queryAppDisabledAsync
 * refreshes it on the HeavyworkThread handler. System properties are read by reflection on
 * android.os.SystemProperties.
 */
package com.vivo.agentsdk.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

public class EnableAppStoreUtils {
    private static final String TAG = "AiAgent.EnableAppStoreUtils";
    private static final String ENABLE_APP_ACTION = "com.vivo.daemonservice.appstore.enableApp";
    public static final String DISABLE_APP_ACTION = "com.vivo.daemonservice.appstore.disableApp";
    private static final String ENABLE_APP_SERVICE_NAME = "com.vivo.daemonService.appstore.EnableAppService";
    private static final String VIVO_DAEMON_SERVICE_PKG_NAME = "com.vivo.daemonService";
    private static final String PACKAGE_NAME_APPSTORE = "com.evmerel.appstore";
    private static final String PACKAGE_NAME_GAMECENTER = "com.vivo.game";
    private static final String EXTURE_ENABLE_PKG_NAME = "enablePkgName";
    public static final String EXTURE_DISABLE_PKG_NAME = "disablePkgName";
    private static final String EXTURE_FROM_PKG_NAME = "fromPkgName";
    private static final String MODEL_PROPERTY = "ro.product.model.bbk";
    private static final String CUSTOMIZE_PROPERTY = "ro.product.customize.bbk";
    public static final String CN_YD_A = "CN-YD-A";
    private static final String CN_YD = "CN-YD";
    private static final String SETTING_CAN_ENABLE_APP = "canEnableAppStore";
    private static final String SETTING_REAL_USER = "enableAppStoreRealUser";

    /**
     * Models that never qualify for enabling, even when the customize property matches.
     */
    private static final ArrayList<String> EXCEPT_MODEL = new ArrayList<String>(Arrays.asList(
            "PD1501B", "PD1522"));

    /**
     * Shared between isAppDisabled and queryAppDisabledAsync; once a read yields false,
     * isAppDisabled stops querying and keeps returning false until the async query sets it again.
     */
    private static boolean sIsAppDisabled = true; // 默认设置成应用是禁用的

    /**
     * 启动守护进程，开启应用商店和游戏中心
     */
    public static void startEnableAppsService(Context context) {
        // Any exception from building the intent or starting the service is only logged, so
        // callers get no signal of failure.
        try {
            Intent intent = new Intent(ENABLE_APP_ACTION);
            intent.setClassName(VIVO_DAEMON_SERVICE_PKG_NAME, ENABLE_APP_SERVICE_NAME);
            intent.putExtra(EXTURE_ENABLE_PKG_NAME, PACKAGE_NAME_APPSTORE);
            intent.putExtra(EXTURE_FROM_PKG_NAME, context.getPackageName());
            context.startService(intent);

            // The same Intent is reused, so these putExtra calls replace the values under the same
            // keys and this second request names PACKAGE_NAME_GAMECENTER while keeping the enable
            // action.
            intent.setClassName(VIVO_DAEMON_SERVICE_PKG_NAME, ENABLE_APP_SERVICE_NAME);
            intent.putExtra(EXTURE_ENABLE_PKG_NAME, PACKAGE_NAME_GAMECENTER);
            intent.putExtra(EXTURE_FROM_PKG_NAME, context.getPackageName());
            context.startService(intent);
        } catch (Exception e) {
            Logit.d(TAG, e.toString());
        }
    }

    /**
     * 启动守护进程，关闭应用商店
     */
    public static void startDisableAppService(Context context) {
        try {
            Intent intent = new Intent(DISABLE_APP_ACTION);
            intent.setClassName(VIVO_DAEMON_SERVICE_PKG_NAME, ENABLE_APP_SERVICE_NAME);
            intent.putExtra(EXTURE_DISABLE_PKG_NAME, PACKAGE_NAME_APPSTORE);
            intent.putExtra(EXTURE_FROM_PKG_NAME, context.getPackageName());
            context.startService(intent);
        } catch (Exception e) {
            Logit.d(TAG, e.toString());
        }
    }

    /**
     * 是否需要开启应用商店
     */
    public static boolean isNeedEnableApp(Context context) {
        boolean isNeedEnableAppStoreModel = isNeedEnableAppStoreModel();
        boolean isAppDisabled = isAppDisabled(context);
        boolean isRealUser = isRealUser(context);
        boolean isCanEnableApp = isCanEnableApp(context);
        Logit.d(TAG, "isNeedEnableAppStoreModel: " + isNeedEnableAppStoreModel);
        Logit.d(TAG, "isAppDisabled: " + isAppDisabled);
        Logit.d(TAG, "isRealUser: " + isRealUser);
        Logit.d(TAG, "isCanEnableApp: " + isCanEnableApp);
        // Every check above runs and is logged even when an earlier one is already false; the
        // result needs all four to hold.
        return isNeedEnableAppStoreModel && isAppDisabled && isRealUser && isCanEnableApp;
    }

    /**
     * 机型判断，判断是否需要开启应用商店
     */
    private static boolean isNeedEnableAppStoreModel() {
        boolean isNeedEnableAppStoreModel;
        String customize = getSystemProperties(CUSTOMIZE_PROPERTY, "");
        String model = getSystemProperties(MODEL_PROPERTY, "");
        Logit.d(TAG, "customize : " + customize);
        Logit.d(TAG, "model : " + model);

        // Example: customize CN-YD with model PD1522 gives false; CN-YD-A with any model not in
        // EXCEPT_MODEL gives true; any other customize value gives false.
        if (customize.equals(CN_YD) || customize.equals(CN_YD_A)) {
            if (EXCEPT_MODEL.contains(model)) {
                isNeedEnableAppStoreModel = false;
            } else {
                isNeedEnableAppStoreModel = true;
            }
        } else {
            isNeedEnableAppStoreModel = false;
        }
        Logit.d(TAG, "isNeedEnableAppStoreModel : " + isNeedEnableAppStoreModel);
        return isNeedEnableAppStoreModel;
    }

    /**
     * 判断应用商店是否被禁用
     */
    public static boolean isAppDisabled(Context context) {
        // A false result is cached: PackageManager is consulted only while the flag is still true.
        if (sIsAppDisabled) {
            sIsAppDisabled = getAppDisableState(context);
        }
        return sIsAppDisabled;
    }

    private static Boolean getAppDisableState(Context context) {
        // Stays false when the package is missing (the lookup exception is caught below) or its
        // state is anything other than COMPONENT_ENABLED_STATE_DISABLED, e.g. DEFAULT or
        // DISABLED_USER.
        Boolean disabled = false;
        try {
            PackageManager pkgManager = context.getPackageManager();
            PackageInfo info;
            info = pkgManager.getPackageInfo(PACKAGE_NAME_APPSTORE, 0);
            if (info != null) {
                int state = pkgManager.getApplicationEnabledSetting(PACKAGE_NAME_APPSTORE);
                if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                    disabled = true;
                }
            }
        } catch (Exception e) {
            Logit.d(TAG, e.toString());
        }
        return disabled;
    }

    /**
     * 异步查询应用商店是否被禁用
     */
    public static void queryAppDisabledAsync(Context context) {
        // The lookup runs on the handler's thread, so an isAppDisabled call made before it
        // finishes still sees the previous flag value.
        HeavyworkThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                sIsAppDisabled = getAppDisableState(context);
            }
        });
    }

    /**
     * 判断是否为真实用户
     */
    private static boolean isRealUser(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        int realUser = 0;
        try {
            // A missing setting counts as not a real user; only the value 1 gives true, and any
            // other integer gives false.
            realUser = Settings.System.getInt(contentResolver, SETTING_REAL_USER);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        if (realUser == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否可以开启应用商店
     */
    private static boolean isCanEnableApp(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        int canEnableApp = 0;
        try {
            // Same rule as isRealUser: a missing setting or any value other than 1 gives false.
            canEnableApp = Settings.System.getInt(contentResolver, SETTING_CAN_ENABLE_APP);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        if (canEnableApp == 1) {
            return true;
        } else {
            return false;
        }
    }

    private static String getSystemProperties(String key, String defValue) {
        String value = defValue;
        try {
            // SystemProperties is reached by reflection; the one-argument get is invoked, so
            // defValue is applied only after the call returns.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            value = (String) (get.invoke(null, key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null or empty result, or any reflection failure caught above, falls back to defValue.
        return (value == null || value.length() == 0) ? defValue : value;
    }
}
