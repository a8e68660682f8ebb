/*
 * Records which reflective hooks and named actions this device offers, as a process-wide singleton
 * built on the first getInstance call. At construction it reads a system property through
 * reflection on android.os.SystemProperties and parses a hook version from it. PackageManagerHook
 * then calls recordMethod for each method it finds and installAction for each feature whose
 * methods were found, and callers query isMethodSupported and isActionInstalled.
 */
package com.vivo.hook;

import android.text.TextUtils;

import com.vivo.hybrid.vlog.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HookSupport {
    /**
     * Resolved once in the static initializer; stays null if the class or method is absent, and
     * getSystemProperty then returns an empty string.
     */
    private static Method sGet;
    /**
     * Stays 0 when the property has no v or the text after it does not parse as an int.
     */
    private int mHookVersion;
    private Set<String> mInstalledActions;
    private List<String> mSupportedMethods;
    private String mRawVersion;

    private HookSupport() {
        readVersion();
        this.mInstalledActions = new HashSet<>();
        this.mSupportedMethods = new ArrayList<>();
        LogUtils.i("Hybrid.Hook.HookSupport", "mRawVersion = " + this.mRawVersion + " , mHookVersion = " + this.mHookVersion);
    }

    /**
     * Only the two known action names are accepted, and hook_acount only when the hook version is
     * at least 1; anything else is just logged. Adding the same action twice leaves one entry,
     * since this is a set.
     */
    void installAction(String action) {
        if ("hook_wxpay".equals(action)) {
            this.mInstalledActions.add("hook_wxpay");
        } else if ("hook_acount".equals(action) && this.mHookVersion >= 1) {
            this.mInstalledActions.add("hook_acount");
        } else {
            LogUtils.i("Hybrid.Hook.HookSupport", "install unsupported action:" + action);
        }
    }

    void recordMethod(String methodName) {
        if (TextUtils.isEmpty(methodName)) {
            return;
        }
        // A list, so a name recorded twice is stored twice; contains still answers correctly.
        this.mSupportedMethods.add(methodName);
    }

    public boolean isMethodSupported(String methodName) {
        if (!TextUtils.isEmpty(methodName)) {
            return this.mSupportedMethods.contains(methodName);
        }
        return false;
    }

    public boolean isActionInstalled(String action) {
        return !TextUtils.isEmpty(action) && this.mInstalledActions.contains(action);
    }

    // The hook version is the number following "v" in the system property.
    private void readVersion() {
        this.mRawVersion = getSystemProperty("persist.vivo.supHybrid");
        // indexOf finds the first v. For a value such as abc v3 the index points at that v and the
        // suffix 3 parses to version 3; a suffix like 3x throws NumberFormatException, which is
        // printed and leaves the version at its default of 0.
        int index = this.mRawVersion.indexOf("v");
        if (index < 0) {
            this.mHookVersion = 0;
            return;
        }
        try {
            this.mHookVersion = Integer.parseInt(this.mRawVersion.substring(index + 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holder idiom: the JVM builds INSTANCE when this class is first used, on the first
     * getInstance call, and class initialization makes that construction thread-safe.
     */
    private static class HookSupportHolder {
        private static final HookSupport INSTANCE = new HookSupport();
    }

    public static HookSupport getInstance() {
        return HookSupportHolder.INSTANCE;
    }

    static {
        try {
            sGet = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
        } catch (ClassNotFoundException e) {
            LogUtils.e("Hybrid.Hook.HookSupport", "Fail to init METHOD_GET", e);
        } catch (NoSuchMethodException e2) {
            LogUtils.e("Hybrid.Hook.HookSupport", "Fail to init METHOD_GET", e2);
        }
    }

    private static String getSystemProperty(String key) {
        Method method = sGet;
        if (method == null) {
            return "";
        }
        try {
            return (String) method.invoke(null, key);
        } catch (IllegalAccessException e) {
            LogUtils.e("Hybrid.Hook.HookSupport", "Fail to getSystemProperty property", e);
            return "";
        } catch (InvocationTargetException e2) {
            LogUtils.e("Hybrid.Hook.HookSupport", "Fail to getSystemProperty property", e2);
            return "";
        }
    }
}
