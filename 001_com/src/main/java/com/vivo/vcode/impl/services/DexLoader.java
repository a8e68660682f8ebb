/*
 * Loads an APK of implementation code through a DexClassLoader and builds, by reflection, one
 * object for each service interface that the rest of the program fetches through the static
 * getters. DexSourceManager passes the path of the copied APK to loadDex. loadDex creates the
 * class loader first, because createInstance reads it, and then constructs the tracker, tracker
 * config, quality manager, module config and exception handler classes. The seven static fields
 * are shared process-wide. A successful load sets them all, and a failed one clears them all
 * unless the error is rethrown, so the getters return null until a load has succeeded.
 */
package com.vivo.vcode.impl.services;

import android.content.Context;

import com.vivo.vcode.interf.ITracker;
import com.vivo.vcode.interf.ITrackerConfig;
import com.vivo.vcode.interf.config.IModuleConfig;
import com.vivo.vcode.interf.exception.IExceptionHandler;
import com.vivo.vcode.interf.net.INetworkTraffic;
import com.vivo.vcode.interf.upgrade.IUpgradeFail;
import com.vivo.vcodecommon.DeviceUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.TraceUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * --dex包管理--
 * 1.dex包加载
 * 2.dex包结构体
 * 3.defaultDex加载
 * 4.assetDex加载
 * 5.upgradeDex加载
 *
 * --interface impl--
 * 1.app侧接口封装
 * 2.impl侧接口实现
 */
public class DexLoader {
    private static final String TAG = RuleUtil.genTag(DexLoader.class);
    private static ClassLoader classLoader;
    private static IModuleConfig moduleConfig;
    private static ITracker tracker;
    private static ITrackerConfig trackerConfig;
    private static INetworkTraffic networkTraffic;
    private static IUpgradeFail upgradeFail;
    private static IExceptionHandler exceptionHandler;
    /**
     * Serializes loads so two threads cannot build class loaders at once; the getters read the
     * fields without taking it.
     */
    private static final Object lock = new Object();

    /**
     * Returns vcode/dex under the app's private files directory, which serves both as the dex
     * optimization directory and as the folder where DexSourceManager keeps VCodeImpl.apk; returns
     * null when context is null.
     */
    static File getDexOptDir(Context context) {
        if (context != null) {
            return new File(context.getFilesDir(), "vcode/dex");
        } else {
            LogUtil.e(TAG, "getDexOptDir context is null");
            return null;
        }
    }

    /**
     * Returns true when a class loader exists after the call. With force false an existing load is
     * reused. With force true, as DexSourceManager calls it, a new class loader and fresh
     * instances replace the old ones, and if that fails the earlier ones are cleared as well.
     */
    static boolean loadDex(Context context, String dexPath, boolean force) {
        if (context == null || dexPath == null) {
            LogUtil.e(TAG, "context or dexPath is null in app");
            return false;
        }
        LogUtil.d(TAG, StringUtil.concat("start to dexPath: ", dexPath));
        // This unlocked check skips the lock on the common already-loaded path. It is repeated
        // under the lock because another thread may have finished a load in between.
        if (!force && classLoader != null) {
            LogUtil.i(TAG, "has loaded first check");
            return true;
        }

        synchronized (lock) {
            if (!force && classLoader != null) {
                LogUtil.i(TAG, "has loaded second check");
                return true;
            }

            try {
                TraceUtil.begin(TAG, "DexClassLoader");
                // The app's native library directory becomes the loader's library search path, and
                // the app's class loader is its parent, so classes the app already has, such as
                // these interfaces, are resolved through the app's loader.
                String libPath = context.getApplicationInfo().nativeLibraryDir;
                classLoader = new DexClassLoader(dexPath,
                        getDexOptDir(context).getCanonicalPath(),
                        libPath,
                        context.getClassLoader());
                LogUtil.d(TAG, "" + classLoader);
                TraceUtil.end(TAG, "DexClassLoader");

                // Only the tracker config is given the Context, so createInstance picks a Context
                // constructor for it and a no-argument constructor for the rest. A missing class
                // or constructor, or an object that does not implement the expected interface,
                // ends the whole load.
                tracker = createInstance("com.vivo.vcodeimpl.TrackerImpl", null);
                trackerConfig = createInstance("com.vivo.vcodeimpl.TrackerConfigImpl", context);
                // one quality manager instance serves both interfaces
                Object qualityManager = createInstance("com.vivo.vcodeimpl.event.quality.QualityManager", null);
                networkTraffic = (INetworkTraffic) qualityManager;
                upgradeFail = (IUpgradeFail) qualityManager;
                moduleConfig = createInstance("com.vivo.vcodeimpl.config.ModuleConfigManager", null);
                exceptionHandler = createInstance("com.vivo.vcodeimpl.event.exception.JavaExceptionHandler", null);
                return true;
            } catch (RuntimeException e) {
                LogUtil.e(TAG, "norbeNex fatal", e);
                if (DeviceUtil.IS_ENG) {
                    throw e;
                }
            } catch (Throwable t) {
                LogUtil.e(TAG, "norbeNex fatal", t);
            }
        }
        // Reached only on failure; clearing every field keeps the getters from handing out objects
        // from a half-finished load.
        classLoader = null;
        tracker = null;
        trackerConfig = null;
        networkTraffic = null;
        upgradeFail = null;
        moduleConfig = null;
        exceptionHandler = null;
        return false;
    }

    public static ITracker getTracker() {
        return tracker;
    }

    public static ITrackerConfig getTrackerConfig() {
        return trackerConfig;
    }

    public static IModuleConfig getModuleConfig() {
        return moduleConfig;
    }

    public static INetworkTraffic getNetworkTraffic() {
        return networkTraffic;
    }

    public static IUpgradeFail getUpgradeFail() {
        return upgradeFail;
    }

    public static IExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

    /**
     * Loads classId through the current classLoader, so it may only run after that field has been
     * set. A non-null context selects a constructor taking a Context, otherwise a no-argument one.
     * setAccessible around the call allows non-public constructors. The result is an unchecked
     * cast, so a wrong type shows up as a ClassCastException where the caller assigns it to a
     * typed field.
     */
    private static <T> T createInstance(String classId, Context context) throws
            ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException {
        Class<?> clazz = classLoader.loadClass(classId);
        Constructor<?> newInstance;
        if (context != null) {
            newInstance = clazz.getDeclaredConstructor(Context.class);
        } else {
            newInstance = clazz.getDeclaredConstructor();
        }

        newInstance.setAccessible(true);
        Object instance;
        if (context != null) {
            instance = newInstance.newInstance(context);
        } else {
            instance = newInstance.newInstance();
        }

        newInstance.setAccessible(false);
        LogUtil.d(TAG, "newInstance: " + instance);
        return (T) instance;
    }
}
