/*
 * Holds the state of one loaded plugin. The host invoker and dex class loader are fixed at
 * construction and have no setters. The loaded flag and the init data are set afterwards; loaded
 * starts false and initData stays null until set.
 */
package com.vivo.iot.sdk.holders.app.plugin;

import com.vivo.iot.sdk.core.entity.PluginInitData;
import com.vivo.iot.sdk.holders.PluginInvoker;

import dalvik.system.DexClassLoader;

public class PluginHolder {
    private DexClassLoader classLoader;
    private PluginInvoker host;
    private boolean loaded = false;
    private PluginInitData initData;


    public PluginHolder(PluginInvoker host,DexClassLoader classLoader) {
        this.classLoader = classLoader;
        this.host = host;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public PluginInitData getInitData() {
        return initData;
    }

    public void setInitData(PluginInitData initData) {
        this.initData = initData;
    }

    public PluginInvoker getHost() {
        return host;
    }

    public DexClassLoader getClassLoader() {
        return classLoader;
    }
}
