/*
 * Plugin loaders implement two steps. createToolObject builds a ToolObject from the app context,
 * plugin info, callback and class loader, and codeStart takes a ToolObject with a DexClassLoader
 * to run the plugin's code.
 */
package com.vivo.iot.sdk.holders.app.load;

import android.content.Context;

import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;

import dalvik.system.DexClassLoader;

public interface ILoader {
    public ToolObject createToolObject(Context appContext, SdkPluginInfo pluginInfo, IVOptCallback callback, ClassLoader ioTClassLoader) throws Exception;
    void codeStart(Context appContext, DexClassLoader ioTClassLoader, SdkPluginInfo pluginInfo, IVOptCallback callback, ToolObject toolObject) throws Exception;
}
