/*
 * Builds the class-loader chain for one plugin and returns it as a ToolObject. An invoker dex is
 * read from the host assets, its instrumentation class is instantiated and wrapped in a
 * PluginInvoker, and then the plugin APK gets its own DexClassLoader whose parent is the invoker
 * loader. The invoker level used is the larger of 2 and the plugin's declared minimum SDK level.
 */
package com.vivo.iot.sdk.holders.app.load.level2;

import android.content.Context;

import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.debug.DebugUtils;
import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.holders.PluginInvoker;
import com.vivo.iot.sdk.holders.app.load.ClientCommon;
import com.vivo.iot.sdk.holders.app.load.ToolObject;
import com.vivo.iot.sdk.holders.app.load.level1.IoTSDK1;
import com.vivo.iot.sdk.utils.PluginUtils;

import dalvik.system.DexClassLoader;

import java.io.File;

public class IoTSDK2 extends IoTSDK1 {
    private static final String TAG = IoTSDK2.class.getSimpleName();

    @Override
    public ToolObject createToolObject(Context context, SdkPluginInfo sdkPluginInfo,
            IVOptCallback cb, ClassLoader classLoader) throws Exception {
        return handleLoader2(context, sdkPluginInfo, cb, classLoader);

    }

    private ToolObject handleLoader2(Context context,
            SdkPluginInfo sdkPluginInfo, IVOptCallback cb,
            ClassLoader classLoader) throws Exception {
        // The invoker's optimized dex output goes into a "host" subfolder of the plugin's opt
        // path, which is created on first use.
        String odex = sdkPluginInfo.getApkOptPath() + File.separator + "host";
        File file = new File(odex);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Level is max(2, minIotSdkLevel): a plugin declaring 1 still gets level 2, and one
        // declaring 4 gets level 4.
        int level = 2;
        if(sdkPluginInfo.getMinIotSdkLevel() > level) {
            level = sdkPluginInfo.getMinIotSdkLevel();
        }
        String invokerName = PluginUtils.getInvokerName(level);
        String invokerSource =
                ClientCommon.getInvokerFromAssets(TAG, context, invokerName);

        DexClassLoader invokerDex = new DexClassLoader(invokerSource, odex,
                null, classLoader);
        Class<?> instrumentationClazz = invokerDex.loadClass(PluginUtils.getInstrumentationName());
        PluginInvoker invoker = new PluginInvoker(instrumentationClazz.newInstance());
        LocalLog.c(context, TAG, String.format("invokerDex done, host instrumentation : invoker =  %s", invoker));

        //plugin
        DexClassLoader ploader = new DexClassLoader(sdkPluginInfo.getApkDestination(),
                sdkPluginInfo.getApkOptPath(), sdkPluginInfo.getLibraryPath(), invokerDex);
        // The loader's full description is logged only in internal debug builds.
        if(DebugUtils.isInternalDebug()) {
            LocalLog.c(context, TAG, String.format("pDex done : %s", ploader));
        } else {
            LocalLog.c(context, TAG, "pDex done");
        }
        return new ToolObject(invoker, ploader);
    }

}
