/*
 * Process-wide registry that maps a name to any provider object; lookup and registration both lock
 * on the single instance.
 */
package com.vivo.hybrid.common;

import android.util.ArrayMap;

import java.util.Map;

/**
 * 统一的vivo provider管理类，需要提供实现提供访问
 */
public class VivoProviderManager {

    private Map<String, Object> mProviders = new ArrayMap<>();

    public static VivoProviderManager getDefault() {
        return VivoProviderManager.Holder.INSTANCE;
    }

    private VivoProviderManager() {

    }

    /**
     * The instance is created when getDefault first touches this class.
     */
    private static class Holder {
        private static final VivoProviderManager INSTANCE = new VivoProviderManager();
    }

    /**
     * Unknown names give null; the unchecked cast means a wrongly typed provider fails only at the
     * caller's assignment.
     */
    public synchronized <T> T getProvider(String name) {
        return (T) mProviders.get(name);
    }

    public synchronized void addProvider(String name, Object provider) {
        mProviders.put(name, provider);
    }

}
