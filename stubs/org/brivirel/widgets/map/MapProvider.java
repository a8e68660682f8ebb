package org.brivirel.widgets.map;

import org.brivirel.bridge.HybridManager;
import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.widgets.map.MapProxy;

/**
 * Stand-in for the quick-app engine's MapProvider (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public interface MapProvider {
    MapProxy createMapProxy(HybridManager hybridManager);

    MapProxy createMapProxy(HybridManager hybridManager, RenderEventCallback renderEventCallback);

    String getPlatformKey(String map);

    void onMapCreate(String providerName);

    boolean isCompatibleWithVersionKitkat();
}
