/*
 * Process-wide registry mapping a class-name key to a provider object, created lazily through a
 * holder class; both methods synchronize on the instance, so lookups and registrations are
 * serialized.
 */
package org.brivirel.vcard.runtime;

import android.util.ArrayMap;

import java.util.Map;

public class CardProviderManager {
    private Map<String, Object> mProviders = new ArrayMap<>();

    public static CardProviderManager getDefault() {
        return Holder.INSTANCE;
    }

    private CardProviderManager() {
    }

    private static class Holder {
        private static final CardProviderManager INSTANCE =
            new CardProviderManager();
    }

    /**
     * Unchecked cast that returns null for an unregistered key; a wrong T fails only when the
     * caller uses the result.
     */
    public synchronized <T> T getProvider(String providerCls) {
        return (T) mProviders.get(providerCls);
    }

    /**
     * Registering the same key again replaces the earlier provider.
     */
    public synchronized void addProvider(String providerCls, Object provider) {
        mProviders.put(providerCls, provider);
    }
}
