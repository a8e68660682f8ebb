/*
 * Plugin loader that builds the invoker loader first and parents the plugin loader on it, the
 * reverse of BasePluginLoader. Class lookups from the plugin therefore try the invoker dex before
 * the APK. The invoker asset is chosen by the plugin's minimum SDK level, never below 2.
 * Initialization is inherited unchanged from BasePluginLoader.initPlugin.
 */
package com.vivo.iot.sdk.holders.app.legacy;

import android.content.Context;

import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.plugin.sdk.internal.IPluginLoadListener;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.holders.PluginInvoker;
import com.vivo.iot.sdk.holders.app.plugin.AppInjector;
import com.vivo.iot.sdk.holders.app.plugin.PluginHolder;
import com.vivo.iot.sdk.holders.app.component.query.BasePluginLoader;
import com.vivo.iot.sdk.log.Logger2;
import com.vivo.iot.sdk.utils.PluginUtils;

import dalvik.system.DexClassLoader;

import java.io.File;

public class LegacyPluginLoader extends BasePluginLoader {
    private static final String TAG4 = "IoTSDK2";

    @Override
    public PluginHolder createPlugin(Context context, SdkPluginInfo pluginInfo,
                                     IVOptCallback statusObject, ClassLoader classLoader, IPluginLoadListener callback)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        return createLoadResult(context, pluginInfo, statusObject, classLoader, callback);
    }

    /**
     * Private, so it hides the base class's helper of the same name rather than overriding it;
     * createPlugin here calls this one.
     */
    private PluginHolder createLoadResult(Context context, SdkPluginInfo pluginInfo,
                                          IVOptCallback statusCallback, ClassLoader parent, IPluginLoadListener callback)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        String hParentFile = pluginInfo.getApkOptPath() + File.separator + "host";
        File p = new File(hParentFile);
        if (!p.exists()) {
            p.mkdirs();
        }
        // Clamps the level to at least 2: a minimum of 0, 1 or 2 selects invoker 2, while 5
        // selects invoker 5.
        int preSdkVersion = pluginInfo.getMinIotSdkLevel() > 2 ? pluginInfo.getMinIotSdkLevel() : 2;
        String sdkVersion = PluginUtils.getInvokerName(preSdkVersion);
        // hDex takes the caller's loader as parent and has no native library path.
        DexClassLoader hDex = new DexClassLoader(AppInjector.extractAsset(TAG4, context, sdkVersion), hParentFile,
                null, parent);
        Class instrumentationListClass = hDex.loadClass(PluginUtils.getInstrumentationName());
        PluginInvoker invoker = new PluginInvoker(instrumentationListClass.newInstance());
        Logger2.log(context, TAG4, String.format("invokerDex done, host instrumentation : invoker =  %s", invoker));

        // Parented on hDex, so a class present in both dexes loads from the invoker dex.
        DexClassLoader pDex = new DexClassLoader(pluginInfo.getApkDestination(),
                pluginInfo.getApkOptPath(), pluginInfo.getLibraryPath(), hDex);
        Logger2.log(context, TAG4, String.format("pDex done : %s", pDex));

        PluginHolder pluginHolder = new PluginHolder(invoker, pDex);
        return pluginHolder;
    }
}
