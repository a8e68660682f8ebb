/*
 * Carries the objects that a loader produces and later consumes: the plugin invoker and its
 * DexClassLoader, which are fixed at construction, plus init data and a debug flag that can be set
 * afterwards.
 */
package com.vivo.iot.sdk.holders.app.load;

import com.vivo.iot.sdk.core.entity.PluginInitData;
import com.vivo.iot.sdk.holders.PluginInvoker;

import dalvik.system.DexClassLoader;

public class ToolObject {
    private DexClassLoader mDexClassLoader;
    private PluginInvoker mInvoker;
    /**
     * False until setDebug is called.
     */
    private boolean isDebug = false;
    /**
     * Null until setInitData is called.
     */
    private PluginInitData initData;

    public ToolObject(PluginInvoker pluginInvoker, DexClassLoader l) {
        this.mDexClassLoader = l;
        this.mInvoker = pluginInvoker;
    }

    public boolean isDebug() {
        return isDebug;
    }
    public void setDebug(boolean debug) {
        isDebug = debug;
    }
    public PluginInitData getInitData() {
        return initData;
    }
    public void setInitData(PluginInitData initData) {
        this.initData = initData;
    }
    public PluginInvoker getmInvoker() {
        return mInvoker;
    }
    public DexClassLoader getmDexClassLoader() {
        return mDexClassLoader;
    }
}
