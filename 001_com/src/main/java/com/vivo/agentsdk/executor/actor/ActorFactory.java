/*
 * Loads Actor plugin code and resources from files that ActorPluginManager locates by app name.
 * createActor loads com.vivo.actor.<appName>.Actor through a DexClassLoader and calls its
 * three-argument constructor. getResId reads an id from the plugin's generated R$<type> class.
 * getPluginResources builds Resources over the plugin file's assets, and getClassLoader wraps a
 * given path. Caught failures are printed and turned into null or 0 rather than rethrown.
 */
package com.vivo.agentsdk.executor.actor;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.vivo.actor.sdk.AbsActor;
import com.vivo.actor.sdk.AccessibilityServiceAPI;
import com.vivo.actor.sdk.ActorManagerApi;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AgentApplication;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import vivo.log.Logger;

/**
 * 负责加载Actor插件包
 */
public class ActorFactory {
    private static final String TAG = "ActorFactory";
    public static final String ACTOR_CLASS_PACKAGE = "com.vivo.actor";

    public static AbsActor createActor(String appName, AccessibilityServiceAPI serviceApi, ActorManagerApi actorApi, Context service) {
        // A null return here looks the same to callers as a failed load.
        if (serviceApi == null || actorApi == null) {
            return null;
        }
        try {
            DexClassLoader dexClassLoader = null;
            // Optimized dex output goes to the app-private "dex" directory (mode 0 is
            // MODE_PRIVATE).
            File dexDir = AgentApplication.getAppContext().getDir("dex", 0);
            String dexSrc = ActorPluginManager.getActorPathByAppName(appName);
            Logger.log(TAG, "dexSrc : " + dexSrc);
            // The parent is the host's class loader, so AbsActor and the API types resolve to the
            // host's own classes. This is what lets the cast to AbsActor succeed.
            dexClassLoader = new DexClassLoader(dexSrc, dexDir.getAbsolutePath(), null, AgentApplication.getAppContext().getClassLoader());
            Class<?> actorClass = Class.forName(getActorClassName(appName), true, dexClassLoader);
            // The plugin class must declare a public constructor taking exactly
            // (AccessibilityServiceAPI, ActorManagerApi, Context).
            Constructor mConstr = actorClass.getConstructor(AccessibilityServiceAPI.class, ActorManagerApi.class, Context.class);
            Object actor = mConstr.newInstance(serviceApi, actorApi, service);
            return (AbsActor) actor;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        } catch (InstantiationException e3) {
            e3.printStackTrace();
        } catch (IllegalAccessException e4) {
            e4.printStackTrace();
        } catch (InvocationTargetException e5) {
            e5.printStackTrace();
        }
        // Reached after any of the listed reflection exceptions. Other runtime exceptions, such as
        // a failed cast, are not caught here.
        return null;
    }

    public static String getActorClassName(String appName) {
        Logger.log(TAG, "getActorClassName: " + appName);
        // For example, appName "phone" gives "com.vivo.actor.phone.Actor".
        return ACTOR_CLASS_PACKAGE + '.' + appName + ".Actor";
    }

    public static int getLayoutResId(Context context, String appName, String resName) {
        return getResId(context, appName, resName, "layout");
    }

    public static int getIdResId(Context context, String appName, String resName) {
        return getResId(context, appName, resName, "id");
    }

    public static int getResId(Context context, String appName, String resName, String resType) {
        try {
            String apkPath = ActorPluginManager.getActorPathByAppName(appName);
            String pluginPackageName = "com.vivo.actor." + appName;
            File dexDir = context.getDir("dex", 0);

            // Unlike createActor, this loader uses the system class loader as parent and builds a
            // new loader on every call.
            ClassLoader classLoader = new DexClassLoader(apkPath, dexDir.getPath(), null, ClassLoader.getSystemClassLoader());
            // Nested classes use '$' in binary names, so resType "layout" loads
            // com.vivo.actor.<appName>.R$layout.
            Class idClass = classLoader.loadClass(pluginPackageName + ".R$" + resType);
            Field field = idClass.getDeclaredField(resName);
            // The field is a static constant, so the object passed to getInt is ignored.
            int result = field.getInt(R.id.class);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure yields 0, which is never a valid resource id.
            return 0;
        }
    }

    public static Resources getPluginResources(Context context, String apkPath) {
        try {
            // 实例化AssetManager
            AssetManager assetManager = AssetManager.class.newInstance();
            // 通过反射调用addAssetPath
            Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
            // addAssetPath is a hidden AssetManager method, so it is reached by reflection. Its
            // return value is ignored.
            addAssetPath.invoke(assetManager, apkPath);
            // 通过AssetManager 获取 Resources 资源
            Resources appResources = context.getResources();
            // Reuses the host's display metrics and configuration, so plugin resources resolve for
            // the same screen and locale.
            Resources resources = new Resources(assetManager, appResources.getDisplayMetrics(), appResources.getConfiguration());
            return resources;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ClassLoader getClassLoader(String apkPath) {
        try {
            File dexDir = AgentApplication.getAppContext().getDir("dex", 0);
            DexClassLoader classLoader = new DexClassLoader(apkPath, dexDir.getPath(), null, ClassLoader.getSystemClassLoader());
            return classLoader;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null if the loader cannot be created.
        return null;
    }
}
