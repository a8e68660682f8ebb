/*
 * Base for the config loaders. initialize only calls loadCache, and each subclass chains
 * onCacheLoaded and requestRemote from there; context serves their preferences and requests.
 */
package com.vivo.pointsdk.config;

import android.content.Context;

/**
 * 配置加载基类
 *
 */
public abstract class ConfigLoader {
    protected Context context;

    public ConfigLoader(Context context) {
        this.context = context;
    }

    /**
     * 加载本地缓存数据
     */
    abstract void loadCache();

    /**
     * 本地缓存加载完成后，调度远端请求
     */
    abstract void onCacheLoaded();

    /**
     * 加载远端配置
     */
    abstract void requestRemote();

    public void initialize() {
        loadCache();
    }
}
