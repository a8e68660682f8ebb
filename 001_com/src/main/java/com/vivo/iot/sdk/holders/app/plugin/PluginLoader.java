/*
 * Contract for loading a plugin in two steps. createPlugin builds a PluginHolder from the plugin
 * description, a class loader and the callbacks. initPlugin then prepares the plugin using a
 * DexClassLoader, a PluginHolder such as the one createPlugin returns, and package and app ids.
 * PluginLoaderRegistry maps integer versions to implementations of this contract.
 */
package com.vivo.iot.sdk.holders.app.plugin;

import android.content.Context;
import android.os.RemoteException;

import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.plugin.sdk.internal.IPluginLoadListener;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;

import dalvik.system.DexClassLoader;

import java.lang.reflect.InvocationTargetException;

public interface PluginLoader {

    PluginHolder createPlugin(final Context context, final SdkPluginInfo sdkPluginInfo, final IVOptCallback optCallback, final ClassLoader classLoader, IPluginLoadListener pluginLoadListener) throws ClassNotFoundException, IllegalAccessException, InstantiationException;

    void initPlugin(final Context context, final DexClassLoader classLoader, final SdkPluginInfo pluginInfo, final IVOptCallback optCallback, final PluginHolder pluginHolder, final IPluginLoadListener pluginLoadListener, final int pkgId, final int appId) throws RemoteException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;

}
