/*
 * Keeps one ResourceManager per engine key for the life of the process. It picks a local or a
 * remote implementation from ResourceConfig when a key is first seen.
 */
package org.brivirel.vcard.runtime.resource;

import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.vcard.runtime.HapEngine;
import org.brivirel.vcard.runtime.ResourceConfig;

public class ResourceManagerFactory {
    private static final ConcurrentHashMap<String, ResourceManager> sManagers = new
            ConcurrentHashMap<>();

    public static ResourceManager getResourceManager(HapEngine hapEngine) {
        ResourceManager manager = sManagers.get(hapEngine.getHapEngineKey());
        if (manager == null) {
            manager = createResourceManager(hapEngine);
            // If two threads race, both may build a manager, but putIfAbsent keeps the first one
            // stored, so every caller gets the same instance.
            ResourceManager old = sManagers.putIfAbsent(hapEngine.getHapEngineKey(), manager);
            if (old != null) {
                manager = old;
            }
        }

        return manager;
    }

    private static ResourceManager createResourceManager(HapEngine hapEngine) {
        // The choice is fixed at creation; later changes to this flag do not affect keys already
        // cached.
        if (ResourceConfig.getInstance().isLoadFromLocal()) {
            return new LocalResourceManager(hapEngine.getContext(), hapEngine.getPackage());
        } else {
            return new RemoteResourceManager(hapEngine);
        }
    }
}
