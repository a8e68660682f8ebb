/*
 * Reaches vendor methods declared on the concrete PackageManager class through reflection, so the
 * app can insert or delete package info and path rules in the system package manager. attach must
 * run first: it keeps the application context, gets its PackageManager and looks the methods up
 * once, recording each method found and the actions they enable in HookSupport. Each public call
 * returns false if its method was not found or a required argument is null or empty. Otherwise it
 * invokes that method on the PackageManager, and any exception it throws is logged and turned into
 * false.
 */
package com.vivo.hook;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.hybrid.vlog.LogUtils;

import java.lang.reflect.Method;

public class PackageManagerHook {
    /**
     * Null until the first attach with a non-null context; this null check is what makes attach
     * run the lookup only once.
     */
    private Context context;
    private Method deleteRuleMethod;
    private Method deletePackageInfoMethod;
    private Method insertNewRuleMethod;
    private Method insertPackageInfoMethod;
    private Method insertRuleMethod;
    private PackageManager packageManager;

    private PackageManagerHook() {
    }

    private static class PackageManagerHookHolder {
        private static final PackageManagerHook INSTANCE = new PackageManagerHook();
    }

    public static PackageManagerHook getInstance() {
        return PackageManagerHookHolder.INSTANCE;
    }

    /**
     * Synchronized together with the null check, so concurrent attaches resolve the methods once.
     * Later calls, and calls with a null context, change nothing. The application context is kept
     * rather than the context passed in.
     */
    synchronized void attach(Context context) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
            this.packageManager = this.context.getPackageManager();
            findHookMethods();
        }
    }

    public boolean insertPackageInfo(PackageInfo packageInfo) {
        // The package name is required because it is passed separately, as the first argument,
        // ahead of the PackageInfo itself.
        if (this.insertPackageInfoMethod == null || packageInfo == null || TextUtils.isEmpty(packageInfo.packageName)) {
            return false;
        }
        try {
            // True means only that the reflective call returned without throwing; whatever the
            // vendor method returns is discarded.
            this.insertPackageInfoMethod.invoke(this.packageManager, packageInfo.packageName, packageInfo);
            return true;
        } catch (Exception e) {
            LogUtils.e("PackageManagerHook", "AddPI failed");
            LogUtils.e("PackageManagerHook", "insertHybridPackageInfo exception: ", e);
            return false;
        }
    }

    public boolean deletePackageInfo(String pkgName) {
        if (this.deletePackageInfoMethod == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            this.deletePackageInfoMethod.invoke(this.packageManager, pkgName);
            return true;
        } catch (Exception e) {
            LogUtils.e("PackageManagerHook", "removePI failed");
            LogUtils.e("PackageManagerHook", "insertHybridPackageInfo exception: ", e);
            return false;
        }
    }

    public boolean insertRule(String pkgName, String path, String action) {
        if (this.insertRuleMethod == null || TextUtils.isEmpty(path) || TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(action)) {
            return false;
        }
        try {
            // The third argument is always this app's own package name, taken from the attached
            // context, so callers supply only the target package, the path and the action.
            this.insertRuleMethod.invoke(this.packageManager, pkgName, path, this.context.getPackageName(), action);
            return true;
        } catch (Exception e) {
            LogUtils.e("PackageManagerHook", "addRule failed");
            LogUtils.e("PackageManagerHook", "insertActionHybridRule exception: ", e);
            return false;
        }
    }

    public boolean insertNewRule(String pkgName, String path, String action, Bundle extra) {
        if (this.insertNewRuleMethod == null || TextUtils.isEmpty(path) || TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(action)) {
            return false;
        }
        try {
            // Same shape as insertRule with two more slots: the fourth argument is always null,
            // and extra is passed as given, even when it is null.
            this.insertNewRuleMethod.invoke(this.packageManager, pkgName, path, this.context.getPackageName(), null, action, extra);
            return true;
        } catch (Exception e) {
            LogUtils.e("PackageManagerHook", "addNewRule failed");
            LogUtils.e("PackageManagerHook", "insertActionHybridRule exception: ", e);
            return false;
        }
    }

    public boolean deleteRule(String path) {
        if (this.deleteRuleMethod == null || TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            this.deleteRuleMethod.invoke(this.packageManager, path);
            return true;
        } catch (Exception e) {
            LogUtils.e("PackageManagerHook", "removeRule failed");
            LogUtils.e("PackageManagerHook", "insertHybridPackageInfo exception: ", e);
            return false;
        }
    }

    // Looks up the vendor-specific hybrid methods on the system PackageManager implementation.
    private void findHookMethods() {
        HookSupport hookSupport = HookSupport.getInstance();
        // The four methods share one try, so the first one missing ends the lookup of the rest.
        // Methods found before it stay assigned and recorded, later ones stay null, and hook_wxpay
        // is installed only when all four were found.
        try {
            // getDeclaredMethod searches only the runtime class of the PackageManager, not its
            // superclasses, and setAccessible lets the method be called even if it is not public.
            this.insertPackageInfoMethod = this.packageManager.getClass().getDeclaredMethod("insertHybridPackageInfo", String.class, PackageInfo.class);
            this.insertPackageInfoMethod.setAccessible(true);
            hookSupport.recordMethod("insertHybridPackageInfo");
            this.deletePackageInfoMethod = this.packageManager.getClass().getDeclaredMethod("deleteHybridPackageInfo", String.class);
            this.deletePackageInfoMethod.setAccessible(true);
            hookSupport.recordMethod("deleteHybridPackageInfo");
            this.insertRuleMethod = this.packageManager.getClass().getDeclaredMethod("insertHybridRule", String.class, String.class, String.class, String.class);
            this.insertRuleMethod.setAccessible(true);
            hookSupport.recordMethod("insertHybridRule");
            this.deleteRuleMethod = this.packageManager.getClass().getDeclaredMethod("deleteHybridRule", String.class);
            this.deleteRuleMethod.setAccessible(true);
            hookSupport.recordMethod("deleteHybridRule");
            hookSupport.installAction("hook_wxpay");
        } catch (Exception e) {
            LogUtils.e("PackageManagerHook", "HybridHook failed for pay");
            LogUtils.e("PackageManagerHook", "HybridHook exception: ", e);
        }
        // Looked up in its own try, so its absence does not affect the first group. hook_acount
        // also needs deleteRule from the first group, and HookSupport further requires hook
        // version 1 or higher.
        try {
            this.insertNewRuleMethod = this.packageManager.getClass().getDeclaredMethod("insertNewHybridRule", String.class, String.class, String.class, String.class, String.class, Bundle.class);
            this.insertNewRuleMethod.setAccessible(true);
            hookSupport.recordMethod("insertNewHybridRule");
            if (this.deleteRuleMethod != null) {
                hookSupport.installAction("hook_acount");
            }
        } catch (Exception e2) {
            LogUtils.e("PackageManagerHook", "HybridHook failed for account");
            LogUtils.e("PackageManagerHook", "HybridHook exception: ", e2);
        }
        dumpHookSupport();
    }

    /**
     * True only when all five methods were found; dumpHookSupport uses it to choose between an
     * error line listing each method and a single info line.
     */
    private boolean allHooksSupported() {
        return (this.insertPackageInfoMethod == null || this.deletePackageInfoMethod == null || this.insertRuleMethod == null || this.insertNewRuleMethod == null || this.deleteRuleMethod == null) ? false : true;
    }

    private void dumpHookSupport() {
        if (!allHooksSupported()) {
            LogUtils.e("PackageManagerHook", "dumpHook,  supportAddPI = " + (this.insertPackageInfoMethod != null) + ", supportRemovePI = " + (this.deletePackageInfoMethod != null) + ", supportAddRule = " + (this.insertRuleMethod != null) + ", supportAddNewRule = " + (this.insertNewRuleMethod != null) + ", supportRemoveRule = " + (this.deleteRuleMethod != null));
        } else {
            LogUtils.i("PackageManagerHook", "dumpHook, support all");
        }
    }
}
