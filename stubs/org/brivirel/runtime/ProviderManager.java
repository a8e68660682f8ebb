package org.brivirel.runtime;

import android.util.ArrayMap;

import java.util.Map;

/**
 * Stand-in for the quick-app engine's ProviderManager (the engine is not in the tree and no
 * registry serves it): the process-wide registry where the host installs the providers the engine
 * asks for by name. Adding under an existing name replaces the old provider.
 */
public class ProviderManager {
    private final Map<String, Object> mProviders = new ArrayMap<>();

    private static final ProviderManager INSTANCE = new ProviderManager();

    private ProviderManager() {
    }

    public static ProviderManager getDefault() {
        return INSTANCE;
    }

    /** Null when nothing is registered under the name. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getProvider(String name) {
        return (T) mProviders.get(name);
    }

    public synchronized void addProvider(String name, Object provider) {
        mProviders.put(name, provider);
    }
}
